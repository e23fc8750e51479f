package com.torsazo.speech.location;

/**
 * The user's location as the recognition server is told it: a formatted address and the city.
 */
public class SpeechLocation {
    private final String mFormAddress;
    private final String mCity;

    public SpeechLocation(String formAddress, String city) {
        mFormAddress = formAddress;
        mCity = city;
    }

    public String getFormAddress() {
        return mFormAddress;
    }

    public String getCity() {
        return mCity;
    }
}
