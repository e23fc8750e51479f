/*
 * Holds three static lookup tables for offline semantic handling: two maps from spoken phrases to
 * a canonical setting or command name, and a set of fixed digit strings. The map contents are
 * chosen once, at class initialization, by checking the product version through ConfigUtils in a
 * fixed order. A build that matches none of the checks gets empty maps. Several keys share one
 * value, so synonyms collapse to a single canonical target that later lookups can compare against.
 */
package com.torsazo.speech.offline.semantic;

import com.torsazo.speech.util.ConfigUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PredefinedWords {
    /**
     * Anonymous HashMap subclass whose instance initializer fills the map. The version checks form
     * an else-if chain, so a build reporting more than one version gets only the entries of the
     * earliest matching branch.
     */
    public static final Map<String, String> predefinedSystemOptions = new HashMap<String, String>() {
        {
            if (ConfigUtils.isVehicleVersion()) {
                put("移动网络", "移动网络");
                put("4G", "移动网络");
                put("3G", "移动网络");

                put("FM", "FM");

                put("GPS", "位置服务");

                put("Wifi", "无线网络");
                put("无线网络", "无线网络");

                put("热点", "个人热点");
                put("个人热点", "个人热点");

                put("蓝牙", "蓝牙");

                put("定位", "位置服务");
                put("定位服务", "位置服务");
                put("个人定位", "位置服务");

                put("屏幕", "屏幕");

                put("行车模式", "行车模式");
                put("微光模式", "夜间模式");
                put("夜间模式", "夜间模式");

                put("手势唤起语音", "手势唤起语音");
                put("手势切歌", "手势切歌");
                put("手势拍照", "手势拍照");
                put("语音唤醒", "语音唤醒");
            } else if (ConfigUtils.isWatchDefaultVersion()) {
                put("飞行模式", "飞行模式");
                put("省电模式", "省电模式");
                put("热词唤醒", "热词唤醒");
                put("热词", "热词唤醒");
                put("手势控制", "手势控制");
                put("通知铃声", "通知铃声");
                put("抬手点亮屏幕", "抬手点亮屏幕");
                put("抬手亮屏", "抬手点亮屏幕");
                put("充电时屏幕常亮", "充电屏幕常亮");
                put("充电屏幕常亮", "充电屏幕常亮");
            } else if (ConfigUtils.isHomeVersion()) {
                // In the home branches the Bluetooth phrases map to a lowercase identifier instead
                // of echoing the phrase, unlike the vehicle branch where the same key maps to
                // itself.
                put("蓝牙", "bluetooth");
                put("蓝牙配对", "bluetooth");

                put("Wifi", "无线网络");
                put("无线网络", "无线网络");
            } else if (ConfigUtils.isHomeMiniVersion()) {
                put("蓝牙", "bluetooth");
                put("蓝牙配对", "bluetooth");

                put("Wifi", "无线网络");
                put("无线网络", "无线网络");

                put("省电模式", "省电模式");
            }
        }
    };

    /**
     * Whole-command phrases, filled only for the watch version; other versions see an empty map.
     */
    public static final Map<String, String> predefinedSystemFullCommands = new HashMap<String, String>() {
        {
            if (ConfigUtils.isWatchDefaultVersion()) {
                put("系统更新", "系统更新");
                put("更新系统", "系统更新");
                put("查找手机", "查找手机");
                put("找手机", "查找手机");
            }
        }
    };

    /**
     * Membership is an exact string comparison, so a number with added spaces or a prefix does not
     * match.
     */
    public static final Set<String> predefinedContacts = new HashSet<>(Arrays.asList(
            "110", "119", "120",
            "10000", "10010", "10086",
            "95598", "12315", "95588", "95533", "95599", "95566", "95559",
            "95595", "95555", "95577", "95528", "95338", "95543", "95530",
            "95539", "95583", "95520"));

}
