/*
 * Turns password check and password change requests into calls on AccountApiHelper and maps each
 * response onto IChangePwdView callbacks. Both requests subscribe on the provider's io scheduler
 * and deliver on its ui scheduler. Each subscription is added to one CompositeSubscription, which
 * unsubscribe cancels as a whole. A response whose isSuccess is false and a stream error lead to
 * the same failure callback.
 */
package com.torsazo.assistant.account.pwd;

import android.content.Context;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.data.AccountApiHelper;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.model.PwdChangeRequest;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PwdChangePresenterImpl implements IChangePwdPresenter {
    private final Context mContext;
    private final IChangePwdView mPwdView;
    private AccountApiHelper mAccountApiHelper;
    private BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mCompositeSubscription;
    public PwdChangePresenterImpl(Context context, IChangePwdView loginView) {
        mContext = context;
        mPwdView = loginView;
        mAccountApiHelper = Injection.providerDataManager();
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        // A CompositeSubscription stays unsubscribed after this, and anything added later is
        // cancelled at once, so this presenter cannot serve requests after the view is destroyed.
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void checkPwd(String sessionId, String oldPwd) {
        // The check request carries only the session id and the old password; newPassword is left
        // unset.
        final PwdChangeRequest pwdLoginRequest = new PwdChangeRequest();
        pwdLoginRequest.sessionId = sessionId;
        pwdLoginRequest.password = oldPwd;
        Subscription subscription = mAccountApiHelper.checkPwd(pwdLoginRequest)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        LogUtil.d("PwdChangePresenterImpl", "login fail:" + e.getMessage());
                        // An error is logged at debug level and reported as a failed check, the
                        // same as a rejected response.
                        mPwdView.pwdCheckFail();
                    }

                    @Override
                    public void onNext(final CommonResponse response) {
                        if (response.isSuccess()) {
                            mPwdView.pwdCheckSuccess();
                        } else {
                            mPwdView.pwdCheckFail();
                        }
                    }
                });
        // Tracked so unsubscribe can cancel the request if the view goes away first.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void updatePwd(String sessionId, String newPwd, String oldPwd) {
        // The change request sends the new password together with the old one verified earlier,
        // both under the same session id.
        final PwdChangeRequest pwdLoginRequest = new PwdChangeRequest();
        pwdLoginRequest.sessionId = sessionId;
        pwdLoginRequest.newPassword = newPwd;
        pwdLoginRequest.password = oldPwd;
        Subscription subscription = mAccountApiHelper.changePwd(pwdLoginRequest)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        LogUtil.d("PwdChangePresenterImpl", "login fail:" + e.getMessage());
                        mPwdView.pwdUpdateFail();
                    }

                    @Override
                    public void onNext(final CommonResponse response) {
                        // Only a response with isSuccess true counts as success; a rejected
                        // response and a stream error both end in pwdUpdateFail.
                        if (response.isSuccess()) {
                            mPwdView.pwdUpdateSucess();
                        } else {
                            mPwdView.pwdUpdateFail();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
