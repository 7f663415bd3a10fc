/*
 * Handles two kinds of activity results for GameWebFragment. Kind 0 answers the page's pending
 * file chooser with the picked URIs, or with null, and then clears fileChooserCallback. Any other
 * kind finishes a blob save. It decodes fragment.pendingDataUrl into the document the user
 * created, reports the outcome through a toast or a UI-thread task, and clears pendingDataUrl.
 * Each kind depends on JsBridge or FileChooserClient having stored the matching fragment field
 * before the launcher started.
 */
package app.webgame;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ui.UiTask;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public ActivityResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object o) {
        // Index into the clip data items when several files come back.
        int i = 0;
        switch (this.kind) {
            default:
                Unit unit = Unit.INSTANCE;
                GameWebFragment fragment = (GameWebFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ActivityResult result = (ActivityResult) o;
                int resultCode = result.getResultCode();
                // Any result code but RESULT_OK, or a missing intent, ends in the save-cancelled toast.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri documentUri = intent.getData();
                        if (documentUri != null) {
                            try {
                                // The finally block clears pendingDataUrl in every case: success,
                                // IOException, or no data at all. The next save therefore needs a
                                // fresh handleBlobData call.
                                String dataUrl = fragment.pendingDataUrl;
                                // null marks that a save location was chosen and handled
                                unit = null;
                                if (dataUrl != null) {
                                    try {
                                        // The stored data URL is reduced to what follows its
                                        // first comma, then Base64-decoded with default flags.
                                        byte[] bytes = Base64.decode(StringsKt.substringAfter(dataUrl, ",", dataUrl), Base64.DEFAULT);
                                        // A null stream skips the write, and control still reaches
                                        // the UiTask posted below.
                                        OutputStream outputStream = fragment.requireActivity().getContentResolver().openOutputStream(documentUri);
                                        if (outputStream != null) {
                                            try {
                                                outputStream.write(bytes);
                                                outputStream.flush();
                                            } catch (Throwable e) {
                                                // Closes the stream and attaches any close failure
                                                // to e as a suppressed exception before e is
                                                // rethrown, matching Kotlin's use block.
                                                CloseableKt.closeFinally(outputStream, e);
                                                throw e;
                                            }
                                            CloseableKt.closeFinally(outputStream, null);
                                        }
                                        // Posts UiTask kind 1 for this fragment to the UI thread
                                        // after the write path completes.
                                        fragment.requireActivity().runOnUiThread(new UiTask(1, fragment));
                                    } catch (IOException e) {
                                        // An IOException from opening, writing, flushing or
                                        // closing the stream is shown as a save-failed toast on
                                        // the UI thread.
                                        fragment.requireActivity().runOnUiThread(new ErrorToastRunnable(fragment, e, 0));
                                    }
                                } else {
                                    // Shown when a location was chosen but no data URL was stored.
                                    Toast.makeText(fragment.requireActivity(), "无 Blob 数据可保存", Toast.LENGTH_SHORT).show();
                                }
                            } finally {
                                fragment.pendingDataUrl = null;
                            }
                        }
                        // A null unit means the document-URI branch ran, and that branch has
                        // already given its own feedback.
                        if (unit == null) {
                            return;
                        }
                        Toast.makeText(fragment.requireActivity(), "未选择保存位置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(fragment.requireActivity(), "保存文件取消", Toast.LENGTH_SHORT).show();
                return;
            case 0:
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                ActivityResult activityResult = (ActivityResult) o;
                GameWebFragment fragment2 = (GameWebFragment) this.target;
                // With no pending chooser the result is ignored.
                ValueCallback callback = fragment2.fileChooserCallback;
                if (callback != null) {
                    Uri uri;
                    Intent intent2;
                    // A cancelled pick, or one with no intent, gives the page null, which WebView
                    // takes as no files.
                    if (activityResult.getResultCode() == Activity.RESULT_OK && (intent2 = activityResult.getData()) != null) {
                        Uri[] uriArr = null;
                        // Clip data is checked first because multiple selection returns its items
                        // there. For example, three picked files give count 3 and a three-element
                        // array.
                        if (intent2.getClipData() != null) {
                            ClipData clipData = intent2.getClipData();
                            Intrinsics.checkNotNull(clipData);
                            int count = clipData.getItemCount();
                            Uri[] uris = new Uri[count];
                            while (true) {
                                if (i >= count) {
                                    uriArr = uris;
                                    break;
                                } else {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    uri = item.getUri();
                                    Intrinsics.checkNotNullExpressionValue(uri, "clipData.getItemAt(index).uri");
                                    uris[i] = uri;
                                    i++;
                                }
                            }
                        } else if (intent2.getData() != null) {
                            uri = intent2.getData();
                            Intrinsics.checkNotNull(uri);
                            uriArr = new Uri[] { uri };
                        }
                        // uriArr is still null when the intent carries neither clip data nor a
                        // data URI.
                        callback.onReceiveValue(uriArr);
                    } else {
                        callback.onReceiveValue(null);
                    }
                    // Cleared so each chooser request is answered once and a later result cannot
                    // reach it.
                    fragment2.fileChooserCallback = null;
                    return;
                }
                return;
        }
    }
}
