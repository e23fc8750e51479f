/*
 * Requests sent from the set-password screen: sign-up, password reset and third-party
 * registration, plus the login that follows a successful submission.
 */
package com.torsazo.assistant.account.pwd;

import com.torsazo.assistant.account.base.BasePresenter;

public interface IPwdPresenter extends BasePresenter {
    void startSignUp(String name, String captcha, String pwd, String type);
    void startResetPwd(String name, String captcha, String pwd);
    void startThirdPartyRegister(String name, String captcha, String pwd, String type,
                                 String tpId);
    void startLogin(String name, String pwd);
}
