/*
 * Finds a member by mobile number before a trade. The button runs doBusiness, which checks the
 * input and posts the number. A non-empty reply is taken as the member id and passed to
 * TransactionActivity under "client_id", and this screen then closes.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.lzy.okgo.model.HttpParams;

/**
 * 输入手机号码查询会员
 */

public class VipActivity extends BaseActivity implements View.OnClickListener,RequestInterface{

    private Button btnNext;
    private EditText etPhone;
    @Override
    public void initTitle() {
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.membershipnumbeverification_layout);
        viewStub.inflate();

        etPhone = findViewById(R.id.et_phone);
        btnNext = findViewById(R.id.btn_next);

        btnNext.setOnClickListener(this);

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {
        // An empty number and one shorter than 11 characters are rejected with a toast. Longer
        // input is sent as is.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入会员手机号");
        } else if (phone.length() < 11) {
            showToast("请检查会员手机号格式！");
        } else {
            checkMobile(phone);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                doBusiness();
                break;
        }
    }

    /**
     * 查询会员
     */
    private void checkMobile(String mobile) {

        HttpParams params = new HttpParams();
        params.put("mobile", mobile);

        // Request code -1 is not read by onSuccess, since this screen makes only one kind of
        // request.
        RequestControl.asynOkgo("http://api.shop.example/shangjia.php/api/Voucher//checkMember", params, -1, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty reply leads to no navigation and no message here.
        if (!TextUtils.isEmpty(result)) { // 会员存在
            Bundle bundle = new Bundle();
            bundle.putString("client_id", result);
            startActivity(TransactionActivity.class,bundle);
            finish();
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
