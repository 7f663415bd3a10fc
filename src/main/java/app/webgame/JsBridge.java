/*
 * Exposes methods that page JavaScript calls through a WebView JavaScript interface.
 * handleBlobData stores the page's data URL in GameWebFragment and starts a CREATE_DOCUMENT
 * request with a fixed title and an octet-stream type. handleError forwards a page error message
 * to a UI-thread toast.
 */
package app.webgame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class JsBridge {
    public final GameWebFragment host;

    public JsBridge(GameWebFragment host) {
        this.host = host;
    }

    /**
     * Called from page JavaScript on a WebView background thread. Stores the data URL, then asks
     * the user where to save it. ActivityResultHandler writes the data and clears pendingDataUrl.
     */
    @JavascriptInterface
    public final void handleBlobData(String base64Data, String contentDisposition, String mimeType) {
        GameWebFragment fragment = this.host;
        // Any earlier unsaved data URL is overwritten.
        fragment.pendingDataUrl = base64Data;
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("application/octet-stream");
        intent.putExtra("android.intent.extra.TITLE", "WigglePaint.deck");
        try {
            fragment.documentPickerLauncher.launch(intent);
        } catch (ActivityNotFoundException ignored) {
            // pendingDataUrl stays set when no activity can create documents.
            Toast.makeText(fragment.requireActivity(), "设备不支持文件保存", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public final void handleError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        GameWebFragment fragment = this.host;
        // Bridge calls arrive off the UI thread, so the toast is posted with ErrorToastRunnable
        // kind 1, which shows the string as is.
        fragment.requireActivity().runOnUiThread(new ErrorToastRunnable(fragment, error, 1));
    }
}
