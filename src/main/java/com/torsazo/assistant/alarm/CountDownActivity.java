package com.torsazo.assistant.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;

/**
 * Shown by CountdownTriggerService while the countdown rings. Stop ends the ringing and the
 * screen; the service closes the screen itself with "action.DESTROY_ACTIVITY" once the ringing
 * ends.
 */
public class CountDownActivity extends AppCompatActivity {
    private static final String ACTION_DESTROY = "action.DESTROY_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_DESTROY.equals(getIntent().getAction())) {
            finish();
            return;
        }
        // The countdown has fired, so a new one may be set.
        CountdownManagerImpl.getInstance().setCountdownTriggered();
        setContentView(R.layout.activity_count_down);
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ACTION_DESTROY.equals(intent.getAction())) {
            stopCountdown();
        }
    }

    private void stopCountdown() {
        LogUtil.d("CountDownActivity", "stopCountdown");
        CountdownTriggerService.stop(this);
        finish();
    }
}
