package com.torsazo.assistant.ui.traffic;

import static com.torsazo.assistant.ui.ServicesTestViews.row;
import static com.torsazo.assistant.ui.ServicesTestViews.text;
import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H4, with the app's own application: a route answer's line opens as its stations, with transfer badges, without the speech service. */
@RunWith(RobolectricTestRunner.class)
public class TrafficDetailTest {

    @Test
    public void showsTheStationsOfTheLine() throws Exception {
        com.torsazo.assistant.ui.ServicesTestViews.enableBoundClicks();
        String entry = "{\"name\":\"Line 2\",\"startStation\":\"Airport\",\"endStation\":\"Harbour\","
                + "\"earliest\":\"06:00\",\"latest\":\"23:30\",\"stations\":["
                + "{\"name\":\"Airport\"},"
                + "{\"name\":\"Central\",\"transfer\":\"1/2\",\"colors\":[\"#E53935\",\"#1E88E5\"]},"
                + "{\"name\":\"Harbour\"}]}";
        // as a city-transport answer card (CityTransportListAdapter) opens a line
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficDetailActivity.class)
                .putExtra("data", entry);
        final TrafficDetailActivity activity = Robolectric.buildActivity(TrafficDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();

        assertEquals("Line 2", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("06:00", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        waitFor("the stations", () -> row(root, "Airport") != null && row(root, "Central") != null
                && row(root, "Harbour") != null);
        // Central is a transfer to line 1; line 2 is the line itself
        LinearLayout badges = row(root, "Central").findViewById(R.id.container);
        assertEquals(1, badges.getChildCount());
        assertNotNull(text(badges, "Line 1"));
        assertEquals(0, ((LinearLayout) row(root, "Airport").findViewById(R.id.container)).getChildCount());

        activity.findViewById(R.id.return_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
