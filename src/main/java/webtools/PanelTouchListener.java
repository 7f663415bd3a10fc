/*
 * Tracks which panel child each pointer id holds down and turns touch changes into key down and
 * key up events sent straight to the WebView. press, release and send all go through the pressed
 * map, so an up goes only to a child the map still holds.
 */
package webtools;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.webgame.wrapper.x.core.data.WebKeyMapEntity;

import java.util.List;

/**
 * Presses the keys of the panel's child under each pointer: key down to the WebView on touch, key
 * up when the pointer lifts or the gesture is cancelled. Kind 0 (the arrows) follows a sliding
 * pointer to the next child; kind 1 (the buttons) keeps the child first touched.
 */
public final class PanelTouchListener implements View.OnTouchListener {
    public final WebView webView;
    public final int kind;
    /**
     * Maps a pointer id to its pressed child. An entry exists only while a down has been sent and
     * its up has not.
     */
    private final SparseArray<View> pressed = new SparseArray<>();

    public PanelTouchListener(WebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View panel, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                // A touch that lands between children finds null and presses nothing.
                press(event.getPointerId(index), childAt((ViewGroup) panel, event.getX(index), event.getY(index)));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // The kind == 0 test in the loop condition stops kind 1 from ever following a
                // slide. Trace: pointer 0 goes down on LEFT and slides onto UP, so LEFT gets its
                // up before UP gets its down. Sliding into a gap only releases, and sliding back
                // presses again.
                for (int i = 0; kind == 0 && i < event.getPointerCount(); i++) {
                    int pointerId = event.getPointerId(i);
                    View child = childAt((ViewGroup) panel, event.getX(i), event.getY(i));
                    if (child != pressed.get(pointerId)) {
                        release(pointerId);
                        press(pointerId, child);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Releases by pointer id, so lifting one of two fingers leaves the other finger's
                // key held.
                release(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < pressed.size(); i++) {
                    send(pressed.valueAt(i), KeyEvent.ACTION_UP);
                }
                // Emptied after the ups so the next gesture starts with no held keys.
                pressed.clear();
                break;
        }
        // Returning true claims the gesture, which the panel needs in order to receive the MOVE
        // and UP events after DOWN.
        return true;
    }

    private void press(int pointerId, View child) {
        if (child != null) {
            pressed.put(pointerId, child);
            send(child, KeyEvent.ACTION_DOWN);
        }
    }

    private void release(int pointerId) {
        View child = pressed.get(pointerId);
        if (child != null) {
            pressed.remove(pointerId);
            send(child, KeyEvent.ACTION_UP);
        }
    }

    private void send(View child, int action) {
        // Every child must carry a List of WebKeyEntity as its tag. The codes are sent in list
        // order.
        for (Object key : (List) child.getTag()) {
            webView.dispatchKeyEvent(new KeyEvent(action, ((WebKeyMapEntity.WebKeyEntity) key).getKeyCode()));
        }
    }

    private static View childAt(ViewGroup panel, float x, float y) {
        // Walks from the last child back, so where children overlap the one drawn on top wins.
        // Bounds are in the panel's coordinates, and the right and bottom edges are excluded.
        for (int i = panel.getChildCount() - 1; i >= 0; i--) {
            View child = panel.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
