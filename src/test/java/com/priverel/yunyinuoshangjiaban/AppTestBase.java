package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.ui.activity.LoginActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.MainActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.SplashActivity;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.*;

/** Starts the stand-in backend on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    private static int port;

    /** The application reads the setting when it is created, before @Before runs. */
    @BeforeClass
    public static void pickPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("backend.host", "127.0.0.1:" + port);
    }

    @Before
    public void startServer() {
        server = BackendServer.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the stand-in again, freshly seeded, after a test stopped it to cut the network. */
    protected void restartServer() {
        server = BackendServer.start(port);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Starts the app from SplashActivity and lets its two seconds on screen pass. */
    public static SplashActivity splash() {
        SplashActivity a = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    /** The activity the given one starts next, waiting for it. */
    public static Intent next(final Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Saves a phone and password, as a later start of the app finds them. */
    public static void saveLogin(String phone, String pwd) {
        IPreference p = IPreference.prefHolder.getPreference(RuntimeEnvironment.getApplication());
        p.put("userphone", phone);
        p.put("userpwd", pwd);
    }

    /** All visible text on the screen, for reading what the user sees. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The visible text of the whole screen, once the main looper has run. */
    public static String screen(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return text(a.getWindow().getDecorView());
    }

    /** The class name of the activity the given one starts next. */
    public static String opened(Activity a) throws Exception {
        return next(a).getComponent().getClassName();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static void toast(String t) throws Exception {
        waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity as the user does; returns the intent of the MainActivity it opens. */
    public static Intent login(String phone, String pwd) throws Exception {
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.et_phone_number, phone);
        type(l, R.id.et_password, pwd);
        l.findViewById(R.id.login).performClick();
        Intent i = next(l);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Stores the login reply of the staff member, as a logged-in state. */
    public static void staffLoggedIn() {
        IPreference.prefHolder.getPreference(RuntimeEnvironment.getApplication()).put("login_info",
                "{\"employee_id\":2,\"sj_seller_id\":1,\"sj_name\":\"悦来小馆\",\"role\":2}");
    }

    /** Asks the stand-in server directly, for state the test sets up or checks. */
    public static String post(BackendServer s, String api, String form) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + s.getPort() + "/shangjia.php/api/" + api)
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), form)).build()).execute().body().string();
    }

    /** The view of the dialog fragment now shown by the activity, once it is there. */
    public static View dialog(AppCompatActivity a) throws Exception {
        View[] v = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && f.isResumed()) v[0] = f.getView();
            return v[0] != null;
        });
        return v[0];
    }

    public static void pick(AppCompatActivity a, int item) throws Exception {
        ListView l = dialog(a).findViewById(R.id.list_dialog_items);
        l.performItemClick(null, item, item);
    }

    /** The view id of the dialog now shown, waiting for it. */
    public static <T extends View> T dialog(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static RecyclerView list(Activity a) { return a.findViewById(R.id.recyclerview); }

    public static int rows(Activity a) { return list(a).getAdapter().getItemCount(); }

    /** Pulls the list down at its top (dy > 0: refresh) or up at its end (dy < 0: load more), waits for the indicator to hide; returns the rows. */
    public static int pull(Activity a, int dy) throws Exception {
        ViewGroup s = a.findViewById(R.id.smartlayout);
        list(a).scrollToPosition(dy > 0 ? 0 : rows(a) - 1);
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int act : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) s.dispatchTouchEvent(MotionEvent.obtain(t, t, act, 50, 300 + dy, 0));
        View indicator = s.getChildAt(dy > 0 ? 1 : 2);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        waitFor(() -> indicator.getVisibility() == View.GONE);
        return rows(a);
    }
}
