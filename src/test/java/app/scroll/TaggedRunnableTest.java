/*
 * Robolectric tests of TaggedRunnable. Kind 0 must hand its index to an IndexCallback, and other
 * kinds must smooth-scroll the RecyclerView given through an m_2 to that index. The calendar
 * helper builds that RecyclerView on a real activity and lays it out before each scroll test.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.m_2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import webtools.IndexCallback;

/** The index callback and the smooth scroll. */
@RunWith(RobolectricTestRunner.class)
public class TaggedRunnableTest {
    /**
     * Kept from the latest calendar call so the tests can check scrolling, including when the
     * layout manager was never attached.
     */
    private LinearLayoutManager layoutManager;

    private m_2 calendar(boolean withLayoutManager) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        layoutManager = new LinearLayoutManager(activity);
        // Leaving it unset is how the third test reaches RecyclerView's no-LayoutManager path.
        if (withLayoutManager) {
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Items 100 px tall in a 400 px tall view show about four at a time, so position
                // 50 starts well off screen.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 100;
            }
        });
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(400, 400));
        // Runs the pending layout pass so children exist before any scroll.
        ShadowLooper.idleMainLooper();
        m_2 calendar = new m_2();
        calendar.b0 = recyclerView;
        return calendar;
    }

    @Test
    public void kindZeroHandsTheIndexOn() {
        // An array so the anonymous callback can write to it; -1 remains if onIndex never ran.
        int[] seen = {-1};
        new TaggedRunnable(7, 0, new IndexCallback() {
            @Override
            public void onIndex(int index) {
                seen[0] = index;
            }
        }).run();
        assertEquals(7, seen[0]);
    }

    @Test
    public void otherKindsSmoothScrollToTheIndex() {
        m_2 calendar = calendar(true);
        new TaggedRunnable(50, 1, calendar).run();
        assertTrue(layoutManager.isSmoothScrolling());
        // Ten virtual seconds let the smooth scroller finish, after which position 50 must lie in
        // the visible range.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(layoutManager.findFirstVisibleItemPosition() <= 50 && 50 <= layoutManager.findLastVisibleItemPosition());
    }

    @Test
    public void noScrollWhileSuppressedOrWithoutALayoutManager() {
        m_2 calendar = calendar(true);
        // A suppressed RecyclerView ignores the smooth-scroll request, so no scroller starts.
        calendar.b0.suppressLayout(true);
        new TaggedRunnable(50, 1, calendar).run();
        assertFalse(layoutManager.isSmoothScrolling());

        new TaggedRunnable(50, 1, calendar(false)).run();
        // RecyclerView logs this error instead of throwing, and ShadowLog captures it.
        assertTrue(ShadowLog.getLogsForTag("RecyclerView").stream().anyMatch(log -> log.msg.startsWith("Cannot smooth scroll without a LayoutManager")));
    }
}
