package com.torsazo.assistant.data.network.model;

/**
 * Scene response whose data part has the PresetSceneData type.
 */
public class PresetSceneResponse extends IOTResponse<PresetSceneData> {}
