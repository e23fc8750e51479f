/*
 * Lets the user edit a room name that arrives in the "extra_param_location_name" extra. A finish
 * action in the options menu opens a save or don't-save confirmation dialog. The dialog is kept in
 * mDialog so that onDestroy can dismiss it if it is still showing.
 */
package com.torsazo.assistant.iot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

public class ModifyLocationActivity extends TicHomeBaseActivity {

  @BindView(R.id.location)
  EditText mLocation;

  private Dialog mDialog;

  @Override
  protected void onCreate(Bundle savedInstances) {
    super.onCreate(savedInstances);
    setTitle(R.string.title_location_modify);

    // The name comes from the caller's intent; a missing extra yields null.
    String locationName = getIntent().getStringExtra("extra_param_location_name");
    mLocation.setText(locationName);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.location_edit, menu);
    MenuItem action = menu.findItem(com.torsazo.assistant.R.id.action);
    action.setTitle(R.string.finish);
    action.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == com.torsazo.assistant.R.id.action) {
          mLocation.getText().toString();

          showConfirmDialog(ModifyLocationActivity.this);
        }
        // Returning false does not consume the click, so normal menu dispatch still runs after
        // this listener.
        return false;
      }
    });

    return super.onCreateOptionsMenu(menu);
  }

  private void showConfirmDialog(Context context) {
    // Each call builds a new dialog and replaces the reference, so onDestroy only sees the most
    // recent one.
    mDialog = new AlertDialog.Builder(context)
        .setMessage("保存本次编辑")
        .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
          }
        })
        .create();

    mDialog.show();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // A dialog still showing when the activity is destroyed is dismissed so it does not outlive
    // its window.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_location_modify;
  }

  @Override protected String getPageName() {
    return "iot_modify_location";
  }
}
