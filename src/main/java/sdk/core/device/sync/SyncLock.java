package sdk.core.device.sync;

/**
 * Its class object is the monitor that reads of the device ids wait on.
 */
public final class SyncLock {
}
