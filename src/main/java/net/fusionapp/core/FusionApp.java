package net.fusionapp.core;

import android.app.Application;

/**
 * The application; the screens reach it for app-wide styling.
 */
public class FusionApp extends Application {
}
