package com.torsazo.assistant.engine;

import com.torsazo.speech.location.GeoPoint;

/**
 * Where the user is: a formatted address, the city and the coordinates.
 */
public class LocationInfo {
    public String address;
    public String city;
    public GeoPoint point;
}
