// Stand-in for the tanwan SDK UtilCom.
package com.tanwan.mobile.utils;

public class UtilCom {
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
