package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.priverel.yunyinuoshangjiaban.ui.activity.GuideActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.SplashActivity;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void firstStartOpensGuide() throws Exception {
        SplashActivity a = start(SplashActivity.class);
        Intent i = next(a);
        assertEquals(GuideActivity.class.getName(), i.getComponent().getClassName());
        System.out.println(screen(a));
    }
}
