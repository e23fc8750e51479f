/*
 * Selection action that holds one integer index from the extras, read back through getIndex.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class SelectionAction extends OnlineAnswer.ClientAction {

    private int mIndex;

    public SelectionAction() {
        super("com.torsazo.semantic.FDT.SELECTION");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        if (objExtras.has("index")) {
            // The index stays 0 without the key; non-integer text throws NumberFormatException.
            mIndex = Integer.parseInt(parseNormalizedValue(objExtras, "index"));
        }
    }

    public int getIndex() {
        return mIndex;
    }
}
