/*
 * Performs one HTTP request and passes the status and UTF-8 body to a listener. A static create
 * picks GET when no params are given and form-encoded POST when they are; exec runs request either
 * on a new thread or inline. request fills in the code and body step by step, catches IOException,
 * and calls the listener once at the end, on whatever thread ran it.
 */
package com.ixbetro.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One HTTP request: a form POST when it has params, else a GET. The listener gets the HTTP status
 * and the body; a connection that fails reports -1 and an empty body.
 */
public class HttpConnection {

    /**
     * Receives -1 with "" when no status was read, otherwise the HTTP status and the body.
     */
    public interface CallbackListener {
        public void callBack(int httpCode, String body);
    }

    private final String url;
    private final List<NameValuePair> params;
    private final CallbackListener listener;

    /**
     * Private; the two create overloads are the only way in, and the params list decides the
     * method.
     */
    private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
        return new HttpConnection(url, params, listener);
    }

    /**
     * Null params means a GET with no body.
     */
    public static HttpConnection create(String url, CallbackListener listener) {
        return new HttpConnection(url, null, listener);
    }

    /**
     * Runs on a new thread when async, else in the caller, which then has the answer on return.
     */
    public void exec(boolean async) {
        // When async, the callback fires on the new thread, so a listener that touches views has
        // to switch threads itself.
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    request();
                }
            }).start();
        } else {
            request();
        }
    }

    private void request() {
        // Defaults left in place when an IOException happens before the status is read.
        int code = -1;
        String body = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Even an empty list gives a POST, with an empty body.
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // The '&' goes only between pairs; for example, pairs a=1 and b="x y" encode
                    // to "a=1&b=x+y", since URLEncoder turns a space into '+'.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                // setDoOutput has to be called before getOutputStream so the connection allows a
                // request body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            code = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, which can be null, hence the
            // null check before reading.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                // body is assigned only after a full read, so a failure partway through the stream
                // keeps the status code but leaves body "".
                body = bytes.toString("UTF-8");
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.e("HttpConnection", url, e);
        }
        // Reached after success and after a caught IOException alike, so the listener hears once
        // in either case.
        listener.callBack(code, body);
    }
}
