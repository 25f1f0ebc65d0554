/*
 * Holds a JSON object's members in insertion order. One constructor copies a map and the other
 * reads an object from a NativeJsonTokener; toString writes it back, with quote and write turning
 * names and values into JSON text. NativeJsonArray reuses write for its elements, and NULL is the
 * marker that the tokener returns for a JSON null.
 */
package data.json.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: names mapped to values, read from and written to JSON text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NativeJsonObject {

    /** Stands for a JSON null in an array, where a Java null would stop the converters; written back as null. */
    public static final Object NULL = new Object();

    public Map map;

    public NativeJsonObject(Map map) {
        // LinkedHashMap keeps the given map's iteration order, so toString writes the names in
        // that order.
        this.map = new LinkedHashMap(map);
    }

    public NativeJsonObject(NativeJsonTokener tokener) {
        this.map = new LinkedHashMap();
        if (tokener.nextClean() != '{') {
            throw tokener.syntaxError("A JSON object must begin with '{'");
        }
        if (tokener.nextClean() == '}') {
            return;
        }
        tokener.back();
        while (true) {
            Object key = tokener.nextValue();
            // A non-string key fails here without reading further, while an unquoted name such as
            // a already fails in nextValue as a bad value.
            if (!(key instanceof String) || tokener.nextClean() != ':') {
                throw tokener.syntaxError("Expected a name and ':'");
            }
            Object value = tokener.nextValue();
            // A member whose value is null is left out, so get gives null for it just as for a
            // missing name. A repeated name replaces the value but keeps its first position.
            if (value != NULL) {
                map.put(key, value);
            }
            char next = tokener.nextClean();
            if (next == '}') {
                return;
            } else if (next != ',') {
                throw tokener.syntaxError("Expected ',' or '}'");
            }
        }
    }

    public Object get(String key) {
        return map.get(key);
    }

    public static String quote(String text) {
        StringBuilder builder = new StringBuilder("\"");
        for (char current : text.toCharArray()) {
            switch (current) {
                case '"': builder.append("\\\""); break;
                case '\\': builder.append("\\\\"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                default:
                    if (current < 0x20) {
                        builder.append(String.format("\\u%04x", (int) current));
                    } else {
                        builder.append(current);
                    }
            }
        }
        return builder.append('"').toString();
    }

    /** JSON text of one value. */
    static String write(Object value) {
        // Maps and collections are wrapped before the final branch so they come out as JSON.
        // Numbers, including the Long and BigInteger values that the tokener makes, are written
        // unquoted; any other object is quoted from its toString.
        if (value == null || value == NULL) {
            return "null";
        } else if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        } else if (value instanceof Map) {
            return new NativeJsonObject((Map) value).toString();
        } else if (value instanceof Collection) {
            return new NativeJsonArray(new java.util.ArrayList((Collection) value)).toString();
        } else if (value instanceof NativeJsonObject || value instanceof NativeJsonArray) {
            return value.toString();
        }
        return quote(value.toString());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Object entry : map.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            // Only the opening brace is present before the first member, so a length above one
            // means a comma is needed.
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(quote(String.valueOf(pair.getKey()))).append(':').append(write(pair.getValue()));
        }
        return builder.append('}').toString();
    }
}
