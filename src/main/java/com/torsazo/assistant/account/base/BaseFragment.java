package com.torsazo.assistant.account.base;

/**
 * An account page: its title goes to the host activity, its loading dialog is the host's.
 */
public abstract class BaseFragment extends com.torsazo.assistant.ui.base.BaseFragment {

    public abstract String getModule();

    protected void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void setTitle(int title) {
        setTitle(getString(title));
    }

    public void showLoading(int message) {
        showLoading(getString(message));
    }
}
