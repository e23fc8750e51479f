/*
 * Navigation action that reads an optional integer index plus an address and to and from strings.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class NavigationGotoAction extends OnlineAnswer.ClientAction {

    private int mIndex;
    private String mAddress;
    private String mTo;
    private String mFrom;

    public NavigationGotoAction() {
        super("com.torsazo.semantic.action.NAVIGATION.GOTO");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        String tmp_index = getNormalizedValue(objExtras, "index");
        // The index stays 0 when absent, and non-numeric text throws NumberFormatException from
        // Integer.parseInt before the strings are read.
        if (tmp_index != null) {
            mIndex = Integer.parseInt(tmp_index);
        }
        // This key is the capitalized DestinationAddress, unlike the lower-case keys around it.
        mAddress = getNormalizedValue(objExtras, "DestinationAddress");
        mTo = getNormalizedValue(objExtras, "to");
        mFrom = getNormalizedValue(objExtras, "from");
    }

}
