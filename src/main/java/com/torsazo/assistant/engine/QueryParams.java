/*
 * Mutable holder for a text query and its location; toString prints both fields.
 */
package com.torsazo.assistant.engine;

public class QueryParams {

    public String query;
    public LocationInfo location;

    @Override
    public String toString() {
        return "QueryParams[query=" + query + ", location=" + location + "]";
    }
}
