/*
 * Binds each RechargeModel to a transaction row showing the detail, time and money amount. The
 * amount's colour and sign come from the record type: income is shown in blue as is, and spending
 * in gray with a leading "-". The context passed to the constructor is kept to read colour
 * resources.
 */
package com.priverel.yunyinuoshangjiaban.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.style.RelativeSizeSpan;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.RechargeModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeModel,BaseViewHolder>{
    /**
     * Needed to resolve colour resource ids into actual colour values in convert.
     */
    private Context mContext;

	public RechargeAdapter(@Nullable List<RechargeModel> data, Context context) {
		super(R.layout.recharge_item, data);
        mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, RechargeModel item) {
		RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.4f);
		RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.0f);

        helper.setText(R.id.tv_info, item.getDetail());
		//1是收入 2是支出
        if(item.getType()==1) {
            helper.setTextColor(R.id.tv_amount, mContext.getResources().getColor(R.color.blue_0398FF));
            // Appending "" makes the money value a String, so setText does not read a number as a
            // resource id.
            helper.setText(R.id.tv_amount, item.getMoney() + "");
        }else if(item.getType()==2){
            helper.setTextColor(R.id.tv_amount, mContext.getResources().getColor(R.color.gray_444444));
            helper.setText(R.id.tv_amount, "-"+item.getMoney() + "");
        }

		helper.setText(R.id.tv_time, item.getCtime());
	}

}
