package com.torsazo.assistant.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fet.speaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alert's buttons reach the callback: two buttons cancel and submit, one button submits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorsazoAlertDialogTest {

    private final StringBuilder mCalls = new StringBuilder();

    private TorsazoAlertDialog show() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TorsazoAlertDialog dialog = new TorsazoAlertDialog(activity);
        dialog.setMessage("Delete all alarms?");
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                mCalls.append("cancel;");
            }

            @Override
            public void onSubmit() {
                mCalls.append("submit;");
            }
        });
        return dialog;
    }

    @Test
    public void firstButtonCancelsSecondSubmits() {
        TorsazoAlertDialog dialog = show();
        dialog.setButtonText("Cancel", "Confirm");
        dialog.show();
        dialog.findViewById(R.id.alert_cancel).performClick();
        dialog.findViewById(R.id.alert_submit).performClick();
        assertEquals("cancel;submit;", mCalls.toString());
    }

    @Test
    public void singleButtonSubmits() {
        TorsazoAlertDialog dialog = show();
        dialog.setButtonText("Confirm", "");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_cancel).getVisibility());
        dialog.findViewById(R.id.alert_submit).performClick();
        assertEquals("submit;", mCalls.toString());
    }
}
