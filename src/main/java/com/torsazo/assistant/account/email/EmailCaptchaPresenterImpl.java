/*
 * Runs the email captcha requests for a view: fetching a temporary code, checking whether it was
 * received, and rebinding the account. Each call builds a request on AccountApiHelper, runs it on
 * the provider's io scheduler, delivers the result on its ui scheduler, and maps success or
 * failure onto IEmailView callbacks. All subscriptions go into one CompositeSubscription, so
 * unsubscribe can cancel every pending call when the view goes away. The rest type given at
 * construction fixes the usage sent with captcha checks.
 */
package com.torsazo.assistant.account.email;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.data.AccountApiHelper;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.model.CaptchaGetResponse;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.model.RebindRequest;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EmailCaptchaPresenterImpl implements IEmailPresenter {

    private static final String TAG = "LoginPresenterImpl";
    /**
     * Fixed usage and captcha type values written into the rebind request built by updateAccount.
     */
    private static final String REBIND_ACTION = "rebind";
    private static final String CAPTCHA_TYPE_RECEIVE = "receive";

    private AccountApiHelper mAccountApiHelper;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds every pending request so they can be cancelled together; it is created once in the
     * constructor and never replaced.
     */
    private CompositeSubscription mCompositeSubscription;
    private Context mContext;
    private IEmailView mEmailView;
    /**
     * Mapped through AccountConstant.getUsage to the usage that captchaCheck sends.
     */
    private String mRestType;

    public EmailCaptchaPresenterImpl(Context context, IEmailView mView, String restType) {
        mContext = context;
        mEmailView = mView;
        mRestType = restType;

        mAccountApiHelper = Injection.providerDataManager();
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Asks the server whether the code has been received for this user. A refused response and a
     * network error both end in onCaptchaCheckFailed, so the view treats them alike when it polls.
     */
    @Override public void captchaCheck(String user, String captcha) {
        Subscription subscription = mAccountApiHelper
                .captchaCheck(user, AccountConstant.getUsage(mRestType), captcha)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    // Results arrive only through onNext or onError, so completion needs no
                    // handling.
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.d(TAG, "captcha get error" + e.getMessage());
                        mEmailView.onCaptchaCheckFailed();
                    }

                    @Override public void onNext(CommonResponse userInfo) {
                        if (userInfo.isSuccess()) {
                            mEmailView.onCaptchaCheckSuccess();
                        } else {
                            mEmailView.onCaptchaCheckFailed();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Requests a temporary code with the caller's usage. Only a successful response carrying a
     * non-empty captcha reaches onCaptchaReceiveSuccess; every other outcome reports a failure
     * text to the view.
     */
    @Override public void getTemporaryCode(String user, String usage) {
        Subscription subscription = mAccountApiHelper.captchaSend(user, usage)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui()).subscribe(new Subscriber<CaptchaGetResponse>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.d(TAG, "captcha get error" + e.getMessage());
                        // Network or parse errors get the generic request-failed text.
                        mEmailView.onCaptchaReceiveFailed(mContext.getString(R.string.captcha_request_failed));
                    }

                    @Override public void onNext(CaptchaGetResponse captchaGetResponse) {
                        if (captchaGetResponse.isSuccess()) {
                            String captcha = captchaGetResponse.result.captcha;
                            // A success flag with an empty or null captcha still counts as a
                            // failure, since the view needs a code to show and to mail.
                            if (!TextUtils.isEmpty(captcha)) {
                                mEmailView.onCaptchaReceiveSuccess(captcha);
                            } else {
                                mEmailView.onCaptchaReceiveFailed(
                                        mContext.getString(R.string.captcha_request_failed));
                            }
                        } else if (captchaGetResponse.getErrorCode() == 314) {
                            mEmailView.onCaptchaReceiveFailed(
                                    mContext.getString(R.string.retry));
                            Toast.makeText(mContext, R.string.email_exist, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            mEmailView.onCaptchaReceiveFailed(
                                    mContext.getString(R.string.captcha_request_failed));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Rebinds the signed-in account using the received code. The user string picks the field: a
     * valid phone number fills phone, otherwise a valid email fills email, and a value matching
     * neither leaves both unset.
     */
    @Override public void updateAccount(String user, String captcha) {
        RebindRequest request = new RebindRequest();
        request.captcha = captcha;
        request.usage = REBIND_ACTION;
        if (AccountUtil.isValidPhoneNumber(user)) {
            request.phone = user;
        } else if (AccountUtil.isValidEmail(user)) {
            request.email = user;
        }
        request.captchatype = CAPTCHA_TYPE_RECEIVE;
        // The session id is read from the shared AccountManager state at the moment of the call,
        // not at construction.
        String currentSessionId = AccountManager.getInstance().getAccountInfo().sessionId;
        Subscription subscription = mAccountApiHelper.updateAccount(currentSessionId, request)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.d(TAG, "rebind new account fail:" + e.getMessage());
                        // Errors show the rebind-failed toast and then report failure to the view.
                        Toast.makeText(mContext, R.string.rebind_account_fail,
                                Toast.LENGTH_SHORT).show();
                        mEmailView.onRegisterCheckFailed();
                    }

                    @Override public void onNext(CommonResponse userInfo) {
                        if (userInfo.isSuccess()) {
                            Toast.makeText(mContext, R.string.rebind_account_success,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            mEmailView.onRegisterCheckSuccess();
                        } else {
                            // A refused rebind shows the server's own errorMsg text rather than a
                            // fixed string.
                            Toast.makeText(mContext, userInfo.errorMsg,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            mEmailView.onRegisterCheckFailed();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Cancels all pending requests. An empty composite is skipped; once a CompositeSubscription is
     * unsubscribed, RxJava unsubscribes anything added later at once, so requests made after this
     * call never deliver results.
     */
    @Override public void unsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
