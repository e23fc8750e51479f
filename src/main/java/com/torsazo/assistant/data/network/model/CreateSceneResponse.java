package com.torsazo.assistant.data.network.model;

/**
 * Scene response carrying the created scene.
 */
public class CreateSceneResponse extends IOTResponse<ScenariosItem> {}
