/*
 * Shows a metric height picker covering 70 to 230 cm, starting at the stored height, and reports a
 * changed value as the string the unit helper builds. The picker works on zero-based indices while
 * the helper and preferences work in centimetres, so both the setup and the finish button shift by
 * 70. The listener is skipped when the chosen height equals the stored one.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.unit.IUnitUserInfoHelper;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.unit.UnitPolicy;
import com.torsazo.assistant.ui.widget.numberpicker.NumberPicker;

public class HeightDialogHelper {

    public static void jumpToChooseHeight(final Context context, final OnHeightListener listener) {
        // Metric is requested explicitly, so the picker range below is in centimetres.
        final IUnitUserInfoHelper unitUserInfoHelper = UnitPolicy.getIUnitUserInfo(UnitPolicy.UNIT.METRIC);
        jumpToChooseHeightMetric(context, unitUserInfoHelper, listener);
    }

    private static void jumpToChooseHeightMetric(final Context context,
            final IUnitUserInfoHelper unitUserInfoHelper, final OnHeightListener listener) {
        // The picker style theme is wrapped around the context and used only to inflate the
        // layout, so the NumberPicker gets that style while the dialog is built from the plain
        // context.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.NPWidget_NumberPicker);
        View dialogLayout = LayoutInflater.from(context).cloneInContext(contextThemeWrapper)
                .inflate(R.layout.dialog_other_chooser, null);
        AlertDialog mAlertDialog = new AlertDialog.Builder(context).setView(dialogLayout).create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        final ImageView closeCard = (ImageView) dialogLayout.findViewById(com.torsazo.assistant.R.id.close_card);
        Button finishChooseBtn = (Button) dialogLayout.findViewById(com.torsazo.assistant.R.id.finish_btn);
        TextView titleTxt = (TextView) dialogLayout.findViewById(com.torsazo.assistant.R.id.title_other);
        titleTxt.setText(context.getResources().getString(R.string.label_height));
        final NumberPicker numberPicker =
                (NumberPicker) dialogLayout.findViewById(com.torsazo.assistant.R.id.number_picker);
        initPickerViewMetric(numberPicker, unitUserInfoHelper);
        finishChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picker index 0 corresponds to 70 cm
                int height = numberPicker.getValue() + 70;
                // Only the first element of the returned array is compared. A stored 175 against a
                // picked 175 sends nothing.
                if (height != unitUserInfoHelper.getHeightValue(AccountPreferenceHelper.getHeight())[0]) {
                    listener.onHeightConfirm(unitUserInfoHelper.saveHeightValueStr(height));
                }
                mAlertDialog.dismiss();
            }
        });
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    private static void initPickerViewMetric(NumberPicker numberPicker, IUnitUserInfoHelper unitUserInfoHelper) {
        // 161 labels cover 70 to 230 inclusive: 230 - 70 + 1.
        String[] displayedValuesHeight = new String[161];
        String unit = numberPicker.getContext().getString(R.string.cm);
        for (int i = 70; i <= 230; i++) {
            displayedValuesHeight[i - 70] = i + unit;
        }
        int height = unitUserInfoHelper.getHeightValue(AccountPreferenceHelper.getHeight())[0];
        // Indices run from 0 to 160, one per label.
        numberPicker.setMaxValue(160);
        numberPicker.setMinValue(0);
        // A stored 175 cm selects index 105.
        numberPicker.setValue(height - 70);
        // Labels such as the one for 70 cm are shown instead of the raw indices.
        numberPicker.setDisplayedValues(displayedValuesHeight);
        numberPicker.setPickerDividerColor(Color.GRAY);
    }

    /**
     * Receives the height string already formatted by the unit helper.
     */
    public interface OnHeightListener {
        void onHeightConfirm(String value);
    }
}
