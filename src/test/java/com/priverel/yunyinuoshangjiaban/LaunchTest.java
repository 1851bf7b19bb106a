/*
 * Checks the two start paths: from the splash screen and from the guide's last page. Each is tried
 * with no saved login, a wrong saved password and a right one. MainActivity opens only when the
 * server accepts the saved pair; otherwise LoginActivity opens.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.priverel.yunyinuoshangjiaban.ui.activity.GuideActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.LoginActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.MainActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.SplashActivity;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;
import com.priverel.yunyinuoshangjiaban.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {
    @Test
    public void laterStartLogsInWithSavedOrOpensLogin() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Storing the current version code under _version makes the splash screen take the
        // later-start path.
        IPreference.prefHolder.getPreference(c).put("_version", Utils.getVersionCode(c));
        assertEquals(LoginActivity.class.getName(), opened(splash()));
        // saveLogin writes the preferences a start reads, so each splash() call sees the latest
        // pair.
        saveLogin("13800000001", "wrong");
        assertEquals(LoginActivity.class.getName(), opened(splash()));
        saveLogin("13800000001", "boss123");
        SplashActivity a = splash();
        assertTrue(screen(a).contains("版本号V:1.0"));
        assertEquals(MainActivity.class.getName(), opened(a));
        // A successful automatic login also stores the login reply, read back through
        // Utils.getLogininfo.
        assertEquals("悦来小馆", Utils.getLogininfo(c).getSj_name());
    }

    @Test
    public void guideConfirmsOnLastPage() throws Exception {
        GuideActivity a = start(GuideActivity.class);
        // The banner's first child is its ViewPager; the pages are driven through it.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        View ok = a.findViewById(R.id.btn_confirm);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The confirm button stays hidden until the last of the three pages.
        assertEquals(View.GONE, ok.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), opened(a));
        saveLogin("13800000002", "wrong");
        // Each click reads the saved login again, so the same button can open either screen.
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), opened(a));
        saveLogin("13800000002", "staff123");
        ok.performClick();
        assertEquals(MainActivity.class.getName(), opened(a));
    }
}
