/*
 * Loads an image from a path or URL string into an ImageView with Glide, tied to that view's
 * lifecycle.
 */
package net.fusionapp.core.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Loader {

    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
