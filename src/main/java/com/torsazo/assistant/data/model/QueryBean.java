package com.torsazo.assistant.data.model;

import com.torsazo.android.common.json.JsonBean;

/**
 * One voice query and its answer as kept in the "query" table. Sent to a speaker as JSON for
 * "/voice/query", where only the query text is set.
 */
public class QueryBean implements JsonBean {
    public int id;
    public String userId;
    public String deviceId;
    public String appkey;
    public String query;
    public long queryTime;
    /** The raw answer JSON. */
    public String answer;
    public String messageId;
    public String uuid;
    /** The answer text spoken by the local TTS (column local_generated_tts). */
    public String tts;
}
