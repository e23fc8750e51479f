/*
 * Stand-in for the backend servers: the one small data file the list answers come from
 * (stubs/backend-data.json: help items, entertainment feeds, book lists, auth and product lists,
 * IoT vendors' devices, scene templates, static JSON files). Read once.
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class Data {
    private static JsonObject sData;

    static synchronized JsonObject get() {
        if (sData == null) {
            Path file = Paths.get(System.getProperty("backend.data", "stubs/backend-data.json"));
            try {
                sData = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file.toAbsolutePath(), e);
            }
        }
        return sData;
    }
}
