/*
 * Builds on the base activity's binding: the superclass binds its own views first, and then this
 * screen's seven views are assigned by id. Each lookup is required, so a missing id fails while
 * binding. unbind clears these fields and then calls the superclass, which reverses the order used
 * in the constructor.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class SceneInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SceneInfoActivity target;

  @UiThread
  public SceneInfoActivity_ViewBinding(SceneInfoActivity target, View source) {
    // The base class binds first, so its fields are set before this screen's fields.
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddAction = Utils.findRequiredView(source, R.id.add_action, "field 'mAddAction'");
    target.mAddDelay = Utils.findRequiredView(source, R.id.add_delay, "field 'mAddDelay'");
    target.mVoiceCmd = Utils.findRequiredViewAsType(source, R.id.cmd_voice, "field 'mVoiceCmd'", TextView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDefaultImg = Utils.findRequiredView(source, R.id.default_img, "field 'mDefaultImg'");
    target.mDefaultText = Utils.findRequiredView(source, R.id.default_text, "field 'mDefaultText'");
  }

  @Override
  public void unbind() {
    SceneInfoActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddAction = null;
    target.mAddDelay = null;
    target.mVoiceCmd = null;
    target.mDelete = null;
    target.mDefaultImg = null;
    target.mDefaultText = null;

    // The superclass unbind runs last, after this screen's own fields are released.
    super.unbind();
  }
}
