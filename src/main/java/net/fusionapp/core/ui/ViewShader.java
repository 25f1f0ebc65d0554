/*
 * Tints a SwitchCompat from one stored colour: while it is checked, the thumb takes the colour and
 * the track a translucent version of it, and grey shades are used otherwise.
 */
package net.fusionapp.core.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

public class ViewShader {
    /**
     * ColorStateList takes the first state set that matches, so the empty set must come last,
     * where it matches every unchecked state.
     */
    private static final int[][] CHECKED_STATES = {{android.R.attr.state_checked}, {}};

    public int color;

    public ViewShader(int color) {
        this.color = color;
    }

    // Tints a switch with the theme color while it is checked.
    public void tintSwitch(SwitchCompat switchView) {
        switchView.setThumbTintList(new ColorStateList(CHECKED_STATES, new int[]{color, Color.LTGRAY}));
        // An alpha of 0x4d is 77 of 255, about 30 percent opacity.
        switchView.setTrackTintList(new ColorStateList(CHECKED_STATES, new int[]{ColorUtils.setAlphaComponent(color, 0x4d), Color.GRAY}));
    }
}
