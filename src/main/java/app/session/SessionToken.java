/*
 * Holds one shared instance, created in the static initializer, whose public state field selects
 * the constant string that getToken returns. States 1, 3 and 4 each map to their own literal.
 * Every other value, including the initial 0, falls through to a default literal.
 */
package app.session;

public final class SessionToken {
    public static SessionToken instance;

    static {
        instance = new SessionToken();
    }

    public int state = 0;

    // Decodes an obfuscated string literal.
    private static String decode(String arg) {
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        // The index modulo 4 chooses an XOR with one of three constants, or a complement at index
        // 3. The (char) cast keeps the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba938f9b));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x58607c27));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x4ed5d774));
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

    public SessionToken() {
        super();
    }

    public final String getToken() {
        // Each case returns directly, so no break is needed. There is no case 2, so state 2 gets
        // the same default as state 0.
        switch (this.state) {
            case 1: {
                return SessionToken.decode("").intern();
            }
            case 3: {
                return SessionToken.decode("").intern();
            }
            case 4: {
                return SessionToken.decode("").intern();
            }
        }
        return SessionToken.decode("").intern();
    }
}
