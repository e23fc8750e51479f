/*
 * Declares the login action a view calls with the typed account and password.
 */
package com.torsazo.assistant.account.login;

import com.torsazo.assistant.account.base.BasePresenter;

public interface ILoginPresenter extends BasePresenter {

  void startLogin(String account, String pwd);
}
