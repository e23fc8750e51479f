/*
 * Builds one row view from layout_edit_item, binds its name, select indicator and check indicator
 * to this object, and tags the view with this EditItem so code that holds only the view can get
 * back to it. A tap on the select indicator flips its selected state, and setChecked shows or
 * hides the check indicator.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fet.speaker.R;

public class EditItem {
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.select_indicator)
    ImageView mSelectIndicator;
    @BindView(R.id.check_indicator)
    ImageView mCheckIndicator;

    private View mContentView;
    private Context mContext;

    public EditItem(Context context) {
        mContext = context;
        init();
    }

    public Context getContext() {
        return mContext;
    }

    private void init() {
        mContentView = View.inflate(getContext(), R.layout.layout_edit_item, null);
        ButterKnife.bind(EditItem.this, mContentView);
        // Tagging the view with this object lets a view-only holder reach the item.
        mContentView.setTag(EditItem.this);
        mSelectIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(true);
            }
        });
    }

    public View getView() {
        return mContentView;
    }

    public void setLocationName(String name) {
        mName.setText(name);
    }

    public void showSelect(boolean show) {
        mSelectIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isSelected() {
        return mSelectIndicator.isSelected();
    }

    public void setSelected(boolean selected) {
        // Flips the current state whatever the argument, so two calls restore the starting state.
        mSelectIndicator.setSelected(!mSelectIndicator.isSelected());
    }

    public void setChecked(boolean checked) {
        mCheckIndicator.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
