/*
 * Immutable values, read as public fields, for one arrow of the rocker panel: a gravity, a
 * drawable resource, a size and an ImageView scale type.
 */
package webtools;

import android.widget.ImageView;

/** Where and how an arrow of the rocker panel shows. */
public final class RockerPanelSpec {
    public final int gravity;
    public final int iconRes;
    public final float width;
    public final float height;
    public final ImageView.ScaleType scaleType;

    public RockerPanelSpec(int gravity, int iconRes, float width, float height, ImageView.ScaleType scaleType) {
        this.gravity = gravity;
        this.iconRes = iconRes;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }
}
