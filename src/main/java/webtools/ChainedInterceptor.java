/*
 * Guards an inner interceptor with a SchemeMatcher. Matching requests get the inner answer, and
 * all others get null, so an InterceptorChain moves on to its next entry.
 */
package webtools;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Hands the requests that its matcher matches to its interceptor. */
public final class ChainedInterceptor implements InterceptorSpec {
    public final SchemeMatcher matcher;
    public final InterceptorSpec interceptor;

    public ChainedInterceptor(SchemeMatcher matcher, InterceptorSpec interceptor) {
        this.matcher = matcher;
        this.interceptor = interceptor;
    }

    @Override
    public WebResourceResponse intercept(Context context, WebView view, WebResourceRequest request) {
        // The inner interceptor may also return null, which the chain treats like a miss.
        return matcher.matches(request) ? interceptor.intercept(context, view, request) : null;
    }
}
