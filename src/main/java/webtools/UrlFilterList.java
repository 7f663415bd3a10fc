/*
 * Composite UrlFilterSpec that stops at the first filter returning true, so later filters are not
 * asked. An empty list takes nothing.
 */
package webtools;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Filters asked in the order added; the navigation is taken when one of them takes it. */
public final class UrlFilterList implements UrlFilterSpec {
    private final List<UrlFilterSpec> filters = new ArrayList<>();

    public void add(UrlFilterSpec filter) {
        filters.add(filter);
    }

    @Override
    public boolean handle(WebView view, WebResourceRequest request) {
        for (UrlFilterSpec filter : filters) {
            if (filter.handle(view, request)) {
                return true;
            }
        }
        return false;
    }
}
