/*
 * Edits a single personal field, either the name or the phone number, chosen by the title passed
 * in the extras. On confirm it returns the trimmed text and the field code to the caller through
 * setResult, then closes.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;

public class ModifyPersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    private EditText etModify;
    private Button btnConfirm;
    private String title;
    /**
     * Stays at its default 0 when the title matches neither string, so an unknown title is
     * reported as a name edit.
     */
    private int code;//0 代表修改姓名 1代表修改手机号
    @Override
    public void initTitle() {
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.modify_personalinfo);
        viewStub.inflate();
        etModify = findViewById(R.id.et_modify);
        btnConfirm = findViewById(R.id.btn_next_step);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // The "modify_personal" extra must be present, because equals is called on it directly; it
        // also serves as the screen title.
        title = parms.getString("modify_personal");
        tvTitle.setText(title);
        if(title.equals("修改姓名")){
            code = 0;
        }else if(title.equals("修改手机号")){
            code = 1;
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_next_step){
            confirm();
        }
    }

    private void confirm() {
        String modify = etModify.getText().toString().trim();
        // Input that is empty or only spaces keeps the screen open with a toast, and nothing is
        // returned.
        if(TextUtils.isEmpty(modify)){
            showToast("请输入内容");
        }else{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The same "modify_personal" key that brought the title in now carries the new value
            // back.
            bundle.putString("modify_personal",modify);
            bundle.putInt("code",code);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
