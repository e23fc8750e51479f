/*
 * Shows a music-authorization screen with one action button. Pressing it closes this screen and
 * opens AuthSelectActivity with "oauthinfo" set to "music", the same extra AuthSubListAdapter
 * passes for choice entries. The layout, title and page name come from the BaseActivity hooks.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity;

public class DeviceMusicAuthActivity extends BaseActivity {
    @BindView(R.id.action)
    Button btnOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.auth_title);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before the new activity starts, so pressing back from
                // AuthSelectActivity does not return to this screen.
                finish();

                Intent intent = new Intent(DeviceMusicAuthActivity.this, AuthSelectActivity.class);
                intent.putExtra("oauthinfo", "music");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_music;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }
}
