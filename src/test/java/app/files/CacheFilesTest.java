/*
 * Checks that CacheFiles.newCacheFile puts each file in a created folder under the external cache
 * directory, giving two calls the same folder but different names.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheFilesTest {

  @Test
  public void newCacheFileLiesInACreatedFolderOfTheExternalCache() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File first = CacheFiles.newCacheFile(context);
    assertTrue(first.getParentFile().isDirectory());
    // Canonical paths are compared, so links or relative parts in either path cannot break the
    // prefix check.
    assertTrue(first.getCanonicalPath().startsWith(context.getExternalCacheDir().getCanonicalPath()));
    // The pause keeps the two calls from running within the same millisecond.
    Thread.sleep(2);
    File second = CacheFiles.newCacheFile(context);
    assertEquals(first.getParentFile(), second.getParentFile());
    assertNotEquals(first.getName(), second.getName());
  }
}
