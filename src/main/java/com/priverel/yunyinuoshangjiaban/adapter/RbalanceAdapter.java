/*
 * Binds each BalanceModel to a row showing "product    ￥price" and a separate "￥pay" amount, both
 * with a half-size currency sign. It also shows the time and makes the whole row a clickable
 * child.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.BalanceModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RbalanceAdapter extends BaseQuickAdapter<BalanceModel,BaseViewHolder>{

	public RbalanceAdapter(@Nullable List<BalanceModel> data) {
		super(R.layout.balance_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BalanceModel item) {
		// For product "Tea" and price 5 this builds "Tea    ￥5".
		StringBuffer sb=new StringBuffer();
		sb.append(item.getProduct_name());
		sb.append("    ");
		sb.append("￥");
		sb.append(item.getPrice());
		String str1=sb.toString();
		
		RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.5f);
		RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.0f);
		// indexOf finds the first "￥". In the "Tea" example that is 7, so only 7..8 is drawn at
		// 0.5x. If the product name itself contains "￥", the shrink lands on that one.
		int index = str1.indexOf("￥");
        SpannableString span = new SpannableString(str1);
        span.setSpan(sizeSpan2, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan1, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan( sizeSpan2, index + 1, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		helper.setText(R.id.tv_info, span);
		
		String str2="￥"+item.getPay();
		SpannableString span2 = new SpannableString(str2);
        // The sign is the first character, so the span covers 0..1 and the amount runs from 1 to
        // the end.
        span2.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan( sizeSpan2, 1, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		helper.setText(R.id.tv_amount, span2);
		helper.setText(R.id.tv_time, item.getTime());
		helper.addOnClickListener(R.id.rl_item);
	}

}
