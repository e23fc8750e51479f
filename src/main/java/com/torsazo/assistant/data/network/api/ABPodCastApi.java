/*
 * Declares no endpoints, so a Retrofit proxy of it sends no requests.
 */
package com.torsazo.assistant.data.network.api;

public interface ABPodCastApi {
}
