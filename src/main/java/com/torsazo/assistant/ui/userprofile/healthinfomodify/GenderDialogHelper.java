/*
 * Shows a modal gender chooser, preselected from the stored sex, and reports a new choice through
 * OnSexListener. The stored value is an ordinal of Sex, read once when the dialog opens. The
 * finish button compares the checked radio button against that snapshot, so the listener fires
 * only on a change. The dialog closes either way.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fet.speaker.R;
import com.torsazo.assistant.account.AccountConstant.Sex;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

public class GenderDialogHelper {

    public static void showSexChooser(Context context, final OnSexListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_chooser, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        // Touching outside is blocked, so the dialog closes only through the finish button or the
        // close icon.
        dialog.setCanceledOnTouchOutside(false);
        final RadioButton male = (RadioButton) view.findViewById(com.torsazo.assistant.R.id.radio_btn_male);
        final RadioButton female = (RadioButton) view.findViewById(com.torsazo.assistant.R.id.radio_btn_female);
        // Captured once when the dialog opens; if it is neither the MALE nor the FEMALE ordinal,
        // no button starts checked.
        final int sex = AccountPreferenceHelper.getSex();
        if (Sex.MALE.ordinal() == sex) {
            male.setChecked(true);
        } else if (Sex.FEMALE.ordinal() == sex){
            female.setChecked(true);
        }
        final ImageView closeCard = (ImageView) view.findViewById(com.torsazo.assistant.R.id.close_card);
        final Button finishBtn = (Button) view.findViewById(com.torsazo.assistant.R.id.finish_sex_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the same sex that is stored means there is nothing to save.
                // Sex.values()[sex] needs the stored int to be a valid ordinal.
                if ((male.isChecked() && Sex.values()[sex] == Sex.MALE)
                        || (female.isChecked() && Sex.values()[sex] == Sex.FEMALE)) {
                    dialog.dismiss();
                } else {
                    // If neither button is checked, the else branch sends the FEMALE ordinal.
                    if (male.isChecked()) {
                        listener.onSexConfirm(Sex.MALE.ordinal());
                    } else {
                        listener.onSexConfirm(Sex.FEMALE.ordinal());
                    }
                    dialog.dismiss();
                }

            }
        });
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the chosen Sex ordinal, and only when it differs from the stored one.
     */
    public interface OnSexListener {
        void onSexConfirm(int value);
    }
}
