/*
 * Lists voucher products for the stored seller id and a location, lets the user tick several, then
 * asks for a recipient phone number and checks it before opening order confirmation. initViewstub
 * wires the refresh layout, the adapter and the next button, then calls autoRefresh, whose refresh
 * callback runs doBusiness. Responses return through onSuccess, where request code -1 marks a
 * product page and 0 marks the phone check. The page counter and the selection list are shared by
 * the refresh callbacks, the item-click toggle and the response handlers, and a refresh resets
 * both.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.CardAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.CardModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements RequestInterface {


    /**
     * onFinish and onError stop this layout's refresh or load-more indicator, so they end the
     * animation that started the request.
     */
    public RefreshLayout msmartLayout;
    /**
     * One-based page number sent as "p". Load-more raises it, refresh sets it back to 1, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private EmptyView emptyView;
    /**
     * The same list instance is given to CardAdapter, so changing it and then calling a notify
     * method updates the rows.
     */
    private List<CardModel> list = new ArrayList<>();
    private CardAdapter adapter;
    private TextView tvNext;
    /**
     * Read from preferences once in initViewstub. doBusiness replaces both with fixed values when
     * latitude is empty.
     */
    private String latitude, longitude;
    private RecyclerView mRecyclerview;
    /**
     * Set by the dialog's confirm button, sent by checkMobile, and passed on as "phone" once the
     * check succeeds.
     */
    private String mobile;

    /**
     * Ticked items in click order. It is sent as "data" to ConfirmOrderActivity and cleared on
     * every refresh.
     */
    private List<CardModel> selectlist = new ArrayList<>();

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
        viewStub.setLayoutResource(R.layout.activity_card);
        viewStub.inflate();
        msmartLayout = findViewById(R.id.smartlayout);
        mRecyclerview = findViewById(R.id.recyclerview);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one ticked item is needed before the phone dialog opens.
                if (selectlist.size()==0) {
                    showToast("请选择卡券商品");
                }else {
                    showDialog();
                }
            }
        });
        msmartLayout.setRefreshHeader(new MaterialHeader(this));
        msmartLayout.setRefreshFooter(new ClassicsFooter(this));
        msmartLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. onError steps it back if this load-more
                // fails.
                page++;
                doBusiness();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The page-1 response replaces every item in list, so any earlier selection would
                // point at rows that are gone.
                selectlist.clear();
                doBusiness();
            }
        });

        //设置布局类型
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardAdapter(list);
        adapter.openLoadAnimation(3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Toggles the checked flag between 0 and 1 and keeps selectlist in step. A flag
                // with any other value is left alone. Only the clicked row is redrawn.
                CardModel cardModel = list.get(position);
                if (list.get(position).isChecked()==0) {
                    selectlist.add(cardModel);
                    list.get(position).setChecked(1);
                    adapter1.notifyItemChanged(position);
                }else if (list.get(position).isChecked()==1){
                    selectlist.remove(cardModel);
                    list.get(position).setChecked(0);
                    adapter1.notifyItemChanged(position);
                }

            }
        });
        mRecyclerview.setAdapter(adapter);

        // Location is read once here, not on each request.
        latitude = IPreference.prefHolder.getPreference(this).getString("latitude");
        longitude = IPreference.prefHolder.getPreference(this).getString("longitude");

        // Starts the first load: the refresh callback sets page to 1 and calls doBusiness.
        msmartLayout.autoRefresh();

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

        // Only latitude is tested. When it is empty, both coordinates get fixed values, so x and y
        // are always sent.
        if (TextUtils.isEmpty(latitude)) {
            longitude = "117.497552";
            latitude = "30.671353";
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("x", longitude);
        httpParams.put("y", latitude);
        httpParams.put("p", page);
        httpParams.put("seller_id", Utils.getLogininfo(CardActivity.this).getSj_seller_id());
        // Request code -1 sends this response to the product-list branch of onSuccess.
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Voucher//getProducts", httpParams, -1, this);

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // Page 1 can only come from a refresh, so it decides which indicator to stop.
        if (page == 1) {
            msmartLayout.finishRefresh();
        } else {
            msmartLayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty body is treated as a network error, and neither request's branch runs.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.nonewtworkerror));
        } else if (what == -1) {
            Type type = new TypeToken<ArrayList<CardModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<CardModel> list = gson.fromJson(result, type);
            // An empty first page clears the list, shows the empty view and hides the next button.
            // It then also falls into the "no more data" toast below.
            if (page == 1 && (list == null || list.size() == 0)) {
                this.list.clear();
                adapter.notifyDataSetChanged();
                emptyView = new EmptyView(this);
                adapter.setEmptyView(emptyView);
                tvNext.setVisibility(View.GONE);
            }

            // Page 1 replaces the rows and later pages append to them. For example, if page 2
            // returns 10 items, the list grows by 10. An empty or null page on any page number
            // only shows the toast.
            if (list != null && list.size() > 0) {
                if (page == 1) {
                    this.list.clear();
                }
                tvNext.setVisibility(View.VISIBLE);
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                showToast("没有更多数据了");
            }

        }else if (what==0){
            // Phone check passed: the response body is forwarded as "id". The cast works because
            // selectlist was created as an ArrayList. finish removes this screen from the back
            // stack.
            Bundle bundle = new Bundle();
            bundle.putString("phone", mobile);
            bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) selectlist);
            bundle.putString("id", result);
            startActivity(ConfirmOrderActivity.class, bundle);
            finish();
        }

    }

    @Override
    public void onError(String error) {
        showToast(error);
        // 加载更多失败, 下次仍加载这一页
        if (msmartLayout.isLoading()) {
            page--;
            msmartLayout.finishLoadmore();
        }
    }

    /**
     * 弹窗
     */
    private void showDialog() {

        // The dialog sits at the bottom and ignores outside touches. Confirm trims the input,
        // rejects empty text, and otherwise closes the dialog before checkMobile sends the number.
        NiceDialog baseNiceDialog = NiceDialog.init();
        baseNiceDialog.setLayoutId(R.layout.dialog_card);
        baseNiceDialog.setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                holder.setOnClickListener(R.id.rl_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final EditText et = holder.getView(R.id.et_phone);
                holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobile = et.getText().toString().trim();
                        if (TextUtils.isEmpty(mobile)) {
                            showToast("手机号不能为空");
                        }else {
                            dialog.dismiss();
                            checkMobile();
                        }

                    }
                });
            }
        });
        baseNiceDialog.setOutCancel(false);
        baseNiceDialog.setShowBottom(true);
        baseNiceDialog.show(getSupportFragmentManager());

    }

    //验证手机号码
    private void checkMobile() {
        // Request code 0 sends the reply to the branch of onSuccess that opens
        // ConfirmOrderActivity.
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Voucher//checkMember", httpParams, 0, this);
    }

}
