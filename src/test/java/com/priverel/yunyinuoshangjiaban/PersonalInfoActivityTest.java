/*
 * Walks the boss through the personal-info screen. It checks the shown profile and the avatar
 * downloaded from the backend, edits the name through ModifyPersonalInfoActivity and the sex in
 * place, replaces the avatar by camera and by gallery with cropping, and logs out. Activities
 * started for a result are fetched by asked and answered by hand with receiveResult. Any image
 * they should produce is written by image to the file named in their EXTRA_OUTPUT. held reads the
 * server's record through a fresh login reply, while pref shows what the app stored locally.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.priverel.yunyinuoshangjiaban.ui.activity.LoginActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.ModifyPersonalInfoActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.PersonalInfoActivity;
import com.priverel.yunyinuoshangjiaban.utils.IPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.Base64;

import javax.imageio.ImageIO;

public class PersonalInfoActivityTest extends AppTestBase {
    private final IPreference pref = IPreference.prefHolder.getPreference(RuntimeEnvironment.getApplication());

    /** What the server now holds for the boss, read from its login reply. */
    private String held() throws Exception {
        // Login sends the phone and password joined by a dash and Base64-encoded, the form that
        // Employee/login_v2 decodes and splits at the first dash.
        String str = Base64.getEncoder().encodeToString("13800000001-boss123".getBytes("UTF-8"));
        return post(server, "Employee/login_v2", "str=" + URLEncoder.encode(str, "UTF-8"));
    }

    /** The picture app writes a real small image where it was asked to. */
    private static void image(File f) throws Exception {
        // The target folder may not exist yet, and ImageIO does not create folders.
        f.getParentFile().mkdirs();
        // An all-black 8 × 8 picture, so a width of 8 later tells it apart from the 64-pixel
        // images on the server.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    private static IntentForResult asked(Activity a) throws Exception {
        // A one-slot array lets the lambda store what it polled, because a captured local must
        // stay effectively final.
        IntentForResult[] r = new IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return r[0];
    }

    private static File out(IntentForResult r) {
        return new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    /** The system's media scanner, which the platform asks to map a camera's file:// output (here to itself). */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Robolectric's legacy ImageDecoder lacks the sdk 31+ fd entry that ImageView.setImageURI takes: read it as a stream. */
    @Implements(ImageDecoder.class)
    public static class FdDecoder extends ShadowImageDecoder {
        /**
         * The length and animation flag are ignored. The descriptor is read as a stream, through
         * an 8192-byte buffer, from its current position.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long n, boolean anim, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    @Test
    @Config(shadows = FdDecoder.class)
    public void infoShownModifiedAvatarUploadedAndLoggedOut() throws Exception {
        login("13800000001", "boss123");
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        // (?s) lets .* match across line breaks; the name appears twice on the screen.
        assertTrue(screen(a).matches("(?s).*王老板.*王老板.*13800000001.*悦来小馆.*YL8866.*"));
        ImageView avatar = a.findViewById(R.id.iv_avatar);
        // The seeded server images are 64 pixels wide, so this waits until the downloaded avatar
        // is actually shown.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable().getIntrinsicWidth() == 64);

        a.findViewById(R.id.username_layout).performClick();
        IntentForResult r = asked(a);
        ModifyPersonalInfoActivity m = start(ModifyPersonalInfoActivity.class, r.intent);
        assertEquals("修改姓名", text(m.findViewById(R.id.tv_title)).trim());
        type(m, R.id.et_modify, "王大板");
        m.findViewById(R.id.btn_next_step).performClick();
        // The two activities were started separately, so m's result code and intent are handed
        // back to a by hand.
        shadowOf(a).receiveResult(r.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        toast("资料修改成功");
        assertEquals("王大板", text(a.findViewById(R.id.tv_username)).trim());
        assertEquals("王大板", pref.getString("username"));
        // Clearing earlier toasts stops the next check from passing on the first 资料修改成功.
        ShadowToast.reset();
        a.findViewById(R.id.women).performClick();
        toast("资料修改成功");
        assertEquals(0, pref.getInteger("user_sex"));
        // Both edits reached the server: its login reply now carries the new name and sex 0.
        assertTrue(held().contains("\"name\":\"王大板\"") && held().contains("\"sex\":0"));

        // Registers the provider under the media authority, so the media call made on the capture
        // path gets an answer.
        Robolectric.buildContentProvider(Media.class).create("media");
        a.findViewById(R.id.layout).performClick();
        pick(a, 0);
        r = asked(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        image(out(r));
        // A camera returns no data intent; the picture exists only in the file written above.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        // After the capture, the app's next request carries the captured file as its data.
        assertEquals(Uri.fromFile(out(r)), asked(a).intent.getData());
        a.findViewById(R.id.layout).performClick();
        pick(a, 1);
        r = asked(a);
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
        image(photo);
        // The gallery reply carries the chosen picture's Uri, which the crop request must pass on.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        r = asked(a);
        assertEquals("com.android.camera.action.CROP", r.intent.getAction());
        assertEquals(Uri.fromFile(photo), r.intent.getData());
        image(out(r));
        // Cropping writes to its own EXTRA_OUTPUT file, and the app then uploads that picture.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        toast("头像上传成功");
        assertEquals(8, avatar.getDrawable().getIntrinsicWidth());
        // The backend names uploads upload/avatar/<employee id>_<count>.jpg, and the boss is
        // employee 1.
        assertTrue(pref.getString("user_avatar").startsWith("upload/avatar/1_"));
        assertTrue(held().contains("\"avatar\":\"" + pref.getString("user_avatar") + "\""));

        a.findViewById(R.id.signout_btn).performClick();
        dialog(a).findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), opened(a));
        // The concatenation is empty only when both values are empty.
        assertEquals("", pref.getString("login_info") + pref.getString("userpwd"));
    }
}
