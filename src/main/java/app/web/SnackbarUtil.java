package app.web;

import android.util.TypedValue;

import com.google.android.material.snackbar.Snackbar;

import net.fusionapp.core.FusionApp;

/**
 * Gives a snackbar's action the accent colour of the app's theme.
 */
public class SnackbarUtil {

  public static void applyStyle(FusionApp app, Snackbar snackbar) {
    TypedValue value = new TypedValue();
    if (app.getTheme().resolveAttribute(R.attr.colorAccent, value, true)) {
      snackbar.setActionTextColor(value.data);
    }
  }
}
