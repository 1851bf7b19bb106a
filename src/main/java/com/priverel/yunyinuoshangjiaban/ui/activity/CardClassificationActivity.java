/*
 * Two-tab screen that shows AppreciationFragment and MeetUpFragment in a ViewPager, with a
 * title-bar link to VoucherDetailActivity. Tapping a tab label and swiping a page both go through
 * selectTab, which keeps the pager page, the label colours and the indicator views in step.
 * initParms and doBusiness do nothing here.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.TabAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.ui.fragment.AppreciationFragment;
import com.priverel.yunyinuoshangjiaban.ui.fragment.MeetUpFragment;

import java.util.ArrayList;
import java.util.List;

public class CardClassificationActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvAppreciation, tvMeetup;
    private LinearLayout llV1, llV2;
    private ViewPager viewpager;
    private TabAdapter adapter;
    /**
     * Page indexes. They must match the order in which fragments are added to list.
     */
    private int TAB1 = 0;
    private int TAB2 = 1;
    /**
     * Its order defines the pager pages. Index 0 is AppreciationFragment and index 1 is
     * MeetUpFragment.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    public void initTitle() {
        tvTitle.setText("卡券商品");
        setLeftBack();
        setRightTextorImage(0, "我的卡券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VoucherDetailActivity.class);
            }
        });
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_classification_card);
        viewStub.inflate();
        tvAppreciation = findViewById(R.id.tv_appreciation);
        tvMeetup = findViewById(R.id.tv_meetup);
        llV1 = findViewById(R.id.ll_v1);
        llV2 = findViewById(R.id.ll_v2);
        viewpager = findViewById(R.id.viewpager);

        tvAppreciation.setOnClickListener(this);
        tvMeetup.setOnClickListener(this);
        list.add(new AppreciationFragment());
        list.add(new MeetUpFragment());
        adapter = new TabAdapter(getSupportFragmentManager(), list);

        viewpager.setAdapter(adapter);

        // Sets the first highlight for page 0 before the swipe listener is attached.
        selectTab(TAB1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps labels in step with swipes. After a tap, selectTab's setCurrentItem
                // triggers this a second time with the same page. ViewPager does not report an
                // unchanged selection, so the calls stop there.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_appreciation:
                selectTab(TAB1);
                break;
            case R.id.tv_meetup:
                selectTab(TAB2);
                break;
        }
    }

    /**
     * Resets both labels to gray and both indicators to invisible, then highlights the chosen one.
     * An index other than TAB1 or TAB2 moves the pager but leaves both tabs unhighlighted.
     */
    private void selectTab(int i) {
        viewpager.setCurrentItem(i);
        tvAppreciation.setTextColor(getResources().getColor(R.color.gray_444444));
        tvMeetup.setTextColor(getResources().getColor(R.color.gray_444444));

        llV2.setVisibility(View.INVISIBLE);
        llV1.setVisibility(View.INVISIBLE);

        if (i == TAB1) {
            tvAppreciation.setTextColor(getResources().getColor(R.color.blue_0398FF));
            llV1.setVisibility(View.VISIBLE);
        } else if (i == TAB2) {
            tvMeetup.setTextColor(getResources().getColor(R.color.blue_0398FF));
            llV2.setVisibility(View.VISIBLE);
        }
    }
}
