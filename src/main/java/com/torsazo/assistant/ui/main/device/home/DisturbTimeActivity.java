package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fet.speaker.R;

import java.util.Locale;

/**
 * Picks the quiet period ("HH:mm" start and end, extras start_time/end_time); leaving the screen
 * returns the period to the caller.
 */
public class DisturbTimeActivity extends TicHomeBaseActivity {
    public static final String EXTRA_START_TIME = "start_time";
    public static final String EXTRA_END_TIME = "end_time";

    TextView mFromTimeTv;
    TextView mToTimeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disturb_time;
    }

    @Override
    protected String getPageName() {
        return "tichome_disturb_time";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_disturb_time);
        mFromTimeTv.setText(getIntent().getStringExtra(EXTRA_START_TIME));
        mToTimeTv.setText(getIntent().getStringExtra(EXTRA_END_TIME));
    }

    void onClick(View view) {
        final TextView target = (TextView) view;
        String[] parts = target.getText().toString().split(":");
        int hour = parts.length == 2 ? Integer.parseInt(parts[0]) : 0;
        int minute = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
        new TimePickerDialog(this, (picker, h, m) ->
                target.setText(String.format(Locale.US, "%02d:%02d", h, m)), hour, minute, true).show();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(EXTRA_START_TIME, mFromTimeTv.getText().toString());
        data.putExtra(EXTRA_END_TIME, mToTimeTv.getText().toString());
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
