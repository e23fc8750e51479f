/*
 * Callbacks for the set-password screen in two pairs: the submission outcome, then the outcome of
 * the login started after it.
 */
package com.torsazo.assistant.account.pwd;

public interface IPwdView {
    /**
     * 密码提交成功后回调接口
     */
    void pwdSuccess();

    /**
     * 密码提交失败后回调接口
     *
     * @param errorTip 错误提示
     */
    void pwdFail(String errorTip);

    /**
     * 密码提交成功后调用登录接口登录成功回调方法
     */
    void loginSuccess();

    /**
     * 密码提交成功后调用登录接口登录失败回调方法
     *
     * @param errorTip 密码提交成功后调用登录接口登录失败提示语
     */
    void loginFail(String errorTip);
}
