/*
 * Builds sign-up, password-reset, login and third-party registration requests for an address that
 * is treated as a phone number or an email, and passes the password through Md5Util before
 * sending. Each request goes through AccountApiHelper on the io scheduler, and its result comes
 * back on the ui scheduler. Each result ends in one IPwdView callback. A thrown error shows the
 * network_error string, a server-side failure passes the response's errorMsg, and success calls
 * pwdSuccess or loginSuccess. Every request subscription, including the profile upload started
 * after login, is added to one CompositeSubscription. Once unsubscribe() has run, RxJava 1
 * unsubscribes any subscription added later as soon as it is added.
 */
package com.torsazo.assistant.account.pwd;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.data.AccountApiHelper;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.account.data.model.ResetPwdRequest;
import com.torsazo.assistant.account.data.model.SignUpRequest;
import com.torsazo.assistant.account.data.model.ThirdPartyRegisterRequest;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.account.util.Md5Util;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * password, email or phone logic to handle user's actions and update view.
 */
public class PwdPresenterImpl implements IPwdPresenter {
    /**
     * Used both to read the device id for login and to look up the network_error string shown when
     * a request throws.
     */
    private final Context mContext;

    private final IPwdView mPwdView;

    private AccountApiHelper mAccountApiHelper;

    /**
     * Supplies the io scheduler that requests run on and the ui scheduler on which every IPwdView
     * callback is delivered.
     */
    private BaseSchedulerProvider mSchedulerProvider;

    /**
     * Collects every subscription this presenter starts, so a single unsubscribe() stops callbacks
     * from all pending requests.
     */
    private CompositeSubscription mCompositeSubscription;

