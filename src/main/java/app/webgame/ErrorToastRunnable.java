/*
 * Shows a long toast on the host fragment's activity. Kind 0 expects an IOException payload and
 * prefixes its message with a save-failed text. Any other kind shows the payload as a String. The
 * payload's type must match the kind, or the cast in run fails.
 */
package app.webgame;

import android.widget.Toast;

import java.io.IOException;
import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorToastRunnable implements Runnable {
    public final int kind;
    public final GameWebFragment host;
    public final Serializable payload;

    public ErrorToastRunnable(GameWebFragment host, Serializable payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IOException ex = (IOException) payload;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(ex, "$e");
                // A null exception message is concatenated as the text null.
                Toast.makeText(host.requireActivity(), "保存文件失败: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                String error = (String) payload;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(error, "$error");
                Toast.makeText(host.requireActivity(), error, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
