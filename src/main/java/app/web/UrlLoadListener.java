package app.web;

/**
 * Decides whether the web view leaves a URL to the page or handles it itself.
 */
public interface UrlLoadListener {

  boolean shouldOverrideUrl(String url);

}
