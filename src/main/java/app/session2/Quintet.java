/*
 * Carries five String values; the constructor overwrites each field's decoded initial value with
 * its argument, so the initializers are replaced by the time construction finishes.
 */
package app.session2;

/**
 * POJO representing a tuple of 5 elements of type String
 */
public final class Quintet {

    /**
     * Uses the same four-step per-character transform as the sibling classes, with its own masks.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ECF6));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56BA2002));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xAA0F4D02));
                    break;
                default:
                    sb.append((char) (~c));
                    break;
            }

            idx++;
        }
        return sb.toString();
    }

    public String first = decode("").intern();
    public String second = decode("").intern();
    public String third = decode("").intern();
    public String fourth = decode("").intern();
    public String fifth = decode("").intern();


    /**
     * Stores the arguments as given, including null. SessionCache.setSession reads them in order
     * as access token, user id, refresh token, server URL and server tag.
     */
    public Quintet(String aFirst, String aSecond, String aThird, String aFourth, String aFifth) {
        this.first = aFirst;
        this.second = aSecond;
        this.third = aThird;
        this.fourth = aFourth;
        this.fifth = aFifth;
    }
}
