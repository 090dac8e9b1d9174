/*
 * Makes sure a file exists on disk, creating missing parent directories first, and reports any
 * failure as null instead of throwing.
 */
package com.q1.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createFileIfNotExists(String path) {
        // A null path gives null; otherwise the File overload does the work.
        return path == null ? null : createFileIfNotExists(new File(path));
    }

    /**
     * Creates the parent directories and the file when missing. Null when that fails.
     */
    public static File createFileIfNotExists(File file) {
        if (file == null) {
            return null;
        }
        try {
            File parent = file.getParentFile();
            // A bare file name has no parent, so directory creation is skipped. A failed mkdirs
            // gives null before any file is attempted.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            // createNewFile answers false when the file appeared after the exists check, so that
            // race also gives null.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            // The same File object comes back, whether it already existed or was just made.
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
