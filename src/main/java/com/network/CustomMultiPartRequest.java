/*
 * A Volley POST request that sends a prepared multipart entity and delivers the reply body as a
 * String. Volley calls getBodyContentType and getBody to build the request. It then calls
 * parseNetworkResponse on the answer and deliverResponse to pass the text to the listener.
 */
package com.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Posts a multipart entity and delivers the answer's body text.
 */
public class CustomMultiPartRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final MultipartEntity entity;

    public CustomMultiPartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  MultipartEntity entity) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, so the header matches the body
        // written by getBody.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body is written into memory on each call.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a write failure is wrapped in it, with
            // the cause kept.
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; when none is given, Volley's default
            // is ISO-8859-1.
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset instead of
            // failing the request.
            return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
