/*
 * Performs the login request for an ILoginView: builds a LoginRequest from the account and
 * password, sends it on the io scheduler and delivers the outcome on the ui scheduler. Success
 * notifies the view, then stores the returned account info and marks the account manager logged
 * in; errors become a message for loginFail. All subscriptions sit in one CompositeSubscription so
 * unsubscribe cancels pending callbacks.
 */
package com.torsazo.assistant.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenterImpl implements ILoginPresenter {
  private CompositeSubscription mCompositeSubscription;
  private final Context mContext;
  private final ILoginView mLoginView;

  public LoginPresenterImpl(Activity activity, ILoginView view) {
    // Only the application context is kept, so a pending request does not hold the activity.
    mContext = activity.getApplicationContext();
    mLoginView = view;
    mCompositeSubscription = new CompositeSubscription();
  }

  @Override
  public void unsubscribe() {
    // Once unsubscribed, the composite also unsubscribes anything added later, so this presenter
    // cannot start new logins.
    mCompositeSubscription.unsubscribe();
  }

  @Override
  public void startLogin(String account, String pwd) {
    LoginRequest request = new LoginRequest();
    // The phone check runs first; an account matching neither pattern leaves both phone and email
    // unset.
    if (AccountUtil.isValidPhoneNumber(account)) {
      request.phone = account;
    } else if (AccountUtil.isValidEmail(account)) {
      request.email = account;
    }
    // The password is passed through Md5Util.encrypt instead of being sent as typed.
    request.password = Md5Util.encrypt(pwd);
    request.deviceId = DeviceIdUtil.getPhoneDeviceId(mContext);
    request.app = AccountConstant.getAppKey();
    Subscription subscription =
        Injection.providerDataManager()
            .login(request.deviceId, request)
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe(
                new Subscriber<LoginResponse>() {
                  @Override
                  public void onCompleted() {}

                  @Override
                  public void onError(Throwable e) {
                    LogUtil.d("LoginPresenterImpl", "login fail:" + e.getMessage());
                    // Any failure reaches the view as the generic network_error text; the
                    // exception message only goes to the log.
                    mLoginView.loginFail(mContext.getString(R.string.network_error));
                  }

                  @Override
                  public void onNext(LoginResponse result) {
                    if (result.isSuccess()) {
                      try {
                        // The view hears of success before the account info is parsed and saved,
                        // and an exception in those later steps is only logged.
                        mLoginView.loginSuccess();
                        AccountInfo info = AccountInfo.parseFrom(result.result);
                        AccountPreferenceHelper.setAccountInfo(info);
                        AccountManager.getInstance().login();
                      } catch (Exception e) {
                        LogUtil.d("LoginPresenterImpl", "login fail:" + e.getMessage());
                      }
                    } else {
                      mLoginView.loginFail(result.errorMsg);
                    }
                  }
                });
    // Tracked so unsubscribe can cancel it if the view is destroyed mid-request.
    mCompositeSubscription.add(subscription);
  }
}
