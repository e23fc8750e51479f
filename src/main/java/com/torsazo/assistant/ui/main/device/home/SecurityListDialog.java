package com.torsazo.assistant.ui.main.device.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fet.speaker.R;

import java.util.List;

/**
 * Bottom sheet listing Wi-Fi security types to pick from.
 */
public class SecurityListDialog extends Dialog {
    private final ListView mListView;

    public SecurityListDialog(Context context, List<String> items) {
        super(context, R.style.DialogBottomUp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_security_list, null);
        setContentView(view);
        mListView = view.findViewById(R.id.list);
        mListView.setAdapter(new ArrayAdapter<>(context, R.layout.item_security, R.id.text, items));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
}
