/*
 * Serves WebView file-input requests for GameWebFragment. It stores the page's callback in the
 * fragment and launches an OPEN_DOCUMENT picker, built from the page's accept types and mode,
 * through filePickerLauncher. ActivityResultHandler kind 0 later answers that stored callback. If
 * no OPEN_DOCUMENT activity exists, a GET_CONTENT intent with the same type and extras is tried.
 * If neither exists, the callback is answered with null here.
 */
package app.webgame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FileChooserClient extends WebChromeClient {
    public final GameWebFragment host;

    public FileChooserClient(GameWebFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        GameWebFragment fragment = this.host;
        // Stored before launching so the result handler can answer this request. A newer request
        // replaces an older stored callback.
        fragment.fileChooserCallback = valueCallback;
        ActivityResultLauncher launcher = fragment.filePickerLauncher;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (String acceptType : acceptTypes) {
            if (!acceptType.trim().isEmpty()) {
                mimeTypes.add(acceptType.trim());
            }
        }
        // The broad type lets several MIME types be offered through the extra below. With no
        // accept types, all files are allowed.
        intent.setType("*/*");
        if (!mimeTypes.isEmpty()) {
            intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toArray(new String[0]));
        }
        // Multiple selection is allowed only when the page asked for multiple-file mode and
        // capture is not requested.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", !fileChooserParams.isCaptureEnabled() && fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        try {
            launcher.launch(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Intent fallbackIntent = new Intent("android.intent.action.GET_CONTENT");
            fallbackIntent.addCategory("android.intent.category.OPENABLE");
            fallbackIntent.setType(intent.getType());
            // Carries over the MIME list, which is null when none was added.
            fallbackIntent.putExtra("android.intent.extra.MIME_TYPES", intent.getStringArrayExtra("android.intent.extra.MIME_TYPES"));
            fallbackIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", intent.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false));
            try {
                launcher.launch(fallbackIntent);
                return true;
            } catch (ActivityNotFoundException e2) {
                // Reached only when no picker activity exists for either action. The page is
                // answered with null so it is not left waiting.
                Toast.makeText(fragment.requireActivity(), "设备上没有文件选择器", Toast.LENGTH_LONG).show();
                ValueCallback callback = fragment.fileChooserCallback;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
                fragment.fileChooserCallback = null;
                // Every path returns true, meaning the app has taken charge of calling the
                // callback.
                return true;
            }
        }
    }
}
