package sdk.init;

import app.net.http.HttpRequest2;
import app.net.http.NetworkSession;
import app.net.http.RequestTask;
import app.util.AppUtil2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the manager's report to the config server (its address is the system property SERVER_URL), then
 * hands the ids as they are now to the callback, when one is given.
 */
public final class ConfigRequest implements Runnable {

    public static final String SERVER_URL = "sdk.config.url";

    private final ConfigManager manager;
    private final Map<String, String> params;
    private final ConfigManager.ConfigCallback callback;

    public ConfigRequest(ConfigManager manager, Map<String, String> params, ConfigManager.ConfigCallback callback) {
        this.manager = manager;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequest2 request = new HttpRequest2();
        request.url = System.getProperty(SERVER_URL);
        request.body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        request.contentType = "application/json";
        try {
            new RequestTask(new NetworkSession(manager.context), request).call();
        } catch (RuntimeException e) {
            AppUtil2.logException(e);
        }
        if (callback != null) {
            callback.onConfigLoaded(manager.loadConfig());
        }
    }
}
