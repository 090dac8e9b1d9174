/*
 * Converts a string-keyed HashMap to bytes and back with Java object serialization. Either
 * direction returns null when an I/O or class-resolution error occurs.
 */
package com.q1.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class SerializableUtils {

    /**
     * 序列化
     */
    public static byte[] serialize(HashMap<String, Object> maps) {
        try {
            // 序列化
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(maps);
            out.close();
            // Closing the ObjectOutputStream first flushes its buffered data into baos.
            // toByteArray still works afterwards, since closing a ByteArrayOutputStream has no
            // effect.
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 反序列化
     */
    public static HashMap<String, Object> deserialize(byte[] bytes) {
        try {
            // 反序列化
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bais);
            // The cast is unchecked, so any serialized object is read here; a payload that is not
            // a HashMap throws ClassCastException, which the catch below does not cover.
            HashMap<String, Object> map = (HashMap<String, Object>) in.readObject();
            in.close();
            bais.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
        }
        return null;
    }
}
