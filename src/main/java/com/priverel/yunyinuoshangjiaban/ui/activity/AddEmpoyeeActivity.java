/*
 * Screen for adding an employee. On inflate it requests the role list and loads the saved login.
 * Tapping the position field opens a picker over those roles, and confirm validates name, phone
 * and role before posting them with the seller id. Both requests share this activity as listener
 * and are told apart by the what tag, -1 for roles and 0 for the add. A successful add closes the
 * screen.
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
import com.priverel.yunyinuoshangjiaban.model.RoleModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddEmpoyeeActivity extends BaseActivity implements View.OnClickListener, RequestInterface {
    private EditText employname;
    private TextView employeeposition;
    private EditText employeephone;
    private TextView btnConfirm;

    /**
     * Filled from the roles reply; showSelectRoleDialog indexes into it, so the picker has nothing
     * to show until that reply arrives.
     */
    private List<RoleModel> roleList = new ArrayList<>();

    /**
     * role holds the picked role's display text and is what validation checks; roleid is the value
     * actually sent to the server.
     */
    private String role;
    private int roleid;
    private LoginModle loginModle;
    @Override
    public void initTitle() {
        tvTitle.setText("添加员工");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.addemployee_layout);
        viewStub.inflate();
        employname = findViewById(R.id.employname);
        employeeposition = findViewById(R.id.employeeposition);
        employeephone = findViewById(R.id.employeephone);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        employeeposition.setOnClickListener(this);
        // The roles reply is delivered later on the main thread, so loginModle is already set by
        // the time either reply or a confirm click is handled.
        getRoleType();
        loginModle= Utils.getLogininfo(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_confirm){
            addEmpoyee();
        }else if(v.getId() == R.id.employeeposition){
          showSelectRoleDialog();
        }
    }
    private void getRoleType(){
        HttpParams params=new HttpParams();
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Employee/getRoleType",params,-1,this);
    }
    private void addEmpoyee(){
        String name=employname.getText().toString().trim();
        String phone=employeephone.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast shows; for
        // example, an empty name together with a bad phone reports only the name.
        if(TextUtils.isEmpty(name)){
            showToast("请输入员工姓名");
        }else if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
        }else if(!Utils.isPhone(phone)){
            showToast("手机号格式有误");
        }
        else if(TextUtils.isEmpty(role)){
            showToast("请选择选择员工职位");
        }else {
            HttpParams params=new HttpParams();
            params.put("name",name);
            params.put("mobile",phone);
            // roleid, not the role text, is posted; role only shows that a pick was made.
            params.put("role",roleid);
            params.put("seller_id",loginModle.getSj_seller_id());
            RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Seller/addEmployee",params,0,this);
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
        if(what==-1){
            Type type = new TypeToken<ArrayList<RoleModel>>() {
            }.getType();
            Gson g = new Gson();
            // Clearing first means a repeated roles reply replaces the list instead of appending
            // duplicates.
            roleList.clear();
            List<RoleModel> list = g.fromJson(result, type);
            roleList.addAll(list);
        }else if(what==0){
            showToast("添加成功");
            // Finishing returns to the previous screen; nothing is passed back.
            this.finish();
        }
    }

    @Override
    public void onError(String msg) {
        // Both requests share this toast, so a failed role fetch and a failed add differ only in
        // the message text.
        showToast(msg);
    }
    private void showSelectRoleDialog(){

     Utils.showListCancleDialog(roleList, getSupportFragmentManager(), new Utils.ItemClickListener() {
         @Override
         public void onItemClick(int index) {
           // index is taken as a position in roleList, the same list handed to the dialog.
           RoleModel model= roleList.get(index);
             role=model.getRole();
             roleid=model.getId();
             employeeposition.setText(role);
         }
     });
    }
}
