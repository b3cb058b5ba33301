/*
 * Sends a URL-encoded form as a POST over HttpURLConnection and reads the whole reply into a
 * String. The three public overloads differ only in whether extra headers or a custom timeout are
 * passed, and all of them go through doPost. doPost builds the body, opens the connection, writes
 * the body, checks the status and then reads. Every exception, including a malformed URL or a
 * timeout, ends in the same "" result, so a failure and an empty 200 reply look alike to the
 * caller.
 */
package com.alsavo.wecall.http.apachenet;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking form POST (UTF-8). Returns the reply body, or "" when the request fails or the server
 * answers with an error status. Call it off the main thread.
 */
public class HttpRequest {
    /**
     * In milliseconds, and used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    public static String post(String url, List<NameValuePair> params, Context context) {
        return doPost(url, params, null, TIMEOUT);
    }

    public static String post(String url, List<NameValuePair> params, Context context, int timeout) {
        return doPost(url, params, null, timeout);
    }

    public static String post(String url, List<NameValuePair> params, Map<String, String> headers, Context context) {
        return doPost(url, params, headers, TIMEOUT);
    }

    /**
     * headers may be null. timeout is in ms, and by HttpURLConnection's rules 0 means no limit.
     */
    private static String doPost(String url, List<NameValuePair> params, Map<String, String> headers, int timeout) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined in list order as name=value&name=value, and duplicate names are
            // kept. A null value becomes an empty one, so [("a","1"),("b",null)] gives "a=1&b=". A
            // null params list throws inside the try and so also ends as "".
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder writes a space as "+" and "é" as "%C3%A9".
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Custom headers are set after this line, so a "Content-Type" entry in headers
            // replaces this value.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Getting the output stream opens the connection, so the timeouts and headers have to
            // be set before this point.
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, even 201 or 204, returns "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, including the early return on a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
