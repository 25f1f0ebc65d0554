/*
 * Snackbar action that starts a pending download once the user taps it. The click builds an
 * anonymous WebTaskBase bound to the fragment's activity, the web view and the web agent's
 * permission interceptor. Its createRequest override builds a q request from the download URL, and
 * its enqueueTask override attaches an f listener whose callbacks show toasts. The stored download
 * parameters are then passed to that task's onDownloadStart.
 */
package app.web.actions;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.web.WebTaskBase;

import a.d.a.d_2;
import a.d.a.f;
import a.d.a.o;
import a.d.a.q;

public class DownloadClickListener implements View.OnClickListener {
        /**
         * Fields captured from the WebView download callback so that the later click can replay
         * them unchanged.
         */
        public final WebFragment.WebFragmentRef owner;
        public final WebView webView;

        public final String url;
        public final String userAgent;
        public final String contentDisposition;
    public final String mimeType;
        public final long contentLength;

        public DownloadClickListener(WebFragment.WebFragmentRef owner, WebView webView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            this.owner = owner;
            this.webView = webView;
            this.url = url;
            this.userAgent = userAgent;
            this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
            this.contentLength = contentLength;
        }

        @Override
        public void onClick(View v) {
            WebTaskBase downLoadImpl = new WebTaskBase(owner.fragment.getActivity(), webView, owner.fragment.webAgent.getPermissionInterceptor()) {
                @Override
                public q createRequest(String url) {
                    Context applicationContext = owner.fragment.getActivity().getApplicationContext();
                    // The static d_2.c is refreshed before q.c reads it; if the application
                    // context is null, whatever value d_2.c already held is used.
                    if (applicationContext != null) {
                        d_2.c = applicationContext.getApplicationContext();
                    }
                    q downloadRequest = q.c(d_2.c);
                    // The URL handed to createRequest is written into the request's task object
                    // before downloadRequest.a() runs.
                    o task = downloadRequest.a_5;
                    task.g = url;
                    task.p = true;
                    task.b = true;
                    downloadRequest.a();
                    // a_5 is read again after a(), so the settings below go to whatever object the
                    // request holds at that point.
                    o configuredTask = downloadRequest.a_5;
                    configuredTask.s = 5;
                    configuredTask.o = 100000L;
                    return downloadRequest;
                }

                @Override
                public void enqueueTask(q downloadRequest) {
                    downloadRequest.b(new f() {
                        // Restores an encoded resource id.
                        private static int decodeId(int value) {
                            // Splits the int into four bytes and XORs each with the constant;
                            // because of the 0xff masks, only the constant's low byte matters. The
                            // bytes are then put back in the same order.
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int index = 0; index < parts.length; index++) {
                                parts[index] ^= 0xdc14a17e;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @a.d.a.l.a_2
                        @Override
                        public void a(String taskName, long totalBytes, long downloadBytes, long speed) {
                        }

                        @Override
                        public void c(String taskName, String saveFilePath, String originalUrl, String clickFileUrl, long startOffset, o task) {
                            // requireActivity throws IllegalStateException if the fragment has
                            // been detached by the time the download reports back.
                            Toast.makeText(owner.fragment.requireActivity(), decodeId(24215042), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public boolean b(Throwable throwable, Uri fileUri, String failedUrl, o task) {
                            // Shows a different string resource from the other toast, resolved the
                            // same way through decodeId.
                            Toast.makeText(owner.fragment.requireActivity(), decodeId(24215043), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });
                }
            };

            // Hands over the parameters captured from the original download event, including
            // content length and disposition, so the task sees the same values the WebView
            // reported.
            downLoadImpl.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);

        }
    }
