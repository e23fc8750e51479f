package com.torsazo.speech.offline.semantic;

import com.alibaba.fastjson.JSONObject;

/**
 * Turns an offline voice-action command ("打开静音", "关闭音乐") into the lite client-action extras:
 * {"action": "打开::turn_on", "object": "静音::静音"} (display text before "::", key after).
 */
public class TorsazoOfflineJsonMap {

    private static final TorsazoOfflineJsonMap sInstance = new TorsazoOfflineJsonMap();

    private static final String[][] ACTIONS = {
            {"打开", "turn_on"}, {"开启", "turn_on"}, {"启动", "turn_on"}, {"开始", "turn_on"},
            {"关闭", "turn_off"}, {"关掉", "turn_off"}, {"停止", "turn_off"}, {"退出", "turn_off"},
    };

    public static TorsazoOfflineJsonMap getInstance() {
        return sInstance;
    }

    /**
     * Null when the command starts with no known action or names no object.
     */
    public JSONObject getLiteJson(String command) {
        if (command == null) {
            return null;
        }
        String text = command.trim();
        for (String[] action : ACTIONS) {
            if (text.startsWith(action[0]) && text.length() > action[0].length()) {
                String object = text.substring(action[0].length()).trim();
                JSONObject json = new JSONObject();
                json.put("action", action[0] + "::" + action[1]);
                json.put("object", object + "::" + object);
                return json;
            }
        }
        return null;
    }
}
