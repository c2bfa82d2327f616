/*
 * Gives Gson replacement readers for String, int, long, float, double and boolean, in both
 * primitive and boxed form; any other type gets null so Gson uses its own adapters. Each reader
 * peeks at the next token and branches on NULL, BOOLEAN or anything else, which it reads as text
 * through nextString. The number reader parses that text by target kind and turns blank, "null" or
 * unparsable text into 0 or null, depending on whether the field is primitive.
 */
package com.calvivik.m.commons.model.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient reading of the server's scalar fields: numbers sent as text ("12", "" or "null"),
 * booleans sent as 0/1 or "true"/"false", and numbers or booleans where text is expected.
 * An unreadable number gives 0 for primitives and null for boxed types. Writing is unchanged.
 */
public class CustomTypeApdaterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Primitive and boxed classes are different objects, so both are matched; isPrimitive then
        // records which one the field uses.
        Class<? super T> raw = type.getRawType();
        if (raw == String.class) {
            return (TypeAdapter<T>) new StringAdapter();
        }
        if (raw == int.class || raw == Integer.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'i');
        }
        if (raw == long.class || raw == Long.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'l');
        }
        if (raw == double.class || raw == Double.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'd');
        }
        if (raw == float.class || raw == Float.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'f');
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return (TypeAdapter<T>) new BooleanAdapter(raw.isPrimitive());
        }
        // null tells Gson this factory does not handle the type.
        return null;
    }

    private static final class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A JSON true or false becomes the text "true" or "false".
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            // nextString also reads numbers, keeping their text as sent.
            return in.nextString();
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        private final boolean primitive;
        /**
         * Chosen in create: 'i', 'l', 'f', or 'd', which read and convert treat as double.
         */
        private final char kind;

        NumberAdapter(boolean primitive, char kind) {
            this.primitive = primitive;
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                // A primitive field cannot hold null, so it gets 0; a boxed field keeps null.
                return primitive ? convert(0) : null;
            }
            if (token == JsonToken.BOOLEAN) {
                // true reads as 1 and false as 0.
                return convert(in.nextBoolean() ? 1 : 0);
            }
            // nextString takes both number and string tokens, so 12 and "12" are read alike; an
            // object or array token makes it throw.
            String text = in.nextString().trim();
            if (text.length() == 0 || "null".equalsIgnoreCase(text)) {
                return primitive ? convert(0) : null;
            }
            try {
                switch (kind) {
                    case 'i':
                        // Parsed as a double and cut toward zero, so "12.9" gives 12 and "1e3"
                        // gives 1000; values outside the int range are clamped by the cast.
                        return Integer.valueOf((int) Double.parseDouble(text));
                    case 'l':
                        // Whole numbers go through Long.parseLong to keep all 64 bits, which a
                        // double would round; text with a dot is truncated, so "7.5" gives 7.
                        return Long.valueOf(text.contains(".") ? (long) Double.parseDouble(text) : Long.parseLong(text));
                    case 'f':
                        return Float.valueOf(text);
                    default:
                        return Double.valueOf(text);
                }
            } catch (NumberFormatException e) {
                // Unparsable text falls back the same way as blank text.
                return primitive ? convert(0) : null;
            }
        }

        /**
         * Narrows to the boxed type of the kind, so an int field gets an Integer and not a Double.
         */
        private Number convert(double v) {
            switch (kind) {
                case 'i':
                    return (int) v;
                case 'l':
                    return (long) v;
                case 'f':
                    return (float) v;
                default:
                    return v;
            }
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        private final boolean primitive;

        BooleanAdapter(boolean primitive) {
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                // A missing boolean reads as false for a primitive field and as null for Boolean.
                return primitive ? Boolean.FALSE : null;
            }
            if (token == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            String text = in.nextString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
            try {
                // Any nonzero number counts as true: "1" and "2.5" give true, "0" and "0.0" give
                // false.
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                // Text that is neither a boolean word nor a number falls back like null.
                return primitive ? Boolean.FALSE : null;
            }
        }
    }
}
