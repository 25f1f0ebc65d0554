package app.web;

/**
 * The handler that {@link ChainedWebHandler} picks when the classes that it probes are present;
 * it handles the page as {@link DefaultWebHandler} does.
 */
public class EnhancedWebHandler extends DefaultWebHandler {
}
