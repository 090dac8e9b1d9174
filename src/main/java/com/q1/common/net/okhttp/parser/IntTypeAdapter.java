/*
 * Gson adapter that reads every token through nextString. Numbers, numeric strings and empty
 * strings all go through one path.
 */
package com.q1.common.net.okhttp.parser;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient int reader: null and "" give 0, and numbers sent as strings ("12", "12.0") are parsed.
 */
public class IntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // A null Integer is written as JSON null.
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        String value = in.nextString().trim();
        if (value.isEmpty()) {
            return 0;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimals and exponents. The fraction is cut toward zero, so "12.9"
                // gives 12 and "-3.5" gives -3. Text such as "abc" ends in JsonSyntaxException.
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e1) {
                throw new JsonSyntaxException(e1);
            }
        }
    }
}
