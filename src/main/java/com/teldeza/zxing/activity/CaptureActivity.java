/*
 * Subclasses supply successResult and errorResult. onResume opens the back camera and reads its
 * preview size. It starts the preview once a surface exists, starts a decode HandlerThread and
 * asks for a single preview frame. onPause tears all of that down through closeCamera. Frames are
 * requested one at a time with one-shot callbacks. The decode thread posts its answer to the
 * main-thread handler: on failure the handler re-arms the callback, and on success it beeps and
 * reports without asking for more frames.
 */
package com.teldeza.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldeza.zxing.R;
import com.teldeza.zxing.camera.open.CameraFacing;

import java.io.IOException;

/**
 * Scans QR codes with the back camera: each preview frame goes to a decode thread (message decode),
 * which answers decode_succeeded with the text or decode_failed, after which the next frame is asked for.
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * orientation is the chosen sensor's mounting angle in degrees; width and height are the
     * preview size handed to the decoder with each frame.
     */
    private int orientation, width, height;
    /**
     * Non-null between surfaceCreated and surfaceDestroyed. The preview starts in whichever of
     * onResume and surfaceCreated finds both this and the camera ready.
     */
    private SurfaceHolder surfaceHolder;
    private Handler decodeHandler;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive after closeCamera are ignored.
            if (camera == null) {
                return true;
            }
            if (msg.what == R.id.decode_succeeded) {
                beep();
                successResult((String) msg.obj);
            } else if (msg.what == R.id.decode_failed) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
            return true;
        }
    });

    public abstract void successResult(String result);

    public abstract void errorResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            try {
                // Camera.open throws a RuntimeException when the camera can't be opened, and that
                // is treated like finding no back camera.
                camera = open(CameraFacing.BACK);
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                cameraError();
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
            if (surfaceHolder != null) {
                startPreview();
            }
        }
        // The decode thread is created once per resume and ended by the quit message in
        // closeCamera.
        if (decodeHandler == null) {
            HandlerThread thread = new HandlerThread("decode");
            thread.start();
            decodeHandler = new Handler(thread.getLooper(), new Handler.Callback() {
                private final QRCodeReader reader = new QRCodeReader();

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == R.id.quit) {
                        // Quitting the looper ends the thread and drops any frames still queued.
                        Looper.myLooper().quit();
                    } else if (msg.what == R.id.decode) {
                        // Reads the first width×height bytes of the frame as luminance, over the
                        // whole frame and without mirroring.
                        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj,
                                msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false);
                        try {
                            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
                            Message.obtain(handler, R.id.decode_succeeded, text).sendToTarget();
                        } catch (ReaderException e) {
                            Message.obtain(handler, R.id.decode_failed).sendToTarget();
                        }
                    }
                    return true;
                }
            });
        }
        // Requests the first frame; later ones are requested only after a failed decode.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        // Drops decode replies still queued on the main thread.
        handler.removeCallbacksAndMessages(null);
        if (decodeHandler != null) {
            // The thread finishes any decode in progress before it reads the quit message.
            // Clearing the field stops onPreviewFrame from posting more frames.
            decodeHandler.sendEmptyMessage(R.id.quit);
            decodeHandler = null;
        }
        if (camera != null) {
            // The one-shot callback is cleared before the preview stops and the camera is
            // released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decodeHandler != null) {
            // arg1 and arg2 carry the preview width and height, and obj carries the frame bytes.
            decodeHandler.obtainMessage(R.id.decode, width, height, data).sendToTarget();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * Takes the first camera facing the wanted way and records its orientation; returns null when
     * there is none.
     */
    private Camera open(CameraFacing facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = facing == CameraFacing.BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                orientation = info.orientation;
                return Camera.open(i);
            }
        }
        return null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Sensor angle minus display rotation (0 to 3 quarter turns), kept non-negative by
            // +360. A 90° sensor gives 90 at ROTATION_0 and 0 at ROTATION_90.
            camera.setDisplayOrientation((orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failed preview releases the camera and the decode thread before the error dialog
            // appears.
            closeCamera();
            cameraError();
        }
    }

    private void cameraError() {
        new AlertDialog.Builder(this).setMessage(R.string.msg_camera_framework_bug)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).show();
        // errorResult runs right after the dialog is shown, not when it is closed; the dialog's OK
        // and cancel both finish the activity.
        errorResult();
    }

    private void beep() {
        try {
            // MediaPlayer.create returns null when it fails, so any problem here ends up as a
            // caught RuntimeException. The player releases itself when playback completes.
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (RuntimeException e) {
            // no sound: the scan still counts
        }
    }
}
