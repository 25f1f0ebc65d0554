/*
 * Runs one 800 ms ObjectAnimator on a view between two values and switches the view's visibility
 * around the run. animateTo ignores calls while the animating flag is set, and the listener sets
 * that flag at the start of a run and clears it at the end.
 */
package app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        int i = 0x9fc0d947;
        int i2 = 0xc3e9ff99;
        int i3 = 0;
        int i4 = 0x366b945c;
        while (i3 < charArray.length) {
            switch (i3 % 4) {
                case 0:
                    sb.append((char) (charArray[i3] ^ i));
                    break;
                case 1:
                    sb.append((char) (charArray[i3] ^ i4));
                    break;
                case 2:
                    sb.append((char) (charArray[i3] ^ i2));
                    break;
                default:
                    sb.append((char) (charArray[i3] ^ -1));
                    break;
            }
            i3++;
        }
        return sb.toString();
    }

    public View view;
    /**
     * True from the start callback to the end callback; animateTo reads it to skip overlapping
     * runs.
     */
    public boolean animating;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public void animateTo(int from, int to) {
        if (!this.animating) {
            // The int bounds are widened to float, and the animated property is named by the
            // decoded string.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, decodeString("").intern(), from, to);
            animator.setDuration(800L);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ViewAnimator.this.animating = true;
                    // A view that starts the run fully transparent is made VISIBLE so that the
                    // change can be seen.
                    if (ViewAnimator.this.view.getAlpha() == 0.0f) {
                        ViewAnimator.this.view.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewAnimator.this.animating = false;
                    // If alpha is 0 when the run ends, the view is set GONE and stops taking
                    // layout space.
                    if (ViewAnimator.this.view.getAlpha() == 0.0f) {
                        ViewAnimator.this.view.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }
}
