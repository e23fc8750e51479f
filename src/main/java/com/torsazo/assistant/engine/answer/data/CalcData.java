/*
 * Holds a calculator answer tagged "calculator_one": one expression and its result, both strings,
 * with no list entries because the entry type is Void. validateParams rejects a missing params
 * object and an expression or result that is missing or empty.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

/**
 * Calculation query result.
 */
public class CalcData extends OnlineAnswer.ClientData<Void, CalcData.Param> {

  public CalcData(JsonObject json) {
    super("calculator_one", json);
  }

  @Override
  protected Type getParamsType() {
    return Param.class;
  }

  @Override
  protected void validateParams(Param params) {
    // Null is checked first because the field reads below would otherwise throw a
    // NullPointerException. For expression "1+2" and result "3" every check passes, while a result
    // of "" fails.
    if (params == null) {
      throw new AssistantException("failed to query");
    }
    if (Strings.isNullOrEmpty(params.mExpr)) {
      throw new AssistantException("Expr can't be null");
    }
    if (Strings.isNullOrEmpty(params.mResult)) {
      throw new AssistantException("Result can't be null");
    }
  }


  public static class Param extends ClientDataParams<Void> {
    @SerializedName("expression")
    private String mExpr;

    @SerializedName("result")
    private String mResult;

    public String getExpr() {
      return mExpr;
    }

    public String getResult() {
      return mResult;
    }
  }
}
