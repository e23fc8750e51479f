package com.torsazo.speech.util;

import android.os.Build;

import com.torsazo.speech.VadType;
import com.torsazo.speech.hotword.HotwordUpdateConfig;

/**
 * Process-wide settings of the speech SDK, set through SpeechClient and read by its parts.
 */
public class ConfigUtils {

    /** Device model sent with recognition requests. */
    public static String MODEL = Build.MODEL;

    /** Whether the SDK runs on a watch (shorter waits for the offline recognizer). */
    public static Boolean isRunningOnWatch = Boolean.FALSE;

    /** Hotword of the default model, for each product's app key. */
    private static final String DEFAULT_HOTWORD = "nihaowenwen";
    /** Platform suffix of the bundled hotword models ("&lt;hotword&gt;_&lt;platform&gt;"). */
    private static final String HOTWORD_PLATFORM = "phone";

    /** Product this SDK build is for: the phone app, none of the watch/vehicle/home builds. */
    private static final String PRODUCT = "phone";

    private static volatile String sAppKey;
    private static volatile String sUserId;
    private static volatile String sDeviceId;
    private static volatile int sVersion;
    private static volatile String sOutput;
    private static volatile String sAddress;
    private static volatile VadType sVadType = VadType.SnrVad;
    private static volatile int sSpeechThreshold = 60;
    private static volatile int sSilenceThreshold = 4000;
    private static volatile String sHotwordModelPath;

    public static String getAppKey() {
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getDeviceID() {
        return sDeviceId;
    }

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static int getVersion() {
        return sVersion;
    }

    public static void setVersion(int version) {
        sVersion = version;
    }

    /** Answer format asked of the server: "lite" or "watch". */
    public static String getOutput() {
        return sOutput;
    }

    public static void setOutput(String output) {
        sOutput = output;
    }

    public static void setAddress(String address) {
        sAddress = address;
    }

    public static VadType getVadType() {
        return sVadType;
    }

    public static void setVadType(VadType vadType) {
        sVadType = vadType;
    }

    /** Speech needed before speech counts as started, in ms. */
    public static int getSpeechThreshold() {
        return sSpeechThreshold;
    }

    public static void setSpeechThreshold(int speechThreshold) {
        sSpeechThreshold = speechThreshold;
    }

    /** Silence that ends the speech, in ms. */
    public static int getSilenceThreshold() {
        return sSilenceThreshold;
    }

    public static void setSilenceThreshold(int silenceThreshold) {
        sSilenceThreshold = silenceThreshold;
    }

    /** The server's endpointer uses the same thresholds as the local one. */
    public static int getRemoteSpeechThreshold() {
        return sSpeechThreshold;
    }

    public static int getRemoteSilenceThreshold() {
        return sSilenceThreshold;
    }

    /** RMS of the microphone's own noise (PCM16 units), the floor of SpeechUtils.rms. */
    public static float getNoiseLevel() {
        return 30f;
    }

    public static String getHotwordModelPath() {
        return sHotwordModelPath;
    }

    public static void setHotwordModelPath(String path) {
        sHotwordModelPath = path;
    }

    public static String getHotwordContentByAppKey(String appKey) {
        return DEFAULT_HOTWORD;
    }

    public static String getHotwordPlatformByAppKey(String appKey) {
        return HOTWORD_PLATFORM;
    }

    /**
     * Model updates are checked for this app and user, at the SDK version.
     */
    public static HotwordUpdateConfig getHotwordUpdateConfig() {
        HotwordUpdateConfig config = new HotwordUpdateConfig();
        config.autoUpdate = true;
        config.appName = sAppKey;
        config.version = sVersion;
        config.model = MODEL;
        config.uid = sUserId;
        return config;
    }

    public static boolean isWatchGlobalVersion() {
        return "watch_global".equals(PRODUCT);
    }

    public static boolean isWatchDefaultVersion() {
        return "watch".equals(PRODUCT);
    }

    public static boolean isVehicleVersion() {
        return "vehicle".equals(PRODUCT);
    }

    public static boolean isHomeVersion() {
        return "home".equals(PRODUCT);
    }

    public static boolean isHomeMiniVersion() {
        return "home_mini".equals(PRODUCT);
    }
}
