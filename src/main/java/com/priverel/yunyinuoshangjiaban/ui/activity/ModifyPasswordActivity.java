/*
 * Lets the logged-in user change the password. A tap on confirm validates the old and new fields,
 * then posts them with the stored mobile number to the reset endpoint, and the reply is shown as a
 * toast.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, RequestInterface {

    TextView confirm;
    EditText oldPwd;
    EditText newPwd;
    /**
     * Fixed value 0x01, sent as the "type" parameter of every reset request.
     */
    public static final int type = 0X01;

    @Override
    public void initTitle() {
        tvTitle.setText("修改密码");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.modifypassword_layout);
        viewStub.inflate();
        oldPwd = findViewById(R.id.old_pwd);
        newPwd = findViewById(R.id.new_pwd);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {
        // Both inputs are trimmed, so entries made only of spaces count as empty, and surrounding
        // spaces are never sent.
        String newpwd = newPwd.getText().toString().trim();
        String oldpwd = oldPwd.getText().toString().trim();
        // The checks run in order (old empty, new empty, both equal); the first that fails shows a
        // toast, and no request is sent.
        if (TextUtils.isEmpty(oldpwd)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newpwd)) {
            showToast("请输入新密码");
        } else if (oldpwd.equals(newpwd)) {
            showToast("新密码和原密码不能相同");
        } else {
            LoginModle modle = Utils.getLogininfo(this);
            HttpParams params = new HttpParams();
            params.put("type", type);
            params.put("mobile", modle.getMobile());
            params.put("oldPass", oldpwd);
            params.put("password", newpwd);
            // Request code -1 is not inspected, because onSuccess handles every reply the same
            // way.
            RequestControl.asynOkgo("https://api.merchant.example/shangjia.php/api/Employee/resetPassword", params, -1, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            doBusiness();
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // Any success callback gives the same toast; the reply body is not read.
        showToast("修改成功");
    }

    @Override
    public void onError(String msg) {
        // The message from the request layer is shown unchanged.
        showToast(msg);
    }
}
