/*
 * Acts by kind: only kind 1 does anything, showing a short toast from the target fragment's
 * activity. Other kinds are silently ignored.
 */
package ui;

import android.widget.Toast;

import app.webgame.GameWebFragment;

/** A task posted to the UI thread. Kind 1 tells that the file was saved. */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            // target must be a GameWebFragment that is attached, because requireActivity throws
            // otherwise.
            Toast.makeText(((GameWebFragment) target).requireActivity(), "文件保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
