/*
 * A two-button dialog that asks the user which music service to authorize and records the chosen
 * provider key. With several providers it shows a pair of check boxes that act like radio buttons,
 * one for "music-kkbox" and one for "music-friday". With a single provider it shows only a tip
 * naming it, optionally followed by an error text. The key is kept in type and read back through
 * isCheckoutMusic, normally from the OK listener that the caller attaches with setOnClickListener
 * after construction.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;

import java.util.List;

public class SelectAuthDeviceDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the chosen provider key. It is set by the check-box listeners, or directly from the
     * only provider, and is returned as is by isCheckoutMusic.
     */
    private String type;
    /**
     * Kept so that setOnClickListener can attach the caller's listener later. Only the cancel
     * button is wired inside the dialog.
     */
    private View btnOK;

    public SelectAuthDeviceDialog(Context context, List<AuthVoucherResponse.Providers> providers, String error_info) {
        super(context, R.style.TorsazoDialogStyle);
        init(context, providers, error_info);
    }

    private void init(Context context, List<AuthVoucherResponse.Providers> providers, String error_info) {
        // The same layout is used for both cases. The branch below only toggles which of tip and
        // select_ll is visible.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_auth_device, null);
        setContentView(view);
        TextView tip = (TextView) view.findViewById(com.torsazo.assistant.R.id.tip);
        LinearLayout select_ll = (LinearLayout) view.findViewById(com.torsazo.assistant.R.id.select_ll);
        // The providers list must not be empty: the else branch reads providers.get(0) and would
        // throw IndexOutOfBoundsException on an empty list.
        if (providers.size() > 1) {
            tip.setVisibility(View.GONE);
            select_ll.setVisibility(View.VISIBLE);
            TextView kk_tv = (TextView) view.findViewById(com.torsazo.assistant.R.id.kk_tv);
            TextView friday_tv = (TextView) view.findViewById(com.torsazo.assistant.R.id.friday_tv);
            CheckBox kk_box = (CheckBox) view.findViewById(com.torsazo.assistant.R.id.kk_box);
            CheckBox friday_box = (CheckBox) view.findViewById(com.torsazo.assistant.R.id.friday_box);
            // A provider that is missing from the list gets an empty label, because getDisplayName
            // returns "" when nothing matches.
            kk_tv.setText(getDisplayName("music-kkbox", providers));
            friday_tv.setText(getDisplayName("music-friday", providers));
            kk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks are ignored, so turning one box off does not clear type. If the
                    // user unchecks the selected box, both boxes end up unchecked and type keeps
                    // the last choice.
                    if (isChecked) {
                        // getProviderName returns the key itself when it is present. If the list
                        // has no "music-kkbox" entry, type becomes "".
                        type = getProviderName("music-kkbox", providers);
                        // Unchecking the other box makes its listener fire with false, which that
                        // listener ignores, so the two listeners do not loop.
                        friday_box.setChecked(false);
                    }
                }
            });
            friday_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        type = getProviderName("music-friday", providers);
                        kk_box.setChecked(false);
                    }
                }
            });
            // Forwarding the label tap through performClick toggles the box exactly as a direct
            // tap would, so the same checked-change listener runs.
            kk_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kk_box.performClick();
                }
            });
            friday_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friday_box.performClick();
                }
            });
            // The checked-change listener fires only when the state actually changes, so this
            // default sets type to the kkbox key only if the box starts unchecked.
            kk_box.setChecked(true);
        } else {
            tip.setVisibility(View.VISIBLE);
            if (error_info != null && !error_info.equals("")) {
                // The error text is appended after the formatted tip. For example, a tip T with
                // error "E" becomes T + "（E)".
                tip.setText(context.getString(R.string.auth_music_sevice_tip, providers.get(0).displayName) + "（" + error_info + ")");
            } else {
                tip.setText(context.getString(R.string.auth_music_sevice_tip, providers.get(0).displayName));
            }
            type = providers.get(0).providerName;
            select_ll.setVisibility(View.GONE);
        }
        // The cancel button only dismisses the dialog through onClick below. The OK button gets no
        // listener here.
        view.findViewById(com.torsazo.assistant.R.id.btn_no).setOnClickListener(this);
        btnOK = view.findViewById(com.torsazo.assistant.R.id.btn_ok);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Both dimensions are forced to MATCH_PARENT so the dialog window covers the screen.
            // The window can be null, which is why it is checked first.
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Call this after construction, because btnOK is assigned in init. The dialog never dismisses
     * itself on OK, so the passed listener has to do that.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (btnOK != null) {
            btnOK.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns a provider key, "" when a looked-up key was absent, or null if no listener ever set
     * it.
     */
    public String isCheckoutMusic() {
        return type;
    }

    /**
     * This is a linear scan that returns the first display name whose providerName equals type, or
     * "" when none matches. An entry with a null providerName would throw a NullPointerException.
     */
    private String getDisplayName(String type, List<AuthVoucherResponse.Providers> providers){
        for(AuthVoucherResponse.Providers vouchers : providers){
            if(vouchers.providerName.equals(type)){
                return vouchers.displayName;
            }
        }
        return "";
    }

    /**
     * The matched providerName equals type, so the result is always either type itself or "". It
     * acts as a presence check.
     */
    private String getProviderName(String type, List<AuthVoucherResponse.Providers> providers){
        for(AuthVoucherResponse.Providers vouchers : providers){
            if(vouchers.providerName.equals(type)){
                return vouchers.providerName;
            }
        }
        return "";
    }

    /**
     * Only btn_no is registered with this listener, so any click that reaches here cancels the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
