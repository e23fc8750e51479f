/*
 * Full-screen dialog that shows a preview image picked by the device type given to the
 * constructor, with a close button that dismisses it; all views are inflated and wired in the
 * constructor.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.widget.TichomeImageView;

public class FindDeviceNameDialog extends Dialog {

    public FindDeviceNameDialog(Context context, int deviceType) {
        super(context, R.style.DialogBottomUp);
        init( deviceType);
    }

    private void init( int tichomeDeviceType) {
        final View dialogView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_find_device_name,null);
        this.setContentView(dialogView);
        // The close button id comes from com.torsazo.assistant.R, not the com.fet.speaker.R used
        // for the layout; both must resolve to the same inflated view.
        dialogView.findViewById(com.torsazo.assistant.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TichomeImageView previewImage = dialogView.findViewById(com.torsazo.assistant.R.id.preview);
        // The constructor's deviceType argument is used only here, passed unchanged to the preview
        // widget.
        previewImage.setTichomeDeviceType(tichomeDeviceType);

        Window window=getWindow();
        // getWindow can return null, so the size is changed only when a window exists; width and
        // height are then widened to MATCH_PARENT so the dialog fills the screen.
        if (window != null){
            WindowManager.LayoutParams wl=window.getAttributes();
            wl.width= WindowManager.LayoutParams.MATCH_PARENT;
            wl.height=WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }


}
