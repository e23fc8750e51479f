/*
 * Binds the scene-picking activity's list view: after the base binding runs, the constructor fills
 * mRecyclerView from the layout, and unbind nulls it before the base clears its own fields; a
 * second unbind throws IllegalStateException.
 */
package com.torsazo.assistant.iot;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AddSceneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddSceneActivity target;

  @UiThread
  public AddSceneActivity_ViewBinding(AddSceneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
