package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.widget.TextView;

import com.fet.speaker.R;

/**
 * The speaker is bound to another account: shows that account's nickname and masked phone number
 * (extras "name" and "phone"), to be unbound there first.
 */
public class PairDisconnectTipsActivity extends TicHomeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pair_disconnect_tips;
    }

    @Override
    protected String getPageName() {
        return "tichome_pair_disconnect_tips";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.phone)).setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.action).setOnClickListener(view -> finish());
    }
}
