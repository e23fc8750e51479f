/*
 * Callbacks through which the email presenter reports code fetching, code checking and account
 * rebinding results to the screen.
 */
package com.torsazo.assistant.account.email;

public interface IEmailView {

    /**
     * 临时验证码获取成功
     */
    void onCaptchaReceiveSuccess(String captchaCode);

    /**
     * 临时验证码获取失败
     */
    void onCaptchaReceiveFailed(String tips);

    /**
     * 校验账户失败
     */
    void onRegisterCheckFailed();

    /**
     * 校验账户成功
     */
    void onRegisterCheckSuccess();

    /**
     * 验证码校验成功
     */
    void onCaptchaCheckSuccess();

    /**
     * 验证码校验失败
     */
    void onCaptchaCheckFailed();
}
