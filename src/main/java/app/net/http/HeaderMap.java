package app.net.http;

import java.util.HashMap;

/**
 * The headers of a response, by name.
 */
public class HeaderMap {
    public final HashMap<String, String> values = new HashMap<>();
}
