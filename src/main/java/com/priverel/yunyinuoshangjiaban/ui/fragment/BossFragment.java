/*
 * Renders the boss home screen: tiles that open feature screens, four sales figures fetched from
 * the server, and a vertically scrolling headline. initData requests the counts for the logged-in
 * seller with request code 204 from both initView and every onResume, and onSuccess parses the
 * reply into BossHomeModel for renderingView. showNews fills newslist and, when it holds more than
 * one item, schedules a timer task that posts message 199 every 3 seconds; the handler then
 * advances the shared counter number and shows the next headline. The same counter decides which
 * headline's id a banner click passes to WebViewActivity.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseFragment;
import com.priverel.yunyinuoshangjiaban.model.BossHomeModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.ui.activity.BookActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.CardClassificationActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.CustomerActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.EmployActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.ScanActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.VipActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WebViewActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WriteOffScanActivity;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.AutoVerticalScrollTextView;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class BossFragment extends BaseFragment implements View.OnClickListener, RequestInterface {
    @BindView(R.id.scan_layout)
    RelativeLayout scanLayout;
    @BindView(R.id.tv_autotext)
    AutoVerticalScrollTextView tvAutotext;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    @BindView(R.id.vip_layout)
    RelativeLayout vipLayout;
    @BindView(R.id.customer_layout)
    RelativeLayout customerLayout;
    @BindView(R.id.book_layout)
    RelativeLayout bookLayout;
    @BindView(R.id.card_layout)
    RelativeLayout cardLayout;
    @BindView(R.id.writeoff_layout)
    RelativeLayout writeoffLayout;
    @BindView(R.id.employ_layout)
    RelativeLayout employLayout;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_couponsnum)
    TextView tvCouponsnum;
    @BindView(R.id.month_amount)
    TextView monthAmount;
    @BindView(R.id.month_couponsnum)
    TextView monthCouponsnum;
    Unbinder unbinder;
    /**
     * number counts headline ticks and is never reset; the shown index is number modulo the list
     * size.
     */
    private List<NewsModel> newslist = new ArrayList<>();
    private LoginModle modle;
    private int number = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.boss_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the figures each time the fragment resumes, so they update when the user
        // returns from another screen.
        initData();
    }

    /**
     * Created with no looper argument, so messages run on the thread that builds the fragment. The
     * timer thread therefore never touches the view directly.
     */
    private Handler handlerVetical = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 199 is the tick posted by the task in showNews; other messages are ignored.
            if (msg.what == 199) {
                tvAutotext.next();
                number++;
                int total = newslist.size();
                // The modulo wraps the index: with 3 headlines and number at 4, the headline at
                // index 1 is shown.
                tvAutotext.setText(newslist.get((number) % total).getTitle());
            }
        }
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        bookLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        employLayout.setOnClickListener(this);
        btnLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        writeoffLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        initData();
    }

    @Override
    protected void initData() {
        modle = Utils.getLogininfo(getActivity());
        HttpParams params = new HttpParams();
        params.put("seller_id", modle.getSj_seller_id());
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Seller/indexCount", params, 204, this);
    }

    @Override
    public void showNews(List<NewsModel> list) {
        // Headlines are appended, so each call adds to any already held.
        newslist.addAll(list);
        if (newslist == null || newslist.size() == 0) {
            return;
        }
        tvAutotext.setText(newslist.get(0).getTitle());
        // A single headline stays fixed, with no timer scheduled.
        if (newslist.size() == 1) {
            return;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handlerVetical.sendEmptyMessage(199);
            }
        };
        // Runs with no initial delay and then every 3000 ms on the timer inherited from
        // BaseFragment.
        timer.schedule(task, 0, 3000);
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid) {
            case R.id.scan_layout:
                startActivity(ScanActivity.class, null);
                break;
            case R.id.vip_layout:
                startActivity(VipActivity.class, null);
                break;
            case R.id.customer_layout:
                startActivity(CustomerActivity.class, null);
                break;
            case R.id.book_layout:
                startActivity(BookActivity.class, null);
                break;
            case R.id.card_layout:
                startActivity(CardClassificationActivity.class, null);
                break;
            case R.id.writeoff_layout:
                startActivity(WriteOffScanActivity.class, null);
                break;
            case R.id.employ_layout:
                startActivity(EmployActivity.class, null);
                break;
            case R.id.btn_layout:
                Bundle bundle = new Bundle();
                int size = newslist.size();
                // no news loaded yet
                if (size == 0) {
                    break;
                }
                // Uses the same modulo as the handler, so the id belongs to the headline currently
                // shown.
                bundle.putInt("news_id", newslist.get((number) % size).getId());
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Starts the given screen, attaching the bundle's extras only when a bundle is passed.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty reply shows the network error toast; any other reply is parsed and shown.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.nonewtworkerror));
        } else {
            Gson gson = new Gson();
            BossHomeModel model = gson.fromJson(result, BossHomeModel.class);
            renderingView(model);
        }
    }

    @Override
    public void onError(String msg) {

    }

    private void renderingView(BossHomeModel model) {
        // Today's and this month's totals and benefit figures are each formatted by
        // Utils.getNumberFormat before display.
        tvAmount.setText(Utils.getNumberFormat(model.today_sum));
        tvCouponsnum.setText(Utils.getNumberFormat(model.today_benifit));
        monthAmount.setText(Utils.getNumberFormat(model.month_sum));
        monthCouponsnum.setText(Utils.getNumberFormat(model.month_benifit));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the root view that the superclass inflates from getLayoutId; the bindings are
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
