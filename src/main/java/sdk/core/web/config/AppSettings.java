package sdk.core.web.config;

/**
 * Settings of the web pay flow.
 */
public final class AppSettings {

    /** Whether a result address is read the old way, with its result data encoded twice. */
    public static boolean legacyParsing = false;
}
