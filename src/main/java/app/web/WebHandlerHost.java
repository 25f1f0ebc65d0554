package app.web;

import android.content.Intent;

/**
 * The screen that a web handler asks for other screens and permissions.
 */
public interface WebHandlerHost {

  void startActivityForResult(Intent intent, int requestCode);

  void requestPermissions(String[] permissions, int requestCode);

}
