/*
 * Path strings, grouped by area into nested classes. Each group defines a root such as "/device"
 * and builds its other constants by string concatenation onto that root or onto a sibling, so
 * values nest like "/device/power_mode/set_strategy". Every operand is itself a literal or a
 * constant, so each field is a compile-time constant and can serve as a switch case label. Two
 * values step outside their group's prefix, as noted where they are declared.
 */
package com.torsazo.tichome.common.message;

public class Path {
  public static final class Setup {
    /**
     * Root of this group; DEVICE_REGISTERED resolves to "/setup/device_registered".
     */
    public static final String SETUP = "/setup";

    public static final String DEVICE_REGISTERED = SETUP + "/device_registered";
    /**
     * Built from a bare literal rather than SETUP, and has no leading slash, so a check for the
     * "/setup" prefix or for a leading "/" will not match it.
     */
    public static final String QQ_MUSIC_UPDATE = "tichome/qq_music/device/update";
  }
  public static final class Device {
    /**
     * Root of the largest group; every other constant in Device starts with "/device/".
     */
    public static final String DEVICE = "/device";

    public static final String BASIC_INFO = DEVICE + "/basic_info";
    public static final String SET_ADB_DEBUG = DEVICE + "/set_adb_debug";
    public static final String RENAME = DEVICE + "/rename";
    /**
     * The suffix is added without a slash, giving "/device/rename_confirm"; that text also starts
     * with RENAME, so match these two exactly rather than by prefix.
     */
    public static final String RENAME_CONFIRM = RENAME + "_confirm";
    public static final String UNBIND = DEVICE + "/unbind";
    /**
     * Same pattern: "/device/unbind_confirm", which a startsWith(UNBIND) test would also accept.
     */
    public static final String UNBIND_CONFIRM = UNBIND + "_confirm";
    public static final String FEEDBACK = DEVICE + "/feedback";
    public static final String GET_WIFI_SSID = DEVICE + "/get_wifi_ssid";
    public static final String GET_BT_NAME = DEVICE + "/get_bt_name";
    public static final String SET_HOTWORD = DEVICE + "/set_hotword";
    public static final String SET_MTKLOG_STATUS = DEVICE + "/set_mtklog_status";
    public static final String REMOVE_LOGS = DEVICE + "/remove_logs";
    public static final String ONLINE_STATUS = DEVICE + "/online_status";
    public static final String GET_BATTERY_STATUS = DEVICE + "/get_battery_status";
    public static final String HEARTBEAT = DEVICE + "/heartbeat";
    public static final String APP_INFO = DEVICE + "/app_info";
    public static final String NSD_INFO = DEVICE + "/nsd_info";
    public static final String MORNING_CALL_AUTOPLAY = DEVICE + "/morning_call_autoplay";
    public static final String PAUSE_PLAYER_AFTER_PERIOD_TIME =
            DEVICE + "/pause_player_after_period_time";
    public static final String POWER_MODE = DEVICE + "/power_mode";
    /**
     * Two levels deep via POWER_MODE: "/device/power_mode/set_strategy".
     */
    public static final String POWER_MODE_SET_STRATEGY = POWER_MODE + "/set_strategy";
    public static final String POWER_MODE_GET_STRATEGY = POWER_MODE + "/get_strategy";
    public static final String SNOOZE_MODE = DEVICE + "/snooze_mode";
    public static final String SET_TTS_EFFECT = DEVICE + "/set_tts_effect";
    public static final String SET_TTS_PARAM = DEVICE + "/set_tts_param";
    public static final String DO_NOT_DISTURB = DEVICE + "/do_not_disturb";
    public static final String GET_DO_NOT_DISTURB = DEVICE + "/get_do_not_disturb";
  }
  public static final class Media {
    public static final String MEDIA = "/media";

    /**
     * Intermediate prefix "/media/command", shared by the COMMAND_* paths that follow except
     * COMMAND_PLAY_PAUSE.
     */
    public static final String COMMAND = MEDIA + "/command";
    public static final String MEDIA_SESSION_INFO = MEDIA + "/media_session_info";
    public static final String COMMAND_PLAY = COMMAND + "/play";
    public static final String COMMAND_PAUSE = COMMAND + "/pause";
    public static final String COMMAND_NEXT = COMMAND + "/next";
    public static final String COMMAND_PREVIOUS = COMMAND + "/previous";
    public static final String COMMAND_SET_REPEAT_MODE = COMMAND + "/set_repeat_mode";
    public static final String COMMAND_SET_FAVORITE = COMMAND + "/set_favorite";
    public static final String COMMAND_PLAY_CERTAIN_URL = COMMAND + "/play_certain_url";
    public static final String COMMAND_VOLUME = COMMAND + "/volume";

    /**
     * Not derived from COMMAND or MEDIA: its value is just "/togglepause", so it sits outside the
     * "/media" prefix.
     */
    public static final String COMMAND_PLAY_PAUSE = "/togglepause";
  }
  public static final class Proactive {
    public static final String PROACTIVE = "/proactive";

    /**
     * Resolves to "/proactive/morningcall", with no underscore, unlike the
     * "/device/morning_call_autoplay" path.
     */
    public static final String PROACTIVE_MORNING_CALL = PROACTIVE + "/morningcall";
    public static final String PROACTIVE_PUSH = PROACTIVE + "/intelligent_push";
  }
  public static final class Ota {
    public static final String OTA = "/ota";

    public static final String CHECK_UPGRADE = OTA + "/check_upgrade";
    public static final String DOWNLOAD_READY = OTA + "/download_ready";
    public static final String UPGRADE_STATUS = OTA + "/upgrade_status";
    public static final String UPGRADE_COMFIRM = OTA + "/upgrade_comfirm";
    public static final String GET_VERSION = OTA + "/get_version";
  }

  public static final class Voice {
    public static final String VOICE = "/voice";

    public static final String VOICE_QUERY = VOICE + "/query";
    public static final String VOICE_TRIGGER_SOUND = VOICE + "/trigger_sound";
    public static final String VOICE_TRIGGER_MULTIKEYWORDS = VOICE + "/trigger_multikeywords";
    public static final String VOICE_START_SPEECH = VOICE + "/start_speech";
    public static final String VOICE_GET_HOTWORD_STATUS = VOICE + "/get_hotword_status";
    public static final String VOICE_SET_HOTWORD_STATUS = VOICE + "/set_hotword_status";
  }

  public static final class MessageMachine {
    /**
     * Only a root path is defined for this group; nothing is built on it here.
     */
    public static final String MESSAGE_MACHINE = "/message_machine";
  }
  public static final class Debug {
    public static final String DEBUG = "/debug";
    public static final String CHANGE_TTS_MODE = DEBUG + "/change_tts_mode";
    public static final String START_RECORD = DEBUG + "/start_record";
    public static final String STOP_RECROD = DEBUG + "/stop_record";
  }
}
