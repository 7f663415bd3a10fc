/*
 * Process-wide list of WebUrlListener objects, reached through INSTANCE. Adding keeps duplicates
 * in order. Removing drops only the first equal entry and does nothing when none is present.
 */
package com.webgame.wrapper.x.core;

import java.util.ArrayList;
import java.util.List;

import app.webgame.WebUrlListener;

/** Keeps the registered web URL listeners. */
public final class WebUrlManager {
    public static final WebUrlManager INSTANCE = new WebUrlManager();

    public final List<WebUrlListener> listeners = new ArrayList<>();

    private WebUrlManager() {
    }

    public void addListener(WebUrlListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WebUrlListener listener) {
        listeners.remove(listener);
    }
}
