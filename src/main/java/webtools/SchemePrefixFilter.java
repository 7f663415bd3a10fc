/*
 * UrlFilterSpec that takes any navigation whose full URL begins with the given prefix.
 */
package webtools;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import kotlin.text.StringsKt;

/** Takes the URLs that start with a prefix. */
public final class SchemePrefixFilter implements UrlFilterSpec {
    public final String prefix;

    public SchemePrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean handle(WebView view, WebResourceRequest request) {
        // The whole URL string is compared, case-sensitively because ignoreCase is false.
        return StringsKt.startsWith(request.getUrl().toString(), prefix, false);
    }
}
