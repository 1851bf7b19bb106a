/*
 * Binds each CardModel to a card row. The row shows the logo, loaded through Glide, plus the
 * product title, a "seller distance km" line, face value, price and address. A checkbox text view
 * is enabled or disabled from the model's integer check flag.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.MyApplication;
import com.priverel.yunyinuoshangjiaban.model.CardModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CardModel, BaseViewHolder> {

    public CardAdapter(@Nullable List<CardModel> data) {
        super(R.layout.cardselector_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CardModel item) {
        TextView cb=helper.getView(R.id.checkbox);
        RelativeLayout  rl=helper.getView(R.id.item_layout);
        // Only 0 and 1 change the enabled state. Rows are recycled, so any other value leaves the
        // state the view had for its previous item.
        if(item.isChecked()==0){
            cb.setEnabled(false);
        }else if(item.isChecked()==1){
            cb.setEnabled(true);
        }
        ImageView imageView=helper.getView(R.id.iv_shop);
        // Glide is given the application context, so the image request is not tied to an
        // activity's lifecycle. The logo path is appended to a fixed base URL.
        Glide.with(MyApplication.getInstance()).load("http://app.example/"+item.getLogo()).into(imageView);

        helper.setText(R.id.tv_title,item.getProduct_name());
        // For example, seller "A" with juli 1.5 gives "A 1.5km".
        StringBuffer sb=new StringBuffer();
        sb.append(item.getSeller_name());
        sb.append(" ");
        sb.append(item.getJuli());
        sb.append("km");
        helper.setText(R.id.tv_shopname,sb.toString());
        helper.setText(R.id.tv_amount,"￥"+item.getFace_value());
        helper.setText(R.id.tv_payment,"￥"+item.getPrice());
        helper.setText(R.id.tv_address,item.getAddress());

    }


}
