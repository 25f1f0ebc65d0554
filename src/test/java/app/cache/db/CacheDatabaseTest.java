package app.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

  // The store's file name and SQL are hidden in the code: opening the file fails, and each call
  // catches that and returns nothing.
  @Test
  public void storeRunsItsHiddenSqlAndFindsNothing() {
    CacheDatabase database = new CacheDatabase(RuntimeEnvironment.getApplication());
    database.saveValue("user", "profile", "{\"name\":\"a\"}", "1700000000");
    assertNull(database.readValue("user", "profile"));
    assertNull(database.readRaw("user", "profile"));
    assertFalse(CacheDatabase.exists(SQLiteDatabase.create(null), "user", "profile"));
    assertEquals("user_profile", CacheDatabase.buildKey("user", "profile"));
  }
}
