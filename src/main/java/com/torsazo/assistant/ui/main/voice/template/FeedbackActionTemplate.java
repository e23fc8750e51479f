/*
 * Handles feedback actions without any view content: it returns -1 where a layout resource id is
 * expected and binds no data. Its executeAutoAction override only calls the base template's
 * version.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.action.FeedBackAction;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

public class FeedbackActionTemplate extends
    OnlineBaseTemplate<FeedBackAction, FeedbackActionTemplate.ViewHolder> {


  public FeedbackActionTemplate(Context context, OnlineAnswer data) {
    super(context, data);
  }

  @Override
  protected int getTemplateLayout() {
    return -1;
  }

  @Override
  protected ViewHolder onCreateViewHolder(View view) {
    return new ViewHolder(view);
  }

  @Override
  protected void onBindData(ViewHolder holder, FeedBackAction data) {

  }

  @Override
  public void executeAutoAction() {
    super.executeAutoAction();
  }

  static class ViewHolder extends OnlineBaseViewHolder {
    public ViewHolder(View view) {
      super(view);
    }
  }
}
