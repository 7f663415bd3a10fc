/*
 * Holds the mutable start URL, whose origin is the one that SchemeTable.DEFAULT lists.
 */
package com.webgame.wrapper.x.core.common;

/** Where the game is. */
public final class GameEnv {
    /** The page that GameWebFragment opens; by default the bundled assets/index.html. */
    public static String url = "https://appassets.androidplatform.net/index.html";

    private GameEnv() {
    }
}
