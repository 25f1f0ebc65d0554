/*
 * Robolectric tests of how TokenProvider and ConfigManager handle the device token. Both tests
 * queue their reports through runQueued, which holds the RequestQueue.instance lock while queuing
 * and then joins the worker, so every assertion runs after the queued work has finished. The first
 * test checks the token's format, that it is stable and that it matches the stored pseudoId, and
 * that each report failed on the worker without reaching the local ConfigServer. The second seeds
 * a stored token and session data, then checks that reportData empties them.
 */
package sdk.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.http.RequestException;
import app.prefs.PrefStore;
import app.session2.SecurePrefs;
import app.session2.SessionCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.core.device.queue.QueueWorker;
import sdk.core.device.queue.RequestQueue;
import sdk.init.ConfigManager;
import sdk.init.ConfigRequest;
import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class TokenProviderTest {

  // Holding the queue keeps its worker from taking a request until all are queued; then waits for it.
  private static void runQueued(Runnable reports) throws InterruptedException {
    Thread worker;
    synchronized (RequestQueue.instance) {
      reports.run();
      worker = RequestQueue.instance.workerThread;
    }
    // join blocks until the worker thread ends, so the assertions after runQueued see everything
    // the reports did.
    worker.join();
  }

  @Test
  public void deviceIdStaysTheSameAndReportsRunOnTheWorker() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ConfigServer server = new ConfigServer();
    // Points ConfigRequest at the loopback server, so any report that did get sent would show up
    // in server.reports.
    System.setProperty(ConfigRequest.SERVER_URL, server.url());
    // Clears earlier log entries, so the count at the "AppUtil2" check covers only this test.
    ShadowLog.clear();
    // An array because the lambda cannot assign to local variables.
    String[] ids = new String[2];
    runQueued(() -> {
      ids[0] = TokenProvider.getToken(context, null);
      ids[1] = TokenProvider.getToken(context, null);
    });
    server.stop();
    // 64 lowercase hex characters, with no other characters allowed.
    assertTrue(ids[0].matches("[0-9a-f]{64}"));
    assertEquals(ids[0], ids[1]);
    // The token must equal the pseudoId that ConfigManager persisted.
    assertEquals(ids[0], ConfigManager.instance.loadConfig().pseudoId);
    // Each report ran on the worker and stopped in RequestTask at the hidden connectivity service name.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppUtil2");
    // Two entries, one for each getToken call.
    assertEquals(2, logs.size());
    for (ShadowLog.LogItem log : logs) {
      assertEquals(0, ((RequestException) log.throwable).code);
      // Finding a QueueWorker frame in the stack shows that the exception was thrown on the worker
      // and not on the test thread.
      assertTrue(Arrays.stream(log.throwable.getStackTrace())
          .anyMatch(frame -> frame.getClassName().equals(QueueWorker.class.getName())));
    }
    // No request body reached the server, because each report failed before sending.
    assertTrue(server.reports.isEmpty());
  }

  // All hidden prefs names and keys are "": the stored token, the reset entries and the secure prefs share one file.
  @Test
  public void changedTokenClearsTheStoredSession() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A stored token that differs from the one reportData produces, so that path is taken.
    PrefStore.writePref(context, "", "", "old token");
    SecurePrefs.putSecureValue(context, "refresh", "secret");
    SessionCache.accessToken = "access";
    SessionCache.putCachedValue("key", "value");
    // reportData receives an empty map and null, and runQueued waits until its queued work ends.
    runQueued(() -> new ConfigManager(context).reportData(0, new HashMap<>(), null));
    assertEquals("", SessionCache.accessToken);
    assertTrue(SessionCache.cache.isEmpty());
    assertEquals("", SecurePrefs.getSecureValue(context, "refresh"));
    assertEquals("", PrefStore.readPref(context, "", ""));
  }
}
