/*
 * Covers resetting a forgotten password with an SMS code and changing the password while logged
 * in. Each flow ends by logging in with the new password, which shows the server stored it.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.priverel.yunyinuoshangjiaban.ui.activity.FrogetPasswordActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.ModifyPasswordActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {
    /**
     * Clears toasts, clicks, and returns the first toast that appears, so an earlier message is
     * never returned.
     */
    private static String click(Activity a, int id) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        FrogetPasswordActivity f = start(FrogetPasswordActivity.class);
        type(f, R.id.et_phone_number, "1380000000");
        // A ten-digit number fails the format check before any code is sent.
        assertEquals(f.getString(R.string.check_the_phone_format), click(f, R.id.tv_sendcode));
        type(f, R.id.et_phone_number, "13800000002");
        f.findViewById(R.id.tv_sendcode).performClick();
        // The code is read from the server's record of the last code sent to that phone, so the
        // test needs no real SMS.
        waitFor(() -> server.lastCode("13800000002") != null);
        type(f, R.id.et_code, "x");
        assertEquals("验证码错误", click(f, R.id.btn_next_step));
        // Entering the recorded code lets the next step open ResetPwdActivity, whose intent the
        // test starts itself.
        type(f, R.id.et_code, server.lastCode("13800000002"));
        f.findViewById(R.id.btn_next_step).performClick();
        Intent i = next(f);
        assertEquals(ResetPwdActivity.class.getName(), i.getComponent().getClassName());
        ResetPwdActivity r = start(ResetPwdActivity.class, i);
        type(r, R.id.et_password, "fresh1");
        assertEquals("重置成功", click(r, R.id.btn_next_step));
        login("13800000002", "fresh1");
    }

    @Test
    public void changePassword() throws Exception {
        login("13800000001", "boss123");
        ModifyPasswordActivity m = start(ModifyPasswordActivity.class);
        // Confirm is pressed after changing one field at a time, reaching each check in turn:
        // empty old password, empty new one, new equal to old, then the server's
        // wrong-old-password reply.
        assertEquals("请输入原密码", click(m, R.id.confirm));
        type(m, R.id.old_pwd, "boss123");
        assertEquals("请输入新密码", click(m, R.id.confirm));
        type(m, R.id.new_pwd, "boss123");
        assertEquals("新密码和原密码不能相同", click(m, R.id.confirm));
        type(m, R.id.old_pwd, "boss12");
        type(m, R.id.new_pwd, "boss456");
        assertEquals("原密码错误", click(m, R.id.confirm));
        type(m, R.id.old_pwd, "boss123");
        // With the right old password the change succeeds, and the login below must use boss456.
        assertEquals("修改成功", click(m, R.id.confirm));
        login("13800000001", "boss456");
    }
}
