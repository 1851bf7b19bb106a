/*
 * Handles text decoded by the inherited capture screen. It splits the text on "-" and, when the
 * first part is "YYN", checks the second part. A bare "YYN" or "YYN-voucher-…" prompts the user to
 * show a discount coupon instead. Any other "YYN-…" text goes straight to TransactionActivity.
 * Text without the flag is treated as a card number: the member is looked up on the server, and
 * the reply is passed on to TransactionActivity.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldeza.zxing.activity.CaptureActivity;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.lzy.okgo.model.HttpParams;

public class ScanActivity extends CaptureActivity implements RequestInterface {
    public static final String FLAG = "YYN";
    private static final String VOUCHER = "voucher";


    @Override
    public void successResult(String result) {

        // An empty scan calls onResume again instead of finishing, so this screen stays open for
        // another try.
        if (TextUtils.isEmpty(result)) {
            Utils.showToastShort("扫码失败，请重新扫描");
            onResume();
            return;
        }
        String[] array = result.split("-");//拆分标识

        if (FLAG.equals(array[0])) {
            // array always has at least one element, so the check on array[0] above is sound; for
            // example "YYN" gives length 1 and is rejected here.
            if (array.length < 2 || VOUCHER.equals(array[1])) {
                Utils.showToastShort("请出示折扣券二维码");
                onResume();
            } else {
                //直接交易
                goTransactionActivity(result);
            }
        } else {
            //获取会员信息
            getMemBerByCard(result);
        }


    }

    @Override
    public void errorResult() {

    }



    private void goTransactionActivity(String result) {

        // The whole scan text or server reply goes under "scan_result". finish then removes the
        // scanner from the back stack.
        Intent intent = new Intent();
        intent.setClass(this, TransactionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("scan_result", result);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Expects at least four parts: member id at index 2 and voucher id at index 3. Its reply
     * arrives in onSuccess with code -1.
     */
    private void confirmVoucher(String[] array) {
        HttpParams params = new HttpParams();
        params.put("member_id", array[2]);
        params.put("voucher_id", array[3]);
        params.put("seller_id", Utils.getLogininfo(this).getSj_seller_id());
        params.put("employee_id", Utils.getLogininfo(this).getEmployee_id());
        RequestControl.asynOkgo("http://app.shopserver.example/shangjia.php/api/Voucher//confirmVoucher_v3", params,-1,this);
    }


    private void getMemBerByCard(String sn) {
        HttpParams params = new HttpParams();
        params.put("card_sn", sn);
        RequestControl.asynOkgo("http://app.shopserver.example/shangjia.php/api/Voucher//getMemBerByCard", params, 0, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // Code -1 closes the scanner with a success message; code 0 is the member lookup, whose
        // response is forwarded as the scan result.
        if (what == -1) {
            finish();
            Utils.showToastShort("交易成功");
        } else if (what == 0) {
            goTransactionActivity(result);
        }
    }

    @Override
    public void onError(String msg) {
        // Any request failure shows the message and closes the scanner.
        Utils.showToastShort(msg);
        finish();
    }
}
