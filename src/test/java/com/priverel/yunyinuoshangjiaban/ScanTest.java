/*
 * Feeds codes to two scanners: ScanActivity, which turns a member card or a discount code into a
 * payment screen, and WriteOffScanActivity, which writes off a member's voucher on the backend.
 * One test draws a real QR code into a camera preview frame. The others pass decoded text to
 * successResult and check the toast, the next activity or that the screen closes.
 */
package com.priverel.yunyinuoshangjiaban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priverel.yunyinuoshangjiaban.ui.activity.ScanActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.TransactionActivity;
import com.priverel.yunyinuoshangjiaban.ui.activity.WriteOffScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTestBase {
    @Before
    public void setUp() {
        // Registers a back-facing camera 0 so the scanner has a camera to open under Robolectric.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        staffLoggedIn();
    }

    @Test
    public void cameraSeesMemberCardAndOpensPayment() throws Exception {
        ScanActivity a = start(ScanActivity.class);
        Camera cam = ReflectionHelpers.getField(a, "camera");
        Camera.Size s = cam.getParameters().getPreviewSize();
        // A frame in the default NV21 preview layout holds width × height luminance bytes plus
        // half as many again for colour. Only the luminance plane is drawn on.
        byte[] f = new byte[s.width * s.height * 3 / 2];
        java.util.Arrays.fill(f, (byte) 230);
        BitMatrix m = new QRCodeWriter().encode("88880002", BarcodeFormat.QR_CODE, 300, 300);
        // Centres the 300-pixel code; for example, a 640 × 480 preview gives x0 = 170 and y0 = 90.
        int x0 = (s.width - 300) / 2, y0 = (s.height - 300) / 2;
        // Dark modules are set to 10 on a background of 230, which gives the decoder clear
        // contrast.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) if (m.get(x, y)) f[(y0 + y) * s.width + x0 + x] = 10;
        shadowOf(cam).invokePreviewCallback(f);
        Intent i = next(a);
        assertEquals(TransactionActivity.class.getName(), i.getComponent().getClassName());
        // The card number is resolved to member id 2 before the payment screen opens.
        assertEquals("2", i.getStringExtra("scan_result"));
    }

    @Test
    public void scanTextsAreRouted() throws Exception {
        ScanActivity a = start(ScanActivity.class);
        a.successResult("");
        assertEquals("扫码失败，请重新扫描", ShadowToast.getTextOfLatestToast());
        a.successResult("YYN-voucher-1-1");
        assertEquals("请出示折扣券二维码", ShadowToast.getTextOfLatestToast());
        // A voucher code on the payment scanner opens nothing and leaves the scanner open for
        // another try.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        a.successResult("YYN-1-0-2-7-100-满百优惠");
        assertEquals("YYN-1-0-2-7-100-满百优惠", next(a).getStringExtra("scan_result"));
        Activity b = start(ScanActivity.class);
        ((ScanActivity) b).successResult("77770000");
        // An unknown card number is refused, and the scanner then closes.
        toast("会员卡不存在");
        assertTrue(b.isFinishing());

        WriteOffScanActivity w = start(WriteOffScanActivity.class);
        w.successResult("YYN-1-0-0");
        assertEquals("请出示卡券二维码", ShadowToast.getTextOfLatestToast());
        w.successResult("YYN-voucher-2-2");
        toast("该卡券已核销");
        assertTrue(w.isFinishing());
        w = start(WriteOffScanActivity.class);
        // Voucher codes read YYN-voucher-<member id>-<voucher id>. Voucher 1 belongs to member 1,
        // not member 2, so the backend refuses it.
        w.successResult("YYN-voucher-2-1");
        toast("卡券不存在");
    }

    @Test
    public void writeOffConfirmsVoucherOnServer() throws Exception {
        WriteOffScanActivity w = start(WriteOffScanActivity.class);
        w.successResult("YYN-voucher-1-1");
        toast("交易成功");
        assertTrue(w.isFinishing());
        w = start(WriteOffScanActivity.class);
        // The same code is refused the second time, because the first write-off changed the
        // voucher's status on the backend.
        w.successResult("YYN-voucher-1-1");
        toast("该卡券已核销");
    }
}
