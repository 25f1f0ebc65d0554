package sdk.core.web.widget;

/**
 * Shows a loading dialog on the UI thread.
 */
public final class ShowLoaderTask implements Runnable {

    public final LoadingDialog dialog;

    public ShowLoaderTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.setCancelable(dialog.cancelable);
        dialog.show();
    }
}
