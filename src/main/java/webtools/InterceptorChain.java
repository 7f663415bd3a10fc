/*
 * Composite InterceptorSpec that asks its entries in insertion order. The first non-null response
 * ends the walk, so earlier entries take priority and an empty chain answers null.
 */
package webtools;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Interceptors asked in the order added; the first answer wins. */
public final class InterceptorChain implements InterceptorSpec {
    private final List<InterceptorSpec> interceptors = new ArrayList<>();

    public void add(InterceptorSpec interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public WebResourceResponse intercept(Context context, WebView view, WebResourceRequest request) {
        for (InterceptorSpec interceptor : interceptors) {
            WebResourceResponse response = interceptor.intercept(context, view, request);
            // Only null counts as a miss; a 404 response is non-null and still stops the walk.
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
