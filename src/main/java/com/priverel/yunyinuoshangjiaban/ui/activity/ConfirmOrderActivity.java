/*
 * Shows the items ticked in CardActivity as a gift order for a phone number, adds up their face
 * values and prices, and posts a purchase after confirmation. initParms reads the bundle
 * CardActivity builds ("phone", "id", "data") and writes into views created in initViewstub, so
 * those views must exist first. The confirm dialog calls doBusiness and disables the payment
 * button. An error turns the button back on, and any success opens PaySuccessActivity and closes
 * this screen.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.ConfirmOrderAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.CardModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.util.List;

public class ConfirmOrderActivity extends BaseActivity implements RequestInterface {

    private ListView listView;
    private TextView tvPhone, tvAll, tvAmount, tvPayment;
    private List<CardModel> list;
    private ConfirmOrderAdapter adapter;
    private String member;
    /**
     * Integer totals. all sums face values and payamount sums prices. Both are built once in
     * initParms and sent as "price" and "pay".
     */
    private int all = 0, payamount = 0;
    /**
     * Item ids joined with "-", sent as "products".
     */
    private String products;

    @Override
    public void initTitle() {
        tvTitle.setText("确认订单");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_confirmorder);
        viewStub.inflate();
        listView = findViewById(R.id.listview);

        // The header holds the phone line and the footer holds the totals and the payment button.
        // Both are added here, before initParms sets the adapter.
        View headview = LayoutInflater.from(this).inflate(R.layout.confirmorder_head, null);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.confirmorder_bottom, null);

        listView.addHeaderView(headview);
        listView.addFooterView(bottomView);

        tvPhone = headview.findViewById(R.id.tv_phone);
        tvAll = bottomView.findViewById(R.id.tv_all);
        tvAmount = bottomView.findViewById(R.id.tv_amount);
        tvPayment = bottomView.findViewById(R.id.tv_payment);

        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        String mobile = parms.getString("phone");
        member = parms.getString("id");
        tvPhone.setText("赠送给 +86 " + mobile + "  用户");

        list = parms.getParcelableArrayList("data");
        adapter = new ConfirmOrderAdapter(this, list);
        listView.setAdapter(adapter);
        // Example: items with ids 5 and 9, face values 100 and 50, and prices 80 and 40 give sb
        // "5-9-". The substring then removes the trailing dash to make "5-9", with all 150 and
        // payamount 120.
        StringBuffer sb = new StringBuffer();
        for (CardModel cardModel : list) {
            all = all + cardModel.getFace_value();
            payamount = payamount + cardModel.getPrice();
            sb.append(cardModel.getId() + "-");

        }
        String section = sb.toString();
        products = section.substring(0, section.length() - 1);

        tvAll.setText("总计：￥" + all);
        tvAmount.setText("支付金额：￥" + payamount);

    }

    @Override
    public void doBusiness() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("seller_id", Utils.getLogininfo(this).getSj_seller_id());
        httpParams.put("member", member);
        httpParams.put("products", products);
        httpParams.put("price", all);
        httpParams.put("pay", payamount);
        httpParams.put("employee_id", Utils.getLogininfo(this).getEmployee_id());
        // Request code -1 is not checked, because onSuccess handles every reply the same way.
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Voucher//buy", httpParams, -1, this);

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // Any successful reply, whatever its body, counts as a completed purchase.
        startActivity(PaySuccessActivity.class);
        finish();

    }

    @Override
    public void onError(String error) {
        showToast(error);
        // Turns the button back on so the user can retry after a failed purchase.
        tvPayment.setEnabled(true);
    }

    /**
     * 弹窗
     */
    private void showDialog() {

        NiceDialog baseNiceDialog = NiceDialog.init();
        baseNiceDialog.setLayoutId(R.layout.view_alertdialog);
        baseNiceDialog.setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                holder.setText(R.id.txt_msg, "确认订单？");
                holder.setOnClickListener(R.id.btn_neg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.btn_pos, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled before the request is sent, so a second tap cannot post the
                        // order again until an error re-enables it.
                        tvPayment.setEnabled(false);
                        doBusiness();
                        dialog.dismiss();
                    }
                });

            }
        });

        baseNiceDialog.setWidth(200);
        baseNiceDialog.show(getSupportFragmentManager());

    }

}
