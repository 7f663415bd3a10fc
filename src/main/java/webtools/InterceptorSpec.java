/*
 * Contract shared by every interceptor; the chain classes rely on null meaning no answer.
 */
package webtools;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Answers a request of the WebView, or null to leave it to the next one. */
public interface InterceptorSpec {
    WebResourceResponse intercept(Context context, WebView view, WebResourceRequest request);
}
