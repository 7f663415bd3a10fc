/*
 * Robolectric tests that start MainActivity and check the GameWebFragment found in its content
 * container through the fragment's WebView and its ShadowWebView. They cover the first page load
 * and the attached bridge and clients, pause, resume, save and destroy being passed to the
 * WebView, history surviving recreation, and back presses. The static helpers fragment and webView
 * are reused by WebClientTest.
 */
package app.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.webgame.wrapper.x.core.WebUrlManager;
import com.webgame.wrapper.x.core.common.GameEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Opening the game, the lifecycle and back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Looks the fragment up by the id of the activity's content container, so it must be added
     * there; anywhere else this returns null and webView then throws NullPointerException.
     */
    static GameWebFragment fragment(MainActivity activity) {
        return (GameWebFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static WebView webView(MainActivity activity) {
        // The binding's root view must itself be the WebView, or this cast fails.
        return (WebView) fragment(activity).binding.root;
    }

    @Test
    public void opensTheGamePage() {
        // setupActivity drives create, start, resume and visible, so the fragment's view and
        // WebView exist before they are queried.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The class names of the content children are only printed for diagnosis; no assertion
        // depends on them.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            shown.append(content.getChildAt(i).getClass().getSimpleName()).append(' ');
        }
        System.out.println("MainActivity shows " + shown + "loading " + shadow.getLastLoadedUrl());
        assertEquals(GameEnv.url, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The bridge is registered under the name "Android", which is how page script reaches it.
        assertTrue(shadow.getJavascriptInterface("Android") instanceof JsBridge);
        assertTrue(shadow.getDownloadListener() instanceof DownloadStartListener);
        assertTrue(shadow.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadow.getWebChromeClient() instanceof FileChooserClient);
        // The fragment stays registered in this process-wide singleton while alive;
        // lifecycleReachesTheWebView checks that destroy removes it.
        assertTrue(WebUrlManager.INSTANCE.listeners.contains(fragment(activity)));
    }

    @Test
    public void lifecycleReachesTheWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameWebFragment fragment = fragment(controller.get());
        ShadowWebView shadow = shadowOf(webView(controller.get()));
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        controller.resume();
        assertTrue(shadow.wasOnResumeCalled());
        // Gives the WebView one history entry, so the bundle saved just after comes from a page
        // that was actually shown.
        shadow.pushEntryToHistory(GameEnv.url);
        Bundle saved = new Bundle();
        fragment.onSaveInstanceState(saved);
        assertFalse(saved.isEmpty());
        // Destroying must both reach WebView.destroy and unregister the fragment, or the singleton
        // keeps a dead fragment.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
        assertFalse(WebUrlManager.INSTANCE.listeners.contains(fragment));
    }

    @Test
    public void recreatedViewRestoresThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two entries, with b.html current; recreate must restore this history instead of loading
        // GameEnv.url again.
        shadowOf(webView(controller.get())).pushEntryToHistory(GameEnv.url);
        shadowOf(webView(controller.get())).pushEntryToHistory("https://appassets.androidplatform.net/b.html");
        controller.recreate();
        ShadowWebView shadow = shadowOf(webView(controller.get()));
        // The restored page is the last entry, and canGoBack holds because the earlier entry came
        // back too.
        assertEquals("https://appassets.androidplatform.net/b.html", shadow.getLastLoadedUrl());
        assertTrue(webView(controller.get()).canGoBack());
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView shadow = shadowOf(webView(activity));
        // Two entries put the index at 1: the first back calls goBack once, moving to index 0, so
        // canGoBack turns false and the second back finishes the activity.
        shadow.pushEntryToHistory("https://appassets.androidplatform.net/a.html");
        shadow.pushEntryToHistory("https://appassets.androidplatform.net/b.html");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
