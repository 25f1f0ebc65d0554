/*
 * Builds a drawer adapter from a two-row JSON config and checks the row count, the view type and
 * how a click reaches the listener. Inflating a row, making a nested list holder's list and making
 * the divider decoration each throw Resources.NotFoundException here, so the test asserts those
 * throws rather than inspecting views.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import app.json.convert.Unmarshaller;
import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonTokener;

import net.fusionapp.core.loader.Loader;
import net.fusionapp.core.ui.ViewShader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerAdapterTest {

  // Rows come from the drawer config; their layouts, views and the divider color have hidden ids.
  @Test
  public void configRowsReachTheHiddenIds() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Unmarshaller needs the full generic element type, not a raw List, so the type is read from
    // the public items field by reflection; the second row's type 1 is what getItemViewType(1)
    // returns below.
    DrawerAdapter adapter = new DrawerAdapter(activity, Unmarshaller.deserialize(
        new NativeJsonArray(new NativeJsonTokener("[{\"type\":0,\"title\":\"Home\"},{\"type\":1,\"checked\":true}]")),
        DrawerAdapter.class.getField("items").getGenericType()), new Loader(), null, new ViewShader(Color.RED));
    assertEquals(2, adapter.getItemCount());
    assertEquals(1, adapter.getItemViewType(1));
    assertThrows(Resources.NotFoundException.class, () -> adapter.onCreateViewHolder(new FrameLayout(activity), 1));

    int[] clicked = new int[2];
    // The clicked holder reports the adapter's selectedIndex as the group and -1 as the position,
    // as the asserts below show.
    adapter.selectedIndex = 3;
    adapter.listener = (view, group, position) -> {
      clicked[0] = group;
      clicked[1] = position;
    };
    // ItemHolder is an inner class, so it is made through the adapter instance; on a bare View,
    // its toggle view lookup finds nothing.
    DrawerAdapter.ItemHolder holder = adapter.new ItemHolder(new View(activity), 1);
    assertNull(holder.toggleView);
    holder.itemView.performClick();
    assertEquals(3, clicked[0]);
    assertEquals(-1, clicked[1]);

    assertNull(new NestedListHolder(new View(activity)).recyclerView);
    assertThrows(Resources.NotFoundException.class, () -> new DividerDecoration(activity, 1, null, 0));
  }
}
