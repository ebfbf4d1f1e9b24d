/*
 * Treats null and whitespace-only text as blank: "", " " and "\t" are blank, " a " is not.
 */
package com.utils;

public class StringChecker {

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }
}
