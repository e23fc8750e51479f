/*
 * Shows a modal birthday chooser with three number pickers, seeded from the stored birthday, and
 * passes a changed choice to a listener. doChooseBirthday inflates the layout through a themed
 * inflater and asks BirthdayViewUtils which view ids should serve as year, month and day for the
 * date format setting. initPickerView then sets ranges and labels, and BirthdayViewUtils wires the
 * month and year listeners that resize the day range. Picker values are zero-based offsets: year
 * from 1900, month and day from 1.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.birthday;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.widget.numberpicker.NumberPicker;

import java.util.Calendar;

public class BirthdayDialogHepler {

    public interface OnBirthdayListener {
        void onConfirmBirthday(String birthday);
    }

    /**
     * The themed wrapper is applied only through cloneInContext, so only the inflated pickers get
     * the number picker style and the dialog is built with the plain context.
     */
    public static void doChooseBirthday(final Context context, final OnBirthdayListener listener) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                context, R.style.NPWidget_NumberPicker);
        View dialogView = LayoutInflater.from(context)
                .cloneInContext(contextThemeWrapper).inflate(R.layout.dialog_birthday_chooser, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        dialog.show();
        // Taps outside the card do not close the dialog; the close icon and the finish button both
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        ImageView closeCard = (ImageView) dialogView.findViewById(com.torsazo.assistant.R.id.close_card);
        Button finshButton = (Button) dialogView.findViewById(com.torsazo.assistant.R.id.finish_birth_btn);

        // The three layout ids act as column slots, and the returned array decides which slot
        // holds year, month and day values. For example, with "dd-MM-yyyy" the year values go into
        // the view whose id is day_picker.
        int[] birthdayResIdList = BirthdayViewUtils.dealBirthdayResId(new int[]{
                com.torsazo.assistant.R.id.year_picker, com.torsazo.assistant.R.id.month_picker,
                com.torsazo.assistant.R.id.day_picker});
        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById
                (birthdayResIdList[0]);
        final NumberPicker monthPicker = (NumberPicker) dialogView.findViewById
                (birthdayResIdList[1]);
        final NumberPicker dayPicker = (NumberPicker) dialogView.findViewById
                (birthdayResIdList[2]);
        initPickerView(yearPicker, monthPicker, dayPicker, context);
        finshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offsets are turned back into calendar numbers. For example, indices 89, 0 and 14
                // give buildBirthday(1989, 1, 15), which is "1989.1.15".
                String birthday = BirthdayUtils.buildBirthday(yearPicker.getValue() + 1900,
                            monthPicker.getValue() + 1, dayPicker.getValue() + 1);
                // If the choice equals the stored string, the dialog closes without calling the
                // listener.
                if (!birthday.equals(AccountPreferenceHelper.getBirthday())) {
                    listener.onConfirmBirthday(birthday);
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

    private static void initPickerView(final NumberPicker yearPicker,
                                       final NumberPicker monthPicker,
                                       final NumberPicker dayPicker,
                                       Context context) {
        // Year i sits at index i - 1900, so the list runs from 1900 through the current year and
        // has calendarYear - 1899 entries.
        int calenarYear = Calendar.getInstance().get(Calendar.YEAR);
        String[] mYearList = new String[calenarYear - 1900 + 1];
        for (int i = 1900; i <= calenarYear; i++) {
            mYearList[i - 1900] = i + "";
        }

        // The month labels come from a resource array; the month maximum of 11 below expects
        // twelve entries.
        String[] mMonthList = context.getResources().getStringArray(R.array.months);
        // These 31 labels are also handed to BirthdayViewUtils and reused for 31-day months.
        String[] mDayList = new String[31];
        for (int i = 0; i < 31; i++) {
            mDayList[i] = (i + 1) + "";
        }
        int year;
        int month;
        int day;
        // A missing or malformed stored birthday falls back to 1989, 1, 1.
        int[] currentBirthday = BirthdayUtils.parseBirthday(
                AccountPreferenceHelper.getBirthday(), 1989, 1, 1);
        year = currentBirthday[0];
        month = currentBirthday[1];
        day = currentBirthday[2];

        // 轴线颜色
        int color = -7829368;
        yearPicker.setPickerDividerColor(color);
        monthPicker.setPickerDividerColor(color);
        dayPicker.setPickerDividerColor(color);


        yearPicker.setMaxValue(mYearList.length - 1);
        monthPicker.setMaxValue(11);
        dayPicker.setMaxValue(30);
        yearPicker.setMinValue(0);
        // The stored values become indices. For example, 1989.3.7 gives year 89, month 2 and day
        // 6.
        yearPicker.setValue(year - 1900);
        monthPicker.setValue(month - 1);
        dayPicker.setValue(day - 1);
        monthPicker.setMinValue(0);
        dayPicker.setMinValue(0);
        yearPicker.setDisplayedValues(mYearList);
        monthPicker.setDisplayedValues(mMonthList);
        dayPicker.setDisplayedValues(mDayList);
        // The day range starts at 31 entries whatever the stored month is, and only changes when
        // the month or year picker fires its listener.
        BirthdayViewUtils.setupBirthdayView(yearPicker, monthPicker, dayPicker, mDayList);
    }

}
