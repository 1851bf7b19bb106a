/*
 * Walks the staff screen as the owner: listing staff, dialing, deleting through a confirm dialog,
 * and adding a member through AddEmpoyeeActivity. Each step is checked against what a freshly
 * opened list shows afterwards.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priverel.yunyinuoshangjiaban.ui.activity.AddEmpoyeeActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.EmployActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmployActivityTest extends AppTestBase {
    /**
     * Starts a new EmployActivity and polls until its screen text contains expect, so each reopen
     * reads the list as the server now holds it.
     */
    private EmployActivity staff(String expect) throws Exception {
        EmployActivity a = start(EmployActivity.class);
        waitFor(() -> screen(a).contains(expect));
        return a;
    }

    @Test
    public void staffListedCalledDeletedAndAdded() throws Exception {
        login("13800000001", "boss123");
        EmployActivity a = staff("李店员");
        assertTrue(screen(a).contains("王老板\n店长\n13800000001"));
        RecyclerView rv = list(a);
        rv.getChildAt(0).findViewById(R.id.btnphone).performClick();
        // The phone button opens the dialer with the number as a tel: URI rather than placing the
        // call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        rv.getChildAt(1).findViewById(R.id.tv_right).performClick();
        View d = dialog(a);
        assertEquals("确认删除？", text(d.findViewById(R.id.txt_msg)).trim());
        d.findViewById(R.id.btn_pos).performClick();
        toast("删除成功");
        assertFalse(screen(a).contains("李店员"));
        // Reopening the screen shows that the deletion reached the server, not only the adapter.
        assertFalse(screen(staff("王老板")).contains("李店员"));

        a.findViewById(R.id.right_layout).performClick();
        assertEquals(AddEmpoyeeActivity.class.getName(), opened(a));
        // The started activity is only recorded, not launched, so the test builds
        // AddEmpoyeeActivity itself after checking the intent.
        AddEmpoyeeActivity add = start(AddEmpoyeeActivity.class);
        type(add, R.id.employname, "赵收银");
        type(add, R.id.employeephone, "1380000");
        add.findViewById(R.id.btn_confirm).performClick();
        // The seven-digit phone is rejected locally, so the toast is read at once without waiting.
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.employeephone, "13800000009");
        add.findViewById(R.id.employeeposition).performClick();
        View roles = dialog(add);
        waitFor(() -> text(roles).contains("店长\n店员"));
        // Position 1 picks the second role in the dialog list.
        pick(add, 1);
        assertEquals("店员", text(add.findViewById(R.id.employeeposition)).trim());
        add.findViewById(R.id.btn_confirm).performClick();
        // The activity finishes on success; the toast is checked only after that.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(staff("赵收银")).contains("赵收银\n店员\n13800000009"));
    }
}
