/*
 * Sells vouchers to members from two screens, CardClassificationActivity's fragment and
 * CardActivity. Items are selected in the list, and a member's phone is asked for in a dialog and
 * checked on the backend. ConfirmOrderActivity then shows and pays the order, and the seller's
 * balance on the server reflects the payment.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priverel.yunyinuoshangjiaban.ui.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SellVouchersTest extends AppTestBase {
    @Test
    public void selectedVouchersAreBoughtForAMember() throws Exception {
        login("13800000001", "boss123");
        CardClassificationActivity a = start(CardClassificationActivity.class);
        waitFor(() -> screen(a).contains("100元增值券") && screen(a).contains("电影双人票"));
        // The list and its next button live in the first fragment, not in the activity's own
        // layout.
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        f.getView().findViewById(R.id.tv_next).performClick();
        assertEquals("请选择卡券商品", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        f.getView().findViewById(R.id.tv_next).performClick();
        dialog(R.id.btn_confirm).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(R.id.et_phone)).setText("13900000009");
        dialog(R.id.btn_confirm).performClick();
        toast("该手机号不是会员");
        // Next is pressed again to bring up the phone dialog for a second number.
        f.getView().findViewById(R.id.tv_next).performClick();
        ((EditText) dialog(R.id.et_phone)).setText("13900000002");
        dialog(R.id.btn_confirm).performClick();
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, next(a));
        // The two selections total 150 in face value and cost 125; (?s) lets the pattern span
        // lines.
        assertTrue(screen(c).matches("(?s).*13900000002.*50元增值券.*100元增值券.*总计：￥150\n支付金额：￥125\n.*"));
        c.findViewById(R.id.tv_payment).performClick();
        dialog(R.id.btn_pos).performClick();
        assertEquals(PaySuccessActivity.class.getName(), opened(c));
        // Voucher/buy takes the summed price from the seller's balance, which Voucher/money
        // reports with two decimals.
        assertTrue(post(server, "Voucher/money", "seller_id=1").contains("844.00"));
    }

    @Test
    public void cardScreenListsAllTypesAndSellsTheSelection() throws Exception {
        login("13800000001", "boss123");
        CardActivity a = start(CardActivity.class);
        // Waits until all four voucher types are listed.
        waitFor(() -> rows(a) == 4);
        list(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        a.findViewById(R.id.tv_next).performClick();
        ((EditText) dialog(R.id.et_phone)).setText("13900000001");
        dialog(R.id.btn_confirm).performClick();
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, next(a));
        assertTrue(screen(c).contains("13900000001") && screen(c).contains("50元增值券"));
    }
}
