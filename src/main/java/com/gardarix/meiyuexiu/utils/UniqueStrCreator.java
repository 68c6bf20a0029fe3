package com.gardarix.meiyuexiu.utils;

import java.util.UUID;

/**
 * Unique names for files the app writes.
 */
public class UniqueStrCreator {
    public static String createUniqueString(String prefix) {
        return prefix + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8);
    }
}
