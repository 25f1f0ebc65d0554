/*
 * Casts the received value to Boolean and joins it to a decoded string in a local variable. A
 * non-Boolean value throws ClassCastException; null passes the cast and is appended as "null".
 */
package app.web;

import android.webkit.ValueCallback;

/**
 * A {@link ValueCallback} that receives a {@link Boolean} result.
 */
public final class BooleanValueCallback implements ValueCallback {

  @Override
  public void onReceiveValue(Object value) {
    Boolean flag = (Boolean) value;
    String message = decode("").intern() + flag;
  }

  // Strings are stored masked per character position; this restores them.
  private static String decode(String encoded) {
    StringBuilder builder = new StringBuilder();
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      switch (index % 4) {
        case 0:
          // Casting to char keeps only the low 16 bits of each key. For example, index 5 gives 5 %
          // 4 = 1, which selects 0x34ef2d04, and only 0x2d04 is applied.
          builder.append((char) (chars[index] ^ 0x9fc1c189));
          break;
        case 1:
          builder.append((char) (chars[index] ^ 0x34ef2d04));
          break;
        case 2:
          builder.append((char) (chars[index] ^ 0xfaf9359));
          break;
        default:
          builder.append((char) ~chars[index]);
          break;
      }
    }
    return builder.toString();
  }

}
