/*
 * Decides whether a URL load in the fragment's FusionCoreWebView is taken over. When the owner has
 * a webInterface, the decision is left entirely to it. Only when there is none is the URL compared
 * with an encoded constant; on a match the load is stopped, the view goes back in history and true
 * is returned. Any other URL returns false.
 */
package app.web.actions;

import app.web.UrlLoadListener;

import net.fusionapp.core.ui.fragment.WebInterface;
import net.fusionapp.core.webcore.FusionCoreWebView;

public final class UrlLoadHandler implements UrlLoadListener {
    /**
     * The webInterface is read from the owner on each call, so setting or clearing it later
     * changes the behaviour at once.
     */
    public final WebFragment owner;
    public final FusionCoreWebView webView;

    // Restores an encoded string constant.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Works in groups of four characters: three are XORed with constants, keeping their
            // low 16 bits after the char cast, and the fourth is complemented.
            switch (index % 4) {
                case 0:
                    {
                        builder.append((char) (chars[index] ^ 0xb2f40e88));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0xb8bad4de));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xc4ce7bdd));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[index]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    public UrlLoadHandler(WebFragment owner, FusionCoreWebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrl(String url) {
        WebInterface webInterface = owner.webInterface;
        if (null != webInterface) {
            return webInterface.onUrlLoad(webView, url);
        } else if (url.equals(decodeString("").intern())) {
            // Loading is stopped before goBack so that the pending load does not go on after the
            // view returns to the previous page.
            webView.stopLoading();
            webView.goBack();
            return true;
        }
        return false;
    }
}
