/*
 * Holds a JSON array's elements in a list. One constructor copies a given list and the other reads
 * the array from a NativeJsonTokener; toString writes each element with NativeJsonObject.write.
 */
package data.json.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array, read from and written to JSON text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NativeJsonArray {

    public List list;

    public NativeJsonArray(List list) {
        this.list = new ArrayList(list);
    }

    public NativeJsonArray(NativeJsonTokener tokener) {
        this.list = new ArrayList();
        if (tokener.nextClean() != '[') {
            throw tokener.syntaxError("A JSON array must begin with '['");
        }
        // An immediate ']' gives an empty array; otherwise back() lets nextValue read the first
        // element from its start.
        if (tokener.nextClean() == ']') {
            return;
        }
        tokener.back();
        while (true) {
            // A trailing comma, as in [1,], fails inside nextValue, because the empty literal that
            // it reads is not a number.
            list.add(tokener.nextValue());
            char next = tokener.nextClean();
            if (next == ']') {
                return;
            } else if (next != ',') {
                throw tokener.syntaxError("Expected ',' or ']'");
            }
        }
    }

    public int length() {
        return list.size();
    }

    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int index = 0; index < list.size(); index++) {
            if (index > 0) {
                builder.append(',');
            }
            // Java nulls and the JSON null marker are both written as null, so reading
            // [1,"a",null] and writing it back gives the same text.
            builder.append(NativeJsonObject.write(list.get(index)));
        }
        return builder.append(']').toString();
    }
}
