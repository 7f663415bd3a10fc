/*
 * Sends each system back press into the game WebView's history and closes the activity only when
 * that history is empty. It is built enabled, so once registered it takes every back press.
 */
package app.webgame;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

/** Back handling of GameWebFragment: back in the WebView's history, else the activity finishes. */
public final class BackNavigationCallback extends OnBackPressedCallback {
    public final GameWebFragment fragment;

    public BackNavigationCallback(GameWebFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        // The cast holds only because the binding's root is the WebView itself.
        WebView webView = (WebView) fragment.binding.root;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            fragment.requireActivity().finish();
        }
    }
}
