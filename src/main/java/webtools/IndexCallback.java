/*
 * Abstract receiver of an int index that also holds the static gamepad settings and a dp-to-pixel
 * helper.
 */
package webtools;

import android.content.Context;
import android.util.TypedValue;

import com.webgame.wrapper.x.core.data.WebKeyMapEntity;

/** Receives an index; also holds the gamepad's key map, set by the app before the game's view is made. */
public abstract class IndexCallback {
    /**
     * Both statics must be set before MainActivity builds its views. GamepadTest sets them first
     * and resets them after each test.
     */
    public static boolean keyMapEnabled = false;
    public static WebKeyMapEntity keyMap = null;

    public static float dpToPx(Context context, float dp) {
        // Scales by display density: 10 dp gives 20 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public abstract void onIndex(int index);
}
