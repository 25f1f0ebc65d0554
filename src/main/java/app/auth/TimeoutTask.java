package app.auth;

/**
 * Takes the loading dialog down when a page has not finished loading in time.
 */
public final class TimeoutTask implements Runnable {

    public final PayWebViewClient client;

    public TimeoutTask(PayWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (client.loadingDialog != null) {
            client.loadingDialog.dismiss();
        }
        client.loadingDialog = null;
    }
}
