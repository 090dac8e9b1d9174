/*
 * Captures the app's logcat output in two ways. writeLogToFile runs a one-shot logcat dump on a
 * background thread into a timestamp-named file under the activity's files directory, and readLog
 * reads the file named by logFileName back as one string. showLogRealTime starts a filtered logcat
 * pipe and a reader thread that forwards each line to the JavaScript side through sendRealLog, and
 * pauseShowLogRealTime toggles that stream. The static fields logFileName, mRunning and mReader
 * are shared between the calling thread and these background threads without synchronization.
 */
package com.cocos.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CodeYLogHelp {
    public final static String TAG = "CodeYLogHelp";
    /**
     * Holds the name of the latest dump file, relative to the files directory. writeLogToFile
     * replaces it, and readLog and getDataFile read it.
     */
    private static String logFileName = "";
    /**
     * Set before the reader thread starts and cleared by pauseShowLogRealTime. The reader loop
     * checks it before and after each readLine.
     */
    private static boolean mRunning = false;
    private static java.io.BufferedReader mReader = null;

    @SuppressLint("SimpleDateFormat")
    public static String createLogFileName() {
        //当前系统时间
        long timemillis = System.currentTimeMillis();
        Date curDate = new Date(timemillis);
        // Names have one-second resolution, so two dumps within the same second get the same name,
        // and the later one overwrites the earlier file because FileOutputStream truncates by
        // default.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateStr = formatter.format(curDate);
        Log.e(TAG, "getLogFileName:" + dateStr);
        return dateStr + ".txt";
    }

    /**
     * Opens, truncating, the file named by getLogFileName inside getLogFileDir. CocosHelper must
     * already hold an activity.
     */
    public static FileOutputStream getDataFile() throws FileNotFoundException {
        File tempFile = new File(getLogFileDir(), getLogFileName());
        return new FileOutputStream(tempFile);
    }

    /**
     * Returns a truncating stream to log.txt at the external storage root, or null when external
     * storage is not mounted, so callers must handle null.
     */
    public static FileOutputStream getExFile() throws FileNotFoundException {
        //判断SD卡是否存在并且可以读写
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File tempFile = Environment.getExternalStorageDirectory(); //获取SD卡根目录
            File file = new File(tempFile.getPath());
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Log.i(TAG, "make dir success");
                } else Log.e(TAG, "make dir fail");
            }
            Log.e(TAG, "tempFile:" + tempFile.getPath());
            String fileName = "log.txt";
            File logFile = new File(file, fileName);
            if (!logFile.exists()) {
                try {
                    boolean isCreate = logFile.createNewFile();
                    if (isCreate) Log.i(TAG, "create file success");
                    else Log.e(TAG, "create file fail");
                } catch (IOException e) {
                    Log.e(TAG, "createNewFile error");
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "logFile exists");
            }
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            return fileOutputStream;
        }
        return null;
    }

    public static String getLogFileDir() {
        String str = CocosHelper.getActivity().getFilesDir().getAbsolutePath();
        Log.e(TAG, "getLogFileDir,str:" + str);
        return str;
    }

    public static String getLogFileName() {
        if (logFileName == null) logFileName = createLogFileName();
        return logFileName;
    }

    public static String readLog(Context context) {
        Log.i(TAG, "readLog");
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // openFileInput resolves logFileName in the same files directory that getDataFile
            // writes to. Lines are joined without separators, so the returned text has no line
            // breaks. A missing file or read error becomes a RuntimeException.
            inputStream = context.openFileInput(logFileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer strBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            return strBuffer.toString();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (inputStreamReader != null)
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    public static void sendRealLog(
            final String message
    ) {
        // Hands the work to the game thread, where the JavaScript engine runs, so this can be
        // called from the logcat reader thread. Single quotes become double quotes so the message
        // cannot end the quoted argument early; for example, it's becomes it"s.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // escape backslashes so the log line stays inside the JS string literal
                String vString = String.format("window.sendRealTimeLog('%s')", message.replace("\\", "\\\\").replace('\'', '\"'));
                try {
                    CocosJavascriptJavaBridge.evalString(vString);
                } catch (Exception e) {
                    Log.e(TAG, "CocosJavascriptJavaBridge Exception,vString:" + vString);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void checkPermission(Context context) {
    }

    /**
     * Works as a toggle: when running, it only clears the flag, and the reader thread stops after
     * its current readLine returns. Otherwise it starts streaming.
     */
    public static void pauseShowLogRealTime() {
        Log.e(TAG, "pauseShowLogRealTime");
        if (mRunning)
            mRunning = false;
        else {
            showLogRealTime();
        }
    }

    public static void showLogRealTime() {
        Log.e(TAG, "showLogRealTime,dir:" + getLogFileDir());
        // Prevents a second logcat process and reader thread from starting while one is active.
        if (mRunning) {
            Log.e(TAG, "showLogRealTime,is running");
            return;
        }
        mRunning = true;
        // Runs through sh so the pipe works. logcat is given the error and debug level filters,
        // and grep keeps only lines containing this process id in parentheses.
        String[] cmds = {"sh", "-c", "logcat  *:e *:d | grep \"(" + android.os.Process.myPid() + ")\""};
        try {
            Process logcatProcess = Runtime.getRuntime().exec(cmds);
            mReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String line = "";
                    try {
                        // Each forwarded line costs at least 50 ms, capping output near twenty
                        // lines per second. A readLine that is blocked waiting is not interrupted
                        // by clearing mRunning.
                        while (mRunning && (line = mReader.readLine()) != null) {
                            if (!mRunning) break;
                            if (line.length() == 0) continue;
                            Thread.sleep(50);
                            sendRealLog(new String(line));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    } finally {
                        if (line == null) Log.e(TAG, "line is null");
                        if (logcatProcess != null) {
                            logcatProcess.destroy();
                        }
                        if (mReader != null) {
                            try {
                                mReader.close();
                                mReader = null;
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }).start();
        } catch (IOException e) {
            // An exec failure is rethrown to the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * A null context only logs and returns. The toast is posted to the UI thread before the dump
     * starts, so it shows whatever name logFileName holds at call time.
     */
    public static void writeLogToFile(final Context context) throws IOException {
        if (context == null) {
            Log.e(TAG, "writeLogToFile context is null");
            return;
        }
        CocosHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, "message", Toast.LENGTH_LONG);
                toast.setText("Save Success,path:" + logFileName);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        Log.e(TAG, "writeLogToFile");
        String[] cmds = {"logcat", "-d", "*:I"};
        Runtime runtime = Runtime.getRuntime();
        Process process = runtime.exec(cmds);
        final InputStream inputStream = process.getInputStream();
        new Thread(() -> {
            FileOutputStream fileOutputStream = null;
            try {
                Log.e(TAG, "read logcat start");
                // The new name is set on the worker thread before getDataFile opens the file, so a
                // readLog called after this point targets this dump.
                logFileName = createLogFileName();
                fileOutputStream = getDataFile();
                byte[] bytes = new byte[1024];
                int len;
                // Copies in 1 KB chunks, flushing each one, until the logcat process closes its
                // output.
                while (-1 != (len = inputStream.read(bytes))) {
                    fileOutputStream.write(bytes, 0, len);
                    fileOutputStream.flush();
                }
                Log.e(TAG, "read logcat completed");
            } catch (Exception e) {
                Log.d(TAG, "read logcat process fail,message:" + e.getMessage());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "fileOutputStream close exception,message:" + e.getMessage());
                    }
                }
                // The logcat process is destroyed even when copying fails.
                process.destroy();
            }
        }).start();
    }
}
