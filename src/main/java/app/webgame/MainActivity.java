/*
 * Puts a single GameWebFragment into the activity's content view.
 */
package app.webgame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The start: shows GameWebFragment as the whole content. */
public final class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After a recreation the fragment manager restores the
        // existing fragment, and adding one here would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameWebFragment()).commit();
        }
    }
}
