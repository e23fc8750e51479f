package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.widget.TichomeImageView;

/**
 * Full-screen bottom-up dialog telling how to put the given device type back into pairing mode.
 */
public class ResetDeviceDialog extends Dialog {

    public ResetDeviceDialog(Context context, int deviceType) {
        super(context, R.style.DialogBottomUp);
        init(deviceType);
    }

    private void init(int tichomeDeviceType) {
        final View dialogView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_reset_device, null);
        this.setContentView(dialogView);
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TichomeImageView previewImage = dialogView.findViewById(R.id.preview);
        previewImage.setTichomeDeviceType(tichomeDeviceType);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }
}
