/*
 * Builds two indicator adapters over one controller whose two tabs come from JSON, one adapter
 * passed true and the other false. It checks what a returns, which of the two gets a value from b,
 * and that c throws Resources.NotFoundException for either adapter.
 */
package app.indicator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;

import app.json.convert.Unmarshaller;
import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonTokener;

import net.fusionapp.core.ui.indicator.IndicatorController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndicatorAdapterTest {

  // Tabs come from the page config; each tab's layout has a hidden id.
  @Test
  public void tabsReachTheirHiddenLayout() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    IndicatorController controller = new IndicatorController();
    // items is filled through Unmarshaller with the field's generic type, so each JSON object
    // becomes the list's element type; two objects give the count of 2 asserted below.
    controller.items = Unmarshaller.deserialize(
        new NativeJsonArray(new NativeJsonTokener("[{\"indTitle\":\"One\"},{\"indTitle\":\"Two\"}]")),
        IndicatorController.class.getField("items").getGenericType());

    // The two adapters differ both in class and in the boolean passed; b's result is checked for
    // each of them.
    TextIconIndicatorAdapter withText = new TextIconIndicatorAdapter(controller, true);
    IconIndicatorAdapter iconOnly = new IconIndicatorAdapter(controller, false);
    assertEquals(2, withText.a());
    assertNotNull(withText.b(context));
    assertNull(iconOnly.b(context));
    assertThrows(Resources.NotFoundException.class, () -> withText.c(context, 0));
    assertThrows(Resources.NotFoundException.class, () -> iconOnly.c(context, 1));
  }
}
