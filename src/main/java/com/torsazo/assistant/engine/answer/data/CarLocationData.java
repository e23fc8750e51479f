/*
 * Holds a car location answer tagged "carplay_location". Its params declare no fields of their
 * own, so the only check is that params were parsed at all.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

/**
 * Current location of car answer.
 */
public class CarLocationData extends OnlineAnswer.ClientData<Void, CarLocationData.Param> {

  public CarLocationData(JsonObject json) {
    super("carplay_location", json);
  }

  @Override
  protected Type getParamsType() {
    return Param.class;
  }

  @Override
  protected void validateParams(Param params) {
    if (params == null) {
      throw new AssistantException("failed to query");
    }
  }

  /**
   * Declares no fields, so everything it holds is inherited from ClientDataParams.
   */
  public static class Param extends ClientDataParams<Void> {
  }
}
