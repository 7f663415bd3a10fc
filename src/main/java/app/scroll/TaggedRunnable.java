/*
 * Runs one of two actions chosen by kind when executed. Kind 0 passes arg to the IndexCallback
 * held in target. Any other kind smooth-scrolls the RecyclerView in field b0 of the m_2 target to
 * adapter position arg.
 */
package app.scroll;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.m_2;

import webtools.IndexCallback;

public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public TaggedRunnable(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IndexCallback callback = (IndexCallback) target;
                callback.onIndex(arg);
                return;
            default:
                RecyclerView recyclerView = ((m_2) target).b0;
                // While layout is suppressed the scroll request is dropped with no log and no
                // retry.
                if (!recyclerView.isLayoutSuppressed()) {
                    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                    if (layout == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                        return;
                    }
                    // A new, empty RecyclerView.State is built for each call and not kept.
                    layout.smoothScrollToPosition(recyclerView, new RecyclerView.State(), arg);
                    return;
                }
                return;
        }
    }
}
