/*
 * Hosts a WebView game page inside a fragment. The constructor builds a handler registry, an
 * interceptor chain and a URL filter list from the shared provider lists plus fixed entries, and
 * registers two activity-result launchers. onCreateView inflates the WebView. onViewCreated
 * configures it, loads or restores the page, exposes a JavaScript bridge and registers with
 * WebUrlManager, then may overlay on-screen key panels built from IndexCallback.keyMap. The
 * lifecycle overrides forward pause, resume, state saving and destruction to the WebView held in
 * binding, so all of them need onCreateView to have run.
 */
package app.webgame;

import webtools.ChainedInterceptor;
import webtools.DefaultInterceptor;
import webtools.FallbackHandler;
import webtools.FallbackInterceptor;
import webtools.HandlerRegistry;
import webtools.InterceptorChain;
import webtools.InterceptorSpec;
import webtools.IndexCallback;
import webtools.PanelClickListener;
import webtools.PanelTouchListener;
import webtools.CtrlButtonSpec;
import webtools.RockerPanelSpec;
import webtools.SchemeMatcher;
import webtools.SchemePrefixFilter;
import webtools.SchemeTable;
import webtools.UrlFilterList;
import webtools.UrlFilterSpec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.webgame.wrapper.x.core.WebUrlManager;
import com.webgame.wrapper.x.core.common.GameEnv;
import com.webgame.wrapper.x.core.data.WebKeyMapEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import databinding.WebViewBinding;

public final class GameWebFragment extends Fragment implements WebUrlListener {
    public final HandlerRegistry handlerRegistry;
    public final InterceptorChain interceptorChain;
    public final UrlFilterList urlFilterChain;
    public WebViewBinding binding;
    public final ActivityResultLauncher filePickerLauncher;
    public final ActivityResultLauncher documentPickerLauncher;
    public ValueCallback fileChooserCallback;
    public String pendingDataUrl;

