/*
 * Covers the customer, account book and sold voucher screens and the paging they share: a first
 * page of 10 rows, load-more appending, refresh replacing, and an empty view. The helpers tap rows
 * by adapter position and scroll, so rows are laid out before their text is read. Each detail
 * screen is started from the intent its row tap records.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.priverel.yunyinuoshangjiaban.ui.activity.*;

import org.junit.Test;

/** Customers, account book, sold vouchers and the paging the list screens share. */
public class ListScreensTest extends AppTestBase {
    /** Taps the view id of row i, as the user taps a row. */
    static Intent tap(Activity a, int i, int id) throws Exception {
        // findViewHolderForAdapterPosition gives a holder only for a laid-out row, so row i must
        // be on screen.
        list(a).findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
        return next(a);
    }

    /** The screen scrolled to row i. */
    static String scroll(Activity a, int i) throws Exception {
        list(a).scrollToPosition(i);
        // A condition that is already true makes waitFor idle the main looper once, which lets the
        // scroll lay out before the screen is read.
        waitFor(() -> true);
        return screen(a);
    }

    @Test
    public void customersShowMonthAndTotalSpending() throws Exception {
        login("13800000001", "boss123");
        CustomerActivity a = start(CustomerActivity.class);
        waitFor(() -> screen(a).contains("李四"));
        // The (?s) flag lets .* cross the newlines that text() puts between views, so the pattern
        // fixes the order of each customer's fields.
        assertTrue(screen(a).matches("(?s).*张三\n本月消费：\n100.00\n消费次数：\n2\n消费总额：\n160.00\n.*李四\n本月消费：\n150.00\n.*"));
    }

    @Test
    public void bookRowOpensItsDetail() throws Exception {
        login("13800000001", "boss123");
        BookActivity a = start(BookActivity.class);
        waitFor(() -> rows(a) == 3);
        assertTrue(screen(a).contains("李店员"));
        Intent i = tap(a, 0, R.id.layout);
        BookDetailActivity d = start(BookDetailActivity.class, i);
        waitFor(() -> screen(d).contains("满百优惠"));
        // The order number must be SJ, fourteen digits, then 2.
        assertTrue(screen(d).matches("(?s).*SJ\\d{14}2\n.*7折\n.*115.00\n.*"));
    }

    @Test
    public void soldVoucherShowsDetailAndWrittenOffState() throws Exception {
        login("13800000001", "boss123");
        VoucherDetailActivity a = start(VoucherDetailActivity.class);
        waitFor(() -> rows(a) == 2);
        // Each tap returns the recorded intent, which the test passes to a new WriteOffActivity.
        WriteOffActivity w = start(WriteOffActivity.class, tap(a, 0, R.id.rl_item));
        assertTrue(screen(w).contains("50元增值券\n") && screen(w).contains("未核销") && !screen(w).contains("李店员"));
        w = start(WriteOffActivity.class, tap(a, 1, R.id.rl_item));
        assertTrue(screen(w).contains("V100002\n卡券名称\n双人下午茶") && screen(w).contains("已核销\n核销人\n李店员/悦来小馆"));
    }

    @Test
    public void refreshReplacesLoadMoreAppendsEmptyShowsEmptyView() throws Exception {
        // Nine more purchases give 11 records: the first page shows 10, and load-more adds the
        // 11th.
        post(server, "Voucher/buy", "seller_id=1&member=3&employee_id=1&products=2-2-2-2-2-2-2-2-2");
        login("13800000001", "boss123");
        VoucherDetailActivity a = start(VoucherDetailActivity.class);
        waitFor(() -> rows(a) == 10);
        pull(a, -400);
        waitFor(() -> rows(a) == 11);
        assertTrue(scroll(a, rows(a) - 1).contains("双人下午茶"));
        // Refresh goes back to the first 10 rows and drops the appended one.
        pull(a, 400);
        waitFor(() -> rows(a) == 10);
        assertFalse(scroll(a, rows(a) - 1).contains("双人下午茶"));

        // This user has no sold vouchers, so a refresh ends on the empty view.
        login("13700000001", "new123");
        VoucherDetailActivity e = start(VoucherDetailActivity.class);
        pull(e, 400);
        waitFor(() -> screen(e).contains("暂无数据"));
    }
}
