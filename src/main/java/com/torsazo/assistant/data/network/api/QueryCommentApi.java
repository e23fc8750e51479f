package com.torsazo.assistant.data.network.api;

/**
 * Declares no endpoints, so a Retrofit proxy of it sends nothing.
 */
public interface QueryCommentApi {
}
