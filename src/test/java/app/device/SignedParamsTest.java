/*
 * Checks that SignedParams.getSignedParams turns a parameter map into a 64-digit lowercase hex
 * digest that is the same on a second call.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.AppUtil2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignedParamsTest {

  @Test
  public void signedParamsAreADigestThatStaysTheSame() {
    Context context = RuntimeEnvironment.getApplication();
    Map<String, String> params = new HashMap<>();
    params.put("", "order-1");
    String first = SignedParams.getSignedParams(context, params);
    assertTrue(first.matches("[0-9a-f]{64}"));
    assertEquals(first, SignedParams.getSignedParams(context, params));
    // cache is static, so it still holds the device info entries that the calls above put there.
    assertTrue(SignedParams.cache.keySet().containsAll(AppUtil2.collectDeviceInfo(context).keySet()));
  }
}
