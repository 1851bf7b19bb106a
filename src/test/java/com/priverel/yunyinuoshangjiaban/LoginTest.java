/*
 * Checks LoginActivity's input checks and their messages, the password visibility toggle, the
 * forgotten-password link, and what a successful login stores. Toasts are cleared before each
 * click, so each wait sees only the message that click caused.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.text.InputType;
import android.widget.EditText;

import com.priverel.yunyinuoshangjiaban.ui.activity.FrogetPasswordActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.LoginActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.MainActivity;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private LoginActivity a;

    /**
     * Types both fields and clicks login; ShadowToast.reset clears the earlier toast so an old
     * message cannot satisfy the wait in toast().
     */
    private void click(String phone, String pwd) {
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_password, pwd);
        ShadowToast.reset();
        a.findViewById(R.id.login).performClick();
    }

    private String toast(String phone, String pwd) throws Exception {
        click(phone, pwd);
        // Polling covers both the local checks and the wrong password, whose message arrives only
        // after the server replies.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksGiveTheirMessages() throws Exception {
        a = start(LoginActivity.class);
        assertEquals(a.getString(R.string.hint_enter_phone_number), toast("", "boss123"));
        assertEquals(a.getString(R.string.hint_login_password), toast("13800000001", ""));
        assertEquals("手机号或密码错误", toast("13800000001", "boss12"));
        // With no active network, even the right password ends with the no-network message.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.nonetwork), toast("13800000001", "boss123"));
    }

    @Test
    public void rightPasswordSavesLoginAndOpensMain() throws Exception {
        a = start(LoginActivity.class);
        EditText pwd = a.findViewById(R.id.et_password);
        a.findViewById(R.id.checkbox).performClick();
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, since the input type
        // also carries the class bits.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        // Idles the main looper between the two toggles.
        waitFor(() -> true);
        a.findViewById(R.id.checkbox).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        waitFor(() -> true);
        a.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(FrogetPasswordActivity.class.getName(), opened(a));
        click("13800000001", "boss123");
        assertEquals(MainActivity.class.getName(), opened(a));
        IPreference p = IPreference.prefHolder.getPreference(a);
        assertTrue(p.getString("login_info").contains("\"sj_name\":\"悦来小馆\""));
        // The five stored fields are joined into one string so a mismatch shows them together;
        // user_sex is read as an integer.
        assertEquals("王老板 13800000001 upload/avatar/1.png boss123 1", p.getString("username") + " "
                + p.getString("userphone") + " " + p.getString("user_avatar") + " " + p.getString("userpwd") + " " + p.getInteger("user_sex"));
        // Login also sets a push alias; the test polls the Jpush log tag for its success message.
        waitFor(() -> ShadowLog.getLogsForTag("Jpush").stream().anyMatch(l -> l.msg.contains("alias success")));
    }
}
