/*
 * Drives the member payment screen, TransactionActivity, against the backend while a staff member
 * is logged in. pay opens the screen for a member and waits for its asynchronous loads. choose
 * fills in the amounts and a discount type, and confirm submits the order. coins then reads the
 * member's balance straight from the server to check the order's effect. Other tests cover the
 * minimum-amount refusal, a member without balance, the cashier input filter and finding a member
 * by phone.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.TradingInfoActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.TransactionActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.VipActivity;
import com.priverel.yunyinuoshangjiaban.utils.CashierInputFilter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PaymentTest extends AppTestBase {
    @Before
    public void logIn() {
        staffLoggedIn();
    }

    /**
     * Opens the screen with one extra, either a member id or a scanned code. It waits until the
     * private list holds two discount types and the balance is positive, because choose and the
     * shown amounts depend on both having arrived.
     */
    private TransactionActivity pay(String key, String value) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class).putExtra(key, value);
        TransactionActivity a = start(TransactionActivity.class, i);
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(a, "list")).size() == 2 && (double) ReflectionHelpers.getField(a, "balance") > 0);
        return a;
    }

    /** Types the amounts, picks discount type n from the dialog; returns the screen's text. */
    private String choose(TransactionActivity a, String total, String undiscounted, int n) throws Exception {
        type(a, R.id.totalamount, total);
        type(a, R.id.nodiscount, undiscounted);
        a.findViewById(R.id.discounttype_layout).performClick();
        ListView lv = dialog(R.id.list_dialog_items);
        // Item 0 is the member discount and item 1 the over-100 offer, so n chooses between them.
        assertEquals("会员折扣满百优惠", "" + lv.getAdapter().getItem(0) + lv.getAdapter().getItem(1));
        lv.performItemClick(null, n, n);
        return screen(a);
    }

    private void confirm(TransactionActivity a) throws Exception {
        a.findViewById(R.id.confirm).performClick();
        dialog(R.id.btn_confirm).performClick();
    }

    /**
     * Asks the backend's Member/getCoinByMemberId_v2 directly, so the check does not rely on what
     * the screen shows.
     */
    private String coins(int member) throws Exception {
        return post(server, "Member/getCoinByMemberId_v2", "id=" + member);
    }

    @Test
    public void paymentBuildsOrderAndShowsIt() throws Exception {
        TransactionActivity a = pay("client_id", "1");
        String s = choose(a, "200", "", 0);
        // With a total of 200 and the 8折 discount, 200 × 0.2 = 40 is taken off and 160.00 remains
        // to pay.
        assertTrue(s, s.contains("会员折扣8折") && s.contains("￥40.0") && s.contains("￥160.00"));
        confirm(a);
        Intent i = next(a);
        // The backend's order build subtracts the benefit from the member's coins, so the balance
        // read back reflects the 40.
        assertTrue(coins(1).contains("\"data\":160.0"));
        String shown = screen(start(TradingInfoActivity.class, i));
        assertTrue(shown, shown.contains("SJ") && shown.contains("40.00") && shown.contains("160.00") && shown.contains("成功"));

        // Member 3 has no balance, so the screen refuses with a toast and closes itself.
        a = start(TransactionActivity.class, new Intent().putExtra("client_id", "3"));
        toast("余额不足,不能进行交易");
        assertTrue(a.isFinishing());
    }

    @Test
    public void benefitIsCappedAndLimitHolds() throws Exception {
        String s = choose(pay("client_id", "2"), "500", "10", 0);
        // The trailing newline pins the benefit to exactly 55.5, so a longer figure that starts
        // the same way cannot match.
        assertTrue(s, s.contains("￥55.5\n") && s.contains("￥454.50"));
        TransactionActivity a = pay("client_id", "1");
        s = choose(a, "50", "", 1);
        assertTrue(s, s.contains("￥15.0\n") && s.contains("￥35.00"));
        confirm(a);
        // 50 is below the offer's 100 minimum, so the backend refuses the order and member 1's
        // coins stay at 200.
        toast("满100.0元可用");
        assertTrue(coins(1).contains("\"data\":200.0"));
        // A scanned offer code preselects the discount type, so only the total is typed: 120 × 0.3
        // = 36 off and 84 to pay.
        a = pay("scan_result", "YYN-1-0-2-7-100-满百优惠");
        type(a, R.id.totalamount, "120");
        s = screen(a);
        assertTrue(s, s.contains("满百优惠") && s.contains("￥36.0\n") && s.contains("￥84.00"));
    }

    @Test
    public void cashierFilterKeepsMoneyFormat() {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setFilters(new InputFilter[]{new CashierInputFilter()});
        // The characters of ".12.3a45" are typed one at a time. The filter drops the leading
        // point, the second point, the letter and a third decimal digit, which leaves 12.34.
        for (String k : ".12.3a45".split("")) e.append(k);
        assertEquals("12.34", e.getText().toString());
    }

    @Test
    public void memberFoundByPhone() throws Exception {
        VipActivity a = start(VipActivity.class);
        TextView phone = a.findViewById(R.id.et_phone);
        // Each input pairs with the toast it should raise: empty, ten digits, and an unknown
        // eleven-digit number. The fourth input is a member and raises no toast.
        String[] in = {"", "1390000001", "13900000009", "13900000001"}, out = {"请输入会员手机号", "请检查会员手机号格式！", "该手机号不是会员"};
        for (int k = 0; k < 4; k++) {
            phone.setText(in[k]);
            a.findViewById(R.id.btn_next).performClick();
            String want = k < 3 ? out[k] : null;
            if (want != null) toast(want);
        }
        // Finding the member opens payment for member id 1.
        Intent i = next(a);
        assertEquals(TransactionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("client_id"));
    }
}
