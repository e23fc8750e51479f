/*
 * Part of the speech servers' stand-in (SpeechStandIn): the dialogue server. It answers a query
 * with the answer JSON that ResponseParser reads, built from the query: a weather query ("weather",
 * "天气") gets the weather card of the city it names (or the address sent, or the first city of
 * weather.tsv) with a spoken summary; from answers.tsv, a news query gets the news list card of
 * the topic it names (else all news), a podcast query the podcast it names (else the first) to
 * play, "open <site>" the website action for the site it names, "translate <phrase>" its
 * translation with the TTS server's audio of it; "alarm ... <hour>" gets the alarm card of the
 * next <hour>:00 (7 when it names none); a "countdown" query gets the countdown action: delete
 * when it says cancel/delete/stop, set to the seconds/minutes/hours it names, else look up;
 * "help" gets the helper action;
 * any other query gets a text answer that repeats it. It also
 * serves the HTTP side of OneboxSearchClient (text queries, onebox weather queries, dialogue
 * reset) and stores uploaded user info.
 */
package com.torsazo.stubs.speech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Dialogue {
    private static final String DATA = "stubs/server/com/torsazo/stubs/speech/weather.tsv";
    private static final String ANSWERS = "stubs/server/com/torsazo/stubs/speech/answers.tsv";

    /** Queries asked by each user since their last dialogue reset. */
    private final Map<String, List<String>> mSessions = new ConcurrentHashMap<>();
    /** User info uploaded by each user (the upload's JSON). */
    private final Map<String, String> mUserInfo = new ConcurrentHashMap<>();

    /** The queries the user asked since the last reset (empty when none). */
    public List<String> session(String userId) {
        return mSessions.getOrDefault(String.valueOf(userId), new ArrayList<>());
    }

    /** Answers an HTTP request of OneboxSearchClient; null for an unknown path. */
    String http(String path, Map<String, String> query, String json) throws IOException {
        JSONObject body = json == null ? new JSONObject() : JSON.parseObject(json);
        switch (path) {
            case "/search/qa/":
                return answer(body.getString("query"), body.getString("msg_id"), body.getString("user_id"),
                        body.getString("address"));
            case "/search/pc":
            case "/search/detail":
                return onebox(body);
            case "/route/tiger-dialogue/dialogue/reset":
                mSessions.remove(String.valueOf(query.get("user_id")));
                return "{\"status\":\"success\"}";
            case "/userinfo/upload":
                mUserInfo.put(String.valueOf(body.getString("user_id")), json);
                return "{\"status\":\"success\"}";
            default:
                return null;
        }
    }

    /** The answer JSON for a query. */
    public String answer(String query, String msgId, String userId, String address) throws IOException {
        JSONObject answer = new JSONObject(true);
        if (query == null || query.trim().isEmpty()) {
            answer.put("status", "invalid_input_format");
            return answer.toJSONString();
        }
        mSessions.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(query);
        boolean chinese = query.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        answer.put("status", "success");
        answer.put("messageId", msgId != null ? msgId : UUID.randomUUID().toString());
        answer.put("query", query);
        answer.put("queryTime", System.currentTimeMillis());
        JSONObject control = new JSONObject();
        control.put("voiceControl", "end");
        String lower = query.toLowerCase(Locale.US);
        JSONObject language = new JSONObject();
        if (lower.contains("weather") || query.contains("天气") || query.contains("天氣")) {
            List<String[]> days = weatherOf(query + " " + (address == null ? "" : address));
            String[] today = days.get(0);
            String name = chinese ? today[0].split("\\|")[1] : today[0].split("\\|")[0];
            String tts = chinese
                    ? name + "今天" + today[2] + "，" + today[4] + "到" + today[5] + "度。"
                    : name + " today: " + today[2] + ", " + today[4] + " to " + today[5] + " degrees.";
            answer.put("domain", "weather");
            control.put("execType", "show_onebox");
            language.put("tts", tts);
            language.put("displayText", tts);
            answer.put("clientData", weatherData(days, name));
        } else if (lower.contains("news") || lower.contains("podcast")) {
            String kind = lower.contains("news") ? "news" : "podcast";
            List<String[]> rows = answersOf(kind, lower);
            JSONArray details = new JSONArray();
            for (String[] row : rows) {
                JSONObject entry = new JSONObject(true);
                entry.put("title", row[2]);
                if ("news".equals(kind)) {
                    entry.put("browserUrl", row[3]);
                    entry.put("source", row[4]);
                } else {
                    entry.put("artist", row[4]);
                    entry.put("url", row[3]);
                    entry.put("image", row[3] + "/cover.png");
                }
                details.add(entry);
            }
            JSONObject params = new JSONObject(true);
            params.put("news".equals(kind) ? "details" : "podcast_detail", details);
            if ("podcast".equals(kind)) params.put("playListUrl", rows.get(0)[5]);
            String text = "news".equals(kind) ? "Here are " + rows.size() + " news stories." : "Playing " + rows.get(0)[2] + ".";
            answer.put("domain", kind);
            control.put("execType", "show_onebox");
            language.put("tts", text);
            language.put("displayText", text);
            answer.put("clientData", clientData(kind + "_one", params));
        } else if (lower.startsWith("translate ")) {
            String[] row = answersOf("translate", lower).get(0);
            JSONObject params = new JSONObject(true);
            params.put("origin", row[1]);
            params.put("target", row[2]);
            params.put("sourceLang", lang(row[3]));
            params.put("targetLang", lang(row[4]));
            params.put("audioUrl", "https://tts.speech.example/?text=" + URLEncoder.encode(row[2], "UTF-8"));
            answer.put("domain", "translate");
            control.put("execType", "show_onebox");
            language.put("tts", row[2]);
            language.put("displayText", row[2]);
            answer.put("clientData", clientData("translate_one", params));
        } else if (lower.contains("countdown") || query.contains("倒计时")) {
            java.util.regex.Matcher amount = java.util.regex.Pattern
                    .compile("(\\d+)\\s*(h|m|s|小时|分|秒)").matcher(lower);
            long millis = 0;
            while (amount.find()) {
                String unit = amount.group(2);
                long unitMillis = unit.startsWith("h") || unit.equals("小时") ? 3_600_000L
                        : unit.startsWith("m") || unit.equals("分") ? 60_000L : 1000L;
                millis += Long.parseLong(amount.group(1)) * unitMillis;
            }
            JSONObject action = new JSONObject(true);
            JSONObject extras = new JSONObject(true);
            String text;
            if (lower.matches(".*\\b(cancel|delete|stop)\\b.*") || query.contains("取消")) {
                action.put("action", "com.torsazo.semantic.action.COUNTDOWN_DEL");
                text = "Deleting the countdown.";
            } else if (millis > 0) {
                action.put("action", "com.torsazo.semantic.action.COUNTDOWN");
                extras.put("time", "duration::" + millis);
                text = String.format(Locale.US, "Countdown of %d seconds started.", millis / 1000);
            } else {
                action.put("action", "com.torsazo.semantic.action.COUNTDOWN_LOOK");
                text = "Looking up the countdown.";
            }
            action.put("extras", extras);
            answer.put("domain", "countdown");
            control.put("execType", "voice_action");
            language.put("tts", text);
            language.put("displayText", text);
            answer.put("clientAction", action);
        } else if (lower.contains("alarm")) {
            java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\d{1,2}").matcher(lower);
            int hour = number.find() ? Integer.parseInt(number.group()) % 24 : 7;
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, hour);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_YEAR, 1);
            JSONObject entry = new JSONObject(true);
            entry.put("tag", "Alarm");
            entry.put("alarmTime", at.getTimeInMillis());
            JSONArray details = new JSONArray();
            details.add(entry);
            JSONObject params = new JSONObject(true);
            params.put("details", details);
            String text = String.format(Locale.US, "Alarm set for %d:00.", hour);
            answer.put("domain", "alarm");
            control.put("execType", "show_onebox");
            language.put("tts", text);
            language.put("displayText", text);
            answer.put("clientData", clientData("alarm_one", params));
        } else if (lower.startsWith("open ") || lower.equals("help")) {
            JSONObject action = new JSONObject(true);
            JSONObject extras = new JSONObject(true);
            String text = "Here is what I can do.";
            action.put("action", "com.torsazo.semantic.action.HELPER.START");
            if (lower.startsWith("open ")) {
                String[] site = answersOf("site", lower).get(0);
                text = "Opening " + site[2] + ".";
                action.put("action", "com.torsazo.semantic.action.OPEN_WEBSITE");
                extras.put("website", "url::" + site[3]);
            }
            action.put("extras", extras);
            answer.put("domain", "action");
            control.put("execType", "voice_action");
            language.put("tts", text);
            language.put("displayText", text);
            answer.put("clientAction", action);
        } else {
            String text = chinese ? "你说的是：" + query : "You said: " + query;
            answer.put("domain", "chat");
            control.put("execType", "text");
            language.put("tts", text);
            language.put("displayText", text);
        }
        answer.put("control", control);
        answer.put("languageOutput", language);
        return answer.toJSONString();
    }

    /** A onebox answer (client data only); a weather task takes the city from its params. */
    private String onebox(JSONObject request) throws IOException {
        String task = String.valueOf(request.getString("task"));
        if (!task.contains("weather")) {
            return "{\"status\":\"no_answer\"}";
        }
        StringBuilder where = new StringBuilder(String.valueOf(request.getString("address")));
        JSONArray params = request.getJSONArray("params");
        if (params != null) {
            for (int i = 0; i < params.size(); i++) where.append(' ').append(params.getJSONObject(i).getString("value"));
        }
        List<String[]> days = weatherOf(where.toString());
        return weatherData(days, days.get(0)[0].split("\\|")[0]).toJSONString();
    }

    /** The days of the city named in the text, or of the first city of the data file. */
    private static List<String[]> weatherOf(String text) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) rows.add(line.split("\t"));
        }
        String city = rows.get(0)[0];
        for (String[] row : rows) {
            for (String name : row[0].split("\\|")) {
                if (text.contains(name)) {
                    city = row[0];
                }
            }
        }
        List<String[]> days = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(city)) days.add(row);
        }
        return days;
    }

    private static JSONObject clientData(String type, JSONObject params) {
        JSONObject data = new JSONObject(true);
        data.put("source", "speech stand-in");
        data.put("params", params);
        JSONObject clientData = new JSONObject(true);
        clientData.put("type", type);
        clientData.put("data", data);
        return clientData;
    }

    /** {"en":..,"zh":..} of "English|英文". */
    private static JSONObject lang(String names) {
        JSONObject language = new JSONObject(true);
        language.put("en", names.split("\\|")[0]);
        language.put("zh", names.split("\\|")[1]);
        return language;
    }

    /** The answers.tsv lines of a kind whose keywords the query names, else all of that kind. */
    private static List<String[]> answersOf(String kind, String query) throws IOException {
        List<String[]> all = new ArrayList<>();
        List<String[]> named = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(ANSWERS), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (line.startsWith("#") || !row[0].equals(kind)) continue;
            all.add(row);
            for (String keyword : row[1].split("\\|")) {
                if (query.contains(keyword) && !named.contains(row)) named.add(row);
            }
        }
        return named.isEmpty() ? all : named;
    }

    private static JSONObject weatherData(List<String[]> days, String location) {
        JSONArray details = new JSONArray();
        for (String[] row : days) details.add(day(row));
        JSONObject queried = day(days.get(0));
        queried.put("location", location);
        JSONObject params = new JSONObject();
        params.put("queryDate", queried);
        params.put("details", details);
        params.put("weatherType", "forecast");
        JSONObject data = new JSONObject();
        data.put("source", "speech stand-in");
        data.put("params", params);
        JSONObject clientData = new JSONObject();
        clientData.put("type", "weather_one");
        clientData.put("data", data);
        return clientData;
    }

    private static JSONObject day(String[] row) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(row[1]));
        JSONObject day = new JSONObject();
        day.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        day.put("weekDay", new SimpleDateFormat("EEEE", Locale.US).format(c.getTime()));
        day.put("dateTime", c.getTimeInMillis());
        day.put("weather", row[2]);
        day.put("weatherBg", row[3]);
        day.put("minTemp", row[4]);
        day.put("maxTemp", row[5]);
        day.put("currentTemp", row[4]);
        day.put("unit", "C");
        day.put("windDir", row[6]);
        day.put("wind", row[7]);
        return day;
    }
}
