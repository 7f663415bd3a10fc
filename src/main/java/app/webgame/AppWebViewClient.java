/*
 * Routes WebView events to state held by GameWebFragment. Resource requests go to its
 * interceptorChain first and fall back to the default loader. Navigations go to its
 * urlFilterChain, which may consume them. Every SSL error cancels the load. Loss of the render
 * process is reported as handled.
 */
package app.webgame;

import webtools.HandlerRegistry;

import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class AppWebViewClient extends WebViewClient {
    public final GameWebFragment host;

    public AppWebViewClient(GameWebFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        HandlerRegistry registry = this.host.handlerRegistry;
        for (Object handler : registry.handlers) {
            PageHandlerCast.cast(handler);
            throw null;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        Intrinsics.checkNotNullParameter(sslError, "error");
        // Cancelling stops the load instead of proceeding with the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells the system the app has handled the loss, so the app process is not
        // killed. The affected WebView cannot be used again.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        GameWebFragment fragment = this.host;
        WebResourceResponse response = fragment.interceptorChain.intercept(fragment.requireContext(), view, request);
        // A null from the chain means no interceptor answered, so WebView's default network load
        // applies.
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // A true result consumes the navigation, and WebView does not load the URL.
        if (this.host.urlFilterChain.handle(view, request)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
