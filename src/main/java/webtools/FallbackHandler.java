/*
 * Returns null for schemes the WebView loads itself, and an empty response for every other scheme.
 */
package webtools;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Set;

/** Gives an empty answer to a request whose scheme the WebView can't load itself. */
public final class FallbackHandler {
    private static final Set<String> LOADABLE = Set.of("http", "https", "file", "content", "data", "blob", "about");

    public WebResourceResponse handle(WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // The lookup is case-sensitive. A null scheme falls through to the empty answer.
        if (scheme != null && LOADABLE.contains(scheme)) {
            return null;
        }
        // The response has no MIME type, no encoding and an empty body.
        return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[0]));
    }
}
