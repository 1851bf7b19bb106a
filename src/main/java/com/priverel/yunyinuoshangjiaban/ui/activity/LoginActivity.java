/*
 * Login screen. It checks the phone and password and sends them as one Base64-encoded
 * "phone-password" string. On a non-empty reply it saves login info and profile fields to
 * preferences, registers the employee id as a JPush alias, reports the sign-in to Umeng analytics,
 * then opens MainActivity and finishes. The screen registers itself with MyApplication when
 * created and removes itself when destroyed, and pressing back finishes all tracked activities.
 * Alias registration goes through mHandler, so a timeout can be retried by posting the same
 * message again later.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.MyApplication;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;

import flyn.Eyes;

import java.util.Set;

public class LoginActivity extends AppCompatActivity implements RequestInterface {

    @BindView(R.id.tg_user_icon_head)
    ImageView tgUserIconHead;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.login)
    TextView login;
    private String userphone;
    private String userpwd;
    private IPreference preference;
    /**
     * Message code used both by bindJpush and by the timeout retry.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Created with no looper argument while the activity is constructed, so its messages run on
     * the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Code 0 only logs. Code 6002 reposts the same alias after 1000 * 60 = 60000 ms, and keeps
     * retrying for as long as 6002 comes back. Any other code is logged as an error and not
     * retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" ;
                    Log.i("Jpush", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s." ;
                    Log.i("Jpush", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code ;
                    Log.e("Jpush", logs);
            }
        }
    };

    private void bindJpush(String uid){
         mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, uid));
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Eyes.translucentStatusBar(this);
        MyApplication.addActivity(this);
    }


    @OnClick({R.id.login, R.id.tv_forget_password, R.id.checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox://是否可见密码
                changVisiblePasword();
                break;
            case R.id.tv_forget_password://忘记密码
               // Goes through the private startActivity(Class), which also finishes this screen.
               startActivity(FrogetPasswordActivity.class);
                break;
            case R.id.login://登录按钮
                doLogin();
                break;
        }
    }


    /**
     * 登录
     */

    private void doLogin() {
        // Without a connection nothing is read or sent; only the no-network toast is shown.
        if (!Utils.isNetworkConnected(this)){
            showToast(getString(R.string.nonetwork));
        }else {
            //获取用户名和密码
            userphone = etPhoneNumber.getText().toString().trim();
            userpwd = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(userphone)) {
                showToast(getString(R.string.hint_enter_phone_number));
            } else if (TextUtils.isEmpty(userpwd)) {
                showToast(getString(R.string.hint_login_password));
            } else {
                asynLogin();
            }
        }

    }

    /**
     * 是否显示密码
     */
    private void changVisiblePasword() {
        // isChecked already holds the state after the click: unchecked masks the password, checked
        // shows it.
        if (!checkbox.isChecked()) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        etPassword.postInvalidate();
        Editable editable = etPassword.getText();
        // Puts the cursor back at the end of the text after the input type changes.
        Selection.setSelection(editable, editable.length());

    }

    /**
     * 登陆网络请求
     */
    private void asynLogin() {
        // Example: phone 123 and password abc give "123-abc" before Base64 encoding.
        StringBuffer sb = new StringBuffer();
        sb.append(userphone);
        sb.append("-");
        sb.append(userpwd);
        HttpParams params = new HttpParams();
        params.put("str", Utils.base64Encode(sb.toString()));
        RequestControl.asynOkgo("https://app.merchant-backend.example/shangjia.php/api/Employee/login_v2", params, -1, this);

    }

    /**
     * 提示显示信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        Utils.showToastShort(msg);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int what, String result) {
        // Only a non-empty reply counts as a login; the raw reply is stored under "login_info" and
        // the parsed fields under their own keys.
        if (!result.isEmpty()) {
            preference = IPreference.prefHolder.getPreference(this);
            preference.put("login_info", result);
               //用户名
            LoginModle modle = Utils.getLogininfo(this);
            preference.put("username", modle.getName());
            //用户手机号码
            preference.put("userphone",modle.getMobile());
            //用户头像
            preference.put("user_avatar",modle.getAvatar());
            //用户密码
            preference.put("userpwd", userpwd);
            //用户性别
            preference.put("user_sex",modle.getSex());
            // The employee id, as a string, becomes the push alias; registration goes through
            // mHandler so timeouts can be retried.
            bindJpush(String.valueOf(modle.getEmployee_id()));
            MobclickAgent.onProfileSignIn(String.valueOf(modle.getEmployee_id()).toString());
            startActivity(MainActivity.class);
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    /**
     * 跳转页面并关闭当前页
     */
    private void startActivity(Class<?> clz) {
        // An overload taking a Class, separate from Activity.startActivity(Intent); it finishes
        // the login screen after starting the target.
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first, then finishAll closes every activity registered with
        // MyApplication.
        MyApplication.finishAll();
    }
}