    public PwdPresenterImpl(Context context, IPwdView pwdView) {
        mContext = context;
        mPwdView = pwdView;
        mAccountApiHelper = Injection.providerDataManager();
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Call when the view goes away; after this no IPwdView callback fires for requests already in
     * flight.
     */
    @Override
    public void unsubscribe() {
        mCompositeSubscription.unsubscribe();
    }

    /**
     * The phone check runs first, so an address valid as both phone and email is sent as a phone.
     * An address valid as neither leaves phone and email unset, and captchaType keeps
     * SignUpRequest's initial value unless registerType is given.
     */
    @Override
    public void startSignUp(String address, String captcha, String pwd, String registerType) {
        SignUpRequest request = new SignUpRequest();
        if (AccountUtil.isValidPhoneNumber(address)) {
            request.phone = address;
            request.captchaType = "sms";
        } else if (AccountUtil.isValidEmail(address)) {
            request.email = address;
            request.captchaType = "email";
        }
        // an explicit register type overrides the one derived from the address
        if (!TextUtils.isEmpty(registerType)) {
            request.captchaType = registerType;
        }
        // Only the result of Md5Util.encrypt is placed in the request, never the plain password.
        request.password = Md5Util.encrypt(pwd);
        request.captcha = captcha;
        request.appkey = AccountConstant.getAppKey();
        // Work is subscribed on io and observed on ui, so onNext and onError may touch the view
        // directly.
        Subscription subscription = mAccountApiHelper.signUp(request)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("PwdPresenterImpl", "pwd fail:" + e.getMessage());
                        // Any error from the observable is shown as the generic network_error
                        // text; the throwable's message goes only to the debug log.
                        mPwdView.pwdFail(mContext.getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(CommonResponse signUpResponse) {
                        // The request reached the server but was refused, so the server's errorMsg
                        // is shown as it stands.
                        if (signUpResponse.isSuccess()) {
                            mPwdView.pwdSuccess();
                        } else {
                            mPwdView.pwdFail(signUpResponse.errorMsg);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Classifies the address the same way as startSignUp, but there is no register type override,
     * so captchaType is set only for a valid phone or email.
     */
    @Override
    public void startResetPwd(String address, String captcha, String pwd) {
        ResetPwdRequest request = new ResetPwdRequest();
        if (AccountUtil.isValidPhoneNumber(address)) {
            request.phone = address;
            request.captchaType = "sms";
        } else if (AccountUtil.isValidEmail(address)) {
            request.email = address;
            request.captchaType = "email";
        }
        request.password = Md5Util.encrypt(pwd);
        request.captcha = captcha;
        request.appkey = AccountConstant.getAppKey();
        Subscription subscription = mAccountApiHelper.resetPwd(request)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("PwdPresenterImpl", "pwd fail:" + e.getMessage());
                        mPwdView.pwdFail(mContext.getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(CommonResponse resetPwdResponse) {
                        if (resetPwdResponse.isSuccess()) {
                            mPwdView.pwdSuccess();
                        } else {
                            mPwdView.pwdFail(resetPwdResponse.errorMsg);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unlike sign-up, no captchaType is set here, the device id is added, and the app key goes
     * into the field app rather than appkey.
     */
    @Override
    public void startLogin(String address, String pwd) {
        LoginRequest request = new LoginRequest();
        if (AccountUtil.isValidPhoneNumber(address)) {
            request.phone = address;
        } else if (AccountUtil.isValidEmail(address)) {
            request.email = address;
        }
        request.password = Md5Util.encrypt(pwd);
        request.deviceId = DeviceIdUtil.getPhoneDeviceId(mContext);
        request.app = AccountConstant.getAppKey();
        Subscription subscription = mAccountApiHelper.login(request)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("PwdPresenterImpl", "login fail:" + e.getMessage());
                        mPwdView.loginFail(mContext.getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // On success the parsed account info is merged with the stored copy before
                        // it is saved. After that the view is told and AccountManager is told.
                        if (loginResponse.isSuccess()) {
                            // save account info
                            // fields the server left empty are taken from the stored info
                            // and uploaded again
                            AccountInfo oldAccountInfo = AccountPreferenceHelper.getAccountInfo();
                            // parseFrom may return null, so both values are null-checked before
                            // merging.
                            AccountInfo newAccountInfo = AccountInfo.parseFrom(loginResponse.result);
                            // Example: the server returns an empty nickName and the stored
                            // nickName is "abc". The new info takes "abc", isDirty becomes true,
                            // the merged info is uploaded, and then it is saved locally.
                            if (oldAccountInfo != null && newAccountInfo != null) {
                                boolean isDirty = false;
                                if (TextUtils.isEmpty(newAccountInfo.headUrl)
                                        && !TextUtils.isEmpty(oldAccountInfo.headUrl)) {
                                    isDirty = true;
                                    newAccountInfo.headUrl = oldAccountInfo.headUrl;
                                }
                                if (TextUtils.isEmpty(newAccountInfo.nickName)
                                        && !TextUtils.isEmpty(oldAccountInfo.nickName)) {
                                    isDirty = true;
                                    newAccountInfo.nickName = oldAccountInfo.nickName;
                                }
                                if (TextUtils.isEmpty(newAccountInfo.email) &&
                                        !TextUtils.isEmpty(oldAccountInfo.email)) {
                                    isDirty = true;
                                    newAccountInfo.email = oldAccountInfo.email;
                                }
                                // The upload runs only when at least one field was filled from the
                                // stored copy. It is not awaited, so the merged info is saved
                                // locally at once, whether the upload succeeds or not.
                                if (isDirty) {
                                    updateAccountInfo(newAccountInfo);
                                }
                                AccountPreferenceHelper.setAccountInfo(newAccountInfo);
                            } else if (oldAccountInfo == null)  {
                                AccountPreferenceHelper.setAccountInfo(newAccountInfo);
                            }

                            // The view is notified first, then AccountManager.login() runs, on the
                            // ui thread.
                            mPwdView.loginSuccess();
                            AccountManager.getInstance().login();
                        } else {
                            mPwdView.loginFail(loginResponse.errorMsg);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Uploads the merged profile without telling the view. A response is ignored, a failure is
     * only logged, and the subscription is still tracked so that unsubscribe() cancels it.
     */
    private void updateAccountInfo(AccountInfo accountInfo) {

        if (accountInfo != null) {
            Subscription subscription = mAccountApiHelper.uploadInfo(accountInfo)
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<CommonResponse>() {
                        @Override
                        public void call(CommonResponse resp) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            LogUtil.e("PwdPresenterImpl", "modify fail", e);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Registers with a third-party identity: remoteType goes into type, accessToken into uid, and
     * the app key into source. No captchaType is set.
     */
    @Override
    public void startThirdPartyRegister(String address, String captcha, String pwd,
            String remoteType, String accessToken) {
        ThirdPartyRegisterRequest request = new ThirdPartyRegisterRequest();
        if (AccountUtil.isValidPhoneNumber(address)) {
            request.phone = address;
        } else if (AccountUtil.isValidEmail(address)) {
            request.email = address;
        }
        request.password = Md5Util.encrypt(pwd);
        request.captcha = captcha;
        request.type = remoteType;
        request.uid = accessToken;
        request.source = AccountConstant.getAppKey();
        Subscription subscription = mAccountApiHelper.thirdPartyRegister(request)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("PwdPresenterImpl", "login fail:" + e.getMessage());
                        // Errors and server failures are both reported through pwdFail, the same
                        // callbacks that sign-up and reset use.
                        mPwdView.pwdFail(mContext.getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(CommonResponse thirdPartyResponse) {
                        if (thirdPartyResponse.isSuccess()) {
                            mPwdView.pwdSuccess();
                        } else {
                            mPwdView.pwdFail(thirdPartyResponse.errorMsg);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
