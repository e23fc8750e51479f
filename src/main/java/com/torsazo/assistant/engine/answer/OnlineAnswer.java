/*
 * Holds one parsed online reply: the query and its ids, a Control that decides whether listening
 * resumes after speech, the text to speak and show, follow-up hints, an optional client action and
 * optional typed client data. ResponseParser builds instances through the package-private
 * constructor and fills the nested classes from JSON, and callers read them back through getters.
 * ClientAction and ClientData are base classes whose hooks subclasses override to parse and check
 * their own extras or params. Control and LanguageOutput stay mutable after construction, so later
 * changes alter what autoSpeechRecognition and getTtsContent return.
 */
package com.torsazo.assistant.engine.answer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;

import java.lang.reflect.Type;
import java.util.List;

public class OnlineAnswer extends Answer {

    private String mMessageId;
    private String mQuery;
    private long mQueryTime;
    private String mDomain;

    private State mState;
    private Control mControl;
    private LanguageOutput mLanguageOutput;
    private ContextHint mContextHint;
    private ClientAction mClientAction;
    private ClientData mClientData;

    /**
     * ResponseParser passes null for state, hints, client action or client data when the reply
     * lacks them, so callers of those getters must handle null.
     */
    OnlineAnswer(String messageId, String query, long queryTime, String domain, State states,
            Control control, LanguageOutput languageOutput, ContextHint contextHint,
            ClientAction clientAction, ClientData clientData) {
        mMessageId = messageId;
        mQuery = query;
        mQueryTime = queryTime;
        mDomain = domain;
        mState = states;
        mControl = control;
        mLanguageOutput = languageOutput;
        mContextHint = contextHint;
        mClientAction = clientAction;
        mClientData = clientData;
    }

    public String getQuery() {
        return mQuery;
    }

    @Override
    public String getTtsContent() {
        // Needs a non-null LanguageOutput; both parser paths supply one, but the onebox path gives
        // it a null tts, so this can return null.
        return mLanguageOutput.getTts();
    }

    /**
     * Needs a non-null Control; any other value, such as 1 for "end" or for onebox answers,
     * returns false.
     */
    @Override
    public boolean autoSpeechRecognition() {
        // 2 means "start_voice"
        return mControl.getVoiceControl() == 2;
    }

    public Control getControl() {
        return mControl;
    }

    public LanguageOutput getLanguageOutput() {
        return mLanguageOutput;
    }

    public ContextHint getContextHint() {
        return mContextHint;
    }

    public ClientAction getClientAction() {
        return mClientAction;
    }

