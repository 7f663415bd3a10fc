package webtools;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import text.StringUtils;

/** Takes the URLs that start with a prefix. */
public final class SchemePrefixFilter implements UrlFilterSpec {
    public final String prefix;

    public SchemePrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean handle(WebView view, WebResourceRequest request) {
        return StringUtils.startsWith(request.getUrl().toString(), prefix, false);
    }
}
