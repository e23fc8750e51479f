/*
 * Callbacks reporting the outcome of the password check and update requests.
 */
package com.torsazo.assistant.account.pwd;

public interface IChangePwdView {
    void pwdCheckSuccess();
    void pwdCheckFail();
    void pwdUpdateSucess();
    void pwdUpdateFail();
}
