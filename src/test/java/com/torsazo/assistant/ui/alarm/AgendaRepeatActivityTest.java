package com.torsazo.assistant.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The agenda's rule is checked, and a tapped rule is returned. */
@RunWith(RobolectricTestRunner.class)
public class AgendaRepeatActivityTest {

    @Test
    public void tappedRuleIsReturned() {
        // as AgendaListActivity opens it for an agenda repeated every day
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AgendaRepeatActivity.class)
                .putExtra("params", new RepeatItem(null, "day", 1));
        AgendaRepeatActivity activity =
                Robolectric.buildActivity(AgendaRepeatActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(5, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.icon).getVisibility());

        View everyWeek = list.getChildAt(1);
        assertEquals(activity.getString(R.string.agenda_repeat_every_week),
                ((TextView) everyWeek.findViewById(R.id.text)).getText().toString());
        everyWeek.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ShadowActivity screen = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        RepeatItem chosen = screen.getResultIntent().getParcelableExtra("params");
        assertEquals("week", chosen.repeatUnit);
        assertEquals(1, chosen.repeatCount);
    }
}
