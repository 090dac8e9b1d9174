/*
 * Reads the Google advertising ID and delivers it to a callback. The public entry point checks the
 * current thread. Off the main thread it reads synchronously and calls back on that same thread;
 * on the main thread it runs the read on a Bolts background executor and calls back on the UI
 * executor. The read first binds to the Play services advertising-ID service and queries it over a
 * raw Binder transaction. It falls back to calling AdvertisingIdClient by reflection when that
 * yields an empty ID. Failures are swallowed, so the callback never sees an exception from the
 * lookup.
 */
package com.q1.sdk.abroad.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GoogleAdIdUtils {

    /**
     * Receives the ID, which may be empty when neither lookup produced one.
     */
    public static interface GoogleAdIdCallback {
        public void onGoogleAdIdRead(String googleId);
    }

    public static void getGoogleAdId(final Context context, final GoogleAdIdCallback callback) {
        // A null context returns without invoking the callback, so a caller waiting on it gets no
        // answer.
        if (context == null) {
            return;
        }

        // The blocking read must stay off the main thread: the service binding below waits up to
        // 11 seconds for onServiceConnected, which Android delivers on the main thread.
        boolean isOnUi = Looper.myLooper() == Looper.getMainLooper();
        if (!isOnUi) {
            //当前线程在子线程中, 可以放心耗时
            LogUtils.d("GoogleAdIdUtils:getGoogleAdId, GoogleAdId being read in the foreground");
            callback.onGoogleAdIdRead(getGoogleAdId(context));
            return;
        }

        LogUtils.d("GoogleAdIdUtils:getGoogleAdId, GoogleAdId being read in the foreground");
        // Task.call runs the read on the background executor, and continueWith hops back to the UI
        // executor, so the callback runs on the main thread, the same thread the caller used.
        Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getGoogleAdId(context);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) {
                String googleId = task.getResult();
                callback.onGoogleAdIdRead(googleId);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     *  反射获取 google ad id
     */
    private static String getGoogleAdIdByReflect(Context context) {
        // Calls the static getAdvertisingIdInfo(Context) and then getId() on the returned object
        // through reflection, so nothing here references the library class directly. Any
        // exception, including the class being absent, leaves the result empty.
        String clazzStr = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        String googleId = "";
        try {
            Class clazz = Class.forName(clazzStr);
            Method infoMethod = clazz.getMethod("getAdvertisingIdInfo", new Class[]{Context.class});
            Object adInfo = infoMethod.invoke(null, new Object[]{context});
            Method method = adInfo.getClass().getMethod("getId", new Class[0]);
            googleId = (String) method.invoke(adInfo, new Object[0]);
        } catch (Exception ignored) {

        }
        LogUtils.d("GoogleAdIdUtils:getGoogleAdIdByReflect, second time getGoogleId: " + googleId);
        return googleId;
    }


    private static String getGoogleAdIdByService(Context context) {
        String googleId = "";
        try {
            // throws if the Play Store is not installed
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdvertisingConnection connection = new AdvertisingConnection();
            Intent intent = new
                    Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // BIND_AUTO_CREATE starts the service if needed; a false return means no binding was
            // made and the ID stays empty.
            boolean ret = context.bindService(intent, connection, Context
                    .BIND_AUTO_CREATE);
            if (ret) {
                // getBinder blocks up to 11 seconds for onServiceConnected to hand over the
                // binder. On timeout it returns null, the transaction then throws, and the catch
                // turns that into an empty ID.
                AdvertisingInterface adInterface = new
                        AdvertisingInterface(connection.getBinder());
                String id = !TextUtils.isEmpty(adInterface.getId()) ? adInterface.getId() : "";
                context.unbindService(connection);
                googleId = id;
            }
        } catch (Exception exception) {
            // ignore -- something went wrong
        }
        LogUtils.d("GoogleAdIdUtils:getGoogleAdIdByService, first time getGoogleId: " + googleId);
        return googleId;
    }

    private static String getGoogleAdId(Context context){
        // The service query runs first; reflection runs only when it returned null or an empty
        // string.
        String googleId = getGoogleAdIdByService(context);
        if (TextUtils.isEmpty(googleId)) {
            googleId = getGoogleAdIdByReflect(context);
        }
        return googleId;
    }

    /**
     * Hands the IBinder from the binding callback to the thread that called bindService through a
     * one-slot queue. Each instance serves one read, because getBinder refuses a second call.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        private static final String EventName_offerError = "offerError";
        private static final String EventName_offerTime = "offerTime";
        private static final String Msg = "msg";
        private static final String Time = "time";
        boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, final IBinder service) {
            // The offer runs on a new thread so the callback returns at once. With capacity 1,
            // offer waits up to 11 seconds only if a binder is already queued, and the wait is
            // reported as offerTime.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long time = System.currentTimeMillis();
                        queue.offer(service, 11000, TimeUnit.MILLISECONDS);
                        ReportHelper.track(EventName_offerTime,
                                ParamsHelper.createParams(Time, System.currentTimeMillis() - time));
                    } catch (InterruptedException e) {
                        ReportHelper.track(EventName_offerError, ParamsHelper.createParams(Msg, e.getMessage()));
                    }
                }
            }).start();
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Single use: a second call throws IllegalStateException, and poll returns null if no
         * binder arrives within 11 seconds.
         */
        IBinder getBinder() throws InterruptedException {
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            return queue.poll(11000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Minimal client proxy for the advertising-ID Binder service. Each method writes the interface
     * token, sends a transaction and reads the reply, recycling both parcels in finally even when
     * the call throws.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal" +
                        ".IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows an exception written by the remote side, so a failed call
                // is never read as an ID.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal" +
                        ".IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                // The flag travels as an int both ways: the argument is sent as 1 or 0, and any
                // nonzero reply means limit-ad-tracking is on.
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

}
