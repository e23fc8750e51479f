/*
 * Verifies the current password and then replaces it, both keyed by a session id.
 */
package com.torsazo.assistant.account.pwd;

import com.torsazo.assistant.account.base.BasePresenter;

public interface IChangePwdPresenter extends BasePresenter {
    void checkPwd(String sessionId, String oldPwd);
    void updatePwd(String sessionId, String newPwd, String oldPwd);
}
