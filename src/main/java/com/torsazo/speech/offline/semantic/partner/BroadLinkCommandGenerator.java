/*
 * Generates a fixed set of smart-home command sentences from small word lists, and parses a
 * sentence back into tags. The static sets are filled by instance initializers when the class
 * loads, in declaration order, so every word list must be declared before the combined sets that
 * loop over it. getCommands merges the three sentence sets into a new set. parseCommand searches a
 * command separately for each tag kind by substring match and writes each tag it finds as
 * "word::word".
 */
package com.torsazo.speech.offline.semantic.partner;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadLinkCommandGenerator {
  /**
   * Room words, used both to build sentences and by getAttributeTag.
   */
  private static Set<String> mAttributes = new HashSet<String>() {
    {
      add("客厅");
      add("卧室");
    }
  };

  private static Set<String> mDevices = new HashSet<String>() {
    {
      add("电视");
      add("空调");
      add("灯");
      add("插座");
      add("台灯");
      add("热水器");
      add("热水壶");
      add("风扇");
      add("电风扇");
    }
  };

  private static Set<String> mGeneralCmds = new HashSet<String>() {
    {
      add("打开");
      add("关闭");
    }
  };

  private static Set<String> mAdjustCmds = new HashSet<String>() {
    {
      add("增加");
      add("降低");
      add("提高");
      add("减少");
    }
  };

  private static Set<String> mSetCmds = new HashSet<String>() {
    {
      add("设成");
      add("调成");
    }
  };

  private static Set<String> mAirConditionParams = new HashSet<String>() {
    {
      add("制冷");
      add("制热");
      add("自动");
      add("除湿");
      add("通风");
    }
  };

  private static Set<String> mParams = new HashSet<String>() {
    {
      add("风速");
      add("温度");
      add("静音");
      add("音量");
    }
  };

  /**
   * Uses mAttributes, mSetCmds, mAirConditionParams and mAdjustCmds, which must already be filled;
   * static fields initialise top to bottom, so declaring this set before them would make it loop
   * over null. The room-less sentence is added once per room, and the set keeps only one copy: 2
   * rooms × 2 set words × 5 modes = 20, plus 10 room-less, plus 4 adjust words × 6 = 24, for 54
   * entries.
   */
  private static Set<String> mAirConditionCmds = new HashSet<String>() {
    {
      // 客厅空调设成制热
      for (String attr : mAttributes) {
        for (String setCmd : mSetCmds) {
          for (String param : mAirConditionParams) {
            add(attr + "空调" + setCmd + param);
            add("空调" + setCmd + param);
          }
        }
      }

      for (String adjustCmd : mAdjustCmds) {
        add(adjustCmd + "空调的风速");
        add("把空调风速" + adjustCmd);
        add("将空调风速" + adjustCmd);

        add(adjustCmd + "空调的温度");
        add("把空调温度" + adjustCmd);
        add("将空调温度" + adjustCmd);
      }
    }
  };

  /**
   * 2 set words × 2 prefixes give 4 mute sentences, and 4 adjust words × 2 rooms give 8 volume
   * sentences, so 12 entries.
   */
  private static Set<String> tvCmds = new HashSet<String>() {
    {
      for (String setCmd : mSetCmds) {
        add("把电视" + setCmd + "静音");
        add("将电视" + setCmd + "静音");
      }

      for (String adjustCmd : mAdjustCmds) {
        for (String attr : mAttributes) {
          add(adjustCmd + attr + "电视的音量");
        }
      }
    }
  };


  /**
   * Holds 36 room forms (2 verbs × 2 rooms × 9 devices). The room-less form repeats for each room,
   * and the set keeps one copy, giving 18 more, so 54 entries.
   */
  private static Set<String> apparatusCmds = new HashSet<String>() {
    {
      for (String gCmd : mGeneralCmds) {
        for (String attr : mAttributes) {
          for (String device : mDevices) {
            add(gCmd + attr + "的" + device); // 打开客厅的空调
            add(gCmd + device);  // 打开空调
          }
        }
      }
    }
  };

  /**
   * Groups are checked in order: general, then adjust, then set. HashSet order inside a group is
   * unspecified, so a command with two words from one group can return either. "增加" is normalised
   * to "提高" and "减少" to "降低", so "增加空调的温度" yields "提高".
   */
  private static String getActionTag(String cmd) {
    for (String action : mGeneralCmds) {
      if (cmd.contains(action)) {
        return action;
      }
    }

    for (String action : mAdjustCmds) {
      if (cmd.contains(action)) {
        if ("增加".equals(action)) {
          return "提高";
        } else if ("减少".equals(action)) {
          return "降低";
        } else {
          return action;
        }
      }
    }

    for (String action : mSetCmds) {
      if (cmd.contains(action)) {
        return action;
      }
    }

    return null;
  }

  /**
   * Returns the first room word contained in the command, or null.
   */
  private static String getAttributeTag(String cmd) {
    for (String attr : mAttributes) {
      if (cmd.contains(attr)) {
        return attr;
      }
    }

    return null;
  }

  /**
   * Substring matching lets "台灯" also match "灯" and "电风扇" also match "风扇". The longest matching
   * name is returned.
   */
  private static String getDeviceTag(String cmd) {
    String found = null;
    for (String device : mDevices) {
      if (cmd.contains(device) && (found == null || device.length() > found.length())) {
        found = device;
      }
    }

    return found;
  }

  /**
   * Air-conditioner modes are checked before the general parameters. "空调设成制冷" gives "制冷", and null
   * is returned when nothing matches.
   */
  private static String getParamTag(String cmd) {
    for (String airPram : mAirConditionParams) {
      if (cmd.contains(airPram)) {
        return airPram;
      }
    }

    for (String param : mParams) {
      if (cmd.contains(param)) {
        return param;
      }
    }

    return null;
  }

  /**
   * Each tag is looked up on its own, and a tag that is not found leaves its key out, so an
   * unmatched command gives an empty object. "打开客厅的台灯" gives action "打开::打开", attr "客厅::客厅" and
   * device "台灯::台灯", with no param.
   */
  public static JSONObject parseCommand(String cmd) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    String action = getActionTag(cmd);
    if (null != action) {
      jsonObject.put("action", action + "::" + action);
    }

    String attr = getAttributeTag(cmd);
    if (null != attr) {
      jsonObject.put("attr", attr + "::" + attr);
    }

    String device = getDeviceTag(cmd);
    if (null != device) {
      jsonObject.put("device", device + "::" + device);
    }

    String param = getParamTag(cmd);
    if (null != param) {
      jsonObject.put("param", param + "::" + param);
    }

    return jsonObject;
  }

  /**
   * Each call copies the three static sets into a new set, so adding to or removing from the
   * result leaves the static sets unchanged.
   */
  public static Set<String> getCommands() {
    Set<String> all = new HashSet<String>() {
    };

    all.addAll(BroadLinkCommandGenerator.mAirConditionCmds);
    all.addAll(BroadLinkCommandGenerator.tvCmds);
    all.addAll(BroadLinkCommandGenerator.apparatusCmds);

    return all;
  }
}
