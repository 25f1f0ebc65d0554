/*
 * Holds the page items, colours, text size, image loader and ViewPager that the static helpers
 * read when they build and style the page indicator's views. Titles start in the normal colour,
 * tapping a title selects its page, and while the pages scroll each title's colour is blended
 * between the two colours.
 */
package net.fusionapp.core.ui.indicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import c.b.a.a.d.a.b.c_2;
import c.b.a.a.d.a.e.b_2;

import net.fusionapp.core.config.ViewConfig;
import net.fusionapp.core.loader.Loader;

public class IndicatorController {

    public List<ViewConfig.PageBean> items;
    public Loader imageLoader;
    public ViewPager viewPager;
    public int selectedColor;
    public int normalColor;
    public float textSize;

    /**
     * Makes a c_2 for the context and sets its background to the selected colour.
     */
    public static c_2 createIndicator(IndicatorController controller, Context context) {
        c_2 indicator = new c_2(context);
        indicator.setBackgroundColor(controller.selectedColor);
        return indicator;
    }

    // Moves a tab's color between the selected and the normal color as the page scrolls.
    public static void applyColorTransition(IndicatorController controller, View view, boolean leaving, float percent) {
        int from = leaving ? controller.selectedColor : controller.normalColor;
        int to = leaving ? controller.normalColor : controller.selectedColor;
        // percent is the blend ratio: 0 gives the from colour and 1 the to colour, so a leaving
        // tab at 0.25 is a quarter of the way from selected to normal. Views other than text and
        // image views are left unchanged.
        int color = ColorUtils.blendARGB(from, to, percent);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
    }

    public static void bindTitleView(IndicatorController controller, b_2 titleView, int index) {
        titleView.setOnClickListener(view -> controller.viewPager.setCurrentItem(index));
    }

    public static void styleTitle(IndicatorController controller, TextView title) {
        title.setTextColor(controller.normalColor);
    }
}
