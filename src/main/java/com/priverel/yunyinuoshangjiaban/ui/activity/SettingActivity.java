/*
 * Settings screen that shows the app's version name and opens WebViewActivity when the About row
 * is tapped.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.utils.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout aboutLayout,scoreLayout;
    private TextView version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        tvTitle.setText("设置");
        setLeftBack();

    }

    @Override
    public void initViewstub() {
        // The version text is set once, when the stub is inflated, from the installed package's
        // version name.
        viewStub.setLayoutResource(R.layout.setting_layout);
        viewStub.inflate();
        aboutLayout = findViewById(R.id.about_layout);
        scoreLayout = findViewById(R.id.score_layout);
        aboutLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        version = findViewById(R.id.version);
        version.setText("版本"+ Utils.getVerName(this));

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

    }

    /**
     * Taps are dispatched by view id; only the About row starts another screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.about_layout:
                startActivity(WebViewActivity.class);
                break;
            case R.id.score_layout:

                break;
        }

    }
}
