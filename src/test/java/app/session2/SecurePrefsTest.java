/*
 * Checks that SecurePrefs stores a value encrypted under CryptoHelper's seed and reads it back as
 * plain text, and that decrypting with another seed gives null.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.crypto.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {

  @Test
  public void storedValueIsEncryptedAndReadsBack() {
    Context context = RuntimeEnvironment.getApplication();
    SecurePrefs.putSecureValue(context, "token", "secret value");
    assertEquals("secret value", SecurePrefs.getSecureValue(context, "token"));
    // The raw stored string is read straight from shared preferences, to show that it differs from
    // the plain value and that decrypt with the seed restores it.
    String stored = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("token", null);
    assertNotEquals("secret value", stored);
    assertEquals("secret value", CryptoHelper.decrypt(CryptoHelper.getSeed(), stored));
  }

  @Test
  public void wrongSeedDoesNotDecrypt() {
    String sealed = CryptoHelper.encrypt(CryptoHelper.getSeed(), "secret value");
    // A wrong seed yields null rather than an exception or garbled text.
    assertNull(CryptoHelper.decrypt("another seed", sealed));
  }
}
