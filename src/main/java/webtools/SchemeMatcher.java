/*
 * Tests a request's URL against its SchemeTable, so ChainedInterceptor can gate on the origin
 * alone.
 */
package webtools;

import android.webkit.WebResourceRequest;

/** Matches the requests to an origin of its table. */
public final class SchemeMatcher {
    public final SchemeTable table;

    public SchemeMatcher(SchemeTable table) {
        this.table = table;
    }

    public boolean matches(WebResourceRequest request) {
        return table.contains(request.getUrl());
    }
}
