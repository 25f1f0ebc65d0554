package sdk.core.device.queue;

import java.util.LinkedList;

/**
 * Requests waiting for the worker thread, which runs while there are any. Guarded by the queue itself.
 */
public final class RequestQueue {

    public static final RequestQueue instance = new RequestQueue();

    public final LinkedList<Runnable> pending = new LinkedList<>();
    public Thread workerThread;
}
