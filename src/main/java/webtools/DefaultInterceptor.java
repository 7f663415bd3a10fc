/*
 * Serves a request from the APK's assets, turning the URL path into an asset name and guessing the
 * MIME type from its extension.
 */
package webtools;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;

/** Answers from the APK's assets: the URL's path names the asset; a missing one is a 404. */
public final class DefaultInterceptor implements InterceptorSpec {
    @Override
    public WebResourceResponse intercept(Context context, WebView view, WebResourceRequest request) {
        String path = request.getUrl().getPath();
        // Drops a single leading slash: /index.html gives index.html and /img/a.png gives
        // img/a.png. A null path becomes the empty name, and a query string never reaches this
        // point.
        String name = path == null ? "" : path.replaceFirst("^/", "");
        // For example text/html for index.html; an unknown extension gives null.
        String mimeType = URLConnection.guessContentTypeFromName(name);
        try {
            return new WebResourceResponse(mimeType, null, context.getAssets().open(name));
        } catch (IOException e) {
            // This constructor rejects an empty reason phrase, and the empty stream gives the page
            // a body to read.
            return new WebResourceResponse(mimeType, null, 404, "Not Found", null, new ByteArrayInputStream(new byte[0]));
        }
    }
}
