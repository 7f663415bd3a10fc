package webtools;

import android.net.Uri;

import java.util.Set;

/** Origins (scheme and host) that are answered from the APK's assets. */
public final class SchemeTable {
    public static final SchemeTable DEFAULT = new SchemeTable(Set.of("https://appassets.androidplatform.net"));

    private final Set<String> origins;

    private SchemeTable(Set<String> origins) {
        this.origins = origins;
    }

    public boolean contains(Uri uri) {
        return origins.contains(uri.getScheme() + "://" + uri.getHost());
    }
}
