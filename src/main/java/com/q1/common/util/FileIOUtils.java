/*
 * Saves one object to a file and reads it back with Java object streams. A read swallows every
 * failure and answers null. A write passes its failure to the caller after closing the stream.
 */
package com.q1.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of one object to and from a file.
 */
public class FileIOUtils {

    /**
     * Null when the file is missing, empty or not a readable serialized object.
     */
    public static Object readObject(File file) {
        // A missing file also has length 0, so both cases return before any stream is opened.
        if (file == null || file.length() == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            // in is still null when the stream could not be built, and closeQuietly skips null.
            ObjectUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces the file's contents with the serialized object.
     */
    public static void writeObject(Object object, File file) throws Exception {
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates the file first, so old contents are gone even when the
            // write below fails.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            // Flushes the object stream's buffer before the close in finally, whose errors are
            // ignored.
            out.flush();
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }
}
