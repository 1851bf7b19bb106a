/*
 * Launch screen that shows the version and, after a two-second delay, picks the next screen. If
 * the installed version code is higher than the stored "_version", it records the new code and
 * opens the guide. Otherwise, when a phone and password are stored, it logs in automatically;
 * without them it opens the login screen. The delay is posted in onResume and cancelled in
 * onPause. Leaving early therefore cancels navigation, and coming back starts the two seconds
 * again.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class SplashActivity extends AppCompatActivity implements RequestInterface {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv)
    TextView tv;
    private String userPhone, userPwd;
    private int lastversion;
    private IPreference ipreference;
    /**
     * Holds the delayed navigation so onPause can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.splash_layout);
        ButterKnife.bind(this);
        //沉浸式模式
        Eyes.translucentStatusBar(this);
    }

    @Override
    protected void onResume() {
        //全屏显示
        if (Build.VERSION.SDK_INT > 19 || Utils.checkDeviceHasNavigationBar(this)) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        super.onResume();
        MobclickAgent.onResume(this);
        // Because init runs on every resume, the version text and the delayed check are redone
        // each time the screen returns to the front.
        init();
    }

    private void init() {

        tvVersion.setText("版本号V:" + Utils.getVerName(this));
        tv.setText("@shopserver.example");

        // 等待2秒后再继续, 不阻塞主线程, 界面先显示出来
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ipreference = IPreference.prefHolder.getPreference(SplashActivity.this);

                //获取存储的用户信息
                userPhone = ipreference.getString("userphone");
                userPwd = ipreference.getString("userpwd");

                lastversion = ipreference.getInteger("_version");
                //比较版本号
                int currentVersionCode = Utils.getVersionCode(SplashActivity.this);
                // For example, with stored 4 and installed 5, the guide opens once and 5 is
                // stored, so the next launch takes the login path.
                if (currentVersionCode > lastversion) {
                    ipreference.put("_version", currentVersionCode);
                    start(GuideActivity.class);
                } else {

                    // Auto-login only when both the phone and the password were saved by an
                    // earlier login.
                    if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userPwd)) {

                        asynLogin();

                    } else {

                        start(LoginActivity.class);
                    }
                }
            }
        }, 2000);
    }


    /**
     * Joins phone and password with "-" and base64-encodes the result, so phone 123 with password
     * abc becomes "123-abc" before encoding. The reply arrives in onSuccess.
     */
    private void asynLogin() {

        StringBuffer sb = new StringBuffer();
        sb.append(userPhone).append("-").append(userPwd);
        HttpParams params = new HttpParams();
        params.put("str", Utils.base64Encode(sb.toString()));

        RequestControl.asynOkgo("https://app.shopserver.example/shangjia.php/api/Employee/login_v2", params, -1, this);
    }


    /**
     * Finishes the splash so Back from the next screen does not return to it.
     */
    private void start(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {

        // An empty reply triggers no navigation, so the splash stays on screen.
        if (!result.isEmpty()) {
            ipreference = IPreference.prefHolder.getPreference(this);
            // The raw reply is saved first, and the name, phone and avatar stored next come from
            // the model Utils.getLogininfo returns. The password typed at the last login is saved
            // again.
            ipreference.put("login_info", result);
            LoginModle modle = Utils.getLogininfo(this);
            ipreference.put("username", modle.getName());
            ipreference.put("userphone", modle.getMobile());
            ipreference.put("user_avatar", modle.getAvatar());
            ipreference.put("userpwd", userPwd);
            start(MainActivity.class);
        }
    }

    @Override
    public void onError(String msg) {
        // Any login failure sends the user to the manual login screen.
        start(LoginActivity.class);

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending delayed check so navigation cannot fire while the screen is in the
        // background.
        handler.removeCallbacksAndMessages(null);
        MobclickAgent.onPause(this);
    }
}
