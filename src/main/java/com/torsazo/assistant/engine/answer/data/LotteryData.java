/*
 * Parses a "lottery_one" payload as a list of draws, each with a name and its numbers, and rejects
 * any entry missing either.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class LotteryData extends ListClientData<LotteryData.Entry> {

    LotteryData(JsonObject element) {
        super("lottery_one", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() { }.getType();
    }

    @Override
    protected void validateEntry(Entry elem) {
        if (Strings.isNullOrEmpty(elem.getName())) {
            throw new AssistantException("no [name]");
        }
        // Numbers arrive as one string and are only checked for emptiness, not split or parsed, so
        // any non-empty text passes.
        if (Strings.isNullOrEmpty(elem.getNumbers())) {
            throw new AssistantException("no [numbers]");
        }
    }

    public static class Entry {
        @SerializedName("name")
        private String name;

        @SerializedName("numbers")
        private String numbers;

        public String getName() {
            return name;
        }

        public String getNumbers() {
            return numbers;
        }
    }

}
