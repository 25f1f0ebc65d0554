package app.files;

import android.content.Context;

import java.io.File;

public class CacheFiles {

  /**
   * Returns a file named after the current time inside a sub-folder of the
   * external cache directory, creating that folder when it is missing.
   *
   * @param context Context
   * @return File object under cache folder
   */
  public static File newCacheFile(Context context) {
    String fileName = String.valueOf(System.currentTimeMillis());

    File path = new File(context.getExternalCacheDir().getAbsolutePath() +
        File.separatorChar +
        decode("").intern());
    if (!path.exists()) {
      path.mkdirs();
    }
    return new File(path.getAbsolutePath() + File.separatorChar + fileName);
  }

  // Strings are stored masked per character position; this restores them.
  private static String decode(String encoded) {
    StringBuilder builder = new StringBuilder();
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      switch (index % 4) {
        case 0:
          builder.append((char) (chars[index] ^ 0x9fc14c70));
          break;
        case 1:
          builder.append((char) (chars[index] ^ 0x364160db));
          break;
        case 2:
          builder.append((char) (chars[index] ^ 0x28d6fcf9));
          break;
        default:
          builder.append((char) ~chars[index]);
          break;
      }
    }
    return builder.toString();
  }

}
