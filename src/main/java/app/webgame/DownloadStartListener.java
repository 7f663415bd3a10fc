/*
 * Turns WebView download requests for blob: URLs into a script run inside the page. The script
 * fetches the blob with XMLHttpRequest and reads it as a data URL. It then passes the data URL,
 * content disposition and MIME type to Android.handleBlobData, or passes a message to
 * Android.handleError. Each value spliced into the script goes through escapeJs first. Any other
 * URL only produces a save-failed toast.
 */
package app.webgame;

import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DownloadStartListener implements DownloadListener {
    public final WebView webView;
    public final GameWebFragment host;

    public DownloadStartListener(WebView webView, GameWebFragment host) {
        this.webView = webView;
        this.host = host;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebView view = this.webView;
        Intrinsics.checkNotNullParameter(view, "$this_with");
        GameWebFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(url, "url");
        // The prefix match is case-sensitive, because ignoreCase is false.
        if (StringsKt.startsWith(url, "blob:", false)) {
            // trimIndent removes the shared leading indent and the blank first and last lines.
            // Each inserted value sits inside single quotes.
            String script = StringsKt.trimIndent("\n                        javascript:(function() {\n                            var xhr = new XMLHttpRequest();\n                            xhr.open('GET', '" + escapeJs(url) + "', true);\n                            xhr.responseType = 'blob';\n                            xhr.onload = function() {\n                                if (xhr.status === 200) {\n                                    var reader = new FileReader();\n                                    reader.readAsDataURL(xhr.response);\n                                    reader.onloadend = function() {\n                                        Android.handleBlobData(reader.result, '" + escapeJs(contentDisposition) + "', '" + escapeJs(mimeType) + "');\n                                    };\n                                } else {\n                                    Android.handleError('Failed to fetch blob data: ' + xhr.status);\n                                }\n                            };\n                            xhr.onerror = function() {\n                                Android.handleError('Error fetching blob');\n                            };\n                            xhr.send();\n                        })();\n                    ");
            // The script's result is not needed, so no callback is given.
            view.evaluateJavascript(script, null);
            return;
        }
        Toast.makeText(fragment.requireActivity(), "保存失败", Toast.LENGTH_SHORT).show();
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Control characters below 0x20, such as newline and tab, are escaped along with
            // quotes and backslash. U+2028 and U+2029 count as line terminators in older
            // JavaScript string literals.
            if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
