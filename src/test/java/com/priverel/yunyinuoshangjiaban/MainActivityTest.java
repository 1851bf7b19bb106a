/*
 * Checks the home screen after login for both roles. The owner gets BossFragment, the balance in
 * the drawer, the avatar, an upgrade prompt, location permission handling and the dashboard tiles.
 * The staff member gets EmplyeeFragment with the balance item hidden, an ad banner and fewer
 * tiles. Every tile or menu item is checked by the intent it records, and each test starts
 * MainActivity from the intent that login through LoginActivity produced.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.*;
import com.priverel.yunyinuoshangjiaban.ui.fragment.*;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {
    /**
     * Clicks the view and asserts the class of the next activity the screen starts.
     */
    private static void opens(Activity a, View v, Class<?> cls) throws Exception {
        v.performClick();
        assertEquals(cls.getName(), opened(a));
    }

    /**
     * ids and to are paired by index, so to needs at least as many entries as ids.
     */
    private static void tiles(MainActivity m, int[] ids, Class<?>... to) throws Exception {
        for (int i = 0; i < ids.length; i++) opens(m, m.findViewById(ids[i]), to[i]);
    }

    /**
     * The fragment placed in content_layout shows which role's home is on screen.
     */
    private static Object fragment(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @Test
    public void bossMainScreenAndDrawer() throws Exception {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(30.67);
        loc.setLongitude(117.49);
        MainActivity m = start(MainActivity.class, login("13800000001", "boss123"));
        // The last known location is set before the permission result is delivered, so the
        // coordinates saved later come from it.
        shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        assertTrue(fragment(m) instanceof BossFragment);
        NavigationView nav = m.findViewById(R.id.design_navigation);
        Menu menu = nav.getMenu();
        waitFor(() -> "账户余额 ￥969.00".equals(menu.findItem(R.id.balance).getTitle().toString()));
        View head = nav.getHeaderView(0);
        assertEquals("悦来小馆", ((TextView) head.findViewById(R.id.tv_username)).getText().toString());
        ImageView avatar = head.findViewById(R.id.iv_avatar);
        // The avatar counts as loaded once its drawable is a bitmap 64 pixels wide.
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否升级到1.1版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        String[] asked = shadowOf(m).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(m.getApplication()).grantPermissions(asked);
        // Calls the callback directly with request code 300; the new int array is all zeros, which
        // equals PERMISSION_GRANTED for every permission asked.
        m.onRequestPermissionsResult(300, asked, new int[asked.length]);
        IPreference p = IPreference.prefHolder.getPreference(m);
        // The coordinates are stored as strings, so they are compared as text.
        waitFor(() -> "117.49".equals(p.getString("longitude")));
        assertEquals("30.67", p.getString("latitude"));
        int[] items = {R.id.balance, R.id.modifypwd, R.id.setting};
        Class<?>[] to = {BalanceActivity.class, ModifyPasswordActivity.class, SettingActivity.class};
        // Each drawer item is fired through the menu, and the activity it opens is checked in the
        // same order as items.
        for (int i = 0; i < 3; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(to[i].getName(), opened(m));
        }
        opens(m, m.findViewById(R.id.right_layout), NewsActivity.class);
        opens(m, avatar, PersonalInfoActivity.class);
    }

    @Test
    public void bossDashboard() throws Exception {
        MainActivity m = start(MainActivity.class, login("13800000001", "boss123"));
        assertTrue(fragment(m) instanceof BossFragment);
        TextView amount = m.findViewById(R.id.tv_amount), head = m.findViewById(R.id.tv_autotext);
        waitFor(() -> amount.getText().length() > 0);
        // Today's figures and the month's figures are the same in the seeded data.
        assertEquals("250.00 65.00 250.00 65.00", amount.getText() + " " + ((TextView) m.findViewById(R.id.tv_couponsnum)).getText()
                + " " + ((TextView) m.findViewById(R.id.month_amount)).getText() + " " + ((TextView) m.findViewById(R.id.month_couponsnum)).getText());
        // The headline rotates: the test waits for the first title, then the second.
        waitFor(() -> "储值卡券功能上线".equals(head.getText().toString()));
        waitFor(() -> "平台春季促销活动开始啦".equals(head.getText().toString()));
        m.findViewById(R.id.btn_layout).performClick();
        // The tap made while the second headline shows opens news 1, so the tap follows the
        // headline on screen.
        assertEquals(1, next(m).getIntExtra("news_id", 0));
        tiles(m, new int[]{R.id.scan_layout, R.id.vip_layout, R.id.customer_layout, R.id.book_layout, R.id.card_layout, R.id.writeoff_layout, R.id.employ_layout},
                ScanActivity.class, VipActivity.class, CustomerActivity.class, BookActivity.class, CardClassificationActivity.class, WriteOffScanActivity.class, EmployActivity.class);
    }

    @Test
    public void staffHeadlineTapBeforeNewsLoads() throws Exception {
        Intent i = login("13800000002", "staff123");
        // With the server stopped, the news request fails and no headline ever loads.
        server.stop();
        MainActivity m = start(MainActivity.class, i);
        // Drains the start recorded while the activity was created, so the null check below sees
        // only what the tap started.
        shadowOf(m).getNextStartedActivity();
        m.findViewById(R.id.btn_layout).performClick();
        // A tap before any headline has loaded starts nothing.
        assertNull(shadowOf(m).getNextStartedActivity());
        // Restarting leaves a running server for the @After stop.
        restartServer();
    }

    @Test
    public void staffHome() throws Exception {
        MainActivity m = start(MainActivity.class, login("13800000002", "staff123"));
        assertTrue(fragment(m) instanceof EmplyeeFragment);
        assertFalse(((NavigationView) m.findViewById(R.id.design_navigation)).getMenu().findItem(R.id.balance).isVisible());
        ViewGroup pager = (ViewGroup) ((ViewGroup) m.findViewById(R.id.banner)).getChildAt(0);
        // Polls until both banner pages exist and both images are loaded.
        waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        pager.getChildAt(0).performClick();
        pager.getChildAt(1).performClick();
        // next() returns the earliest start recorded, so the intent checked is the first one the
        // two taps produced.
        Intent ad = next(m);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.example.com/ 商家入驻指南", ad.getStringExtra("ads_url") + " " + ad.getStringExtra("title"));
        TextView head = m.findViewById(R.id.tv_autotext);
        waitFor(() -> head.getText().toString().equals("储值卡券功能上线"));
        // The staff home has five tiles, two of them under different ids from the owner's.
        tiles(m, new int[]{R.id.tv_scan, R.id.tv_book, R.id.vip_layout, R.id.card_layout, R.id.writeoff_layout},
                ScanActivity.class, BookActivity.class, VipActivity.class, CardClassificationActivity.class, WriteOffScanActivity.class);
    }
}
