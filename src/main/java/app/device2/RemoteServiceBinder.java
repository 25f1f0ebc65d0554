package app.device2;

/**
 * The lock that a caller waiting for the pay page's result waits on; the page wakes it when it closes.
 */
public final class RemoteServiceBinder {
}
