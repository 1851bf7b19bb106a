/*
 * Paged list of voucher products that the user picks from, then sends along with a customer's
 * phone number to an order confirmation screen. Pull-to-refresh reloads page 1 and drops the
 * selection, while load-more requests the next page. Both go through doBusiness, whose replies
 * reach onSuccess tagged with what -1. Tapping an item toggles its checked flag and its presence
 * in selectlist. The next button asks for a phone number in a bottom dialog, and checkMobile sends
 * it tagged with what 0. A successful reply opens ConfirmOrderActivity with the phone number, the
 * selected items and the returned text as id.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

/**
 * 描述:约邷界面
 */
public class MeetUpFragment extends Fragment implements RequestInterface {
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.smartlayout)
    SmartRefreshLayout smartlayout;

    /**
     * mobile holds the number last confirmed in the dialog and is read again when building the
     * order extras. latitude and longitude come from preferences and are sent as the y and x
     * values.
     */
    private String mobile,latitude,longitude;
    /**
     * 1-based page of the product list; onFinish uses page 1 to tell a refresh from a load-more.
     */
    private int page = 1;
    private List<CardModel> list = new ArrayList<>();
    /**
     * Holds the same CardModel instances from list whose checked flag is 1.
     */
    private List<CardModel> selectlist = new ArrayList<>();
    private CardAdapter adapter;
    private EmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because it registers listeners on the injected views.
        initView();
        return view;
    }

    private void initView() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone dialog opens only once at least one product is selected.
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
                // Incremented before the request; onError steps it back if the load-more fails.
                page++;
                doBusiness();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The selection is emptied at once, though the old items keep their checked flags
                // until a successful page 1 reply replaces list.
                selectlist.clear();
                doBusiness();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardModel model = list.get(position);
                // checked is an int flag, 0 or 1; any other value leaves the item untouched.
                if (list.get(position).isChecked() == 0) {
                    selectlist.add(model);
                    list.get(position).setChecked(1);
                    adapter.notifyItemChanged(position);
                } else if (list.get(position).isChecked() == 1) {
                    // remove works through equals and finds the same instance that was added
                    // above.
                    selectlist.remove(model);
                    list.get(position).setChecked(0);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        recyclerview.setAdapter(adapter);
        // Location stored earlier in preferences; an empty latitude is replaced by fixed
        // coordinates in doBusiness.
        latitude = IPreference.prefHolder.getPreference(getContext()).getString("latitude");
        longitude = IPreference.prefHolder.getPreference(getContext()).getString("longitude");
        // Triggers onRefresh, so the first page loads as soon as the view is built.
        smartlayout.autoRefresh();
    }


    public void doBusiness() {
        // Only latitude is tested, but both coordinates are overwritten together, so the pair sent
        // stays consistent.
        if (TextUtils.isEmpty(latitude)){
            longitude = "117.497552";
            latitude = "30.671353";
        }
        HttpParams params = new HttpParams();
        params.put("x", longitude, new boolean[0]);
        params.put("y", latitude, new boolean[0]);
        params.put("p", page, new boolean[0]);
        params.put("seller_id", Utils.getLogininfo(getContext()).getSj_seller_id(),new boolean[0]);
        params.put("voucher_type","2",new boolean[0]);
        // what -1 routes the reply to the product-list branch of onSuccess.
        RequestControl.asynOkgo("http://app.example-shop.example/shangjia.php/api/Voucher//getProducts", params, -1, this);
    }

    private void showDialog() {

        NiceDialog.init()
                .setLayoutId(R.layout.dialog_card)
                .setConvertListener(new ViewConvertListener() {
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
                                // An empty entry keeps the dialog open with a toast. Otherwise the
                                // dialog closes and the check request is sent.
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

    //检测手机号是否注册
    private void checkMobile() {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile, new boolean[0]);
        // what 0 routes the reply to the branch that opens the order confirmation.
        RequestControl.asynOkgo("http://app.example-shop.example/shangjia.php/api/Voucher//checkMember", params, 0, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // A refresh and a load-more need different finish calls, and page 1 means the request came
        // from a refresh.
        if (page==1){
            smartlayout.finishRefresh();
        }else {
            smartlayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty body is treated as a network failure for both request types.
        if (TextUtils.isEmpty(result)){
            Utils.showToastShort(getString(R.string.nonewtworkerror));
        }else {
            if (what == -1) {
                Type type = new TypeToken<ArrayList<CardModel>>() {
                }.getType();
                Gson gson = new Gson();
                List<CardModel> models = gson.fromJson(result, type);
                // An empty first page clears the list, shows the empty view and hides the next
                // button. The no-more-data toast below then also fires.
                if (page==1&&(models==null||models.size()==0)){
                    list.clear();
                    adapter.notifyDataSetChanged();
                    emptyView = new EmptyView(getContext());
                    adapter.setEmptyView(emptyView);
                    tvNext.setVisibility(View.GONE);
                }
                if (models != null && models.size()>0){
                    // Page 1 replaces the list and later pages append. For example, page 3 adds
                    // its items after those of pages 1 and 2.
                    if (page==1){
                        list.clear();
                    }
                    tvNext.setVisibility(View.VISIBLE);
                    list.addAll(models);
                    adapter.notifyDataSetChanged();
                }else {
                    Utils.showToastShort("没有更多数据了");
                }
            } else if (what == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", mobile);
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) selectlist);
                // The raw reply body is passed on as the id extra, alongside the phone number and
                // the selected products.
                bundle.putString("id", result);
                Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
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
}
