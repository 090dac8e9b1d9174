/*
 * Collects static helpers for the Android side of the game: hashing, string and number trimming,
 * locale and memory queries, asset loading, screen wake control and key-value storage in a private
 * SharedPreferences file named "SP". Most helpers read the Context stored once by init, so init
 * must run before them. The storage methods check isInited and fall back to a no-op or the default
 * value, while the memory queries catch failures, report the message through
 * ThinkingDataTrack.track and return 0. evalStringToJs hands a script string to the game thread
 * for evaluation.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.WindowManager;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.q1.sdk.Q1SdkOpenApi;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String MAIN_THREAD_FLAG = "main";
    private static final String TAG = "AppActivity";

    /**
     * Set only by the first init call and null until then.
     */
    private static Context mContext = null;
    private static boolean isInited = false;
    /**
     * Shared by getAvailableMemory across calls; it is created on first use and refilled each
     * time.
     */
    static MemoryInfo memoryInfo;

    /**
     * Turns each byte into two hex digits, e.g. -1 becomes 255 then "ff", and 10 becomes "0a",
     * then uppercases the result; a 16-byte digest gives 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 before formatting.
            if (digital < 0) {
                digital += 256;
            }
            // Pads values under 16 so every byte takes exactly two characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Keeps the first length UTF-16 chars, e.g. ("abcdef", 3) gives "abc"; strings no longer than
     * length are returned unchanged.
     */
    public static String cutString(String originStr, int length){
        if(originStr.length() > length){
            return originStr.substring(0, length);
        }
        return originStr;
    }

    public static void evalStringToJs(final String js){
        // Queues the evaluation on the game thread instead of running it on the caller's thread;
        // exceptions are printed there and do not reach the caller.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CocosJavascriptJavaBridge.evalString(js);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static long getAvailableMemory() throws JSONException {
        long availMem = 0;
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if( memoryInfo == null){
                memoryInfo = new MemoryInfo();
            }
            am.getMemoryInfo(memoryInfo);
            availMem = memoryInfo.availMem;
        } catch (Exception e) {
            // Failures, including a null mContext before init, are sent as an event with an empty
            // name carrying the exception message, and 0 is returned.
            JSONObject jb = new JSONObject();
            jb.put("javaExp", e.getMessage());
            ThinkingDataTrack.track("", jb.toString());
        }
        return availMem;
    }

    public static String getCountryCode() {  //  获取国家ISO 3166-1代码
        String locale = "";
        try {
            // Takes the country of the current configuration locale, e.g. "US"; any failure, such
            // as no Context yet, returns the initial empty value.
            locale = mContext.getApplicationContext().getResources().getConfiguration().locale.getCountry();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    public static String getExceptionStackTrace(Exception exception){
        String logText = "";
        try {
            // Frames are joined with no separator between them.
            for (StackTraceElement element:exception.getStackTrace()) {
                logText = logText + element.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return logText;
    }

    public static String getExternalWritablePath() {  // 取Android外部可写入路径
        if(mContext != null) {
            // A trailing slash is added so callers can append file names directly; before init an
            // empty path is returned.
            String path = mContext.getExternalFilesDir(null).getAbsolutePath();
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            return path;
        }else{
            return "";
        }
    }

    public static String getLanguage() {  //  获取语言代码
        String locale = "";
        try {
            locale = mContext.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    public static String getLocalValue(String key,String defaultValue){
        // Before init there is no Context, so the default is returned without touching storage.
        if(!isInited){
            return defaultValue;
        }
        Log.d("MySharedPreferences","getLocalValue key:"+key+",defValue:"+defaultValue);
        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        return sp.getString(key,defaultValue); //参数二：假如读取不到返回的缺省值
    }

    public static long getMaxMemory() throws JSONException {
        long totalMemory = 0;
        try{
            // Unlike getAvailableMemory this allocates a fresh MemoryInfo each time and returns
            // total device memory rather than available memory.
            ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            MemoryInfo mi = new MemoryInfo();
            activityManager.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
        }catch (Exception e){
            JSONObject jb = new JSONObject();
            jb.put("javaExp", e.getMessage());
            ThinkingDataTrack.track("", jb.toString());
        }
        return totalMemory;
    }

    public static String getMd5(String string) {  // 取MD5
        String md5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes("utf-8"));
            md5Str = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytesToHex returns uppercase, so this lowercasing yields 32 lowercase hex characters; if
        // hashing fails the initial empty string is returned.
        return md5Str.toLowerCase(Locale.getDefault());
    }

    public static int getMemoryTotalPss() throws JSONException {
        int total_pss = 0;
        try {
            // Reads the current process's memory through android.os.Debug; getTotalPss reports
            // kilobytes, and failures are reported as in getAvailableMemory, with 0 returned.
            android.os.Debug.MemoryInfo debug_mi = new android.os.Debug.MemoryInfo();
            android.os.Debug.getMemoryInfo(debug_mi);
            total_pss = debug_mi.getTotalPss();
        } catch (Exception e) {
            JSONObject jb = new JSONObject();
            jb.put("javaExp", e.getMessage());
            ThinkingDataTrack.track("", jb.toString());
        }
        return total_pss;
    }

    public static String getMetaDataByKey(String key){
        String version = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught; a key that is absent or not stored as a string
            // yields null.
            version = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void init(Context context){
        // Later calls are ignored, so the first Context passed stays in use for the life of the
        // process.
        if(isInited){
            return;
        }
        mContext = context;
        isInited = true;
    }

    public static void keepScreenLongLight(Activity activity,boolean isOpenLight){
        if (isOpenLight) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        myLog( "keepScreenLongLight:" + isOpenLight);
    }

    public static double keepSmallNum(double doubleValue,int digitNum){
        // Locale.US keeps the decimal separator a dot and grouping is off, so the text parses back
        // with Double.parseDouble; DOWN truncates toward zero, e.g. (3.14159, 2) gives 3.14 and
        // (-2.789, 1) gives -2.7.
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(digitNum);
        formatter.setRoundingMode(RoundingMode.DOWN);  // 设置数值的小数部分允许的最大位数,用于设置舍入行为
        String s = formatter.format(doubleValue);
        return Double.parseDouble(s);
    }

    public static double keepSmallNum2(double doubleValue,int digitNum){
        // new BigDecimal(double) keeps the exact binary value, so truncation can land below the
        // written decimal: 1.005 is stored as 1.00499... and with digitNum 2 gives 1.0, while
        // 2.567 gives 2.56.
        BigDecimal a = new BigDecimal(doubleValue);
        BigDecimal b = a.setScale(digitNum, BigDecimal.ROUND_DOWN);
        return b.doubleValue();
    }

    public static String loadJsonFromAsset(Context context, String name) {
        String json = null;
        AssetManager manager = context.getAssets();
        StringBuilder sb = new StringBuilder();
        // Lines are joined without line breaks, which JSON parsing does not need; both streams are
        // closed by the try-with-resources, and null is returned on a read failure.
        try (InputStream is = manager.open(name);
             Scanner scanner = new Scanner(is, StandardCharsets.UTF_8.name())){
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
            }
            json = sb.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static void myLog(String logStr){
        Log.d(TAG,logStr);
    }

    public static void requestRateView() {
        Q1SdkOpenApi.requestRateView();
    }

    public static void saveLocalValue(String key, String value) {
        // Writes are skipped before init; values go to the same "SP" file that getLocalValue
        // reads.
        if(!isInited){
            return;
        }
        // The apply call below updates the in-memory map at once and writes to disk
        // asynchronously, so getLocalValue sees the value immediately.
        Log.d("MySharedPreferences","saveLocalValue key:"+key+",value:"+value);
        //1.拿到SharedPreferences对象
        //这里的参数1:是文件的名字   参数2是文件操作模式(私有,全局读,全局写)
        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);

        //2.拿到编辑器
        SharedPreferences.Editor editor = sp.edit();

        //3.存数据
        editor.putString(key, value);
        //4.提交数据
        editor.apply();
    }


}