    public ClientData getClientData() {
        return mClientData;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public long getQueryTime() {
        return mQueryTime;
    }

    public static class State {

        /**
         * The whole states object from the reply, stored without further parsing.
         */
        public JsonObject mExtrasJson;

        public void parseExtrasJson(JsonObject extrasJson) {
            mExtrasJson = extrasJson;
        }
    }

    public static class Control {

        private int mVoiceControl;
        private int mExecType;

        public Control(int voiceControl, int execType) {
            mVoiceControl = voiceControl;
            mExecType = execType;
        }

        /**
         * Changing this after parsing changes what autoSpeechRecognition returns for the owning
         * answer.
         */
        public void setVoiceControl(int voiceControl) {
            mVoiceControl = voiceControl;
        }

        public int getVoiceControl() {
            return mVoiceControl;
        }
    }

    public static class LanguageOutput {

        private String mTts;
        private String mDisplayText;

        LanguageOutput(String tts, String displayText) {
            mTts = tts;
            mDisplayText = displayText;
        }

        public String getTts() {
            return mTts;
        }

        public String getDisplayText() {
            return mDisplayText;
        }

        /**
         * Keeps display text and speech in step by wrapping the text in an SSML speak element,
         * e.g. "hi" becomes <speak ...>hi</speak>. The text is XML-escaped before insertion.
         */
        public void updateDisplayText(String text) {
            mDisplayText = text;
            // Display text and tts are set together, so a later getTtsContent speaks the new text;
            // with a null text escapeXml returns null and String.format writes the word null
            // inside the element.
            mTts = String.format(
                    "<speak version=\"1.0\" xml:lang=\"zh-cn\" xmlns=\"http://www.w3.org/2001/10/synthesis\">%1$s</speak>",
                    escapeXml(text));
        }

        private static String escapeXml(String s) {
            if (s == null) {
                return null;
            }
            // The ampersand is replaced first so the ampersands added by later entities are not
            // escaped again, e.g. "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&apos;");
        }
    }

    public static class ContextHint {

        private List<HintInfo> mHints;

        ContextHint(List<HintInfo> hintInfos) {
            mHints = hintInfos;
        }

        public List<HintInfo> getHints() {
            return mHints;
        }

        public static class HintInfo {

            private String mText;

            HintInfo(String text) {
                mText = text;
            }

            public String getText() {
                return mText;
            }
        }
    }

    public static class ClientAction {

        public String action;
        public boolean auto;

        /**
         * auto starts false; ResponseParser overwrites it from the reply's auto flag after the
         * factory has created the action.
         */
        public ClientAction(String actionName) {
            auto = false;
            action = actionName;
        }

        public static String parseNormalizedValue(JsonObject source, String property) {
            // Returns the piece after the first "::", e.g. "x::y" gives "y" and "a::b::c" gives
            // "b"; a missing property, or a value with no "::", throws an exception.
            return source.get(property).getAsString().split("::")[1];
        }

        public static String getNormalizedValue(JsonObject source, String property) {
            // Unlike parseNormalizedValue, an absent property yields null instead of an exception,
            // though a present value without "::" still throws.
            if (!source.has(property)) {
                return null;
            }
            return parseNormalizedValue(source, property);
        }

        /**
         * ResponseParser calls this only when the reply has an extras object, and always before
         * validateExtras, so validation sees the parsed fields.
         */
        public void parseExtrasJson(JsonObject json) {
            // Does nothing by default. Override this method to parse extras.
        }

        public void validateExtras() {
            // Does nothing by default. Override this method to validate extras.
        }
    }

    /**
     * Entry is the element type of the params' entries array, and Params is the class Gson builds
     * from the type returned by getParamsType.
     */
    public static abstract class ClientData<Entry, Params extends ClientDataParams<Entry>> {

        public String type;
        public Params params;
        public String source;
        public String sourceId;
        public DataSummary dataSummary;

        /**
         * Parsing and validation both run inside this constructor, so subclass overrides of the
         * hooks execute before subclass field initializers, and a validation exception aborts
         * construction.
         */
        public ClientData(String type, JsonObject paramsJson) {
            this.type = type;
            params = parseParamsJson(paramsJson);
            validateParams(params);
        }

        protected Params parseParamsJson(JsonObject paramsJson) {
            // Runs before Gson reads the object so a subclass can rename or reshape keys; it
            // changes the caller's JsonObject in place.
            mappingParamsJson(paramsJson);
            return new Gson().fromJson(paramsJson, getParamsType());
        }

        /**
         * Must return the concrete Params type, because generic type erasure leaves Gson no way to
         * learn it from Params itself.
         */
        protected abstract Type getParamsType();

        protected void mappingParamsJson(JsonObject paramsJson) {
            // Hook to adjust paramsJson before it is deserialized.
        }

        protected abstract void validateParams(Params params);

        /**
         * Helper for validateParams: rejects null or empty entries, then checks each entry in
         * array order and stops at the first one that throws.
         */
        protected void validateAllEntries(Params params) {
            Entry[] entries = params.getEntries();
            if (entries == null || entries.length == 0) {
                throw new AssistantException("no [entries]");
            }

            for (Entry entry: entries) {
                validateEntry(entry);
            }
        }

        protected void validateEntry(Entry entry) {
            // Validates entry (a member of params.entries) here.
        }
    }

    /**
     * Optional summary for client data, filled by ResponseParser from a dataSummary object; each
     * field stays null when its key is absent.
     */
    public static class DataSummary {
        public String title;
        public String hint;
        public String type;
    }
}
