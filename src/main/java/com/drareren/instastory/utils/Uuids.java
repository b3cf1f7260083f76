/*
 * Returns a random UUID string, either in its 36-character dashed form or as 32 hex characters
 * with the dashes removed.
 */
package com.drareren.instastory.utils;

import java.util.UUID;

public class Uuids {

    public static String randomUuid(boolean hasDashes) {
        String uuidRandom = UUID.randomUUID().toString();
        if (hasDashes) {
            return uuidRandom;
        }
        return uuidRandom.replaceAll("-", "");
    }
}
