package app.web;

import android.content.Context;

import java.io.File;

/**
 * Where the web view keeps its cache.
 */
public class WebConfig {

  public static String getCachePath(Context context) {
    File dir = new File(context.getCacheDir(), "web");
    dir.mkdirs();
    return dir.getAbsolutePath();
  }

}
