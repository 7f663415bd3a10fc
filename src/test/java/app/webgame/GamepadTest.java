/*
 * Builds the gamepad from a static key map, then touches its panels and records the key events
 * that reach the WebView. A shadow replaces WebView.dispatchKeyEvent so each event becomes a
 * string such as down 19. The tests rely on the content view's child order: the WebView first,
 * then the key-map panel (rocker first, buttons last), then the hide button.
 */
package app.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.webgame.wrapper.x.core.data.WebKeyMapEntity;
import com.webgame.wrapper.x.core.data.WebKeyMapEntity.WebKeyEntity;
import com.webgame.wrapper.x.core.data.WebKeyMapEntity.WebPanelKeyEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import webtools.IndexCallback;

/** The on-screen gamepad. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamepadTest.KeyRecordingWebView.class)
public class GamepadTest {
    /** Sees the key events that reach the WebView. */
    @Implements(WebView.class)
    public static class KeyRecordingWebView extends ShadowWebView {
        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            // Returns the result of add, which is true, so the event counts as handled.
            return keys.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + event.getKeyCode());
        }
    }

    /**
     * Static because the shadow instance cannot reach the test instance; it is cleared in start.
     */
    static final List<String> keys = new ArrayList<>();
    private ViewGroup content;
    private ViewGroup rocker;
    private ViewGroup buttons;

    private static WebPanelKeyEntity key(String name, String label, int keyCode) {
        return new WebPanelKeyEntity(name, label, List.of(new WebKeyEntity(keyCode)));
    }

    private void start(boolean showCtrlPanel, boolean showRockerPanel) {
        // Set before setupActivity, because the fragment reads the key map while it builds its
        // views.
        IndexCallback.keyMapEnabled = true;
        IndexCallback.keyMap = new WebKeyMapEntity(showCtrlPanel, showRockerPanel,
                List.of(key("UP", null, KeyEvent.KEYCODE_DPAD_UP), key("DOWN", null, KeyEvent.KEYCODE_DPAD_DOWN),
                        key("LEFT", null, KeyEvent.KEYCODE_DPAD_LEFT), key("RIGHT", null, KeyEvent.KEYCODE_DPAD_RIGHT),
                        key("JUMP", null, KeyEvent.KEYCODE_SPACE)),
                List.of(key("A", "跳", KeyEvent.KEYCODE_A), key("B", "B", KeyEvent.KEYCODE_B), key("C", "C", KeyEvent.KEYCODE_C),
                        key("D", "D", KeyEvent.KEYCODE_D), key("E", "E", KeyEvent.KEYCODE_E)));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Cleared after setup, so only the test's own touches are recorded.
        keys.clear();
        content = activity.findViewById(android.R.id.content);
        // With no panel to show, the content view holds only the WebView, and rocker and buttons
        // stay unset.
        if (content.getChildCount() > 1) {
            ViewGroup keyMapPanel = (ViewGroup) content.getChildAt(1);
            rocker = (ViewGroup) keyMapPanel.getChildAt(0);
            buttons = (ViewGroup) keyMapPanel.getChildAt(keyMapPanel.getChildCount() - 1);
        }
    }

    @After
    public void noKeyMap() {
        IndexCallback.keyMapEnabled = false;
        IndexCallback.keyMap = null;
    }

    /** A touch event with one pointer on the centre of each child given, pointer ids in order. */
    private static void touch(ViewGroup panel, int action, View... children) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[children.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[children.length];
        for (int i = 0; i < children.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on, matching pointer indices.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Child bounds are relative to the panel, so the centre is already in the panel's
            // coordinates.
            coords[i].x = (children[i].getLeft() + children[i].getRight()) / 2f;
            coords[i].y = (children[i].getTop() + children[i].getBottom()) / 2f;
        }
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, then device id, edge flags, source and flags, all 0.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, children.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void theGamepadShowsAndSendsKeys() {
        start(true, true);
        assertEquals(3, content.getChildCount());
        // The rocker list has five entries, but four arrows are expected; JUMP gets no child
        // there.
        assertEquals(4, rocker.getChildCount());
        assertTrue(rocker.getChildAt(0) instanceof ImageView);
        assertEquals(5, buttons.getChildCount());
        assertEquals("跳", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The hide button starts with the label used while the panels are visible.
        assertEquals("隐藏", ((TextView) content.getChildAt(2)).getText().toString());
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getChildAt(0));
        touch(rocker, MotionEvent.ACTION_UP, rocker.getChildAt(0));
        touch(buttons, MotionEvent.ACTION_DOWN, buttons.getChildAt(0));
        touch(buttons, MotionEvent.ACTION_UP, buttons.getChildAt(0));
        assertEquals(List.of("down " + KeyEvent.KEYCODE_DPAD_UP, "up " + KeyEvent.KEYCODE_DPAD_UP, "down " + KeyEvent.KEYCODE_A, "up " + KeyEvent.KEYCODE_A), keys);
    }

    @Test
    public void aSlideOnTheRockerMovesToTheNextArrowAndACancelReleases() {
        start(false, true);
        // Rocker child 2 sends LEFT and child 0 sends UP, as the expected list shows.
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getChildAt(2));
        touch(rocker, MotionEvent.ACTION_MOVE, rocker.getChildAt(0));
        touch(rocker, MotionEvent.ACTION_CANCEL, rocker.getChildAt(0));
        assertEquals(List.of("down " + KeyEvent.KEYCODE_DPAD_LEFT, "up " + KeyEvent.KEYCODE_DPAD_LEFT, "down " + KeyEvent.KEYCODE_DPAD_UP, "up " + KeyEvent.KEYCODE_DPAD_UP), keys);
    }

    @Test
    public void aButtonKeepsItsTouchAndTwoPointersPressTwoButtons() {
        start(true, false);
        View a = buttons.getChildAt(0);
        View b = buttons.getChildAt(1);
        touch(buttons, MotionEvent.ACTION_DOWN, a);
        // A slide onto B is ignored, because the buttons panel keeps the child first touched.
        touch(buttons, MotionEvent.ACTION_MOVE, b);
        // The action index 1 lives in the bits above ACTION_POINTER_INDEX_SHIFT, so pointer 1 on B
        // presses B.
        touch(buttons, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), b, b);
        touch(buttons, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), b, b);
        // Pointer 0 still holds A, so lifting it releases A even though it now lies over B.
        touch(buttons, MotionEvent.ACTION_UP, b);
        // Expected trace: down A, down B, up B, then up A.
        assertEquals(List.of("down " + KeyEvent.KEYCODE_A, "down " + KeyEvent.KEYCODE_B, "up " + KeyEvent.KEYCODE_B, "up " + KeyEvent.KEYCODE_A), keys);
    }

    @Test
    public void theHideButtonHidesAndShowsThePanels() {
        start(true, true);
        TextView hide = (TextView) content.getChildAt(2);
        hide.performClick();
        // Child 1 is the key-map panel, which the click hides.
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        assertEquals("显示", hide.getText().toString());
        hide.performClick();
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
        assertEquals("隐藏", hide.getText().toString());
    }

    @Test
    public void nothingIsAddedWithoutAPanelToShow() {
        start(false, false);
        // Both flags false: only the WebView is added.
        assertEquals(1, content.getChildCount());
        IndexCallback.keyMapEnabled = false;
        IndexCallback.keyMap = null;
        // A fresh activity with the key map turned off must also add nothing.
        content = Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }
}
