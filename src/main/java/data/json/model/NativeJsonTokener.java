/*
 * Reads JSON text left to right from a single position. nextValue picks a reader from the first
 * non-space character and hands objects and arrays to NativeJsonObject and NativeJsonArray, which
 * call nextClean, back and nextValue on this same tokener; strings and literals are read here.
 * Errors surface as the IllegalArgumentException that syntaxError builds.
 */
package data.json.model;

import java.math.BigInteger;

/**
 * Reads JSON values from text: objects, arrays, strings, numbers, booleans and null.
 */
public class NativeJsonTokener {

    private final String text;
    private int position;

    public NativeJsonTokener(String text) {
        this.text = text;
    }

    /** The next character that is not white space, consumed; 0 at the end. */
    public char nextClean() {
        while (position < text.length()) {
            char current = text.charAt(position++);
            if (!Character.isWhitespace(current)) {
                return current;
            }
        }
        return 0;
    }

    public void back() {
        // Steps back one character, so the next read sees again the character that nextClean just
        // consumed.
        position--;
    }

    public IllegalArgumentException syntaxError(String message) {
        // The exception is returned, not thrown, so callers write throw; position is the index
        // just past the last character read.
        return new IllegalArgumentException(message + " at " + position + " of " + text);
    }

    public Object nextValue() {
        char current = nextClean();
        switch (current) {
            case '{':
                // Stepping back lets the constructor read and check the opening brace or bracket
                // itself.
                back();
                return new NativeJsonObject(this);
            case '[':
                back();
                return new NativeJsonArray(this);
            case '"':
                return nextString();
            case 0:
                throw syntaxError("Missing value");
            default:
                back();
                return nextLiteral();
        }
    }

    private String nextString() {
        StringBuilder builder = new StringBuilder();
        while (true) {
            if (position >= text.length()) {
                throw syntaxError("Unterminated string");
            }
            char current = text.charAt(position++);
            if (current == '"') {
                return builder.toString();
            }
            if (current == '\\') {
                char escaped = text.charAt(position++);
                switch (escaped) {
                    case 'n': builder.append('\n'); break;
                    case 't': builder.append('\t'); break;
                    case 'r': builder.append('\r'); break;
                    case 'b': builder.append('\b'); break;
                    case 'f': builder.append('\f'); break;
                    case 'u':
                        builder.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
                        position += 4;
                        break;
                    default: builder.append(escaped);
                }
            } else {
                builder.append(current);
            }
        }
    }

    private Object nextLiteral() {
        int start = position;
        // A literal ends at a comma, colon, closing bracket or brace, space, tab, line break or
        // the end of the text.
        while (position < text.length() && ",:]} \t\r\n".indexOf(text.charAt(position)) < 0) {
            position++;
        }
        String literal = text.substring(start, position);
        if (literal.equals("true") || literal.equals("false")) {
            return Boolean.valueOf(literal);
        } else if (literal.equals("null")) {
            return NativeJsonObject.NULL;
        }
        try {
            // A whole number becomes an Integer when it fits, else a Long, and a BigInteger beyond
            // 63 bits: 42 gives an Integer, 3000000000 a Long and 9223372036854775808 a
            // BigInteger. Anything else goes to Double.valueOf, e.g. 1.5e3 gives 1500.0.
            if (literal.matches("-?\\d+")) {
                BigInteger big = new BigInteger(literal);
                if (big.bitLength() > 63) {
                    return big;
                }
                long whole = big.longValue();
                // The Object casts stop the conditional from widening the int to long, which would
                // box every result as a Long.
                return whole == (int) whole ? (Object) (int) whole : (Object) whole;
            }
            return Double.valueOf(literal);
        } catch (NumberFormatException e) {
            throw syntaxError("Bad value " + literal);
        }
    }
}
