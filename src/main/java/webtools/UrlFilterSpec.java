/*
 * Contract for navigation filters, which UrlFilterList combines; false leaves the navigation to
 * the WebView.
 */
package webtools;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/** Takes a navigation away from the WebView: true when the WebView must not load it. */
public interface UrlFilterSpec {
    boolean handle(WebView view, WebResourceRequest request);
}
