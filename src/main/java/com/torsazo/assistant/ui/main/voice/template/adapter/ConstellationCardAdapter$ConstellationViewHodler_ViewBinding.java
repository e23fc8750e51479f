/*
 * Connects a ConstellationCardAdapter.ConstellationViewHodler to the views of one inflated
 * constellation card and releases them again. The constructor fills fourteen holder fields: an
 * icon image, twelve text views and a SpiderNetGraph. unbind sets the same fourteen fields back to
 * null, and one instance serves one holder for a single unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.ui.widget.SpiderNetGraph;

public class ConstellationCardAdapter$ConstellationViewHodler_ViewBinding implements Unbinder {
  private ConstellationCardAdapter.ConstellationViewHodler target;

  public ConstellationCardAdapter$ConstellationViewHodler_ViewBinding(
      ConstellationCardAdapter.ConstellationViewHodler target, View source) {
    this.target = target;

    // Every lookup is required and typed. A missing id, or a view of another class, stops
    // construction with an exception that names the field, so the card layout must hold all
    // fourteen ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.date, "field 'date'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.comments, "field 'comments'", TextView.class);
    target.luckColor = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.luck_color, "field 'luckColor'", TextView.class);
    target.luckNumber = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.luck_number, "field 'luckNumber'", TextView.class);
    target.businessLuckScore = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.business_luck_score, "field 'businessLuckScore'", TextView.class);
    target.match = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.match, "field 'match'", TextView.class);
    target.fullLuck = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.full_luck, "field 'fullLuck'", TextView.class);
    target.loveLuck = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.love_luck, "field 'loveLuck'", TextView.class);
    target.ventureLuck = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.venture_luck, "field 'ventureLuck'", TextView.class);
    target.healthLuck = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.health_luck, "field 'healthLuck'", TextView.class);
    target.careerLuck = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.career_luck, "field 'careerLuck'", TextView.class);
    // The graph view must be a SpiderNetGraph, because the adapter calls setScores and setLabels
    // on this field.
    target.graph = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.graph, "field 'graph'", SpiderNetGraph.class);
  }

  @Override
  public void unbind() {
    ConstellationCardAdapter.ConstellationViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above instead of
    // touching released views.
    this.target = null;

    // Dropping every view reference means the holder no longer refers to the card's view tree
    // after unbind.
    target.icon = null;
    target.name = null;
    target.date = null;
    target.comments = null;
    target.luckColor = null;
    target.luckNumber = null;
    target.businessLuckScore = null;
    target.match = null;
    target.fullLuck = null;
    target.loveLuck = null;
    target.ventureLuck = null;
    target.healthLuck = null;
    target.careerLuck = null;
    target.graph = null;
  }
}
