package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import app.webgame.GameWebFragment;

/** Back handling of GameWebFragment: back in the WebView's history, else the activity finishes. */
public final class G_2 extends OnBackPressedCallback {
    public final GameWebFragment fragment;

    public G_2(GameWebFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        WebView webView = (WebView) fragment.binding.root;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            fragment.requireActivity().finish();
        }
    }
}
