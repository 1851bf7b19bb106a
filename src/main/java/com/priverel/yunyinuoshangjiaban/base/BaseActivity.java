/*
 * Base screen that locks portrait orientation, inflates a shared layout with a header bar (left
 * icon, title, right image or text) and a ViewStub for content, then calls the subclass hooks in a
 * fixed order: initTitle, initViewstub, then initParms with the launch extras. Each instance
 * registers with MyApplication when created and unregisters when destroyed or closed through the
 * left back button. Subclasses also get helpers for launching screens with an optional Bundle,
 * typed view lookup, debug-only logging and short toasts.
 */
package com.priverel.yunyinuoshangjiaban.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.utils.Utils;

import flyn.Eyes;

public abstract class BaseActivity extends AppCompatActivity {
    private LinearLayout leftLayout;
    private FrameLayout rightLayout;//右侧布局
    private TextView tvRight;
    /**
     * getClass() runs on the actual instance, so the tag is the concrete subclass's simple name,
     * not "BaseActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    public Activity activity;
    public TextView tvTitle;
    public ViewStub viewStub;
    private boolean isDebug = false;
    private ImageView ivLeft,ivRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The content view must be set before initHeadview, because its findViewById calls only
        // resolve views from the inflated layout.
        setContentView(R.layout.baseactivity_layout);
        Eyes.translucentStatusBar(this);
        // Header views are looked up before initTitle and initViewstub so those hooks can use
        // tvTitle and viewStub.
        initHeadview();
        initTitle();
        initViewstub();
        // Extras may be null when the screen was started without a bundle, and initParms receives
        // that null as is; anything it throws is printed rather than aborting onCreate.
        try {
            Bundle bundle = getIntent().getExtras();
            initParms(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration here is balanced by removeActivity in onDestroy and in the left back
        // handler.
        MyApplication.addActivity(this);
        activity = this;
    }

    private void initHeadview() {
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        tvTitle = findViewById(R.id.tv_title);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);
        tvRight = findViewById(R.id.tv_right);
        viewStub = findViewById(R.id.viewstub);
    }

    /**初始化title*/
    public abstract void initTitle();

    /**初始化viewstub*/
    public abstract void initViewstub();

    public void setLeftBack(){
        ivLeft.setImageResource(R.mipmap.back_icon);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens before finish(); onDestroy later calls removeActivity for the
                // same instance again.
                MyApplication.removeActivity(activity);
                finish();
            }
        });
    }

    /**
     * Empty or null text selects image mode: (icon, "", l) shows the icon and hides the text,
     * while (0, "Save", l) shows "Save" and ignores resourceid. In both cases the whole right
     * layout is shown and receives the listener.
     */
    public void setRightTextorImage(int resourceid,String text,View.OnClickListener listener){
        if (TextUtils.isEmpty(text)){
            ivRight.setImageResource(resourceid);
            ivRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
        }else {
            ivRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(listener);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * With a null bundle the Intent carries no extras, so the target's initParms gets null.
     */
    public void startActivity(Class<?> clz, Bundle  bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The return type is inferred from the assignment target, so callers get a typed view without
     * a cast.
     */
    public <T extends View> T $(int resId) {
        return super.findViewById(resId);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    /**
     * Uses the package name as the log tag and writes only while isDebug is true.
     */
    protected void $Log(String msg) {
        if (isDebug) {
            Log.d(getPackageName().toString(), msg);
        }
    }
    /**
     * 初始化参数
     */
    public abstract void initParms(Bundle parms);
    /**
     * 业务流程操作
     */
    public abstract void doBusiness();
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fastClick();
    }

    private boolean fastClick() {
        long lastClick = 0;
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    public void showToast(String msg){
        Utils.showToastShort(msg);
    }
}
