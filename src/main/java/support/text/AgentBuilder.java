package support.text;

/**
 * Appends one key and value pair of a query string.
 */
public final class AgentBuilder {

    public static String n(StringBuilder builder, String prefix, String key, String separator, String value) {
        return builder.append(prefix).append(key).append(separator).append(value).toString();
    }
}
