package com.utils;

public class StringUtils {
    public static final String API_URL_HEADER_FOR_VISITOR_AND_SPEAKER = "https://api.eventapp.example/";
    // Page size of the feed; Settings pages by 30 and treats a page of 30 as full.
    public static final int MAX_RESULT = 30;
}
