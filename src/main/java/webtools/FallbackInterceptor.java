/*
 * Adapts FallbackHandler to InterceptorSpec so it can sit in an InterceptorChain. It ignores the
 * context and the view, and returns null for loadable schemes.
 */
package webtools;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Hands every request to its FallbackHandler. */
public final class FallbackInterceptor implements InterceptorSpec {
    public final FallbackHandler handler;

    public FallbackInterceptor(FallbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public WebResourceResponse intercept(Context context, WebView view, WebResourceRequest request) {
        return handler.handle(request);
    }
}
