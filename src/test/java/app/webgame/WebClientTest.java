/*
 * Robolectric tests that call the AppWebViewClient installed by a freshly started MainActivity
 * directly, with hand-built requests. They check which links are kept from the WebView, how
 * requests to the asset origin, unknown schemes and other hosts are answered, and that extra
 * filters and interceptors added to the lists from CollectionProviders take effect. Those lists
 * are shared static values, so each test removes what it added in a finally block. The last test
 * covers a TLS error and a gone renderer.
 */
package app.webgame;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.webgame.wrapper.x.core.common.GameEnv;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webtools.InterceptorSpec;
import webtools.UrlFilterSpec;

/** Links, requests, TLS errors and a gone renderer. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    /**
     * A main-frame GET with no headers, gesture or redirect, so only the URL varies between calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Set by startClient; every test must call it before using this field.
     */
    private WebView webView;

    /**
     * Uses the client the fragment installed, so it is wired to a real WebView and the extension
     * lists as they are at this moment.
     */
    private AppWebViewClient startClient() {
        webView = StartTest.webView(Robolectric.setupActivity(MainActivity.class));
        return (AppWebViewClient) shadowOf(webView).getWebViewClient();
    }

    /**
     * Reads the whole stream as UTF-8, so the response must carry a data stream.
     */
    private static String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), UTF_8);
    }

    @Test
    public void steamAndYoutubeLinksAreNotLoaded() {
        AppWebViewClient client = startClient();
        // True means the WebView does not load the link: the steam scheme and the YouTube host are
        // taken, while an ordinary https host is left to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("steam://run/440")));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.youtube.com/watch?v=1")));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.org/")));
    }

    @Test
    public void anAddedFilterTakesLinks() {
        // The filter is added before the client is built and removed in finally, so other tests in
        // this process still see the list unchanged.
        List filters = (List) CollectionProviders.listenersProvider.getValue();
        // Claims only host example.org, turning the false answer for that URL in
        // steamAndYoutubeLinksAreNotLoaded into true.
        UrlFilterSpec filter = (view, request) -> "example.org".equals(request.getUrl().getHost());
        filters.add(filter);
        try {
            assertTrue(startClient().shouldOverrideUrlLoading(webView, request("https://example.org/")));
        } finally {
            filters.remove(filter);
        }
    }

    @Test
    public void theAssetOriginIsAnsweredFromAssets() throws Exception {
        AppWebViewClient client = startClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, request(GameEnv.url));
        assertEquals("text/html", page.getMimeType());
        assertTrue(body(page).contains("<html>"));
        // A missing asset at the same origin gets a 404 with an empty body rather than null, so
        // the WebView does not fetch it itself.
        WebResourceResponse missing = client.shouldInterceptRequest(webView, request("https://appassets.androidplatform.net/none.js"));
        assertEquals(404, missing.getStatusCode());
        assertEquals("", body(missing));
        // Null lets the WebView load another host normally.
        assertNull(client.shouldInterceptRequest(webView, request("https://example.org/index.html")));
    }

    @Test
    public void anUnloadableSchemeGetsAnEmptyAnswer() throws Exception {
        WebResourceResponse response = startClient().shouldInterceptRequest(webView, request("steam://run/440"));
        assertEquals("", body(response));
    }

    @Test
    public void anAddedInterceptorAnswersFirst() {
        // assertSame requires the client to hand back this very object, ahead of the asset page it
        // would otherwise serve for GameEnv.url.
        WebResourceResponse answer = new WebResourceResponse("text/plain", null, new ByteArrayInputStream(new byte[0]));
        List interceptors = (List) CollectionProviders.interceptorsProvider.getValue();
        InterceptorSpec interceptor = (context, view, request) -> answer;
        interceptors.add(interceptor);
        try {
            assertSame(answer, startClient().shouldInterceptRequest(webView, request(GameEnv.url)));
        } finally {
            interceptors.remove(interceptor);
        }
    }

    @Test
    public void aTlsErrorCancelsAndAGoneRendererIsHandled() {
        AppWebViewClient client = startClient();
        // A one-element array, because the anonymous handler can only capture an effectively final
        // local.
        boolean[] cancelled = {false};
        // Only cancel is overridden, so the test sees a cancel call and nothing else.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        client.onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, GameEnv.url));
        assertTrue(cancelled[0]);
        // The null detail must not be dereferenced; returning true tells the WebView the app
        // handled the lost renderer.
        assertTrue(client.onRenderProcessGone(webView, null));
    }
}
