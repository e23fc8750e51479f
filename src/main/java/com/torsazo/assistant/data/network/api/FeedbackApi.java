package com.torsazo.assistant.data.network.api;

/**
 * Declares no endpoints, so a Retrofit proxy of it makes no calls.
 */
public interface FeedbackApi {
}
