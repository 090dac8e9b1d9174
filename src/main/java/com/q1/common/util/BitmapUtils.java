/*
 * Static helpers that move Bitmaps between PNG bytes, Base64 text and image files on external
 * storage. bitmap2String and string2Bitmap are inverses: one compresses to PNG at quality 100 and
 * Base64-encodes without line wraps, the other decodes back. The save methods check that external
 * storage is mounted, create the target folder and write the image. saveImageToGallery also
 * registers the file with the media store and scans the folder, then shows a toast on the main
 * thread when the scan ends.
 */
package com.q1.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bitmap工具类
 */
public class BitmapUtils {
    /**
     * bitmap转string
     */
    public static String bitmap2String(Bitmap bmp) {
        // Stays empty if flushing or closing throws, so the result is then an empty string rather
        // than null.
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bao);
            bao.flush();
            bao.close();
            byte[] array = bao.toByteArray();
            // NO_WRAP keeps the text on one line; the DEFAULT decoding in string2Bitmap reads it
            // back.
            sb.append(Base64.encodeToString(array, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("string.." + sb.length());
        return sb.toString();
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveBitmap2SystemAlbum(Bitmap bmp, String finalPadName) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        // The target is the DCIM/Camera folder under the external storage root; mkdirs also
        // creates any missing parent folders.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // finalPadName is appended as the file name exactly as given, with no extension added.
        return saveBitmapFile(bmp, appDir.getAbsolutePath() + File.separator + finalPadName);

    }

    public static boolean saveBitmapFile(Bitmap bitmap, String fileFullPath) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(fileFullPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Returns true only when compress reports success; a false result falls through to the
            // final return false.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
                return true;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void saveImageToGallery(final Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "示例工作室");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp keeps names distinct for saves made at different times.
        String fileName = "q1sdk_" + System.currentTimeMillis() + ".png";
        final File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Registers the saved file with the MediaStore images table; a missing file is only
            // logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{appDir.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                CommLogUtils.i("图片保存成功" + "path:" + path + " //uri: " + uri);
                // The scan callback is not guaranteed to run on the UI thread, so the toast is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * string转bitmap
     */
    public static Bitmap string2Bitmap(String str) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Bad Base64 throws IllegalArgumentException, caught below, so the method returns
            // null; undecodable image bytes also give null from decodeByteArray.
            bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
