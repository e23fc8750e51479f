/*
 * Lets the user edit an alarm's tag and hands the text back through the "params" extra. onCreate
 * prefills the EditText with the incoming tag and then attaches the watcher. Each edit makes the
 * menu rebuild, so Save is enabled only while the field is non-empty. Save returns the text with
 * RESULT_OK when it differs from the original; back with changed, non-empty text asks first.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.CustomDialog;
import com.torsazo.assistant.util.ViewUtils;

public class AlarmTagActivity extends BaseActivity {
  @BindView(R.id.tag) EditText mTagEt;
  /**
   * Tag received at start, compared with the field's text to detect a change; it may be null.
   */
  private String mTag;

  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      invalidateOptionsMenu();
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };

  @Override protected int getLayoutId() {
    return R.layout.activity_alarm_tag;
  }

  @Override protected String getPageName() {
    return "alarm_tag";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.tag);
    if (getIntent() != null) {
      mTag = getIntent().getStringExtra("params");
      if (!TextUtils.isEmpty(mTag)) {
        mTagEt.setText(mTag);
        mTagEt.setSelection(mTag.length());
      }
    }
    // The watcher is attached after setText, so the prefill itself does not trigger a menu
    // rebuild.
    mTagEt.addTextChangedListener(mTextWatcher);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.single_text, menu);
    MenuItem actionItem = menu.findItem(com.torsazo.assistant.R.id.action);
    actionItem.setTitle(R.string.save);

    if (!TextUtils.isEmpty(mTagEt.getText())) {
      ViewUtils.changeMenuTextColor(actionItem, ContextCompat.getColor(this, R.color.white));
      actionItem.setEnabled(true);
    } else {
      ViewUtils.changeMenuTextColor(actionItem, ContextCompat.getColor(this, R.color.white));
      actionItem.setEnabled(false);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == com.torsazo.assistant.R.id.action) {
      // TextUtils.equals compares content, so re-saving the same text sets no result; a null mTag
      // with any text counts as changed.
      if (!TextUtils.equals(mTagEt.getText(), mTag)) {
        onTagChanged();
      }
      finish();
      return true;
    }

    // An empty field never prompts: the event falls through to the superclass and no result is
    // set.
    if (id == android.R.id.home
        && !TextUtils.isEmpty(mTagEt.getText())
        && !TextUtils.equals(mTagEt.getText(), mTag)) {
      showConfirmDialog();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void showConfirmDialog() {
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setMessage(R.string.save_or_not);
    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onTagChanged();
        finish();
      }
    });
    builder.setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });

    builder.create().show();
  }

  /**
   * Reads the field at call time, so the dialog path returns whatever text is present when Save is
   * tapped.
   */
  private void onTagChanged() {
    Intent intent = new Intent();
    intent.putExtra("params", mTagEt.getText().toString());
    setResult(Activity.RESULT_OK, intent);
  }
}
