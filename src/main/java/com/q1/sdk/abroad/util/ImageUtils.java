/*
 * Converts bitmaps to and from Base64 text and writes them to external storage. bitmaptoString
 * encodes as PNG, and stringtoBitmap decodes Base64 back through BitmapFactory. saveImageToGallery
 * writes a timestamped file under a folder in external storage, inserts it into MediaStore and
 * starts a media scan that shows a toast when it finishes. saveBitmap2SystemAlbum builds a
 * DCIM/Camera path and delegates to saveBitmapFile. Errors are printed and turned into an empty
 * string, a null bitmap or a false result rather than thrown.
 */
package com.q1.sdk.abroad.util;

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

public class ImageUtils {
    // 将bitmap转为string
    public static String bitmaptoString(Bitmap bitmap) {
        StringBuffer string = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value 100 is ignored; NO_WRAP keeps the Base64 on
            // one line. On IOException the buffer stays empty and an empty string is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            string.append(Base64.encodeToString(bitmapBytes, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("string.." + string.length());
        return string.toString();
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        final File file = new File(Environment.getExternalStorageDirectory(),
                "ExampleStudio");
        if (!file.exists()) {
            file.mkdir();
        }
        // The millisecond timestamp in the name keeps repeated saves from overwriting each other,
        // unless two happen in the same millisecond.
        final String filename = "q1sdk_" + System.currentTimeMillis() + ".png";
        File mFile = new File(file, filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be written, the method returns before touching MediaStore or the
            // scanner, so no toast is shown.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Copies the written file into MediaStore under the same name.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), mFile.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtils.i("图片保存成功" + "path:" + path + " //uri: " + uri);
                        // The toast is posted to a Handler on the main looper, so it shows on the
                        // UI thread whichever thread delivers this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String imgPath) {

        // Returns false without writing when external storage is not mounted or the bitmap is
        // null; true comes back only when compress reports success.
        if (! Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return false;

        if (bitmap == null) {
            return false;
        }

        File file = new File(imgPath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
                return true;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean saveBitmap2SystemAlbum(Bitmap bitmap, String imgName) {
        if (! Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return false;


        String imgDir = "";
        StringBuilder builder = new StringBuilder();
        // Builds the external storage path followed by DCIM/Camera/ with a trailing separator, so
        // imgName is appended directly. For example, imgName a.png ends up as DCIM/Camera/a.png
        // under external storage.
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append(Environment.DIRECTORY_DCIM)
                .append(File.separator)
                .append("Camera")
                .append(File.separator);
        imgDir = builder.toString();

        File file = new File(imgDir);
        if (!file.exists()) {
            // mkdirs also creates missing parents. Its result is not checked; a failure shows up
            // as false from saveBitmapFile when the stream cannot be opened.
            file.mkdirs();
        }

        imgDir += imgName;
        return saveBitmapFile(bitmap, imgDir);
    }


    /**
     * 将字符串转换成Bitmap类型
     */
    public static Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Base64.DEFAULT also reads the NO_WRAP output of bitmaptoString. Invalid Base64
            // throws IllegalArgumentException, and unreadable image bytes make decodeByteArray
            // return null; both end in a null result.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
