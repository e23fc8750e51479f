/*
 * Callbacks through which a login attempt reports success or a failure message.
 */
package com.torsazo.assistant.account.login;

public interface ILoginView {
  void loginSuccess();

  void loginFail(String msg);
}
