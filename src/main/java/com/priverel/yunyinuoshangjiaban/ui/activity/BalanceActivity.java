/*
 * Shows the seller's account balance above a paged list of recharge records. Each onResume fetches
 * the balance with what -1 and starts a pull-to-refresh. The refresh listener resets page to 1 and
 * calls doBusiness for the records with what 0, and load-more increments page and calls it again.
 * onSuccess formats the balance into the list header and replaces or appends rows. onFinish reads
 * page to decide whether to close the refresh header or the load-more footer.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.RechargeAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.RechargeModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity implements RequestInterface {
  private RecyclerView mRecyclerview;
  private   RechargeAdapter adapter;
  public RefreshLayout msmartLayout;
  /**
   * A 1-based page number sent as p; page 1 means the rows are replaced rather than appended.
   */
  public int page = 1;
  private List<RechargeModel>   list=new ArrayList<>();
  private TextView             tvAmount;
  @Override
  public void initTitle() {
    tvTitle.setText("账户余额");
    setLeftBack();
  }

  @Override
    public void initViewstub() {
      viewStub.setLayoutResource(R.layout.smartrefreshlayout);
      viewStub.inflate();
      // Inflated with no parent and attached as the adapter's header, so the balance scrolls
      // together with the list.
      View headview=LayoutInflater.from(this).inflate(R.layout.balance_head,null);
      tvAmount=headview.findViewById(R.id.tv_amount);
      adapter=new RechargeAdapter(list,this);
      adapter.setHeaderView(headview);
      msmartLayout = findViewById(R.id.smartlayout);
      mRecyclerview = findViewById(R.id.recyclerview);
    msmartLayout.setRefreshHeader(new MaterialHeader(this));
    msmartLayout.setRefreshFooter(new ClassicsFooter(this));
    msmartLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        doBusiness();
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        doBusiness();
      }
    });
    mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
          mRecyclerview.setAdapter(adapter);
    }
  @Override
  protected void onResume() {
    super.onResume();
    getBalance();
    // Both calls run on every resume, so returning to this screen reloads the balance and the
    // first page.
    msmartLayout.autoRefresh();
  }

  @Override
  public void initParms(Bundle parms) {

  }

  @Override
  public void doBusiness() {
          // The seller id is read from the saved login on each request.
          int  seller_id= Utils.getLogininfo(this).getSj_seller_id();
          HttpParams params=new HttpParams();
          params.put("seller_id",seller_id);
          params.put("p",page);
    RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Voucher//chongzhiDetail",params,0,this);
  }
  private void getBalance(){
    int  seller_id= Utils.getLogininfo(this).getSj_seller_id();
    HttpParams params=new HttpParams();
    params.put("seller_id",seller_id);
    RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Voucher//money",params,-1,this);
  }

  @Override
  public void onBegin() {

  }

  @Override
  public void onFinish() {
          // page is read when the reply finishes, so page 1 closes the refresh header and any
          // later page closes the load-more footer; the balance request also ends here.
          if( page== 1){
            msmartLayout.finishRefresh();
          }else {
            msmartLayout.finishLoadmore();
          }

  }

  @Override
  public void onSuccess(int what, String result) {
          if(!TextUtils.isEmpty(result)){
            if(what==-1){
              // The currency sign at index 0 is drawn at 70% size and the digits from index 1 to
              // the end at normal size; for result "12.50" the text is "￥12.50", with spans 0–1
              // and 1–6.
              RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.7f);
              RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1f);
              String amount="￥"+result;
              SpannableString  ss = new SpannableString(amount);
              ss.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
              ss.setSpan(sizeSpan2, 1, amount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
              tvAmount.setText(ss);
            }else if(what==0){
              Type type = new TypeToken<ArrayList<RechargeModel>>() {
              }.getType();
              Gson gson=new Gson();
              List<RechargeModel> models=gson.fromJson(result,type);
              // Page 1 replaces the existing rows, and later pages append; for example, page 2
              // adds its rows after page 1's.
              if(page==1&&list.size()>0){
                list.clear();
              }
              list.addAll(models);
              adapter.notifyDataSetChanged();
            }
          }
  }

  @Override
  public void onError(String msg) {
    showToast(msg);
    // 加载更多失败, 下次仍加载这一页
    if (msmartLayout.isLoading()) {
        page--;
        msmartLayout.finishLoadmore();
    }
  }
}
