/*
 * Shows one account-book order. initParms takes order_id from the launch bundle and requests the
 * detail at once, putting the id in the URL query and passing no form parameters, with what -1.
 * The JSON data string is parsed into a BookDetailModel, and renderingView copies its fields into
 * the labels found in initViewstub.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.BookDetailModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.google.gson.Gson;

public class BookDetailActivity extends BaseActivity implements RequestInterface {
    private int order_id;
    private TextView ordernum;
    private TextView time;
    private TextView status;
    private TextView discountcategory;
    private TextView discounttype;
    private TextView discount;
    private TextView sum;
    private TextView actual;
    private TextView nodiscount;

    @Override
    public void initTitle() {
        tvTitle.setText("账本详情");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.bookdetail_layout);
        viewStub.inflate();
        discount = findViewById(R.id.discount);
        discounttype = findViewById(R.id.discounttype);
        discountcategory = findViewById(R.id.discountcategory);
        status = findViewById(R.id.status);
        time = findViewById(R.id.time);
        ordernum= findViewById(R.id.ordernum);
        sum= findViewById(R.id.sum);
        actual= findViewById(R.id.tv_actual);
        nodiscount= findViewById(R.id.tv_nodiscount);
    }

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getInt returns 0 when the key is absent, so a launch without order_id requests
        // id=0.
        order_id=parms.getInt("order_id");
        doBusiness();
    }

    @Override
    public void doBusiness() {
        // For order_id 42, the built address ends with ?id=42.
        StringBuffer sb=new StringBuffer();
        sb.append("http://app.merchant.example/shangjia.php/api/Seller/accountBookContent");
        sb.append("?");
        sb.append("id");
        sb.append("="+order_id);
        RequestControl.asynOkgo(sb.toString(),null,-1,this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty data string is shown as a network error instead of being parsed.
        if(TextUtils.isEmpty(result)){
            showToast(getString(R.string.nonewtworkerror));
        }else {
            Gson gson =new Gson();
             BookDetailModel model=gson.fromJson(result,BookDetailModel.class);
             renderingView(model);
        }
    }

    @Override
    public void onError(String msg) {
            showToast(msg);
    }
    private void  renderingView(BookDetailModel model){
        // benifit, sum and undiscount go through Utils.getNumberFormat, while ratio, type, time,
        // order number and payed are shown as received.
        discount.setText(Utils.getNumberFormat(model.getBenifit()));
        sum.setText(Utils.getNumberFormat(model.getSum()));
        discounttype.setText(model.getRatio());
        discountcategory.setText(model.getType());
        // The status label always shows the fixed success text; it does not come from the model.
        status.setText("成功");
        time.setText(model.getTime());
        ordernum.setText(model.getOrder_no());
        actual.setText(model.getPayed());
        nodiscount.setText(Utils.getNumberFormat(model.getUndiscount()));
    }
}
