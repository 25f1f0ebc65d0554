package app.web;

/**
 * Receives the page's console messages.
 */
public interface ConsoleListener {

  boolean logMessage(String level, String[] stack, String message);

}
