/*
 * Toggles one panel between VISIBLE and GONE and relabels the button to match.
 */
package webtools;

import android.view.View;
import android.widget.TextView;

/** The gamepad's hide button: hides the panels, or shows them again. */
public final class PanelClickListener implements View.OnClickListener {
    public final View panel;
    public final TextView button;

    public PanelClickListener(View panel, TextView button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as shown, so a click makes an INVISIBLE panel VISIBLE.
        boolean shown = panel.getVisibility() == View.VISIBLE;
        panel.setVisibility(shown ? View.GONE : View.VISIBLE);
        // The label follows the state after the click, in the order GamepadTest expects.
        button.setText(shown ? "显示" : "隐藏");
    }
}
