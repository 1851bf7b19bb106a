/*
 * Drives the balance screen and the news list against the local backend, and checks what each row
 * shows. It also checks that pulling a list down or up leaves the expected row count, and that a
 * failed load-more is retried once the server is back. Each test logs in where needed, starts an
 * activity, polls the main looper until network replies arrive, then reads the rendered views.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.*;

import org.junit.Test;

public class BalanceAndNewsTest extends AppTestBase {
    /**
     * Reads a row by adapter position through the layout manager, so that row must be laid out on
     * screen. It asserts the amount's text color (blue for the income row, gray for the purchase
     * row below) and returns the row text with newlines turned to spaces.
     */
    private static String row(Activity a, int pos, int color) {
        View v = list(a).getLayoutManager().findViewByPosition(pos);
        TextView amount = v.findViewById(R.id.tv_amount);
        assertEquals(a.getResources().getColor(color), amount.getCurrentTextColor());
        return text(v).replace('\n', ' ');
    }

    @Test
    public void balanceAndRecords() throws Exception {
        login("13800000001", "boss123");
        BalanceActivity b = start(BalanceActivity.class);
        // Waits for both the balance figure in the list and the tv_info view, so rows are read
        // only after the reply has been bound.
        waitFor(() -> text(list(b)).contains("￥969.00") && b.findViewById(R.id.tv_info) != null);
        assertEquals("账户余额", b.tvTitle.getText().toString());
        java.time.LocalDate day = java.time.LocalDate.now();
        assertEquals("会员抵用-李四 " + day + " 00:00:20 45.00 ", row(b, 1, R.color.blue_0398FF));
        assertEquals("购买卡券-50元增值券 " + day.minusDays(1) + " 15:00:00 -40.00 ", row(b, 3, R.color.gray_444444));
        // The count stays at 7 after load-more and after refresh, so the seeded records fill no
        // second page and refresh does not duplicate rows.
        assertEquals(7, pull(b, -500));
        assertEquals(7, pull(b, 500));
    }

    @Test
    public void failedLoadMoreIsAskedAgain() throws Exception {
        String buy = "seller_id=1&member=3&employee_id=1&products=2-2-2-2-2";
        post(server, "Voucher/buy", buy);
        login("13800000001", "boss123");
        BalanceActivity b = start(BalanceActivity.class);
        // The five purchases posted before the screen opens bring the list to 11 rows.
        waitFor(() -> rows(b) == 11);
        // With the server stopped, the next page request fails and the app shows the failure
        // toast.
        server.stop();
        pull(b, -500);
        toast("请求失败");
        // restartServer reseeds, so the purchase is posted again; the load-more that failed must
        // be asked again and bring the 12th row.
        restartServer();
        post(server, "Voucher/buy", buy);
        assertEquals(12, pull(b, -500));
    }

    @Test
    public void newsListOpensItem() throws Exception {
        NewsActivity n = start(NewsActivity.class);
        RecyclerView r = list(n);
        // Polls until three rows are laid out.
        waitFor(() -> r.getChildCount() == 3);
        assertEquals("消息中心", n.tvTitle.getText().toString());
        assertEquals("储值卡券功能上线", ((TextView) r.getChildAt(1).findViewById(R.id.messagetitle)).getText().toString());
        assertEquals(3, pull(n, -500));
        assertEquals(3, pull(n, 500));
        // Tapping the second row opens WebViewActivity with that item's news_id, 2.
        r.getChildAt(1).performClick();
        android.content.Intent i = next(n);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("news_id", 0));
    }
}
