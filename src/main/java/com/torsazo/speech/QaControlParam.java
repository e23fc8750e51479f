/*
 * Serializable holder pairing a dialogue control type string with a JSON payload; the constants
 * give named type values.
 */
package com.torsazo.speech;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QaControlParam implements Serializable {
    public static final String FDT_YES_NO = "dialgoue.fdt.yes_no";
    public static final String FDT_MULTI_SEL = "dialogue.fdt.multi_selection";
    public static final String RESET = "dialogue.fdt.reset";

    public JSONObject data;
    public String type;
}
