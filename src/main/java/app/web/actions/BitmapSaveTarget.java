/*
 * Receives the bitmap that Glide loaded for a web view context-menu image and starts the step that
 * lets the user choose where it goes. The file name comes from the menu's target URL, with a
 * timestamp-based name as the fallback. It then launches an intent, built from encoded constants,
 * through the menu's result fragment with request code 4. Last, it puts a SaveBitmapCallback
 * holding the bitmap on that fragment, where the later activity result can reach it.
 */
package app.web.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.fusionapp.core.ui.fragment.WebViewMenuSupport;

public class BitmapSaveTarget extends SimpleTarget {
        /**
         * Menu callback whose support object supplies the target URL and the fragment that
         * receives the activity result.
         */
        public final WebViewMenuSupport.ItemClickCallback owner;

        // Restores an encoded string constant.
        private static String decodeString(String encoded) {
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // Characters are handled by position modulo 4: three positions XOR with a constant
                // and the fourth is complemented; the char cast keeps only the low 16 bits, so
                // only the lower half of each constant has any effect.
                switch (index % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[index] ^ 0xb2f4103a));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[index] ^ 0xb8ba76a4));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[index] ^ 0xc4ec805c));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~chars[index]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        public BitmapSaveTarget(WebViewMenuSupport.ItemClickCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // The cast holds only because the request was made with asBitmap(); any other resource
            // type would throw ClassCastException here.
            Bitmap bitmap = (Bitmap) resource;
            // Only the URL is used to guess the name, because both the content disposition and the
            // MIME type are passed as null.
            String filename = URLUtil.guessFileName(owner.support.targetUrl, null, null);
            if (null == filename) {
                // The fallback name is the current time in milliseconds plus an encoded suffix, so
                // two saves in the same millisecond get the same name.
                filename = System.currentTimeMillis() + decodeString("")
                        .intern();
            }

            Fragment fragment = owner.support.resultFragment;
            Intent intent = new Intent(decodeString("")
                    .intern());
            intent.addCategory(decodeString("")
                    .intern());
            intent.setType(decodeString(""
                    ).intern());
            intent.putExtra(decodeString("")
                    .intern(), filename);
            // Request code 4 is the value the fragment's result handling will see for this launch.
            fragment.startActivityForResult(intent, 4);

            // Assigning after the launch still works, because Android delivers the result later on
            // the main thread and not inside startActivityForResult.
            owner.support.resultFragment.resultCallback = new SaveBitmapCallback(this, bitmap);
        }
    }
