package com.torsazo.assistant.data.network.model;

/**
 * Reply of the post office to a message event.
 */
public class RecordResponse extends CommonResponse {
}
