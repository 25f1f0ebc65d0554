package support.text;

/**
 * Appends one key and value pair of a query string.
 */
public final class QueryBuilder {

    public static String appendPair(StringBuilder builder, String prefix, String key, String separator, String value) {
        return builder.append(prefix).append(key).append(separator).append(value).toString();
    }
}
