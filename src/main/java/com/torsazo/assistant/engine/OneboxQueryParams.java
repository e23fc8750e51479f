/*
 * Mutable holder grouping a SpeechOneboxRequest with a location and a user id.
 */
package com.torsazo.assistant.engine;

import com.torsazo.speech.onebox.SpeechOneboxRequest;

public class OneboxQueryParams {

    public SpeechOneboxRequest request;
    public LocationInfo location;
    public String userId;
}
