package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.TradingInfoActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.TransactionActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.VipActivity;
import com.priverel.yunyinuoshangjiaban.utils.CashierInputFilter;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import okhttp3.*;

public class PaymentTest extends AppTestBase {
    @Before
    public void logIn() {
        IPreference.prefHolder.getPreference(RuntimeEnvironment.getApplication()).put("login_info",
                "{\"employee_id\":2,\"sj_seller_id\":1,\"sj_name\":\"悦来小馆\",\"role\":2}");
    }

    private TransactionActivity pay(String key, String value) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class).putExtra(key, value);
        TransactionActivity a = start(TransactionActivity.class, i);
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(a, "list")).size() == 2 && (double) ReflectionHelpers.getField(a, "balance") > 0);
        return a;
    }

    /** Types the amounts, picks discount type n from the dialog; returns the screen's text. */
    private String choose(TransactionActivity a, String total, String undiscounted, int n) throws Exception {
        ((EditText) a.findViewById(R.id.totalamount)).setText(total);
        ((EditText) a.findViewById(R.id.nodiscount)).setText(undiscounted);
        a.findViewById(R.id.discounttype_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_items) != null);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_items);
        assertEquals("会员折扣满百优惠", "" + lv.getAdapter().getItem(0) + lv.getAdapter().getItem(1));
        lv.performItemClick(null, n, n);
        return text(a.getWindow().getDecorView());
    }

    private void confirm(TransactionActivity a) throws Exception {
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private String coins(int member) throws Exception {
        RequestBody b = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), "id=" + member);
        String url = "http://127.0.0.1:" + server.getPort() + "/shangjia.php/api/Member/getCoinByMemberId_v2";
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(b).build()).execute().body().string();
    }

    @Test
    public void paymentBuildsOrderAndShowsIt() throws Exception {
        TransactionActivity a = pay("client_id", "1");
        String s = choose(a, "200", "", 0);
        assertTrue(s, s.contains("会员折扣8折") && s.contains("￥40.0") && s.contains("￥160.00"));
        confirm(a);
        Intent i = next(a);
        assertTrue(coins(1).contains("\"data\":160.0"));
        String shown = text(start(TradingInfoActivity.class, i).getWindow().getDecorView());
        assertTrue(shown, shown.contains("SJ") && shown.contains("40.00") && shown.contains("160.00") && shown.contains("成功"));

        a = start(TransactionActivity.class, new Intent().putExtra("client_id", "3"));
        waitFor(() -> "余额不足,不能进行交易".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void benefitIsCappedAndLimitHolds() throws Exception {
        String s = choose(pay("client_id", "2"), "500", "10", 0);
        assertTrue(s, s.contains("￥55.5\n") && s.contains("￥454.50"));
        TransactionActivity a = pay("client_id", "1");
        s = choose(a, "50", "", 1);
        assertTrue(s, s.contains("￥15.0\n") && s.contains("￥35.00"));
        confirm(a);
        waitFor(() -> "满100.0元可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(coins(1).contains("\"data\":200.0"));
        a = pay("scan_result", "YYN-1-0-2-7-100-满百优惠");
        ((EditText) a.findViewById(R.id.totalamount)).setText("120");
        s = text(a.getWindow().getDecorView());
        assertTrue(s, s.contains("满百优惠") && s.contains("￥36.0\n") && s.contains("￥84.00"));
    }

    @Test
    public void cashierFilterKeepsMoneyFormat() {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (String k : ".12.3a45".split("")) e.append(k);
        assertEquals("12.34", e.getText().toString());
    }

    @Test
    public void memberFoundByPhone() throws Exception {
        VipActivity a = start(VipActivity.class);
        TextView phone = a.findViewById(R.id.et_phone);
        String[] in = {"", "1390000001", "13900000009", "13900000001"}, out = {"请输入会员手机号", "请检查会员手机号格式！", "该手机号不是会员"};
        for (int k = 0; k < 4; k++) {
            phone.setText(in[k]);
            a.findViewById(R.id.btn_next).performClick();
            String want = k < 3 ? out[k] : null;
            if (want != null) waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
        }
        Intent i = next(a);
        assertEquals(TransactionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("client_id"));
    }
}
