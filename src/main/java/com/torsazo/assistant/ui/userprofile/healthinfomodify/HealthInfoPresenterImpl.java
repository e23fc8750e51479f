/*
 * Turns each edit request into a dialog, then uploads the changed account info and reports the
 * outcome to the view. It holds one AccountInfo copy loaded from preferences. Each modify method
 * writes the new value into that copy and uploads the whole object. Only after a successful
 * response is that single field written back to preferences. On a failed response or an error, the
 * copy is reloaded from preferences so the rejected edit does not ride along with the next upload.
 * Every upload subscription goes into one CompositeSubscription, which dispose clears.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.content.Context;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.data.AccountApiHelper;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.birthday.BirthdayDialogHepler;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class HealthInfoPresenterImpl implements HealthContract.HealthInfoPresenter {

    private final HealthContract.HealthInfoView mView;
    private final AccountApiHelper mAccountApiHelper;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final CompositeSubscription mSubscriptions;
    /**
     * Not final because restoreInfo replaces it; while an upload is in flight it can hold one
     * unsaved edit.
     */
    private AccountInfo mInfo;

    /**
     * Collaborators come from Injection, so the view is the only thing passed in.
     */
    HealthInfoPresenterImpl(HealthContract.HealthInfoView view) {
        mView = view;
        mInfo = AccountPreferenceHelper.getAccountInfo();
        mAccountApiHelper = Injection.providerDataManager();
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void showModifyGender() {
        GenderDialogHelper.showSexChooser(getContext(), new GenderDialogHelper.OnSexListener() {
            @Override
            public void onSexConfirm(int value) {
                modifyGender(value);
            }
        });
    }

    @Override
    public void showModifyBirthday() {
       BirthdayDialogHepler.doChooseBirthday(getContext(), new BirthdayDialogHepler.OnBirthdayListener() {
           @Override
           public void onConfirmBirthday(String birthday) {
               modifyBirthday(birthday);
           }
       });
    }

    @Override
    public void showModifyHeight () {
        HeightDialogHelper.jumpToChooseHeight(getContext(), new HeightDialogHelper.OnHeightListener() {
            @Override
            public void onHeightConfirm(String value) {
                modifyHeight(value);
            }
        });
    }

    @Override
    public void showModifyWeight() {
        WeightDialogHelper.jumpToChooseWeight(getContext(), new WeightDialogHelper.OnWeightListener() {
            @Override
            public void onWeightConfirm(String value) {
                modifyWeight(value);
            }
        });
    }

    @Override
    public void dispose() {
        // clear unsubscribes every pending upload but leaves the composite usable.
        mSubscriptions.clear();
    }

    /**
     * The view must be a Context. HealthInfoActivity is one; any other view implementation would
     * throw ClassCastException here.
     */
    private Context getContext() {
        return (Context) mView;
    }

    private void modifyGender(final int value) {
        // Set before the upload so the request carries it. For example, choosing FEMALE sets
        // mInfo.sex to that ordinal; if the upload succeeds, setSex stores it for the activity's
        // preference listener to pick up.
        mInfo.sex = value;
        updateAccountInfo(new OnSuccessListener() {
            @Override
            public void onUpdateSuccess() {
                AccountPreferenceHelper.setSex(value);
            }
        });
    }

    private void modifyBirthday(final String value) {
        mInfo.birthday = value;
        updateAccountInfo(new OnSuccessListener() {
            @Override
            public void onUpdateSuccess() {
                AccountPreferenceHelper.setBirthday(value);
            }
        });
    }

    private void modifyHeight(final String value) {
        mInfo.height = value;
        updateAccountInfo(new OnSuccessListener() {
            @Override
            public void onUpdateSuccess() {
                AccountPreferenceHelper.setHeight(value);
            }
        });
    }

    private void modifyWeight(final String value) {
        mInfo.weight = value;
        updateAccountInfo(new OnSuccessListener() {
            @Override
            public void onUpdateSuccess() {
                AccountPreferenceHelper.setWeight(value);
            }
        });
    }

    private void updateAccountInfo(final OnSuccessListener listener) {
        // The work runs on the io scheduler and results arrive on the ui scheduler, so the
        // preference write and the toast both happen on the UI thread.
        Subscription subscription = mAccountApiHelper.uploadInfo(mInfo).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui()).subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        // A response that arrives but reports failure is handled the same way as
                        // an error.
                        if (response.isSuccess()) {
                            // The field is persisted first, then the view is told the edit
                            // succeeded.
                            listener.onUpdateSuccess();
                            mView.onModifyResult(true);
                        } else {
                            restoreInfo();
                            mView.onModifyResult(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors thrown by the upload end up here instead of a response.
                        LogUtil.e("HealthInfoPresenterImpl", "modify fail", throwable);
                        restoreInfo();
                        mView.onModifyResult(false);
                    }
                });
        // Tracked so dispose can cancel it; a result arriving after dispose is not delivered.
        mSubscriptions.add(subscription);
    }

    /**
     * Drops any unsaved edit by reloading the last persisted account info.
     */
    private void restoreInfo() {
        mInfo = AccountPreferenceHelper.getAccountInfo();
    }

    /**
     * Persists one field, and is called only after the server accepts the upload.
     */
    interface OnSuccessListener {
        void onUpdateSuccess();
    }
}
