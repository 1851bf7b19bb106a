/*
 * Lists voucher products for the logged-in seller in a paged pull-to-refresh list and lets the
 * user tick several of them. It then asks for a phone number and, once the member check replies,
 * opens ConfirmOrderActivity. The shared page counter ties doBusiness, onFinish and onError
 * together: refresh resets it to 1 and drops selections, load-more increments it, and a failed
 * load-more steps it back. Replies are told apart by request code: -1 for product pages and 0 for
 * the member check.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.CardAdapter;
import com.priverel.yunyinuoshangjiaban.model.CardModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.ui.activity.ConfirmOrderActivity;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppreciationFragment extends Fragment implements RequestInterface {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.smartlayout)
    SmartRefreshLayout smartlayout;


    /**
     * 1-based page number, sent as "p" and used to tell a refresh (page 1) from a load-more.
     */
    private int page = 1;
    private List<CardModel> list = new ArrayList<>();
    /**
     * Holds the ticked rows, taken from the objects in list. It is emptied on refresh and sent to
     * ConfirmOrderActivity.
     */
    private List<CardModel> selectlist = new ArrayList<>();
    private CardAdapter adapter;
    /**
     * Coordinates are read once from preferences in initView; doBusiness fills fixed defaults when
     * latitude is empty.
     */
    private String latitude;
    private String longitude;
    /**
     * Set by the phone dialog, then read by checkMobile and by the code 0 branch of onSuccess.
     */
    private String mobile;
    private EmptyView emptyView;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_card, container, false);
        // Binding has to happen before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing needs at least one ticked product; otherwise only a toast is shown.
                if (selectlist.size() == 0) {
                    Utils.showToastShort("请选择卡券商品");
                } else {
                    showDialog();
                }
            }
        });

        smartlayout.setRefreshHeader(new MaterialHeader(getContext()));
        smartlayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page before fetching; onError steps it back if the fetch
                // fails.
                page++;
                doBusiness();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and drops selections; the page-1 reply then replaces
                // list with newly parsed objects.
                page = 1;
                selectlist.clear();
                doBusiness();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardAdapter(list);
        adapter.openLoadAnimation(3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardModel model = list.get(position);
                // The checked flag is an int, 0 or 1. A tap toggles it and keeps selectlist in
                // step, and values other than 0 and 1 are left unchanged.
                if (list.get(position).isChecked() == 0) {
                    selectlist.add(model);
                    list.get(position).setChecked(1);
                    adapter.notifyItemChanged(position);
                } else if (list.get(position).isChecked() == 1) {
                    selectlist.remove(model);
                    list.get(position).setChecked(0);
                    adapter.notifyItemChanged(position);
                }

            }
        });
        recyclerview.setAdapter(adapter);
        latitude = IPreference.prefHolder.getPreference(getContext()).getString("latitude");
        longitude = IPreference.prefHolder.getPreference(getContext()).getString("longitude");
        // Triggers onRefresh, which performs the first page load.
        smartlayout.autoRefresh();
    }

    public void doBusiness() {
        // Only latitude is tested. When it is empty, both fields are overwritten with a fixed
        // pair, and later pages reuse that pair.
        if (TextUtils.isEmpty(latitude)) {
            longitude = "117.497552";
            latitude = "30.671353";
        }
        HttpParams params = new HttpParams();
        // Longitude is sent as "x" and latitude as "y".
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("p", page);
        params.put("seller_id", Utils.getLogininfo(getContext()).getSj_seller_id());
        params.put("voucher_type", "1");
        // Request code -1 marks this as a product page for onSuccess.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Voucher//getProducts", params, -1, this);
    }


    //输入手机号
    private void showDialog() {
        // Bottom dialog that an outside touch cannot cancel; only the close button or a successful
        // confirm dismisses it.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_card)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.rl_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        final EditText et = holder.getView(R.id.et_phone);
                        holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The input is trimmed, so a blank or whitespace-only entry is
                                // rejected; no other format check is made.
                                mobile = et.getText().toString().trim();
                                if (TextUtils.isEmpty(mobile)) {
                                    Utils.showToastShort("手机号不能为空");
                                } else {
                                    dialog.dismiss();
                                    checkMobile();
                                }

                            }
                        });
                    }
                })
                .setOutCancel(false)
                .setShowBottom(true)
                .show(getChildFragmentManager());

    }

    //检查手机号对应的会员
    private void checkMobile() {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        // Request code 0 sends the reply to the branch that opens ConfirmOrderActivity.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Voucher//checkMember", params, 0, this);
    }


    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // Page 1 means a refresh was running, so that indicator stops; any other page stops the
        // load-more indicator.
        if (page == 1) {
            smartlayout.finishRefresh();
        } else {
            smartlayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty reply shows the generic network error toast, whatever the request code.
        if (TextUtils.isEmpty(result)) {
            Utils.showToastShort(getString(R.string.nonewtworkerror));
        } else if (what == -1) {
            Type type = new TypeToken<ArrayList<CardModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<CardModel> models = gson.fromJson(result, type);
            // An empty first page clears the list, shows the empty view and hides the next button.
            if (page == 1 && (models == null || models.size() == 0)) {
                list.clear();
                adapter.notifyDataSetChanged();
                emptyView = new EmptyView(getContext());
                adapter.setEmptyView(emptyView);
                tvNext.setVisibility(View.GONE);
            }

            // A non-empty page replaces list when it is page 1 and is appended otherwise. For
            // example, page 2 with 10 items adds them after the first page's rows. An empty page
            // shows the no-more-data toast and leaves list as it is.
            if (models != null && models.size() > 0) {
                if (page == 1) {
                    list.clear();
                }
                tvNext.setVisibility(View.VISIBLE);
                list.addAll(models);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToastShort("没有更多数据了");
            }
        } else if (what == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", mobile);
            // Passes the phone number, the ticked products and the member-check reply (under "id")
            // to the order confirmation screen.
            bundle.putParcelableArrayList("data", (ArrayList) selectlist);
            bundle.putString("id", result);
            Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onError(String msg) {
        Utils.showToastShort(msg);
        // 加载更多失败, 下次仍加载这一页
        if (smartlayout.isLoading()) {
            page--;
            smartlayout.finishLoadmore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
