/*
 * Runs RequestTask against a local HTTP server, once for a path answering 200 and once for a path
 * answering 404. Both calls must end in a RequestException with code 0 after one retry, and the
 * server must receive no request at all.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

  // The connectivity service is looked up by a hidden name: getSystemService("") gives null, the task's
  // own NullPointerException catch tries once more and then fails with code 0 before any byte is sent.
  @Test
  public void taskStopsAtTheHiddenConnectivityServiceName() throws Exception {
    // hits counts requests the server received; its final value of 0 shows that both failures come
    // before any connection is opened.
    AtomicInteger hits = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      hits.incrementAndGet();
      // A length of -1 tells HttpServer that the response has no body.
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
      exchange.close();
    });
    server.start();
    try {
      for (String path : new String[] {"/ok", "/missing"}) {
        HttpRequest2 request = new HttpRequest2();
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        RequestTask task = new RequestTask(new NetworkSession(RuntimeEnvironment.getApplication()), request);
        try {
          task.call();
          fail();
        } catch (RequestException e) {
          assertEquals(0, e.code);
          // The message must name getAllNetworkInfo(), so the failure comes from the connectivity
          // step and not from an HTTP status.
          assertTrue(e.getMessage(), e.getMessage().contains("getAllNetworkInfo()"));
          assertEquals(1, task.retryCount);
        }
      }
      assertEquals(0, hits.get());
    } finally {
      server.stop(0);
    }
  }
}
