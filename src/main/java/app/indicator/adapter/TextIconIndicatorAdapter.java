/*
 * Supplies the tabs of an indicator where each item shows an icon above or beside a title. a
 * reports the controller's item count, and b returns the controller-built indicator only when
 * hasIndicator is set. c inflates one view per position, fills the text and icon from item i, and
 * keeps both colored together through selection changes and transitions.
 */
package app.indicator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.a.a.d.a.b.a_2;
import c.b.a.a.d.a.b.c_2;
import c.b.a.a.d.a.b.d_2;
import c.b.a.a.d.a.e.b_2;

import net.fusionapp.core.ui.indicator.IndicatorController;

public class TextIconIndicatorAdapter extends a_2 {

  public final IndicatorController controller;
  public final boolean hasIndicator;

  public TextIconIndicatorAdapter(IndicatorController controller, boolean hasIndicator) {
    this.controller = controller;
    this.hasIndicator = hasIndicator;
  }

  // Resource ids are stored with every byte XOR-masked; this restores the real id.
  private static int decodeId(int encoded) {
    // Only the mask's low byte 0xb8 survives the & 0xff on each byte, so every byte is XORed with
    // 0xb8 and reassembled in its original order.
    int[] bytes = new int[4];
    bytes[3] = encoded >> 24 & 0xff;
    bytes[2] = encoded >> 16 & 0xff;
    bytes[1] = encoded >> 8 & 0xff;
    bytes[0] = encoded & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      bytes[index] ^= 0x85e05eb8;
    }
    return bytes[0] & 0xff
        | (bytes[1] & 0xff) << 8
        | (bytes[2] & 0xff) << 16
        | (bytes[3] & 0xff) << 24;
  }

  @Override
  public int a() {
    // The tab count, so c receives positions from 0 to size minus one.
    return controller.items.size();
  }

  @Override
  public c_2 b(Context context) {
    // Returns null when hasIndicator is false.
    return (hasIndicator) ? IndicatorController.createIndicator(controller, context) : null;
  }

  @Override
  public d_2 c(Context context, int i) {
    final b_2 indicator = new b_2(context);
    View view = LayoutInflater
        .from(context)
        .inflate(decodeId(-944457586), null);

    final TextView title = view.findViewById(decodeId(-944654023));
    // Styling runs before setTextSize below, so the controller's textSize wins over any size that
    // styleTitle sets.
    IndicatorController.styleTitle(controller, title);

    final ImageView icon = view.findViewById(decodeId(-944654212));
    controller.imageLoader.loadImage(icon, controller.items.get(i).getIndIcon());
    // The title and the icon both come from the same item i, so one tab never mixes the data of
    // two items.
    title.setText(controller.items.get(i).getIndTitle());
    title.setTextSize(controller.textSize);
    indicator.setContentView(view);
    // Each callback updates the title and the icon together, so the text color and the icon tint
    // always match.
    indicator.setOnPagerTitleChangeListener(new b_2.b_3() {

      @Override
      public void a(int index, int totalCount) {
        title.setTextColor(controller.selectedColor);
        icon.setColorFilter(controller.selectedColor);
      }

      @Override
      public void c(int index, int totalCount) {
        title.setTextColor(controller.normalColor);
        icon.setColorFilter(controller.normalColor);
      }

      @Override
      public void b(
          int index, int totalCount, float leavePercent, boolean leftToRight
      ) {
        // true marks the tab being left, driven by leavePercent; d passes false with enterPercent.
        IndicatorController.applyColorTransition(controller, title, true, leavePercent);
        IndicatorController.applyColorTransition(controller, icon, true, leavePercent);
      }

      @Override
      public void d(
          int index, int totalCount, float enterPercent, boolean leftToRight
      ) {
        IndicatorController.applyColorTransition(controller, title, false, enterPercent);
        IndicatorController.applyColorTransition(controller, icon, false, enterPercent);
      }
    });
    // This is bound only after the content and listener are in place.
    IndicatorController.bindTitleView(controller, indicator, i);

    return indicator;
  }

}
