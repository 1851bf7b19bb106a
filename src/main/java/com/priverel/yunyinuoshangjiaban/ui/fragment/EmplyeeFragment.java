/*
 * Home screen for non-boss staff. Taps on its buttons launch the scan, booking, card, write-off,
 * member and web screens, and the screen also shows a clickable advert carousel and a vertically
 * scrolling news ticker. showNews and showAds append incoming data to lists that the carousel, the
 * ticker and the click handlers then index. A timer task posts a message every 3 s to a handler
 * that advances the ticker. The counter that handler increments is shared with the news click, so
 * the opened article matches the title on screen.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseFragment;
import com.priverel.yunyinuoshangjiaban.constant.Keys;
import com.priverel.yunyinuoshangjiaban.model.AdsModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.ui.activity.BookActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.CardClassificationActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.ScanActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.VipActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WebViewActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WriteOffScanActivity;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.AutoVerticalScrollTextView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 描述:非老板角色
 */
public class EmplyeeFragment extends BaseFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.tv_autotext)
    AutoVerticalScrollTextView tvAutotext;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    @BindView(R.id.card_layout)
    RelativeLayout cardLayout;
    @BindView(R.id.writeoff_layout)
    RelativeLayout writeoffLayout;
    @BindView(R.id.vip_layout)
    RelativeLayout vipLayout;

    /**
     * Count of ticker advances since the first title. Taken modulo the news count, it gives the
     * index of the title on screen, both for the handler and for the news click.
     */
    private int number = 0;
    private LoginModle modle;
    /**
     * Filled by showAds; the carousel renders from it and maps click positions back into it.
     */
    private List<AdsModel> adslist = new ArrayList<>();
    private List<NewsModel> newsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.employee_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Every clickable view shares the single onClick below, which dispatches on view id.
        tvScan.setOnClickListener(this);
        tvBook.setOnClickListener(this);
        btnLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        writeoffLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        modle = Utils.getLogininfo(getActivity());


    }

    @Override
    protected void initData() {
    }

    @Override
    public void showNews(List<NewsModel> list) {
        newsList.addAll(list);
        if (newsList != null && newsList.size() != 0) {
            tvAutotext.setText(newsList.get(0).getTitle());
            if (newsList.size()!=1) {
                // 立即启动,每3s切换一条
                timer.schedule(task, 0, 3000);
            }
        }
    }

    public void showAds(List<AdsModel> list) {
        // Items are appended, so the carousel shows every advert passed in so far. The banner is
        // started after the image loader is set, so it has a way to draw each page.
        adslist.addAll(list);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(5000);
        banner.setImages(adslist).setImageLoader(
                new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The carousel hands back each element of adslist as path, so this cast
                        // holds as long as only AdsModel objects are added.
                        AdsModel model = (AdsModel) path;
                        // A locally cached bitmap for the picture path is preferred. Only when
                        // that yields null is the image fetched from the server, tagged with
                        // Keys.AD.
                        Bitmap bitmap = Utils.file2Bitmap(model.getPic());
                        if (bitmap == null) {
                            RequestControl.getImageBitmap("http://app.example-shop.example/" + model.getPic(), imageView, Keys.AD);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
        ).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes adslist directly; adverts whose type is not 4 do nothing on
                // click.
                AdsModel ads = adslist.get(position);
                if (ads.getType() == 4) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // WebViewActivity receives the page address and title through these two
                    // extras.
                    bundle.putString("ads_url", ads.getUrl());
                    bundle.putString("title", ads.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Builds one intent and fills in the target class by view id. The news button is the only
        // branch that can return without starting anything.
        int viewid = view.getId();
        Intent intent = new Intent();
        if (viewid == R.id.tv_scan) {
            intent.setClass(getActivity(), ScanActivity.class);
        } else if (viewid == R.id.tv_book) {
            intent.setClass(getActivity(), BookActivity.class);
        } else if (viewid == R.id.btn_layout) {
            intent.setClass(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            int size = newsList.size();
            // no news loaded yet
            if (size == 0) {
                return;
            }
            // Uses the same index formula as the handler. With 3 items and number 5, the shown
            // title and the opened article are both item 2.
            bundle.putInt("news_id", newsList.get(number%size).getId());
            intent.putExtras(bundle);
        } else if (viewid == R.id.card_layout) {
            intent.setClass(getActivity(), CardClassificationActivity.class);
        } else if (viewid == R.id.writeoff_layout) {
            intent.setClass(getActivity(), WriteOffScanActivity.class);
        } else if (viewid == R.id.vip_layout) {
            intent.setClass(getActivity(), VipActivity.class);
        }
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has produced the view, so the injected fields refer
        // to this inflated layout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    /**
     * Runs on the timer's background thread, so it only posts message 199 and leaves the view work
     * to the handler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handlerVetical.sendEmptyMessage(199);
        }
    };
    /**
     * Created with no looper argument, so it handles messages on the thread that constructed the
     * fragment, where the ticker view may be touched.
     */
    private Handler handlerVetical = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199) {
                // next() is called before the new title is set. The counter then advances; for
                // example, number 4 with 3 titles shows item 1.
                tvAutotext.next();
                number++;
                int total = newsList.size();
                tvAutotext.setText(newsList.get(number % total).getTitle());

            }
        }
    };
}
