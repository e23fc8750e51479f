/*
 * Pairs the health-info screen's presenter with its view: taps open the four edit dialogs, and the
 * view gets a success flag after each upload.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

class HealthContract {

    interface HealthInfoPresenter {
        void showModifyGender();
        void showModifyBirthday();
        void showModifyHeight();
        void showModifyWeight();
        void dispose();
    }

    interface HealthInfoView {
        void onModifyResult(boolean success);
    }

}
