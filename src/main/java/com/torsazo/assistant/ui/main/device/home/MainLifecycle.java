/*
 * Lifecycle observer that runs when its owner is created. It checks whether the app may post
 * notifications and, if not, shows a full-screen dialog offering to open the system settings. The
 * constructor registers the observer itself, so callers only construct it with the owner's
 * Lifecycle. The Context passed in is used both for the check and for the dialog.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fet.speaker.R;

public class MainLifecycle implements LifecycleObserver {

    Context mContext;

    public  MainLifecycle(Lifecycle lifecycle, Context context) {
        lifecycle.addObserver(this);
        this.mContext = context;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void isAuth() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        boolean notificationsEnabled = manager.areNotificationsEnabled();
        // Nothing is shown when notifications are enabled; a new dialog is built on each ON_CREATE
        // where they are off.
        if(!notificationsEnabled) {
            new AuthDialog(mContext).show();
        }
    }

    /**
     * Inner class, so each dialog keeps a reference to its MainLifecycle.
     */
    class  AuthDialog extends Dialog implements View.OnClickListener{

        public AuthDialog(Context context) {
            super(context, R.style.TorsazoDialogStyle);
            init(context);
        }

        private void init(Context context) {
            final View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_auth_noth,null);
            this.setContentView(dialogView);
            dialogView.findViewById(com.torsazo.assistant.R.id.btn_no).setOnClickListener(this);
            dialogView.findViewById(com.torsazo.assistant.R.id.btn_ok).setOnClickListener(this);

            Window window=getWindow();
            if (window != null){
                WindowManager.LayoutParams wl=window.getAttributes();
                wl.width= WindowManager.LayoutParams.MATCH_PARENT;
                wl.height=WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
            }
        }

        @Override
        public void onClick(View view) {
            // Both buttons dismiss the dialog first; only btn_ok then launches the general
            // settings screen through the button's own Context.
            dismiss();
            if (view.getId() == com.torsazo.assistant.R.id.btn_ok) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                view.getContext().startActivity(intent);
            }
        }
    }
}
