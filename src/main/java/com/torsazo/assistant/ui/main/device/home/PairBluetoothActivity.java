/*
 * Bluetooth pairing help screen. It names the device passed under the name extra in a highlighted
 * sentence and opens the system Bluetooth settings when next is tapped. It also shows an example
 * voice query built from the stored hotword's description.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.util.UserConfigUtil;

public class PairBluetoothActivity extends TicHomeBaseActivity {

    @BindView(R.id.tips)
    TextView mDeviceInfo;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.query)
    TextView mQueryTv;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tichome_pair_bluetooth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_bluetooth);

        final String device = getIntent().getStringExtra("name");
        // With a missing or empty name, the tips view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(device)) {
            final String sinkText = "\"" + device + "\"";
            final String deviceInfo = getString(R.string.tichome_paire_info, sinkText);
            SpannableStringBuilder builder = new SpannableStringBuilder(deviceInfo);
            // The span runs from the start of the quoted name to the end of the message. Example:
            // in a 40-character message where the quoted name begins at 25, characters 25 to 40
            // are colored.
            int start = deviceInfo.indexOf(sinkText);
            int end = builder.length();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.fet_text_light));
            builder.setSpan(span, start, end, 0);
            mDeviceInfo.setText(builder);
        }
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });

        // The saved hotword is turned into its description and formatted into the query template
        // shown in mQueryTv.
        String hotword = VoicePreferenceHelper.getHotword();
        String hotword_desc = UserConfigUtil.getHotwordDescription(this, hotword);
        String query_text = getResources().getString(R.string.tichome_query_open_bluetooth_template, hotword_desc);
        mQueryTv.setText(query_text);
    }

    @Override
    protected String getPageName() {
        return "tichome_pair_bluetooth";
    }
}
