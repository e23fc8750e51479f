/*
 * Carries a list of scenarios read from JSON. The field is private with only a getter, so only
 * reflection, as a JSON deserializer uses, can fill it.
 */
package com.torsazo.assistant.data.network.model;

import com.torsazo.android.common.json.JsonBean;

import java.util.List;

public class UserSetSceneData implements JsonBean {

    private List<ScenariosItem> scenarios;


    public List<ScenariosItem> getScenarios() {
        return scenarios;
    }
}
