/*
 * Assigns the activity's seven view fields from the inflated layout after the base binding runs,
 * and sets them back to null on unbind so the activity stops holding the views.
 */
package com.torsazo.assistant.ui.musicunbind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class MusicPurchaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MusicPurchaseActivity target;

    public MusicPurchaseActivity_ViewBinding(MusicPurchaseActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or has the wrong view type, and the quoted field
        // name goes into that error.
        target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txtAccount, "field 'txtAccount'", TextView.class);
        target.txtAccountType = Utils.findRequiredViewAsType(source, R.id.txtAccountType, "field 'txtAccountType'", TextView.class);
        target.rvPaymentList = Utils.findRequiredViewAsType(source, R.id.rvPaymentList, "field 'rvPaymentList'", RecyclerView.class);
        // btnPayment is looked up through the other resource class, as in the activity's
        // annotation.
        target.btnPayment = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.btnPayment, "field 'btnPayment'", Button.class);
        target.privacyTermsView = Utils.findRequiredViewAsType(source, R.id.privacyTermsView, "field 'privacyTermsView'", ConstraintLayout.class);
        target.useTermsView = Utils.findRequiredViewAsType(source, R.id.useTermsView, "field 'useTermsView'", ConstraintLayout.class);
        target.imgMusic = Utils.findRequiredViewAsType(source, R.id.imgMusic, "field 'imgMusic'", ImageView.class);
    }

    @Override
    public void unbind() {
        MusicPurchaseActivity target = this.target;
        // A second unbind throws here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAccount = null;
        target.txtAccountType = null;
        target.rvPaymentList = null;
        target.btnPayment = null;
        target.privacyTermsView = null;
        target.useTermsView = null;
        target.imgMusic = null;

        // Base bindings are released after this class's own fields.
        super.unbind();
    }
}
