/*
 * Binds each EmployModel to a swipeable employee row showing name, role and mobile number. It
 * registers the phone button and the revealed right-side view as clickable children, so one
 * child-click listener can tell which one was tapped.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.Nullable;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.EmployModel;
import com.priverel.yunyinuoshangjiaban.widget.SwipeItemLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EmployAdapter extends BaseQuickAdapter<EmployModel,BaseViewHolder>{

	public EmployAdapter(@Nullable List<EmployModel> data) {
		super(R.layout.employee_listitem_layout, data);
		setHasStableIds(false);
	}

	
	@Override
	protected void convert(BaseViewHolder helper, EmployModel item) {
		helper.addOnClickListener(R.id.btnphone);
		helper.addOnClickListener(R.id.tv_right);
		helper.setText(R.id.employname, item.getName())
                .setText(R.id.employtype, item.getRole())
                .setText(R.id.phonenum, item.getMobile());
		// The swipe flag is set on every bind because row views are recycled between items.
		SwipeItemLayout layout= helper.getView(R.id.swipe_layout);
		layout.setSwipeEnable(true);
	}

}
