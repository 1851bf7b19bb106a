package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.AddEmpoyeeActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.EmployActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.LoginActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmployActivityTest extends AppTestBase {
    /** Logs in through LoginActivity as the user does. */
    static void login(String phone, String pwd) throws Exception {
        LoginActivity l = start(LoginActivity.class);
        ((TextView) l.findViewById(R.id.et_phone_number)).setText(phone);
        ((TextView) l.findViewById(R.id.et_password)).setText(pwd);
        l.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), next(l).getComponent().getClassName());
    }

    /** The view of the dialog now shown by the activity, once it is there. */
    static View dialog(AppCompatActivity a) throws Exception {
        View[] v = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && f.isResumed()) v[0] = f.getView();
            return v[0] != null;
        });
        return v[0];
    }

    static void pick(AppCompatActivity a, int item) throws Exception {
        ListView l = dialog(a).findViewById(R.id.list_dialog_items);
        l.performItemClick(null, item, item);
    }

    private String screen(Activity a) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text(a.getWindow().getDecorView());
    }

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
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.getChildAt(0).findViewById(R.id.btnphone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        rv.getChildAt(1).findViewById(R.id.tv_right).performClick();
        View d = dialog(a);
        assertEquals("确认删除？", text(d.findViewById(R.id.txt_msg)).trim());
        d.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen(a).contains("李店员"));
        assertFalse(screen(staff("王老板")).contains("李店员"));

        a.findViewById(R.id.right_layout).performClick();
        assertEquals(AddEmpoyeeActivity.class.getName(), next(a).getComponent().getClassName());
        AddEmpoyeeActivity add = start(AddEmpoyeeActivity.class);
        ((TextView) add.findViewById(R.id.employname)).setText("赵收银");
        ((TextView) add.findViewById(R.id.employeephone)).setText("1380000");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.employeephone)).setText("13800000009");
        add.findViewById(R.id.employeeposition).performClick();
        View roles = dialog(add);
        waitFor(() -> text(roles).contains("店长\n店员"));
        pick(add, 1);
        assertEquals("店员", text(add.findViewById(R.id.employeeposition)).trim());
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(staff("赵收银")).contains("赵收银\n店员\n13800000009"));
    }
}
