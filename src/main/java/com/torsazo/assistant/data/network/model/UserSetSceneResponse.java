/*
 * Fixes the generic IOT response to a UserSetSceneData payload as a concrete, non-generic class.
 */
package com.torsazo.assistant.data.network.model;

public class UserSetSceneResponse extends IOTResponse<UserSetSceneData> {}
