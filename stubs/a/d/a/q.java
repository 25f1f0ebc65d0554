// Stand-in for the download library's request (obfuscated name a.d.a.q): downloads the task's URL
// to the app's downloads folder on a worker thread and reports to the listener on the main thread.
package a.d.a;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class q {
  public final o a_5 = new o();
  public final Context context;
  public File file;

  private q(Context context) {
    this.context = context;
  }

  public static q c(Context context) {
    return new q(context);
  }

  /** Names the file that the URL is saved to. */
  public void a() {
    File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    file = new File(dir != null ? dir : context.getFilesDir(), URLUtil.guessFileName(a_5.g, null, null));
  }

  /** Starts the download. */
  public void b(f listener) {
    if (file == null) {
      a();
    }
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      IOException failure = null;
      for (int attempt = 0; attempt <= a_5.s; attempt++) {
        try {
          download(main, listener, System.currentTimeMillis());
          main.post(() -> listener.c(file.getName(), file.getPath(), a_5.g, a_5.g, 0, a_5));
          return;
        } catch (IOException e) {
          failure = e;
        }
      }
      IOException error = failure;
      main.post(() -> listener.b(error, Uri.fromFile(file), a_5.g, a_5));
    }).start();
  }

  private void download(Handler main, f listener, long start) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(a_5.g).openConnection();
    connection.setConnectTimeout((int) a_5.o);
    connection.setReadTimeout((int) a_5.o);
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      long total = connection.getContentLengthLong();
      long done = 0;
      byte[] buffer = new byte[8192];
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        for (int read; (read = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, read);
          done += read;
          long bytes = done;
          long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
          main.post(() -> listener.a(file.getName(), total, bytes, speed));
        }
      }
    } finally {
      connection.disconnect();
    }
  }
}
