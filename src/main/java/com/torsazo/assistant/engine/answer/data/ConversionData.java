/*
 * Parses a "conversion_one" payload holding one conversion: a source number and unit, a target
 * number and unit, a reversed number, and optional currency codes and symbols. It has no entry
 * list, so the entry type is Void and validation checks only the single Param object.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class ConversionData extends OnlineAnswer.ClientData<Void, ConversionData.Param> {

    public ConversionData(JsonObject element) {
        super("conversion_one", element);
    }

    @Override
    protected Type getParamsType() {
        // A plain class literal suffices here because Param leaves no type variable open.
        return Param.class;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the exception names only the
     * first missing field. For example, a payload lacking both toNumber and fromUnit reports only
     * toNumber. The values stay strings and are not parsed, so "0" or "abc" passes.
     */
    @Override
    protected void validateParams(Param params) {
        if (params == null) {
            throw new AssistantException("failed to query");
        }
        if (Strings.isNullOrEmpty(params.getToNumber())) {
            throw new AssistantException("ToNumber can't be null");
        }
        if (Strings.isNullOrEmpty(params.getFromNumber())) {
            throw new AssistantException("From Number can't be null");
        }
        if (Strings.isNullOrEmpty(params.getToUnit())) {
            throw new AssistantException("ToUnit can't be null");
        }
        if (Strings.isNullOrEmpty(params.getFromUnit())) {
            throw new AssistantException("From Unit can't be null");
        }
        if (Strings.isNullOrEmpty(params.getReversedNumber())) {
            throw new AssistantException("Reversed Number can't be null");
        }
    }

    /**
     * Numbers arrive as strings, so the payload's own formatting is kept.
     */
    public static class Param extends ClientDataParams<Void> {

        @SerializedName("toNumber")
        private String mToNumber;

        @SerializedName("toUnit")
        private String mToUnit;

        @SerializedName("fromNumber")
        private String mFromNumber;

        @SerializedName("fromUnit")
        private String mFromUnit;

        @SerializedName("reversedNumber")
        private String mReversedNumber;

        /**
         * The four currency fields are not checked here, so a plain unit conversion can leave all
         * of them null.
         */
        @SerializedName("toCurrencyCode")
        private String mToCurrencyCode;

        @SerializedName("toCurrencySymbol")
        private String mToCurrencySymbol;

        @SerializedName("fromCurrencyCode")
        private String mFromCurrencyCode;

        @SerializedName("fromCurrencySymbol")
        private String mFromCurrencySymbol;

        public String getToCurrencyCode() {
            return mToCurrencyCode;
        }

        public String getToNumber() {
            return mToNumber;
        }

        public String getToUnit() {
            return mToUnit;
        }

        public String getToCurrencySymbol() {
            return mToCurrencySymbol;
        }

        public String getFromCurrencyCode() {
            return mFromCurrencyCode;
        }

        public String getFromNumber() {
            return mFromNumber;
        }

        public String getFromUnit() {
            return mFromUnit;
        }

        public String getFromCurrencySymbol() {
            return mFromCurrencySymbol;
        }

        public String getReversedNumber() {
            return mReversedNumber;
        }
    }
}
