package com.priverel.yunyinuoshangjiaban;

import android.app.Activity;
import android.content.Intent;

import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README: starts the app from SplashActivity against the stand-in backend
 * and prints each screen that opens with its visible text. With -Dphone and -Dpassword the app
 * starts as on a later start with that saved login; otherwise as on its first start.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        if (System.getProperty("phone") != null) {
            IPreference p = IPreference.prefHolder.getPreference(RuntimeEnvironment.getApplication());
            p.put("_version", 1);
            saveLogin(System.getProperty("phone"), System.getProperty("password"));
        }
        Activity a = splash();
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + screen(a));
        Intent n = next(a);
        a = start(Class.forName(n.getComponent().getClassName()).asSubclass(Activity.class), n);
        Thread.sleep(1000);
        waitFor(() -> true);
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + screen(a));
    }
}
