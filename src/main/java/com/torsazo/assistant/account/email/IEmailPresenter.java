package com.torsazo.assistant.account.email;

import com.torsazo.assistant.account.base.BasePresenter;

/**
 * These are the requests behind the email captcha screen, and their results arrive through
 * IEmailView.
 */
public interface IEmailPresenter extends BasePresenter {
    /**
     * 获取邮件验证码
     * @param user email
     * @param usage 动作
     */
    void getTemporaryCode(String user, String usage);

    /**
     * 邮件验证码校验
     */
    void captchaCheck(String user, String captcha);

    void updateAccount(String user, String captcha);
}
