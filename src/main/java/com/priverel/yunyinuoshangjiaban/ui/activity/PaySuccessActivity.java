/*
 * Shows a fixed payment-success screen with a title, a back button and the success layout, and
 * makes no requests.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity{
    @Override
    public void initTitle() {
        tvTitle.setText("支付成功");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_paymentsuccess);
        viewStub.inflate();
    }

    /**
     * Any incoming extras are ignored.
     */
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

    }
}
