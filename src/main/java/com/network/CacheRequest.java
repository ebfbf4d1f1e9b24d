/*
 * A Volley request whose parse step returns the raw NetworkResponse. It forces the cache lifetime
 * to cacheMillis from the moment of parsing, whatever the server's cache headers say. The listener
 * gets the response untouched, so decoding the body is left to the caller.
 */
package com.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Delivers the raw NetworkResponse and keeps it in Volley's cache for cacheMillis.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    private final long cacheMillis;

    public CacheRequest(int method, String url, long cacheMillis, Response.Listener<NetworkResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.cacheMillis = cacheMillis;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // parseCacheHeaders returns null when the headers forbid caching, so a bare entry is built
        // from the body and headers to cache the response anyway.
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        long now = System.currentTimeMillis();
        // Soft and hard expiry are equal, so there is no window for serving stale data while
        // refreshing. For example, cacheMillis 60000 gives cache hits for one minute, then a full
        // network fetch.
        entry.softTtl = now + cacheMillis;
        entry.ttl = now + cacheMillis;
        return Response.success(response, entry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
