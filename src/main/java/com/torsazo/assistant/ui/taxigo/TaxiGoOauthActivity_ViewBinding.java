/*
 * Binds the WebView of the OAuth screen by id and clears it again on unbind.
 */
package com.torsazo.assistant.ui.taxigo;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class TaxiGoOauthActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaxiGoOauthActivity target;

  public TaxiGoOauthActivity_ViewBinding(TaxiGoOauthActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no WebView with this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TaxiGoOauthActivity target = this.target;
    // A second unbind call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
