package sdk.core.device.queue;

/**
 * Runs the queue's requests in turn; when none is left it clears the worker thread, so that the next
 * request starts a new one.
 */
public final class QueueWorker implements Runnable {

    private final RequestQueue queue;

    public QueueWorker(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.pending.poll();
                if (next == null) {
                    queue.workerThread = null;
                    return;
                }
            }
            next.run();
        }
    }
}
