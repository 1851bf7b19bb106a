/*
 * Extends a QR capture screen to redeem vouchers. successResult splits the scanned text, and when
 * it has the voucher format, confirmVoucher posts the member, voucher, seller and employee ids.
 * Replies come back through RequestInterface, where the request code chooses the outcome: -1
 * closes the screen with a success toast, and 0 opens TransactionActivity with the reply. onError
 * shows the message and closes the screen.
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

public class WriteOffScanActivity extends CaptureActivity implements RequestInterface {
    /**
     * Marker that must be the second dash-separated segment of a voucher code.
     */
    private static final String VOUCHER = "voucher";
    /**
     * Prefix that must be the first dash-separated segment for a code to be handled at all.
     */
    public static final String FLAG = "YYN";

    @Override
    public void successResult(String result) {
        // An empty scan shows a toast and calls onResume again so the capture screen can take
        // another code.
        if (TextUtils.isEmpty(result)) {
            Utils.showToastShort("扫码失败，请重新扫描");
            onResume();
        } else {
            // Expected text is FLAG-voucher-memberId-voucherId. For example, "YYN-voucher-12-34"
            // sends member_id 12 and voucher_id 34. Other codes with the prefix ask again; codes
            // with another prefix are ignored, and scanning is not resumed for them.
            String[] array = result.split("-");
            if (FLAG.equals(array[0])) {
                // The length check guarantees that array[2] and array[3], which confirmVoucher
                // reads, exist. Any segments after the fourth are ignored.
                if (array.length > 3 && VOUCHER.equals(array[1])) {
                    confirmVoucher(array);
                } else {
                    onResume();
                    Utils.showToastShort("请出示卡券二维码");
                }
            }

        }

    }

    @Override
    public void errorResult() {

    }

    /**
     * Passes the raw server reply as "scan_result" and finishes this screen, so going back does
     * not return to the scanner.
     */
    private void goTransactionActivity(String result) {
        Intent intent = new Intent();
        intent.setClass(this, TransactionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("scan_result", result);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    //卡劵验证
    private void confirmVoucher(String[] array) {
        HttpParams params = new HttpParams();
        params.put("member_id", array[2]);
        params.put("voucher_id", array[3]);
        // Seller and employee ids come from the saved login info, not from the scanned code.
        params.put("seller_id", Utils.getLogininfo(this).getSj_seller_id());
        params.put("employee_id",  Utils.getLogininfo(this).getEmployee_id());
        // Request code -1 routes the reply to the success-toast branch of onSuccess.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Voucher//confirmVoucher_v3", params, -1, this);
    }

    //检查卡劵对应的会员信息
    private void getMemBerByCard(String sn) {
        HttpParams params = new HttpParams();
        params.put("card_sn", sn);
        // Request code 0 routes the reply to goTransactionActivity.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Voucher//getMemBerByCard", params, 0, this);
    }


    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int what, String result) {
        // The request code set at send time picks the branch. Codes other than -1 and 0 do
        // nothing.
        if (what == -1) {
            finish();
            Utils.showToastShort("交易成功");
        } else if (what == 0){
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
