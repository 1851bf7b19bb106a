/*
 * Feeds a ListView with the chosen CardModel items, one inflated confirmorder_item row each. Rows
 * are reused through a ViewHolder stored in the view's tag. The list is held by reference, so
 * getCount and getView read its current contents each time.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.CardModel;

import java.util.List;

/**
 * Rows of the chosen vouchers on the confirm-order screen: name, shop, face value and price.
 */
public class ConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    private List<CardModel> list;

    public ConfirmOrderAdapter(Context context, List<CardModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never called with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardModel item = list.get(position);
        holder.name.setText(item.getProduct_name());
        holder.shop.setText(item.getSeller_name());
        // Face value and price are whole numbers with the yuan sign in front; for example, face
        // value 100 and price 88 show as ￥100 and ￥88.
        holder.faceValue.setText("￥" + item.getFace_value());
        holder.price.setText("￥" + item.getPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView name, shop, faceValue, price;

        ViewHolder(View view) {
            name = view.findViewById(R.id.confirm_name);
            shop = view.findViewById(R.id.confirm_shop);
            faceValue = view.findViewById(R.id.confirm_face_value);
            price = view.findViewById(R.id.confirm_price);
        }
    }
}
