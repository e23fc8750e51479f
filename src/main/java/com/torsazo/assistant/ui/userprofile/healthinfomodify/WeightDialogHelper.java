/*
 * Shows a weight picker covering 30 to 200 kg, starting at the stored weight, and reports a
 * changed value as the string the unit helper builds. As with height, the picker holds zero-based
 * indices: setup subtracts 30 and the finish button adds it back. No callback is made when the
 * picked weight equals the stored one.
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

public class WeightDialogHelper {

    public static void jumpToChooseWeight(final Context context, final OnWeightListener listener) {
        // Same themed inflation as the height dialog, so the picker gets the NumberPicker style.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.NPWidget_NumberPicker);
        View view = LayoutInflater.from(context).cloneInContext(contextThemeWrapper)
                .inflate(R.layout.dialog_other_chooser, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final ImageView closeCard = (ImageView) view.findViewById(com.torsazo.assistant.R.id.close_card);
        final Button finishChooseBtn = (Button) view.findViewById(com.torsazo.assistant.R.id.finish_btn);
        TextView titleTxt = (TextView) view.findViewById(com.torsazo.assistant.R.id.title_other);
        titleTxt.setText(context.getString(R.string.label_weight));

        // Unlike the height dialog, no unit is passed here; the helper comes from UnitPolicy's
        // no-argument form.
        final IUnitUserInfoHelper unitUserInfoHelper = UnitPolicy.getIUnitUserInfo();
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(com.torsazo.assistant.R.id.number_picker);
        initPickerViewMetric(numberPicker, unitUserInfoHelper);
        finishChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picker index 0 corresponds to 30 kg
                int weight = numberPicker.getValue() + 30;
                // Compared with the stored weight as an int. Index 35 gives 65 kg, which sends
                // nothing if 65 is already stored.
                if (weight != unitUserInfoHelper.getWeightValue(AccountPreferenceHelper.getWeight())) {
                    listener.onWeightConfirm(unitUserInfoHelper.saveWeightValueStr(weight));
                }
                dialog.dismiss();
            }
        });
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private static void initPickerViewMetric(NumberPicker numberPicker, IUnitUserInfoHelper unitUserInfoHelper) {
        // 171 labels cover 30 to 200 inclusive.
        String[] displayedValuesWeight = new String[171];
        Context context = numberPicker.getContext();
        for (int i = 30; i <= 200; i++) {
            // The kg string resource is formatted with the number, so the label wording comes from
            // resources.
            displayedValuesWeight[i - 30] = context.getString(R.string.kg, i);
        }
        int weight = unitUserInfoHelper.getWeightValue(AccountPreferenceHelper.getWeight());
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(170);
        // A stored 65 kg selects index 35.
        numberPicker.setValue(weight - 30);
        numberPicker.setDisplayedValues(displayedValuesWeight);
        numberPicker.setPickerDividerColor(Color.GRAY);
    }

    /**
     * Receives the weight string produced by saveWeightValueStr.
     */
    public interface OnWeightListener {
        void onWeightConfirm(String value);
    }
}
