/*
 * Gives the app a device UUID that is kept across launches and can be restored from external
 * storage, plus a simple emulator check. getDeviceUuid looks first in memory, then in a private
 * SharedPreferences file, then in a hidden file on external storage. Only after that does it
 * derive a new value from the Android ID, or at random. Whatever it settles on is written back to
 * both stores, so each store can restore the other later. External storage is read or written only
 * when the matching storage permission is granted.
 */
package com.q1.sdk.abroad.manager.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.DeviceManager;
import com.q1.sdk.abroad.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceManagerImpl implements DeviceManager {

    private final static String PREFS_DEVICE_ID = "device_id";
    private final static String DEVICE_PREFS_FILE = "q1device_id.xml";
    /**
     * Per-instance cache; once it is set, getDeviceUuid returns it without touching storage.
     */
    private UUID mUUID;

    @Override
    @SuppressLint("MissingPermission")
    public UUID getDeviceUuid() {
        if (mUUID != null) {
            return mUUID;
        }
        String id = "";
        String uuid = "";
        Context context = Q1Sdk.sharedInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(this.DEVICE_PREFS_FILE, 0);
        id = prefs.getString(PREFS_DEVICE_ID, "");
        if(TextUtils.isEmpty(id)){
            // recoverFromSD can return null or an empty string, and TextUtils.isEmpty treats both
            // as not found.
            id = recoverFromSD(getUUidFileName());
        }
        if (!TextUtils.isEmpty(id)) {
            // A stored value that is not in UUID form makes fromString throw
            // IllegalArgumentException, which is not caught here.
            mUUID = UUID.fromString(id);
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
            saveToSD(id,getUUidFileName());
        }else{
            uuid = getAndroidId(context);
            if(!TextUtils.isEmpty(uuid)){
                // nameUUIDFromBytes gives a type 3 (MD5-based) UUID, so the same Android ID always
                // yields the same UUID. The random fallback has no such link to the device.
                mUUID = UUID.nameUUIDFromBytes(uuid.getBytes());
            }else{
                mUUID = UUID.randomUUID();
            }
            prefs.edit().putString(PREFS_DEVICE_ID, mUUID.toString()).apply();
            saveToSD(mUUID.toString(),getUUidFileName());
        }
        return mUUID;
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = "";
        try {
            // Reads through Settings.System first and falls back to Settings.Secure only when that
            // gives nothing. Each failure is swallowed, so the result may be null or empty but is
            // never an exception.
            ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch(Exception e) {

        }
        try {
            if (TextUtils.isEmpty(ANDROID_ID))
                ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch(Exception e) {

        }
        return ANDROID_ID;
    }



    private void saveToSD(String uuid,String fileName) {
        if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFile = new File(sdPath, fileName);
        try {
            // Write errors are swallowed, so a failed write only means this file cannot help
            // restore the ID later.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(cacheFile), "utf-8");
            out.write(uuid);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    private String recoverFromSD(String fileName){
        if (!Q1Sdk.sharedInstance().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }
        try{
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path);
            File cacheFile = new File(file, fileName);
            // Returns null when the file is missing and an empty string on any read error, and
            // callers treat both the same way.
            if(file.exists() && cacheFile.exists()){
                FileReader fr=new FileReader(cacheFile);
                StringBuilder sb=new StringBuilder();
                char[] cs=new char[100];
                int len=0;
                while((len=fr.read(cs))>0){
                    sb.append(cs, 0, len);
                }
                fr.close();
                return sb.toString();
            }else{
                return null;
            }
        }catch (Exception e){
            return "";
        }
    }

    private String getUUidFileName(){
        Activity activity =  Q1Sdk.sharedInstance().getActivity();
        if(activity == null){
            return "";
        }
        String packageName = activity.getPackageName();
        // The leading dot makes a hidden file named after the package, e.g. package a.b gives
        // '.a.b.q1devid'. With no current Activity the name is empty.
        String fileName="."+packageName+".q1devid";
        return fileName;
    }

    @Override
    public boolean isEmulator() {
        String driverInfoProp = "";
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // leaves the value empty, and the check then returns false.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[] { String.class });
            driverInfoProp = (String) method.invoke(clazz, new Object[] { "ro.kernel.qemu" });
        } catch (Exception e) {
        }
        // Only the exact value '1' counts as an emulator; anything else, including an empty value,
        // returns false.
        if ("1".equals(driverInfoProp)) {
            return true;
        }
        return false;
    }
}
