package com.torsazo.speech.offline.onebox;

import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;
import com.torsazo.speech.util.ConfigUtils;

/**
 * Factory for create onebox mocker fun,
 */
public class TorsazoOneboxResultMockerFactory {

    /**
     * @return Onebox Result Mocker base on control fun,
     */
    public static TorsazoOneBoxResultMockerInterface
            getOneBoxResultMocker(OfflineQueryAnalyzerInterface oqai) {
        // Any output setting other than "lite" selects the full mocker; a null setting throws
        // here.
        if (ConfigUtils.getOutput().equals("lite")) {
            return new TorsazoLiteOneboxResultMocker(oqai);
        } else {
            return new TorsazoOneboxResultMocker(oqai);
        }
    }
}
