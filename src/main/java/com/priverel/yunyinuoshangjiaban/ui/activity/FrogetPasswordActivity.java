/*
 * First step of password recovery. The user enters a phone number, requests an SMS code, then
 * submits the code, and on success moves to ResetPwdActivity with the phone number. doBusiness
 * (code -1) checks the number and asks the server to send the code. resetPassword (code 0) sends
 * the phone, the code and the current time joined by "-" and Base64-encoded as one "str"
 * parameter. The phone field links the two steps, because resetPassword reuses the number captured
 * when the code was requested.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;

public class FrogetPasswordActivity extends BaseActivity implements View.OnClickListener,RequestInterface {

    private EditText etPhoneNumber;
    private EditText etVerificationCode;
    private TextView tvSendCode;
    private TextView btnNext;
    /**
     * Number captured when the code is requested; passed on to the reset screen.
     */
    private String phone;

    @Override
    public void initTitle() {
        tvTitle.setText("忘记密码");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_find_password);
        viewStub.inflate();
        etPhoneNumber= findViewById(R.id.et_phone_number);
        etVerificationCode= findViewById(R.id.et_code);
        tvSendCode= findViewById(R.id.tv_sendcode);
        btnNext= findViewById(R.id.btn_next_step);
        tvSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {
        phone = etPhoneNumber.getText().toString().trim();
        // The request is sent only when the number is non-empty and passes Utils.isPhone;
        // otherwise only a toast is shown.
        if (TextUtils.isEmpty(phone)){
            showToast(getString(R.string.hint_enter_verification_code));
        }else if (!Utils.isPhone(phone)){
            showToast(getString(R.string.check_the_phone_format));
        }else {
            HttpParams params = new HttpParams();
            params.put("mobile",phone);
            RequestControl.asynOkgo("http://app.merchant-backend.example/shangjia.php/api/Mobile/sendMobileCode",params,-1,this);
        }
    }

    @Override
    public void onClick(View v) {
        int id =  v.getId();
        switch (id){
            case R.id.btn_next_step:
                resetPassword();
                break;
            case R.id.tv_sendcode:
                doBusiness();
                break;
        }
    }

    private void resetPassword() {
       String  verification_code = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(verification_code)){
            showToast(getString(R.string.hint_enter_code));
        }else {
            // If send-code was never pressed, phone is still unset and the field is read now;
            // otherwise the number from the send step is used even if the field was edited
            // afterwards.
            if (TextUtils.isEmpty(phone)){
                phone = etPhoneNumber.getText().toString().trim();
            }
            // Example: phone 123, code 4567 and time 1000 give "123-4567-1000" before Base64
            // encoding.
            StringBuffer sb = new StringBuffer();
            sb.append(phone);
            sb.append("-");
            sb.append(verification_code);
            sb.append("-");
            sb.append(System.currentTimeMillis());
            String str = Utils.base64Encode(sb.toString());
            HttpParams params = new HttpParams();
            params.put("str",str);
            RequestControl.asynOkgo("http://app.merchant-backend.example/shangjia.php/api/Employee/forgetPasswordCode",params,0,this);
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
        // A successful send-code reply (code -1) needs no action here; only a successful code
        // check (code 0) moves on.
        if (what==-1){

        }else {
            if (what==0){
                Bundle bundle = new Bundle();
                bundle.putString("mobile",phone);
                startActivity(ResetPwdActivity.class,bundle);
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
