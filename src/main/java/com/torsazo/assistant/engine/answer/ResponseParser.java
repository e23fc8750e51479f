/*
 * Turns a JSON reply string into an OnlineAnswer. parseOnlineAnswer checks the status and required
 * ids, maps control strings to the integer codes OnlineAnswer compares against, then hands each
 * optional section to a helper; parseOneboxAnswer builds an answer around client data alone. The
 * helpers return null for an absent or empty section and wrap other failures in
 * AssistantException, while both entry points catch every exception, log it and return null.
 * Client actions and client data come from factories, and their auto, source and summary fields
 * are filled here afterwards.
 */
package com.torsazo.assistant.engine.answer;

import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.action.ClientActionFactory;
import com.torsazo.assistant.engine.answer.data.ClientDataFactory;
import com.torsazo.assistant.engine.internal.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser {

    public static OnlineAnswer parseOnlineAnswer(String response) {
        try {
            // Malformed JSON or a non-object root throws and ends in the catch below, returning
            // null.
            JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
            String status = responseJson.get("status").getAsString();
            // The comparison ignores case, so "SUCCESS" passes; any other status returns null
            // before the rest is read.
            if (!status.equalsIgnoreCase("success")) {
                LogUtil.e("ResponseParser", "failed to get answer, status [%s]", status);
                return null;
            }
            
            // -1 marks a reply without a queryTime.
            long queryTime = JsonUtils.optLong(responseJson, "queryTime", -1L);

            // A missing key makes get return null and getAsString throw, which the catch turns
            // into null, the same outcome as an empty id.
            String messageId = responseJson.get("messageId").getAsString();
            if (Strings.isNullOrEmpty(messageId)) {
                LogUtil.e("ResponseParser", "no [messageId]");
                return null;
            }

            String query = responseJson.get("query").getAsString();
            if (Strings.isNullOrEmpty(query)) {
                LogUtil.e("ResponseParser", "no [query]");
                return null;
            }

            String domain = JsonUtils.optString(responseJson, "domain", null);

            // The control object is required: if it is absent, parseVoiceControl throws and the
            // whole answer becomes null.
            JsonObject controlJson = responseJson.getAsJsonObject("control");
            int voiceControl = parseVoiceControl(controlJson);
            int execType = parseExecType(controlJson);
            OnlineAnswer.Control control = new OnlineAnswer.Control(voiceControl, execType);

            // Sections are parsed in this order, and the first one to throw aborts the whole
            // answer, even if that section is optional.
            OnlineAnswer.LanguageOutput response_languageOutput =
                    parseLanguageOutput(responseJson.getAsJsonObject("languageOutput"));
            OnlineAnswer.ContextHint response_contextHint =
                    parseContextHint(responseJson.getAsJsonObject("contextHint"));
            OnlineAnswer.ClientAction response_clientAction =
                    parseClientAction(responseJson.getAsJsonObject("clientAction"));
            OnlineAnswer.ClientData response_clientData =
                    parseClientData(responseJson.getAsJsonObject("clientData"));
            OnlineAnswer.State response_state = parseState(responseJson.getAsJsonObject("states"));

            return new OnlineAnswer(messageId, query, queryTime, domain,
                    response_state, control,
                    response_languageOutput, response_contextHint,
                    response_clientAction, response_clientData);

        } catch (Exception e) {
            // Every failure, including AssistantException from the helpers, ends here as a logged
            // null.
            LogUtil.e("ResponseParser", "failed to parse response", e);
            return null;
        }
    }

    public static OnlineAnswer parseOneboxAnswer(String oneboxJson) {
        try {
            JsonObject root = new JsonParser().parse(oneboxJson).getAsJsonObject();
            // The onebox root is itself the client data object with type and data keys; an empty
            // root yields null data but still returns an answer.
            OnlineAnswer.ClientData data = parseClientData(root);

            // voice control "end", exec type "show_onebox"
            OnlineAnswer.Control control =
                    new OnlineAnswer.Control(1, 1);
            // Both texts are null, so getTtsContent on this answer returns null; an empty id and
            // query and a queryTime of 0 fill the other fields.
            OnlineAnswer.LanguageOutput languageOutput =
                    new OnlineAnswer.LanguageOutput(null, null);

            return new OnlineAnswer(
                    "", "", 0, "",
                    null, control, languageOutput, null, null, data);
        } catch (Exception e) {
            LogUtil.e("ResponseParser", "failed to parse response", e);
            return null;
        }
    }

    /**
     * Maps "start_voice" to 2 and "end" to 1, the values autoSpeechRecognition checks; matching is
     * case-sensitive, and a missing key or any other value throws.
     */
    private static int parseVoiceControl(JsonObject controlJson) {
        String voiceControlString = controlJson.get("voiceControl").getAsString();

        if ("start_voice".equals(voiceControlString)) {
            return 2;
        }
        if ("end".equals(voiceControlString)) {
            return 1;
        }
        throw new AssistantException("unknown voice_control [" + voiceControlString + "]");
    }

    /**
     * Maps show_onebox to 1, text to 2 and voice_action to 3; matching is case-sensitive, and any
     * other value throws.
     */
    private static int parseExecType(JsonObject controlJson) {
        String execTypeString = controlJson.get("execType").getAsString();

        if ("show_onebox".equals(execTypeString)) {
            return 1;
        }
        if ("voice_action".equals(execTypeString)) {
            return 3;
        }
        if ("text".equals(execTypeString)) {
            return 2;
        }
        throw new AssistantException("unknown exec_type [" + execTypeString + "]");
    }

    /**
     * Both fields are optional; any failure is rethrown as a bad language output error.
     */
    private static OnlineAnswer.LanguageOutput parseLanguageOutput(JsonObject json) {
        try {
            String tts = JsonUtils.optString(json, "tts", null);
            String displayText = JsonUtils.optString(json, "displayText", null);
            return new OnlineAnswer.LanguageOutput(tts, displayText);
        } catch (Exception e) {
            throw new AssistantException("bad language output", e);
        }
    }

    private static OnlineAnswer.ContextHint parseContextHint(JsonObject contextHintJson) {
        // An absent or empty section means no hints, not an error.
        if (contextHintJson == null || contextHintJson.size() == 0) {
            return null;
        }

        try {
            JsonArray content = contextHintJson.getAsJsonArray("content");
            // A missing or empty content array also means no hints.
            if (content == null || content.size() == 0) {
                return null;
            }

            List<OnlineAnswer.ContextHint.HintInfo> hintInfoList = new ArrayList<>(content.size());
            for (JsonElement hintElement : content) {
                // Each element must be an object with a text string; one bad element fails the
                // whole section.
                String hintText = hintElement.getAsJsonObject().get("text").getAsString();
                hintInfoList.add(new OnlineAnswer.ContextHint.HintInfo(hintText));
            }

            return new OnlineAnswer.ContextHint(hintInfoList);
        } catch (Exception e) {
            throw new AssistantException("bad context hint", e);
        }
    }

    public static OnlineAnswer.ClientAction parseClientAction(JsonObject clientActionJson) {
        if (clientActionJson == null || clientActionJson.size() == 0) {
            return null;
        }

        try {
            // action is required; extras may be absent, in which case the factory receives null
            // and the extras hooks are skipped.
            String action = clientActionJson.get("action").getAsString();
            JsonObject extras = clientActionJson.getAsJsonObject("extras");

            OnlineAnswer.ClientAction clientAction = ClientActionFactory.create(action, extras);
            // Set after the factory so the constructor's false default is replaced by the reply's
            // flag, which is false when absent.
            clientAction.auto = JsonUtils.optBoolean(clientActionJson, "auto", false);

            if (extras != null) {
                clientAction.parseExtrasJson(extras);
                clientAction.validateExtras();
            }

            return clientAction;
        } catch (Exception e) {
            throw new AssistantException("bad client action", e);
        }
    }

    public static OnlineAnswer.ClientData parseClientData(JsonObject clientDataJson) {
        if (clientDataJson == null || clientDataJson.size() == 0) {
            return null;
        }

        try {
            // type and the data object are required; data.params goes to the factory, whose
            // ClientData constructor parses and validates it, so those failures are also rethrown
            // as bad client data.
            String type = clientDataJson.get("type").getAsString();
            JsonObject data = clientDataJson.getAsJsonObject("data");
            String source = JsonUtils.optString(data, "source", null);
            // sourceId is read from the sourceHost key.
            String sourceId = JsonUtils.optString(data, "sourceHost", null);
            OnlineAnswer.ClientData clientData =
                    ClientDataFactory.create(type, data.getAsJsonObject("params"));
            clientData.source = source;
            clientData.sourceId = sourceId;
            // The summary is read from the top-level client data object, beside data rather than
            // inside it.
            clientData.dataSummary = getDataSummary(clientDataJson);
            return clientData;
        } catch (Exception e) {
            throw new AssistantException("bad client data", e);
        }
    }

    private static OnlineAnswer.DataSummary getDataSummary(JsonObject clientDataJson) {
        // An absent key gives a null summary; when present, each of the three fields defaults to
        // null.
        if (clientDataJson.has("dataSummary")) {
            JsonObject dataSummaryJson = clientDataJson.getAsJsonObject("dataSummary");
            OnlineAnswer.DataSummary dataSummary = new OnlineAnswer.DataSummary();
            dataSummary.title = JsonUtils.optString(dataSummaryJson, "title", null);
            dataSummary.hint = JsonUtils.optString(dataSummaryJson, "hint", null);
            dataSummary.type = JsonUtils.optString(dataSummaryJson, "type", null);
            return dataSummary;
        } else {
            return null;
        }
    }

    public static OnlineAnswer.State parseState(JsonObject stateJson) {
        if (stateJson == null || stateJson.size() == 0) {
            return null;
        }

        // The whole states object is stored unchanged in State.mExtrasJson.
        OnlineAnswer.State state = new OnlineAnswer.State();
        state.parseExtrasJson(stateJson);
        return state;
    }
}
