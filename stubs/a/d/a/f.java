// Stand-in for the download library's listener (obfuscated name a.d.a.f); called on the main thread.
package a.d.a;

import android.net.Uri;

public interface f {
  /** Progress of the download. */
  void a(String taskName, long totalBytes, long downloadBytes, long speed);

  /** The file is downloaded. */
  void c(String taskName, String saveFilePath, String originalUrl, String clickFileUrl, long startOffset, o task);

  /** The download failed. */
  boolean b(Throwable throwable, Uri fileUri, String failedUrl, o task);
}
