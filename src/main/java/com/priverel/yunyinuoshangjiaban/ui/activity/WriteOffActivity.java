/*
 * Shows a read-only detail screen for one write-off record. initViewstub inflates the layout and
 * finds its views; initParms then reads a serialized BalanceModel stored under the key "model" and
 * copies its fields into those views. initParms writes into the views that initViewstub looks up,
 * so it depends on them already being found.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.BalanceModel;

public class WriteOffActivity extends BaseActivity {

    private TextView tvId;
    private TextView tvName;
    private TextView tvOrdernum;
    private TextView tvTime;
    private TextView tvMount;
    private TextView tvPrice;
    private TextView tvStstus;
    private TextView tvPhone;
    private TextView tvOperator;
    private BalanceModel model;
    private View line;
    private RelativeLayout rlOp;


    @Override
    public void initTitle() {
        tvTitle.setText("核销详情");
        setLeftBack();
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_writeoff);
        // The views below exist only after inflate(), so every findViewById call has to come after
        // it.
        viewStub.inflate();
        tvId = findViewById(R.id.tv_id);
        tvName = findViewById(R.id.tv_name);
        tvOrdernum = findViewById(R.id.tv_ordernum);
        tvTime = findViewById(R.id.tv_time);
        tvMount = findViewById(R.id.tv_mount);
        tvPrice = findViewById(R.id.tv_price);
        tvStstus = findViewById(R.id.tv_status);
        tvPhone = findViewById(R.id.tv_phone);
        tvOperator = findViewById(R.id.tv_operator);
        line = findViewById(R.id.v1);
        rlOp = findViewById(R.id.rl_op);
    }

    @Override
    public void initParms(Bundle parms) {
        // When the bundle holds no "model" entry, the null check below skips all setText calls and
        // the views keep their layout defaults.
        model = (BalanceModel) parms.getSerializable("model");
        if (model != null) {
            // A status of 1 shows the not-yet-written-off label and hides the operator row. Any
            // other value shows the written-off label and reveals both the operator row and the
            // divider line.
            if (model.getStatus() == 1) {
                tvStstus.setText("未核销");
                rlOp.setVisibility(View.GONE);
            } else {
                tvStstus.setText("已核销");
                rlOp.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            tvId.setText(model.getSn());
            tvName.setText(model.getProduct_name());
            tvOrdernum.setText(model.getOrder_no());
            tvTime.setText(model.getTime());
            // The quantity is fixed text and is not read from the model.
            tvMount.setText("1张");
            tvPrice.setText("￥" + model.getPay());
            tvPhone.setText(model.getMobile());
            // The operator cell joins the operator and the seller name with a slash, so operator
            // "A" and seller "B" show as "A/B".
            tvOperator.setText(model.getOperator() + "/" + model.getSeller_name());
        }
    }

    @Override
    public void doBusiness() {

    }

}
