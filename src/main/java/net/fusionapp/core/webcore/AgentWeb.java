package net.fusionapp.core.webcore;

/**
 * Joins a web view with what its page actions need.
 */
public class AgentWeb {

  public final FusionCoreWebView webView;
  public final PermissionInterceptor permissionInterceptor;

  public AgentWeb(FusionCoreWebView webView, PermissionInterceptor permissionInterceptor) {
    this.webView = webView;
    this.permissionInterceptor = permissionInterceptor;
  }

  public PermissionInterceptor getPermissionInterceptor() {
    return permissionInterceptor;
  }
}
