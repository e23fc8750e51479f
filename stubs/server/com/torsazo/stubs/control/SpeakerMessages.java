/*
 * Stand-in for a paired speaker's side of the app's messages (the paths MessageManager sends:
 * /device/*, /media/*, /ota/*, /voice/*). It keeps the speaker's state (settings, equalizer, media
 * session, software version; first values from stubs/control-speaker.json), changes it as the
 * messages say and answers with the messages a speaker sends back. The push relay (PushRelay)
 * and the local network endpoint (LocalEndpoint) hand it what reaches the speaker.
 */
package com.torsazo.stubs.control;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class SpeakerMessages {
    /** One message as the app's channels carry it (path, text payload, sender's device id). */
    public static final class Msg {
        public final String path;
        public final String payload;
        public final String source;

        public Msg(String path, String payload, String source) {
            this.path = path;
            this.payload = payload;
            this.source = source;
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("path", path);
            o.addProperty("payload", payload);
            o.addProperty("source", source);
            return o;
        }
    }

    private final String mDeviceId;
    /** Where the speaker answers on the local network (told with /device/nsd_info). */
    private final String mLocalHost;
    private final int mLocalPort;

    // settings
    public boolean multikeywordEnabled;
    public boolean pausePlayerAfterPeriodTimeEnable = true;
    public int powerStrategy;
    public JsonObject doNotDisturb = new JsonObject();
    public String lastQuery;
    // equalizer
    private final JsonArray mBands = new JsonArray();
    private final JsonArray mPresets;
    public JsonObject eqCurrent;
    // media
    private final JsonArray mPlayList;
    public int track;
    public boolean playing;
    public int repeatMode;
    public int volume;
    public final int maxVolume;
    // ota
    public String versionName;
    private JsonObject mUpgrade;

    public SpeakerMessages(String deviceId, String localHost, int localPort) {
        mDeviceId = deviceId;
        mLocalHost = localHost;
        mLocalPort = localPort;
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("control.speaker.data", "stubs/control-speaker.json"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("speaker data", e);
        }
        versionName = data.get("version_name").getAsString();
        mUpgrade = data.getAsJsonObject("upgrade");
        maxVolume = data.get("max_volume").getAsInt();
        volume = data.get("volume").getAsInt();
        mPlayList = data.getAsJsonArray("play_list");
        for (JsonElement center : data.getAsJsonArray("eq_bands")) {
            JsonObject band = new JsonObject();
            band.add("center", center);
            mBands.add(band);
        }
        mPresets = data.getAsJsonArray("eq_presets");
        eqCurrent = mPresets.get(0).getAsJsonObject().deepCopy();
        doNotDisturb.addProperty("startTime", "22:00");
        doNotDisturb.addProperty("endTime", "07:00");
        doNotDisturb.addProperty("isEnable", false);
        doNotDisturb.addProperty("isAllowPush", false);
    }

    public String deviceId() {
        return mDeviceId;
    }

    /** Handles one message that reached the speaker and returns the speaker's answers. */
    public synchronized List<Msg> handle(String path, String payload) {
        List<Msg> out = new ArrayList<>();
        String p = payload == null ? "" : payload.trim();
        switch (path) {
            case "/device/basic_info":
                out.add(reply(path, basicInfo()));
                break;
            case "/device/nsd_info":
                out.add(reply(path, nsdInfo()));
                break;
            case "/device/heartbeat":
                break;
            case "/device/online_status":
                out.add(reply(path, "true"));
                break;
            case "/device/pause_player_after_period_time":
                pausePlayerAfterPeriodTimeEnable = Boolean.parseBoolean(p);
                break;
            case "/device/power_mode/set_strategy":
                powerStrategy = Integer.parseInt(p);
                break;
            case "/device/do_not_disturb":
                doNotDisturb = JsonParser.parseString(p).getAsJsonObject();
                break;
            case "/device/get_do_not_disturb":
                out.add(reply(path, doNotDisturb.toString()));
                break;
            case "/device/eq/get":
                out.add(reply(path, eqInfo()));
                break;
            case "/device/eq/set":
                eqCurrent = JsonParser.parseString(p).getAsJsonObject();
                break;
            case "/voice/trigger_multikeywords":
                multikeywordEnabled = Boolean.parseBoolean(p);
                break;
            case "/voice/get_hotword_status":
                out.add(reply(path, String.valueOf(multikeywordEnabled)));
                break;
            case "/voice/query":
                lastQuery = JsonParser.parseString(p).getAsJsonObject().get("query").getAsString();
                playing = true;
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/media_session_info":
                out.add(reply(path, session()));
                break;
            case "/media/command/play":
                playing = true;
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/pause":
                playing = false;
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/next":
                track = (track + 1) % mPlayList.size();
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/previous":
                track = (track + mPlayList.size() - 1) % mPlayList.size();
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/set_repeat_mode":
                repeatMode = Integer.parseInt(p);
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/volume":
                volume = Math.max(0, Math.min(maxVolume, Integer.parseInt(p)));
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/media/command/play_certain_url":
                for (int i = 0; i < mPlayList.size(); i++) {
                    if (p.equals(mPlayList.get(i).getAsJsonObject().get("url").getAsString())) {
                        track = i;
                        playing = true;
                    }
                }
                out.add(reply("/media/media_session_info", session()));
                break;
            case "/ota/check_upgrade":
                out.add(reply("/ota/get_version", versionInfo()));
                if (mUpgrade != null) {
                    // the speaker fetches the new version, then tells it is ready to install
                    out.add(reply("/ota/download_ready", versionInfo()));
                }
                break;
            case "/ota/get_version":
                out.add(reply(path, versionInfo()));
                break;
            case "/ota/upgrade_comfirm":
                JsonObject result = new JsonObject();
                if (mUpgrade != null) {
                    versionName = mUpgrade.get("version").getAsString();
                    mUpgrade = null;
                    result.addProperty("is_success", true);
                } else {
                    result.addProperty("is_success", false);
                }
                result.addProperty("version_name", versionName);
                out.add(reply("/ota/upgrade_status", result.toString()));
                break;
            default:
                break;
        }
        return out;
    }

    private Msg reply(String path, String payload) {
        return new Msg(path, payload, mDeviceId);
    }

    private String basicInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("multikeywordEnabled", multikeywordEnabled);
        o.addProperty("pausePlayerAfterPeriodTimeEnable", pausePlayerAfterPeriodTimeEnable);
        return o.toString();
    }

    private String nsdInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("SSID", "HomeNet");
        try {
            o.addProperty("ip", Base64.getEncoder().encodeToString(
                    InetAddress.getByName(mLocalHost).getAddress()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("port", mLocalPort);
        return o.toString();
    }

    private String eqInfo() {
        JsonObject o = new JsonObject();
        o.add("bands", mBands);
        o.add("current", eqCurrent);
        o.add("presets", mPresets);
        return o.toString();
    }

    /** The media session as MediaSessionInfo reads it. */
    public String session() {
        JsonObject o = new JsonObject();
        o.addProperty("clientName", "Music");
        o.addProperty("clientPkg", "com.torsazo.tichome.music");
        o.addProperty("playing", playing);
        o.addProperty("current_volume", volume);
        o.addProperty("max_volume", maxVolume);
        o.addProperty("repeatMode", repeatMode);
        o.add("metadataInfo", mPlayList.get(track));
        o.add("playList", mPlayList);
        return o.toString();
    }

    private String versionInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("version_name", versionName);
        if (mUpgrade != null) {
            o.add("update_info", mUpgrade);
        }
        return o.toString();
    }
}
