/*
 * Starts the camera, the gallery picker and the system crop screen for a result, and turns what
 * they give back into file paths. Camera and crop are told to write into new files from newFile,
 * and the file or its Uri is returned at once so the caller can read it after onActivityResult. A
 * gallery pick arrives as a Uri that parsePicturePath resolves, and a path from either source can
 * then be handed to cropPicture.
 */
package com.priverel.yunyinuoshangjiaban.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.priverel.yunyinuoshangjiaban.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 拍照(201), 相册(202), 裁剪(203); 图片都放在 getFilePath() 下 */
public class TakePhotoUtil {
    public static final int TAKE_PHOTO = 201;
    public static final int GALLERY = 202;
    public static final int CROP = 203;

    /** 图片缓存目录 */
    public static String getFilePath() {
        File dir = MyApplication.getInstance().getExternalCacheDir();
        // getExternalCacheDir gives null when external storage isn't available, so the internal
        // cache is used instead.
        if (dir == null) dir = MyApplication.getInstance().getCacheDir();
        return dir.getAbsolutePath();
    }

    /** 打开相机, 返回照片保存的文件 */
    public static File takePhoto(Activity activity) {
        // The file is only a name here; EXTRA_OUTPUT tells the camera app to write the photo into
        // it.
        File file = newFile("photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, TAKE_PHOTO);
        return file;
    }

    public static void gallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY);
    }

    /** 返回图片的文件路径; content:// 的图片先复制到缓存目录 */
    public static String parsePicturePath(Context context, Uri uri) {
        // A file: Uri already names a path; any other Uri is streamed through the content resolver
        // into a new pick_ file, 8 KB per read.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = newFile("pick");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** 裁剪图片, 返回裁剪结果的 file:// 地址 */
    public static Uri cropPicture(Activity activity, String path) {
        Uri output = Uri.fromFile(newFile("crop"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data false together with EXTRA_OUTPUT asks the crop screen to write a 1:1,
        // 300×300 JPEG into the output file rather than returning a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, CROP);
        return output;
    }

    private static File newFile(String prefix) {
        File dir = new File(getFilePath());
        dir.mkdirs();
        // Names are the prefix, an underscore, the current time in milliseconds and .jpg, so
        // photo, pick and crop files never share a name; mkdirs just returns false when the
        // directory already exists.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}
