/*
 * Shows three guide images in a banner. A confirm button appears on one page, and tapping it
 * either opens the login screen or logs in silently with the phone and password stored in
 * preferences. The silent login sends the same Base64 "phone-password" string as LoginActivity. On
 * a non-empty reply it saves the login info and profile fields and opens MainActivity; on error it
 * falls back to LoginActivity. Every exit goes through start, which finishes this screen so back
 * never returns to the guide.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import flyn.Eyes;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener, RequestInterface {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.btn_confirm)
    ImageView btnConfirm;
    /**
     * Drawable resource ids for the banner; the image loader casts each back to int.
     */
    private List<Integer>list=new ArrayList<>();
    private IPreference ipreference;
    private String userPhone;
    private String userPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        ButterKnife.bind(this);
        Eyes.translucentStatusBar(this);
        initView();
    }

    private void initView() {
        btnConfirm.setOnClickListener(this);
        list.add(R.mipmap.guide1);
        list.add(R.mipmap.guide2);
        list.add(R.mipmap.guide3);
        banner.setIndicatorGravity(6);
        banner.setImages(list).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is the Integer taken from list, unboxed to a drawable resource id.
                imageView.setImageResource((int)path);
            }
        }).start();
        //设置轮播时间
        banner.setDelayTime(600000);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The confirm button's visibility changes only on page selection; before the first
                // change it has whatever state the layout gives it.
                if (position==3){
                    btnConfirm.setVisibility(View.VISIBLE);
                }else {
                    btnConfirm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_confirm:
                startLogin();
                break;
        }

    }


    /**
     * 开始登录
     */
    private void startLogin() {
        // This local variable hides the ipreference field, which is set only later in onSuccess.
        IPreference ipreference = IPreference.prefHolder.getPreference(this);
        userPhone = ipreference.getString("userphone");
        userPwd = ipreference.getString("userpwd");
        // If either stored value is missing the user logs in by hand; if both are present the
        // login runs without any input screen.
        if (TextUtils.isEmpty(userPhone) ||TextUtils.isEmpty(userPwd)){
            start(LoginActivity.class);
        }else {
            asynLogin();
        }
    }

    private void start(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        finish();
    }
    private void asynLogin() {
        StringBuffer sb = new StringBuffer();
        sb.append(userPhone);
        sb.append("-");
        sb.append(userPwd);
        HttpParams params = new HttpParams();
        params.put("str", Utils.base64Encode(sb.toString()));
        RequestControl.asynOkgo("https://app.merchant-backend.example/shangjia.php/api/Employee/login_v2", params, -1, this);
    }
    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // Only a non-empty reply counts as a login; the raw reply is saved under "login_info" and
        // the parsed profile fields are saved under their own keys.
        if (!result.isEmpty()) {
            ipreference = IPreference.prefHolder.getPreference(this);
            ipreference.put("login_info", result);
            LoginModle modle = Utils.getLogininfo(this);
            ipreference.put("username", modle.getName());
            ipreference.put("userphone", modle.getMobile());
            ipreference.put("user_avatar",modle.getAvatar());
            // The password written back is the one read in startLogin, so the stored value stays
            // the same.
            ipreference.put("userpwd", userPwd);
            start(MainActivity.class);
        }
    }

    @Override
    public void onError(String msg) {
        // Any failure goes straight to the manual login screen without a message.
        start(LoginActivity.class);
    }
}
