package com.torsazo.assistant.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists a few choices; a tap reports the chosen index and closes it.
 */
public class InfoChooserDialog extends Dialog {

    public interface Listener {
        void onItemClickListener(int index);
    }

    private List<String> mData = new ArrayList<>();
    private Listener mListener;

    public InfoChooserDialog(Context context) {
        super(context);
    }

    public void setData(List<String> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.fet.speaker.R.layout.dialog_info_chooser);
        LinearLayout container = (LinearLayout) findViewById(R.id.chooser_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mData.size(); i++) {
            TextView item = (TextView) inflater.inflate(
                    com.fet.speaker.R.layout.item_info_chooser, container, false);
            item.setText(mData.get(i));
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClickListener(index);
                    }
                }
            });
            container.addView(item);
        }
    }
}
