/*
 * Decides whether the app is running on an emulator by chaining independent probes and returning
 * true at the first hit. checkEmulatorBuild reads Build properties first, then checks for listed
 * files and sockets, scans the start of two /proc files for a driver name, reads /proc/cpuinfo
 * through a cat process, asks the package manager whether a dial screen exists, and inspects the
 * supported ABI list. init must store a Context before checkEmulatorBuild runs, because the dial
 * probe uses it. An exception inside checkEmulatorBuild is caught and reported as not an emulator.
 */
package com.cocos.game;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CheckEmulatorUtil {
    private static final String TAG = "模拟器CheckEmulatorUtil";
    /**
     * Set only by init and read only by isCanDial; it stays null until init is called.
     */
    private static Context context = null;
    /**
     * hasQEmuFiles treats the mere existence of any of these paths as an emulator sign and never
     * reads their contents.
     */
    private static final String[] qemu_known_files = new String[]{"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
    private static final String[] qemu_known_pipes = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] known_geny_files = new String[]{"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    /**
     * hasQEmuDrivers searches for these substrings in the first bytes of /proc/tty/drivers and
     * /proc/cpuinfo.
     */
    private static final String[] known_qemu_drivers = new String[]{"goldfish"};

    public static boolean checkEmulatorBuild() {

        //基于原始Android 模拟器特征进行检查
        try {
            String FINGERPRINT = Build.FINGERPRINT;
            String BOARD = Build.BOARD;
            String BRAND = Build.BRAND;
            String DEVICE = Build.DEVICE;
            String HARDWARE = Build.HARDWARE;
            String MODEL = Build.MODEL;
            String PRODUCT = Build.PRODUCT;
            Log.d(TAG, "MODEL=" + MODEL);
            Log.d(TAG, "PRODUCT=" + PRODUCT);
            Log.d(TAG, "FINGERPRINT=" + FINGERPRINT);
            Log.d(TAG, "BOARD=" + BOARD);
            Log.d(TAG, "BRAND=" + BRAND);
            Log.d(TAG, "DEVICE=" + DEVICE);
            Log.d(TAG, "HARDWARE=" + HARDWARE);
            // Probes run roughly cheapest first and the method returns at the first match, so
            // later probes, including the process launch in readCpuInfo, run only when every
            // earlier one is false.
            if ((MODEL != null
                    && MODEL.contains("sdk") && MODEL.contains("google_sdk") && MODEL.contains("Emulator")
                    && MODEL.contains("Android SDK built for x86"))
                    || (PRODUCT != null && PRODUCT.equals("sdk"))) {
                return true;
            }
            // FINGERPRINT has no null check, so a null value would throw into the catch below and
            // the method would return false. toLowerCase makes the vbox and test-keys checks
            // case-insensitive.
            if (FINGERPRINT.startsWith("generic")
                    || FINGERPRINT.toLowerCase().contains("vbox")
                    || FINGERPRINT.toLowerCase().contains("test-keys")) {
                return true;
            }
            if ((BOARD != null && BOARD.equals("unknown"))
                    || (BRAND != null && BRAND.equals("generic"))
                    || (DEVICE != null && DEVICE.equals("generic"))
                    || (HARDWARE != null && HARDWARE.equals("goldfish"))) {
                return true;
            }

            //基于的Android 模拟器特征进行检查
            if (hasQEmuFiles()) {
                Log.d(TAG, "hasQEmuFiles");
                return true;
            }
            if (hasGenyFiles()) {
                Log.d(TAG, "hasGenyFiles");
                return true;
            }
            if (hasPipes()) {
                Log.d(TAG, "hasPipes");
                return true;
            }
            if (hasQEmuDrivers()) {
                Log.d(TAG, "hasQEmuDrivers");
                return true;
            }
            if (checkIsNotRealPhone()) {
                Log.d(TAG, "checkIsNotRealPhone");
                return true;
            }
            // The result is negated, so a device with no activity able to handle ACTION_DIAL
            // counts as an emulator. If context is still null, this call throws and the whole
            // method returns false through the catch.
            if (!isCanDial()) {
                Log.d(TAG, "isCanDial");
                return true;
            }
            if (isYeshenEmulator()) {
                Log.d(TAG, "isYeshenEmulator");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * readCpuInfo returns lowercased text, so "Intel" or "AMD" anywhere in /proc/cpuinfo matches.
     * When reading fails it returns an empty string, and this method yields false.
     */
    public static boolean checkIsNotRealPhone() {

        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo
                .contains("amd"))) {
            return true;
        }
        return false;
    }

    /**
     * Joins the ABI list into one comma-terminated string, e.g. {"arm64-v8a","armeabi-v7a"}
     * becomes "arm64-v8a,armeabi-v7a,". API 21 and later use SUPPORTED_ABIS; older releases use
     * the pair CPU_ABI and CPU_ABI2. The result is never null.
     */
    private static String getCpuInfo() {
        String[] ABIS;
        if (Build.VERSION.SDK_INT >= 21) {
            ABIS = Build.SUPPORTED_ABIS;
        } else {
            ABIS = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        StringBuilder sb = new StringBuilder();
        for (String s : ABIS) {
            sb.append(s).append(',');
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as one path in known_geny_files exists. An exception from the file
     * check is logged and treated as absent.
     */
    private static boolean hasGenyFiles() {
        try {
            String[] files = known_geny_files;
            int count = files.length;
            for (int i = 0; i < count; ++i) {
                String file_name = files[i];
                File qemu_file = new File(file_name);
                if (qemu_file.exists()) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the same existence test as hasGenyFiles to qemu_known_pipes.
     */
    private static boolean hasPipes() {
        try {
            String[] pipes = qemu_known_pipes;
            int count = pipes.length;
            for (int i = 0; i < count; ++i) {
                String pipe = pipes[i];
                File qemu_socket = new File(pipe);
                if (qemu_socket.exists()) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasQEmuDrivers() {
        try {
            File[] driverFiles = new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
            int fileCount = driverFiles.length;
            for (int i = 0; i < fileCount; ++i) {
                File drivers_file = driverFiles[i];
                if (drivers_file.exists() && drivers_file.canRead()) {
                    // Only the first 1024 bytes of each file are read, so a driver name appearing
                    // later is not seen. If reading fails, the buffer stays zero-filled and the
                    // search finds nothing in it.
                    byte[] data = new byte[1024];
                    try {
                        InputStream is = new FileInputStream(drivers_file);
                        is.read(data);
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Decodes with the platform default charset. Unread trailing bytes become NUL
                    // characters, which do not affect indexOf.
                    String driver_data = new String(data);
                    String[] drivers = known_qemu_drivers;
                    int driverCount = drivers.length;

                    for (int j = 0; j < driverCount; ++j) {
                        String known_qemu_driver = drivers[j];
                        if (driver_data.indexOf(known_qemu_driver) != -1) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasQEmuFiles() {
        try {
            String[] files = qemu_known_files;
            int count = files.length;
            for (int i = 0; i < count; ++i) {
                String pipe = files[i];
                File qemu_file = new File(pipe);
                if (qemu_file.exists()) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Must be called before checkEmulatorBuild. The stored Context is held for the life of the
     * process.
     */
    public static void init(Context _context) {
        context = _context;
    }

    /**
     * Tests case-insensitively whether abi appears in SUPPORTED_ABIS, stopping at the first match.
     */
    private static boolean isAbiSupported(String abi) {
        boolean result = false;
        for (String build_abi : Build.SUPPORTED_ABIS) {
            if (build_abi.equalsIgnoreCase(abi)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private static boolean isCanDial() {
        Intent sendIntent = new Intent();
        // Only whether some activity resolves the dial intent matters; nothing is started.
        sendIntent.setData(Uri.parse("tel:" + "123456"));
        sendIntent.setAction(Intent.ACTION_DIAL);
        return (sendIntent.resolveActivity(context.getPackageManager()) != null);
    }

    /**
     * 判断是否是x86架构单架构
     *
     * @return true：是 false：不是
     */
    public static boolean isOnlySupportX86() {
        // getCpuInfo never returns null, so this guard only catches an empty ABI list.
        String cpuAbi = getCpuInfo();
        if (cpuAbi == null || cpuAbi.length() <= 0) {
            return false;
        }
        // These are substring tests on the joined list: "x86" already matches "x86_64", and
        // "armeabi" matches "armeabi-v7a". For example, "x86_64,x86," gives hasX86 true and hasArm
        // false, so the method returns true.
        boolean hasX86 = cpuAbi.contains("x86_64") || cpuAbi.contains("x86");
        boolean hasArm = cpuAbi.contains("armeabi")
                || cpuAbi.contains("armeabi-v7a")
                || cpuAbi.contains("arm64-v8a");

        return hasX86 && !hasArm;
    }

    /**
     * 判断是否是夜神模拟器
     *
     * @return true：是  false：不是
     */
    private static boolean isYeshenEmulator() {
        String cpuAbi = getCpuInfo();
        if (cpuAbi == null || cpuAbi.length() <= 0) {
            return false;
        }
        boolean hasX86 = cpuAbi.contains("x86_64") || cpuAbi.contains("x86");
        boolean hasArm = cpuAbi.contains("armeabi")
                || cpuAbi.contains("armeabi-v7a")
                || cpuAbi.contains("arm64-v8a");

        // Differs from isOnlySupportX86 only in this line: an x86 list that also reports ARM ABIs
        // returns true, e.g. "x86,armeabi-v7a,armeabi,".
        return hasX86 && hasArm;
    }

    /**
     * 判断是否不含有蓝牙模块
     *
     * @return true:是  false：不是
     */
    private static boolean notHasBlueTooth() {
        // A null adapter or an empty adapter name both count as having no Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return true;
        } else {
            //获取蓝牙名称
            String name = bluetoothAdapter.getName();
            if (TextUtils.isEmpty(name)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 读取CPU信息
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a separate process and reads its output. Lines are concatenated without
            // separators and lowercased for the case-insensitive checks in checkIsNotRealPhone.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        // An IOException leaves result empty, so callers see no CPU text rather than an error.
        return result;
    }

}
