/*
 * Sends the app a JPush custom-message broadcast and checks that its text reaches standard output.
 * Output is captured for the duration and restored in finally, even if delivery throws.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class PushTest extends AppTestBase {
    @Test
    public void pushedMessageIsReceivedAndPrinted() {
        Context c = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            // The category and package limit delivery to this app's receivers.
            c.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(c.getPackageName())
                    .setPackage(c.getPackageName()).putExtra("cn.jpush.android.MESSAGE", "新订单 88元"));
            // Delivery runs on the main looper, so the looper is idled before the output is read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains("新订单 88元"));
    }
}
