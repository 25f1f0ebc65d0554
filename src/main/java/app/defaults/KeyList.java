/*
 * A list of twenty strings, each built in the constructor by running a literal through the class's
 * private per-character transform and then interning it. Nothing else in the shown code adds
 * entries, so a new instance starts with exactly twenty entries in constructor order. Because it
 * is an ArrayList, equal entries are kept side by side rather than merged.
 */
package app.defaults;

import java.util.ArrayList;

public final class KeyList
        extends ArrayList<String> {
    // Decodes an obfuscated string literal.
    private static String decode(String arg) {
        // The builder collects one output character per input character, so the result is as long
        // as the argument.
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The character index modulo 4 picks the step: indices 0, 1 and 2 are XORed with their
            // own fixed constant, and index 3 is bitwise-complemented. For example, index 5 gives
            // 5 % 4 = 1 and uses the second constant. The (char) cast keeps only the low 16 bits,
            // so only the low half of each int constant affects the output.
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba9403fa));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x58363d44));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x5cd4c460));
                    break;
                }
                default: {
                    builder.append((char) ~chars[i]);
                    break;
                }
            }
        }
        return builder.toString();
    }

    public KeyList() {
        super();
        // intern() returns the pooled instance, so equal entries are also identical by reference.
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
        this.add(KeyList.decode("").intern());
    }
}
