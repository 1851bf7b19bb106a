/*
 * Reset-password screen for the mobile number handed in through the start bundle. The user types a
 * new password, can toggle whether it is shown, and taps the button to send a reset request;
 * success shows a message and leaves the screen open.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.lzy.okgo.model.HttpParams;

/**
 * @description:重置密码
 */

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, RequestInterface {

    private EditText etPassword;
    private TextView btnModify;
    private  CheckBox checkbox;
    private String mobile;
    /**
     * Sent as the request's "type" on every reset; it is static, so all instances share one value.
     */
    private static int type = 2;


    @Override
    public void initTitle() {
        tvTitle.setText("重置密码");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_revise_password);
        viewStub.inflate();
        etPassword = findViewById(R.id.et_password);
        btnModify = findViewById(R.id.btn_next_step);
        checkbox = findViewById(R.id.checkbox);

        checkbox.setOnClickListener(this);
        btnModify.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // Reads "mobile" from the start bundle; if the caller left it out, mobile is null and is
        // sent as such.
        mobile = parms.getString("mobile");
    }

    /**
     * Runs on the button tap. An empty or whitespace-only password sends nothing and shows no
     * message.
     */
    @Override
    public void doBusiness() {
        String pwd = etPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd)) {
            HttpParams params = new HttpParams();
            params.put("type", type);
            params.put("mobile", mobile);
            params.put("password", pwd);

            //重置密码
            RequestControl.asynOkgo("https://app.shopserver.example/shangjia.php/api/Employee/resetPassword", params, -1, this);
        }


    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.btn_next_step) {
            doBusiness();
        } else if (viewid == R.id.checkbox) {
            changVisiblePasword();
        }

    }

    /**
     * Unchecked masks the text and checked shows it. The selection is then put back at the end, so
     * the cursor stays after the last character when the input type changes.
     */
    private void changVisiblePasword() {
        if (!checkbox.isChecked()) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        etPassword.postInvalidate();
        etPassword.setSelection(etPassword.getText().length());
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        showToast("重置成功");

    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
