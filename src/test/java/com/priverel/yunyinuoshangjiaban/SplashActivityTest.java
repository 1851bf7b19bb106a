/*
 * Shows that the splash screen opens the guide on a first start only after its delay has run while
 * resumed. Two seconds spent paused open nothing, and two seconds after resuming open
 * GuideActivity.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.priverel.yunyinuoshangjiaban.ui.activity.GuideActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void firstStartShowsSplashThenOpensGuide() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity a = c.get();
        assertTrue(screen(a).contains("版本号V:1.0"));
        // Nothing opens immediately after setup.
        assertNull(shadowOf(a).getNextStartedActivity());
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(a).getNextStartedActivity());
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent i = next(a);
        assertEquals(GuideActivity.class.getName(), i.getComponent().getClassName());
    }
}