    /**
     * Built once per fragment instance, before any view exists. The three structures are final and
     * rest on the lazily created shared lists in CollectionProviders.
     */
    public GameWebFragment() {
        HandlerRegistry registry = new HandlerRegistry(new ArrayList<>());
        Iterator handlerIterator = ((List) CollectionProviders.handlersProvider.getValue()).iterator();
        while (handlerIterator.hasNext()) {
            PageHandlerCast.cast(handlerIterator.next());
            List handlers = registry.handlers;
            if (!handlers.contains(null)) {
                handlers.add(null);
            }
        }
        handlerRegistry = registry;

        // Entries from interceptorsProvider are added first, in list order, so the fallback
        // interceptor and the scheme-matched default always come after any supplied ones.
        InterceptorChain chain = new InterceptorChain();
        Iterator interceptorIterator = ((List) CollectionProviders.interceptorsProvider.getValue()).iterator();
        while (interceptorIterator.hasNext()) {
            chain.add((InterceptorSpec) interceptorIterator.next());
        }
        chain.add(new FallbackInterceptor(new FallbackHandler()));
        chain.add(new ChainedInterceptor(new SchemeMatcher(SchemeTable.DEFAULT), new DefaultInterceptor()));
        interceptorChain = chain;

        // Filters from listenersProvider come first, and the two fixed URL prefix filters are
        // appended after them.
        UrlFilterList filters = new UrlFilterList();
        Iterator filterIterator = ((List) CollectionProviders.listenersProvider.getValue()).iterator();
        while (filterIterator.hasNext()) {
            filters.add((UrlFilterSpec) filterIterator.next());
        }
        filters.add(new SchemePrefixFilter("steam://"));
        filters.add(new SchemePrefixFilter("https://www.youtube.com"));
        urlFilterChain = filters;

        // registerForActivityResult must run before the fragment reaches the created state, which
        // is why both launchers are made in the constructor. The int passed to
        // ActivityResultHandler keeps the two launchers apart.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(0, this));
        documentPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(1, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing true would add it to the container a second time.
        View inflated = inflater.inflate(R.layout.web_view, container, false);
        if (inflated == null) {
            throw new NullPointerException("rootView");
        }
        WebView rootWebView = (WebView) inflated;
        // The layout's root is the WebView itself, so the same view is passed as both root and
        // content. The lifecycle methods reach the WebView through binding.root.
        binding = new WebViewBinding(rootWebView, rootWebView, 0);
        return rootWebView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the addListener made in onViewCreated before the WebView is destroyed.
        WebUrlManager.INSTANCE.removeListener(this);
        ((WebView) binding.root).destroy();
    }

    @Override
    public final void onPause() {
        // Forwarding the pause lets the WebView pause its page work while the fragment is not in
        // front; onResume restarts it.
        super.onPause();
        ((WebView) binding.root).onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((WebView) binding.root).onResume();
    }

    /**
     * Writes the WebView's back-forward state into the bundle that onViewCreated later hands to
     * restoreState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        ((WebView) binding.root).saveState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getHost() is null once the fragment is detached; back handling is then skipped without
        // error.
        androidx.activity.ComponentActivity activity = null;
        Object hostOpt = getHost();
        if (hostOpt != null) {
            activity = (FragmentActivity) hostOpt;
        }
        if (activity != null) {
            OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

                if (lifecycleOwner == null) {
                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                }

                // The callback is tied to the view's LifecycleOwner, so the dispatcher drops it
                // when the view is destroyed and a recreated view does not stack a second one.
                BackNavigationCallback backCallback = new BackNavigationCallback(this);
                dispatcher.addCallback(lifecycleOwner, backCallback);
            }
        }

        // CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
        // the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);

        WebView webView = (WebView) binding.root;

        // Wide viewport with overview mode makes the page fit the screen width; zoom controls stay
        // hidden. JavaScript, DOM storage, database, file and content access all need to be on for
        // the page scripts to work.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);

        // Both clients get the fragment itself, so their callbacks can reach its fields and
        // launchers.
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.setWebViewClient(new AppWebViewClient(this));

        // A fresh start, or a restore that gives back nothing, loads GameEnv.url; otherwise the
        // restored history takes the place of the initial load.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(GameEnv.url);
        }

        // requireActivity() throws IllegalStateException when no activity is attached, which stops
        // setup here in that case.
        requireActivity();

        Iterator iterator = ((Map) CollectionProviders.storeProvider.getValue()).entrySet().iterator();
        if (iterator.hasNext()) {
            PageHandlerCast.cast(((Map.Entry) iterator.next()).getValue());
            throw null;
        }

        // Page scripts see the JsBridge object as window.Android; only its @JavascriptInterface
        // methods can be called from the page.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        DownloadStartListener downloadStartListener = new DownloadStartListener(webView, this);
        webView.setDownloadListener(downloadStartListener);

        // Registered last, after the WebView is fully set up; onDestroy removes it.
        WebUrlManager.INSTANCE.addListener(this);

        // input key panel init
        {
            // The host is read again because the overlay is added to the activity's own content
            // frame, not to the fragment's view.
            Object hostCallback = getHost();
            Activity hostActivity;
            if (hostCallback == null) {
                hostActivity = null;
            } else {
                hostActivity = (FragmentActivity) hostCallback;
            }

            if (hostActivity == null) return;

            // Three gates, each returning early: key mapping must be on, and at least one of the
            // two panels must be enabled, or no overlay is built.
            if (!IndexCallback.keyMapEnabled) return;

            if (!IndexCallback.keyMap.getShowCtrlPanel() && !IndexCallback.keyMap.getShowRockerPanel()) return;

            // android.R.id.content is the activity's root content frame. Views added to it sit
            // above the fragment's WebView.
            ViewGroup content = hostActivity.findViewById(android.R.id.content);

            // A full-size container that holds both panels, so the toggle button can show or hide
            // them together.
            FrameLayout keyMapPanel = new FrameLayout(webView.getContext());
            keyMapPanel.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));

            if (IndexCallback.keyMap.getShowRockerPanel()) {
                List<WebKeyMapEntity.WebPanelKeyEntity> panelKeys = IndexCallback.keyMap.getRockerPanel();
                // A null key list returns from the whole method, so the control panel, the overlay
                // and the toggle button are all left out too.
                if (panelKeys == null) return;

                FrameLayout panel = new FrameLayout(webView.getContext());

                // The rocker panel is 180 by 188 dp and sits in the bottom-start corner with 8 dp
                // margins. The four arrows are placed inside it by gravity alone.
                int panelWidth = (int) IndexCallback.dpToPx(webView.getContext(), 180f);
                int panelHeight = (int) IndexCallback.dpToPx(webView.getContext(), 188f);
                FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(panelWidth, panelHeight);
                panelParams.gravity = Gravity.START | Gravity.BOTTOM;
                panelParams.setMarginStart((int) IndexCallback.dpToPx(webView.getContext(), 8f));
                panelParams.bottomMargin = (int) IndexCallback.dpToPx(webView.getContext(), 8f);

                for (WebKeyMapEntity.WebPanelKeyEntity keyData : panelKeys) {
                    Context context = webView.getContext();
                    String keyName = keyData.getName();

                    RockerPanelSpec spec = null;

                    // Names other than the four arrows leave spec null and are skipped. A null
                    // name makes the String switch throw NullPointerException.
                    switch (keyName) {
                        case "UP": {
                            float keyWidth = IndexCallback.dpToPx(context, 48f);
                            float keyHeight = IndexCallback.dpToPx(context, 80f);

                            // Vertical arrows are 48 by 80 dp. UP uses FIT_END and DOWN uses
                            // FIT_START, so each image is drawn at the edge of its bounds nearest
                            // the panel centre.
                            spec = new RockerPanelSpec(
                                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                    R.drawable.ic_arrow_up_bg,
                                    keyWidth, keyHeight,
                                    android.widget.ImageView.ScaleType.FIT_END
                            );
                            break;
                        }
                        case "DOWN": {
                            float keyWidth = IndexCallback.dpToPx(context, 48f);
                            float keyHeight = IndexCallback.dpToPx(context, 80f);

                            spec = new RockerPanelSpec(
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                    R.drawable.ic_arrow_down_bg,
                                    keyWidth, keyHeight,
                                    android.widget.ImageView.ScaleType.FIT_START
                            );
                            break;
                        }
                        case "LEFT": {
                            float keyWidth = IndexCallback.dpToPx(context, 80f);
                            float keyHeight = IndexCallback.dpToPx(context, 48f);

                            // Horizontal arrows are 80 by 48 dp. LEFT uses FIT_END and RIGHT uses
                            // FIT_START, which again pulls each image toward the centre.
                            spec = new RockerPanelSpec(
                                    Gravity.CENTER_VERTICAL | Gravity.START,
                                    R.drawable.ic_arrow_left_bg,
                                    keyWidth, keyHeight,
                                    android.widget.ImageView.ScaleType.FIT_END
                            );
                            break;
                        }
                        case "RIGHT": {
                            float keyWidth = IndexCallback.dpToPx(context, 80f);
                            float keyHeight = IndexCallback.dpToPx(context, 48f);

                            spec = new RockerPanelSpec(
                                    Gravity.CENTER_VERTICAL | Gravity.END,
                                    R.drawable.ic_arrow_right_bg,
                                    keyWidth, keyHeight,
                                    android.widget.ImageView.ScaleType.FIT_START
                            );
                            break;
                        }
                    }

                    if (spec != null) {
                        List<WebKeyMapEntity.WebKeyEntity> keys = keyData.getKeys();
                        int imgResId = spec.iconRes;
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                                (int) spec.width,
                                (int) spec.height
                        );
                        imgParams.gravity = spec.gravity;

                        ImageView keyImg = new ImageView(context);
                        keyImg.setImageResource(imgResId);
                        keyImg.setScaleType(spec.scaleType);
                        // The key list travels with the view as its tag, so whatever handles panel
                        // touches can find the keys for the arrow that was hit.
                        keyImg.setTag(keys);
                        panel.addView(keyImg, imgParams);
                    }
                }
                // Each panel gets one touch listener. The second argument is 0 here and 1 for the
                // control panel.
                panel.setOnTouchListener(new PanelTouchListener(webView, 0));
                keyMapPanel.addView(panel, panelParams);
            }

            if (IndexCallback.keyMap.getShowCtrlPanel()) {
                List<WebKeyMapEntity.WebPanelKeyEntity> ctrlPanelKeys = IndexCallback.keyMap.getCtrlPanel();
                // As with the rocker list, a null list returns from the whole method. Any rocker
                // panel already built is then never added to the screen.
                if (ctrlPanelKeys == null) return;

                FrameLayout panel = new FrameLayout(webView.getContext());

                int panelWidth = (int) IndexCallback.dpToPx(webView.getContext(), 220f);
                int panelHeight = (int) IndexCallback.dpToPx(webView.getContext(), 160f);
                FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(panelWidth, panelHeight);
                panelParams.gravity = Gravity.END | Gravity.BOTTOM;
                // applyDimension with DIP multiplies by the display density, so 24 dp at density
                // 2.0 becomes 48 px. The int cast then drops any fraction.
                panelParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, webView.getContext().getResources().getDisplayMetrics()));
                panelParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, webView.getContext().getResources().getDisplayMetrics());

                for (WebKeyMapEntity.WebPanelKeyEntity keyData : ctrlPanelKeys) {
                    Context context = webView.getContext();
                    String keyName = keyData.getName();
                    String label = keyData.getLabel();

                    CtrlButtonSpec spec = null;
                    switch (keyName) {
                        // Every button is anchored to the panel's bottom-end corner and placed by
                        // its bottom and right margins. A is the 100 by 100 dp main button in that
                        // corner, with 24 sp text.
                        case "A": {
                            float marginBottom = IndexCallback.dpToPx(context, 0f);
                            float marginEnd = IndexCallback.dpToPx(context, 0f);
                            float buttonWidth = IndexCallback.dpToPx(context, 100f);
                            float buttonHeight = IndexCallback.dpToPx(context, 100f);

                            spec = new CtrlButtonSpec(
                                    label, 24f,
                                    marginBottom, marginEnd,
                                    buttonWidth, buttonHeight
                            );
                            break;
                        }
                        // B is 48 dp with a 108 dp right margin: A is 100 dp wide, so B sits left
                        // of A with an 8 dp gap, 12 dp up.
                        case "B": {
                            float marginBottom = IndexCallback.dpToPx(context, 12f);
                            float marginEnd = IndexCallback.dpToPx(context, 108f);
                            float buttonWidth = IndexCallback.dpToPx(context, 48f);
                            float buttonHeight = IndexCallback.dpToPx(context, 48f);

                            spec = new CtrlButtonSpec(
                                    label, 14f,
                                    marginBottom, marginEnd,
                                    buttonWidth, buttonHeight
                            );
                            break;
                        }
                        // C at 85 dp up and 86 dp in, and D at 110 dp up and 20 dp in, form an arc
                        // above A. D's top edge reaches 110 + 48 = 158 dp, just inside the 160 dp
                        // panel height.
                        case "C": {
                            float marginBottom = IndexCallback.dpToPx(context, 85f);
                            float marginEnd = IndexCallback.dpToPx(context, 86f);
                            float buttonWidth = IndexCallback.dpToPx(context, 48f);
                            float buttonHeight = IndexCallback.dpToPx(context, 48f);

                            spec = new CtrlButtonSpec(
                                    label, 14f,
                                    marginBottom, marginEnd,
                                    buttonWidth, buttonHeight
                            );
                            break;
                        }
                        case "D": {
                            float marginBottom = IndexCallback.dpToPx(context, 110f);
                            float marginEnd = IndexCallback.dpToPx(context, 20f);
                            float buttonWidth = IndexCallback.dpToPx(context, 48f);
                            float buttonHeight = IndexCallback.dpToPx(context, 48f);

                            spec = new CtrlButtonSpec(
                                    label, 14f,
                                    marginBottom, marginEnd,
                                    buttonWidth, buttonHeight
                            );
                            break;
                        }
                        // E has a 172 dp right margin: 172 - 108 - 48 leaves a 16 dp gap after B,
                        // and its far edge at 172 + 48 = 220 dp meets the panel's left edge
                        // exactly.
                        case "E": {
                            float marginBottom = IndexCallback.dpToPx(context, 12f);
                            float marginEnd = IndexCallback.dpToPx(context, 172f);
                            float buttonWidth = IndexCallback.dpToPx(context, 48f);
                            float buttonHeight = IndexCallback.dpToPx(context, 48f);

                            spec = new CtrlButtonSpec(
                                    label, 14f,
                                    marginBottom, marginEnd,
                                    buttonWidth, buttonHeight
                            );
                            break;
                        }
                    }

                    // Unknown names skip the button. Text size is in sp, and the keys are stored
                    // as the tag, as with the rocker arrows.
                    if (spec != null) {
                        List<WebKeyMapEntity.WebKeyEntity> keys = keyData.getKeys();
                        TextView button = new TextView(context);
                        button.setText(spec.label);
                        button.setTextSize(spec.textSize);
                        button.setTag(keys);
                        button.setBackground(ContextCompat.getDrawable(webView.getContext(), R.drawable.ic_button_bg));
                        button.setTextColor(ContextCompat.getColor(webView.getContext(), R.color.white));
                        button.setGravity(Gravity.CENTER);
                        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                                (int) spec.width,
                                (int) spec.height
                        );
                        // The spec's margins are used as bottom and right margins, measured from
                        // the panel's bottom-right corner.
                        buttonParams.gravity = Gravity.END | Gravity.BOTTOM;
                        buttonParams.bottomMargin = (int) spec.bottomMargin;
                        buttonParams.rightMargin = (int) spec.rightMargin;
                        panel.addView(button, buttonParams);
                    }
                }
                panel.setOnTouchListener(new PanelTouchListener(webView, 1));
                keyMapPanel.addView(panel, panelParams);
            }
            {
                // The toggle button is always added whenever the overlay is built. It is faint at
                // 0.3 alpha so it hides little of the game.
                TextView showButton = new TextView(webView.getContext());
                showButton.setText("隐藏");
                showButton.setTextSize(10f);
                showButton.setBackground(ContextCompat.getDrawable(webView.getContext(), R.drawable.ic_button_bg));
                showButton.setTextColor(ContextCompat.getColor(webView.getContext(), R.color.white)); // 设置文本颜色为白色
                showButton.setAlpha(0.3f);
                showButton.setGravity(Gravity.CENTER); // 设置文本居中

                // A 36 dp square, centred at the top with a 15 dp top margin.
                int showButtonSize = (int) IndexCallback.dpToPx(webView.getContext(), 36f);
                FrameLayout.LayoutParams showButtonParams = new FrameLayout.LayoutParams(
                        showButtonSize,
                        showButtonSize
                );
                showButtonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                showButtonParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, webView.getContext().getResources().getDisplayMetrics());
                // The click listener gets both the panel container and the button itself, so one
                // tap can change the panels and the button together.
                showButton.setOnClickListener(new PanelClickListener(keyMapPanel, showButton));
                // The panel container is added before the button, so the button comes later in the
                // content frame's child order and draws above the panels.
                content.addView(keyMapPanel);
                content.addView(showButton, showButtonParams);
            }
        }
    }
}
