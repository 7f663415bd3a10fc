/*
 * Immutable gamepad layout, read from IndexCallback.keyMap. Two flags choose which panels are
 * built, and two lists give each panel's keys. Each key names the KeyEvent codes it sends. The
 * lists are stored as passed, so later changes by the caller show through the getters.
 */
package com.webgame.wrapper.x.core.data;

import java.util.List;

/** The on-screen gamepad: which panels show and the keys of each. */
public final class WebKeyMapEntity {
    /**
     * GamepadTest expects that nothing is added when this flag and showRockerPanel are both false.
     */
    private final boolean showCtrlPanel;
    private final boolean showRockerPanel;
    private final List<WebPanelKeyEntity> rockerPanel;
    private final List<WebPanelKeyEntity> ctrlPanel;

    public WebKeyMapEntity(boolean showCtrlPanel, boolean showRockerPanel, List<WebPanelKeyEntity> rockerPanel, List<WebPanelKeyEntity> ctrlPanel) {
        this.showCtrlPanel = showCtrlPanel;
        this.showRockerPanel = showRockerPanel;
        this.rockerPanel = rockerPanel;
        this.ctrlPanel = ctrlPanel;
    }

    public boolean getShowCtrlPanel() {
        return showCtrlPanel;
    }

    public boolean getShowRockerPanel() {
        return showRockerPanel;
    }

    public List<WebPanelKeyEntity> getRockerPanel() {
        return rockerPanel;
    }

    public List<WebPanelKeyEntity> getCtrlPanel() {
        return ctrlPanel;
    }

    /** One key of a panel: its name (UP, DOWN, LEFT, RIGHT, A to E), its label and the keys it sends. */
    public static final class WebPanelKeyEntity {
        private final String name;
        private final String label;
        /**
         * With several entries, one touch sends all their codes. PanelTouchListener sends the
         * downs and the ups in list order.
         */
        private final List<WebKeyEntity> keys;

        public WebPanelKeyEntity(String name, String label, List<WebKeyEntity> keys) {
            this.name = name;
            this.label = label;
            this.keys = keys;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public List<WebKeyEntity> getKeys() {
            return keys;
        }
    }

    /** A key sent to the page, by its android.view.KeyEvent code. */
    public static final class WebKeyEntity {
        /**
         * Stored unchecked; PanelTouchListener builds a KeyEvent from it as it is.
         */
        private final int keyCode;

        public WebKeyEntity(int keyCode) {
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return keyCode;
        }
    }
}
