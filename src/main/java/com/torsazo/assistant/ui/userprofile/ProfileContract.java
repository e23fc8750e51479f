package com.torsazo.assistant.ui.userprofile;

import android.content.Intent;

/**
 * The account screen's view and presenter: the presenter edits the avatar and nickname and logs
 * out, and tells the view how each step ended.
 */
public interface ProfileContract {

    interface ProfileView {
        void onModifySuccess(String toast);

        void onModifyFailure(String toast);

        void onAccountExpiredWhenModify();

        void onLogOutIng();

        void onLogoutSuccess();

        void onLogoutFailure();
    }

    interface ProfilePresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void startLogout();

        void modifyNickName();

        void modifyUserHead();

        void unSubscribe();
    }
}
