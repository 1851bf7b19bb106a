/*
 * Shows the details of a finished trade. initParms takes a serialized TradingInfoModel from the
 * launching Bundle under "tradinginfo" and passes it straight to renderingView, which copies its
 * fields into the text views found in initViewstub. renderingView therefore needs initViewstub to
 * have run before initParms.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.TradingInfoModel;

/**
 * 交易信息
 */

public class TradingInfoActivity extends BaseActivity {


    private TextView singlenum;//订单号
    private TextView discountedprice;//优惠金额
    private TextView discounttype;//折扣类型
    private TextView discountcategory;//折扣种类
    private TextView status;//状态

    private TextView actual;//实收金额
    private TextView all;//总金额
    private TextView nodiscount;//未优惠金额

    private TextView time;

    private TradingInfoModel model;

    @Override
    public void initTitle() {
        tvTitle.setText("交易信息");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.tradinginfo_layout);
        viewStub.inflate();

        singlenum = findViewById(R.id.singlenum);
        discountedprice = findViewById(R.id.discountedprice);
        discounttype = findViewById(R.id.discounttype);
        discountcategory = findViewById(R.id.discountcategory);
        status = findViewById(R.id.status);
        time = findViewById(R.id.time);

        actual = findViewById(R.id.tv_actual);
        all = findViewById(R.id.tv_all);
        nodiscount = findViewById(R.id.tv_nodiscount);
    }

    @Override
    public void initParms(Bundle parms) {
        // The key "tradinginfo" must match the one TransactionActivity.goTradingInfoActivity puts
        // into the Bundle.
        model = (TradingInfoModel) parms.getSerializable("tradinginfo");
        renderingView();
    }

    @Override
    public void doBusiness() {

    }

    private void renderingView() {

        singlenum.setText(model.order_no);
        discountedprice.setText(model.benifit);

        // The ratio is shown with the "折" suffix, so a discount_ratio of 8 reads "8折".
        discounttype.setText(model.discount_ratio + "折");
        discountcategory.setText(model.type);

        // The status text is fixed rather than read from the model, because in this code the
        // screen is opened only from TransactionActivity after a buildOrder request succeeds.
        status.setText("成功");
        time.setText(model.time);

        actual.setText(model.payed);
        all.setText(model.sum);
        nodiscount.setText(model.undiscount);

    }
}
