/*
 * Binds each CustomerModel to a customer row, showing the name, monthly total, overall sum,
 * benefit and order count as plain text.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.CustomerModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<CustomerModel, BaseViewHolder>{

	public CustomerAdapter(@LayoutRes int layoutResId,
			@Nullable List<CustomerModel> data) {
		super(R.layout.customer_listitem_layout, data);
		setHasStableIds(false);
	}

	@Override
	protected void convert(BaseViewHolder helper, CustomerModel item) {
		// String.valueOf turns each number into text. Passing a bare int to setText would pick the
		// overload that reads it as a string resource id.
		helper.setText(R.id.custtomername,item.getName())
		.setText(R.id.monthlyconsumption,String.valueOf(item.getMonth_total()))
		.setText(R.id.totalamount,String.valueOf(item.getSum()))
		.setText(R.id.discountedprice,String.valueOf(item.getBenifit()))
		.setText(R.id.consumptionnum,String.valueOf(item.getOrder_count()));
	}

}
