/*
 * Immutable layout values for one control-panel button, read as public fields.
 */
package webtools;

/** Where and how a button of the control panel shows. */
public final class CtrlButtonSpec {
    public final String label;
    public final float textSize;
    public final float bottomMargin;
    public final float rightMargin;
    public final float width;
    public final float height;

    /**
     * marginEnd is stored as rightMargin, so the spec keeps no separate layout-direction value.
     */
    public CtrlButtonSpec(String label, float textSize, float marginBottom, float marginEnd, float width, float height) {
        this.label = label;
        this.textSize = textSize;
        this.bottomMargin = marginBottom;
        this.rightMargin = marginEnd;
        this.width = width;
        this.height = height;
    }
}
