/*
 * Returns a random UUID as 32 hex characters, with the hyphens removed.
 */
package com.torsazo.assistant.util;

import java.util.UUID;

public class UuidUtil {
    public static String genereateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
