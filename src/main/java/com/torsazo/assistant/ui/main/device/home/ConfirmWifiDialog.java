/*
 * Collects Wi-Fi credentials in a full-screen dialog and passes them to a Callback. The dialog has
 * two modes, chosen by mSsid. When a network was set through setWifiName, only the password is
 * asked for; otherwise the name, security type and password are all entered by hand. updateUi and
 * hasPassword work out which fields show each time text changes or setWifiName runs. next() checks
 * the password length against the security type before calling connect, and an optional
 * OnNextClickTraceListener is told of every Next tap.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fet.speaker.R;
import com.torsazo.assistant.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmWifiDialog extends Dialog implements View.OnClickListener {

  private View mNameInputLayout;
  private View mPasswordInputLayout;
  private View mSecurityInputLayout;
  private TextView mCancel;
  private TextView mNext;
  private TextView mTitle;
  private EditText mName;
  private EditText mPassword;
  private EditText mSecurity;
  private View mLine1;
  private View mLine2;
  private View mLine3;

  /**
   * A non-empty mSsid puts the dialog in known-network mode; mSecurityMode is only read in that
   * mode.
   */
  private String mSsid;
  private String mSecurityMode;

  private Callback mCallback;
  private OnNextClickTraceListener onNextClickTraceListener;

  /**
   * Receives the name, the security label and the password; the mode is the display string shown
   * in the picker, not a code.
   */
  interface Callback {
    void connect(String ssid, String mode, String password);
  }

  /**
   * Edits to the name and to the password both refresh the layout; the security field has no
   * watcher, so its changes come through the picker's handler.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      updateUi();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  };

  public ConfirmWifiDialog(Context context) {
    super(context, R.style.DialogBottomUp);
    init();
  }

  public void setCallback(Callback callback) {
    this.mCallback = callback;
  }

  /**
   * mSsid and mSecurityMode are set before the fields are cleared, so the layout is rebuilt for
   * the new mode; a null or empty ssid returns the dialog to manual entry.
   */
  public void setWifiName(String ssid, String mode) {
    mSsid = ssid;
    mSecurityMode = mode;
    mPassword.setText("");
    mName.setText("");
    updateUi();
  }

  private void init() {
    View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_wifi, null);
    setContentView(dialog);
    mNameInputLayout = dialog.findViewById(R.id.layout_name);
    mSecurityInputLayout = dialog.findViewById(R.id.layout_security);
    mPasswordInputLayout = dialog.findViewById(R.id.layout_password);
    mTitle = dialog.findViewById(R.id.title);
    mCancel = dialog.findViewById(R.id.cancel);
    mNext = dialog.findViewById(R.id.next);
    mPassword = dialog.findViewById(R.id.password);
    mName = dialog.findViewById(R.id.name);
    mLine1 = dialog.findViewById(R.id.line1);
    mLine2 = dialog.findViewById(R.id.line2);
    mLine3 = dialog.findViewById(R.id.line3);
    mSecurity = dialog.findViewById(R.id.security);
    mName.addTextChangedListener(mTextWatcher);
    mPassword.addTextChangedListener(mTextWatcher);
    // The security field cannot be typed into; taps open the picker, and in this class only the
    // picker sets its text.
    mSecurity.setFocusable(false);
    mSecurityInputLayout.setClickable(true);
    mSecurityInputLayout.setOnClickListener(this);
    mSecurity.setOnClickListener(this);
    mNext.setOnClickListener(this);
    dialog.findViewById(R.id.cancel).setOnClickListener(this);
    Window window = this.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      // Makes the window fill the screen; the changed params take effect only once they are passed
      // back through setAttributes.
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(params);
    }
  }

  private void updateUi() {
    UiUtils.setMarquee(mTitle);
    if (!TextUtils.isEmpty(mSsid)) {
      mTitle.setText(getContext().getString(R.string.tichome_input_password, mSsid));
      mNameInputLayout.setVisibility(View.GONE);
      mSecurityInputLayout.setVisibility(View.GONE);
      mLine1.setVisibility(View.GONE);
      mLine2.setVisibility(View.GONE);
      mLine3.setVisibility(View.GONE);
      // In known-network mode the cancel view becomes an icon-only back button by clearing its
      // text.
      mCancel.setText("");
      mCancel.setBackgroundResource(R.drawable.ic_home_pair_back);
    } else {
      mTitle.setText(R.string.tichome_input_wifi_info);
      mNameInputLayout.setVisibility(View.VISIBLE);
      mSecurityInputLayout.setVisibility(View.VISIBLE);
      mLine1.setVisibility(View.VISIBLE);
      mLine2.setVisibility(View.VISIBLE);
      mLine3.setVisibility(View.VISIBLE);
      mCancel.setText(R.string.cancel);
      mCancel.setBackground(null);
    }
    // Example: with mSsid "Home" and mSecurityMode equal to the none label, the password row is
    // hidden.
    mPasswordInputLayout.setVisibility(hasPassword() ? View.VISIBLE : View.GONE);
  }

  private boolean hasPassword() {
    // Compares against the none label, using mSecurityMode in known-network mode and the picked
    // text in manual mode; an empty pick therefore counts as needing a password.
    return !getContext().getString(R.string.tichome_wifi_type_none)
        .equals(TextUtils.isEmpty(mSsid) ? mSecurity.getText().toString() : mSecurityMode);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cancel:
        dismiss();
        break;
      case R.id.next:
        next();
        break;
      case R.id.security:
        popSecurityMode();
        break;
      default:
        break;
    }
  }

  private void next() {
    if(onNextClickTraceListener != null){
      // The trace fires before validation, so taps that fail validation are still reported.
      onNextClickTraceListener.setOnNextTrace();
    }
    // Only manual mode needs a name; in known-network mode mName is hidden and ignored.
    if (TextUtils.isEmpty(mSsid) && TextUtils.isEmpty(mName.getText())) {
      Toast.makeText(getContext(), R.string.tichome_wifi_name_error, Toast.LENGTH_LONG).show();
      return;
    }
    // Checks run only while the password row is visible; when it is hidden no length is checked,
    // and the current password text is still sent.
    if (mPasswordInputLayout.getVisibility() == View.VISIBLE) {
      // Known-SSID mode checks the given mode; manual mode checks the type picked in the picker.
      if (TextUtils.equals(TextUtils.isEmpty(mSsid) ? mSecurity.getText().toString() : mSecurityMode,
          getContext().getString(R.string.tichome_wifi_type_wep))) {
        // Example: a WEP password of 5 or 13 characters passes and one of 4 or 14 fails; any other
        // type needs at least 8, so 7 fails.
        if (mPassword.getText().length() < 5 || mPassword.getText().length() > 13) {
          Toast.makeText(getContext(), R.string.tichome_wifi_pasword_error, Toast.LENGTH_LONG).show();
          return;
        }
      } else if (mPassword.getText().length() < 8) {
        Toast.makeText(getContext(), R.string.tichome_wifi_pasword_error, Toast.LENGTH_LONG).show();
        return;
      }
    }
    // next() never dismisses the dialog; with no callback set, a valid tap does nothing more.
    if (mCallback != null) {
      // A null or empty mSsid uses the manual fields.
      if (!TextUtils.isEmpty(mSsid)) {
        mCallback.connect(mSsid, mSecurityMode, mPassword.getText().toString());
      } else {
        mCallback.connect(mName.getText().toString(), mSecurity.getText().toString(),
                mPassword.getText().toString());
      }
    }
  }

  private void popSecurityMode() {
    // The order matters: position 0 must be the none label, because the click handler hides the
    // password row by index rather than by text.
    List<String> list = new ArrayList<>();
    list.add(getContext().getString(R.string.tichome_wifi_type_none));
    list.add(getContext().getString(R.string.tichome_wifi_type_wep));
    list.add(getContext().getString(R.string.tichome_wifi_type_wpa));
    SecurityListDialog dialog = new SecurityListDialog(getContext(), list);
    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mSecurity.setText(list.get(position));
        mSecurity.setSelection(mSecurity.length());
        if (position == 0) {
          mPasswordInputLayout.setVisibility(View.GONE);
        } else {
          mPasswordInputLayout.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  interface OnNextClickTraceListener{
    void setOnNextTrace();
  }

  public void setOnNextClickTraceListener(OnNextClickTraceListener onNextClickTraceListener) {
    this.onNextClickTraceListener = onNextClickTraceListener;
  }
}
