// Stand-in for AIHelp's LocaleUtil: turns a Java locale string ("zh_CN", "en_US") into a support language code.
package net.aihelp.utils;

public class LocaleUtil {
    public static String getFormatLanguage(String locale) {
        if (locale == null || locale.isEmpty()) return "en";
        String[] parts = locale.split("[_-]");
        String language = parts[0].toLowerCase();
        if (language.equals("zh") && parts.length > 1) {
            String region = parts[1].toUpperCase();
            return region.equals("TW") || region.equals("HK") || region.equals("MO") || region.equals("HANT")
                    ? "zh-TW" : "zh-CN";
        }
        return language;
    }
}
