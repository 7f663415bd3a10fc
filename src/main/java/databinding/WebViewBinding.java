/*
 * Holds the inflated layout root, which BackNavigationCallback casts to WebView to move through
 * its history.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;

/** Binding of layout web_view, whose root is the WebView itself. */
public final class WebViewBinding {
    public final View root;

    public WebViewBinding(View root, WebView webView, int flags) {
        this.root = root;
    }
}
