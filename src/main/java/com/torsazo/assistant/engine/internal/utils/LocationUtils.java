package com.torsazo.assistant.engine.internal.utils;

import com.torsazo.assistant.engine.LocationInfo;
import com.torsazo.speech.location.SpeechLocation;

public class LocationUtils {

    /**
     * The location as the speech SDK takes it; an info without an address gives its city as the
     * address.
     */
    public static SpeechLocation convertToSpeechLocation(LocationInfo info) {
        String address = info.address != null ? info.address : info.city;
        return new SpeechLocation(address, info.city);
    }
}
