package net.fusionapp.core.webcore;

/**
 * Stops an action of the page while the permissions that it needs are not granted.
 */
public interface PermissionInterceptor {

  /**
   * @return true when the action must wait for permissions
   */
  boolean intercept(String url, String[] permissions, String action);

}
