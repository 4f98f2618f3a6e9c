/*
 * Performs one HTTPS GET request. execute appends the encoded query parameters to the base URL,
 * sends the headers gathered through the chainable addHeader, and sets 10-second connect and read
 * timeouts. It reads the whole body as UTF-8 into an HttpResponse together with the status code.
 * Headers must be added before execute is called. The stream is closed and the connection
 * disconnected in a finally block, whether reading succeeds or throws.
 */
package network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger;

import threading.ThreadChecks;

public class HttpGetRequest {
    /**
     * Maps header names to values; adding a name again replaces its earlier value.
     */
    private final Map headers;
    private final Map queryParams;
    private final String baseUrl;

    public HttpGetRequest(String baseUrl, Map queryParams) {
        this.baseUrl = baseUrl;
        this.queryParams = queryParams;
        this.headers = new HashMap();
    }

    /**
     * An empty map gives an empty string. Only values are URL-encoded, keys go in as given, and a null value yields
     * "key=". Example: {q="a b"} gives "q=a+b".
     */
    private String buildQueryString(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }

        Map.Entry entry = (Map.Entry)iterator.next();
        query.append((String)entry.getKey())
                .append("=")
                .append(entry.getValue() != null ? URLEncoder.encode((String)entry.getValue(), "UTF-8") : "");

        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            query.append("&")
                    .append((String)entry.getKey())
                    .append("=")
                    .append(entry.getValue() != null ? URLEncoder.encode((String)entry.getValue(), "UTF-8") : "");
        }

        return query.toString();
    }

    /**
     * Example: "base?a=1" with {b="2"} gives "base?a=1&b=2". A URL ending in "&" gets the query
     * appended directly, and one without "?" gets "?b=2". Parameter order follows the map's
     * iteration order.
     */
    private String appendQueryString(String url, Map params) throws UnsupportedEncodingException {
        String query = this.buildQueryString(params);
        if (query.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            url += !url.endsWith("&") ? "&" + query : query;
            return url;
        } else {
            url += "?" + query;
            return url;
        }
    }

    /**
     * Holds the entire body in memory, reading 8192 chars at a time until end of stream.
     */
    private String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder out = new StringBuilder();

        while(true) {
            int rsz = reader.read(buffer);
            if (rsz == -1) {
                return out.toString();
            }

            out.append(buffer, 0, rsz);
        }
    }

    public HttpResponse execute() throws IOException {
        ThreadChecks.checkBackgroundThread();
        InputStream is = null;

        HttpsURLConnection conn = null;
        try {
            String url = this.appendQueryString(this.baseUrl, this.queryParams);
            Logger.getLogger().info("GET Request URL: " + url);
            // The cast requires an https URL; an http base URL yields a plain HttpURLConnection
            // and a ClassCastException here.
            conn = (HttpsURLConnection)(new URL(url)).openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            Map.Entry entry;
            // The for loop's update clause adds each header after the body reads its entry, so
            // every stored header is sent.
            for(Iterator headerIterator = this.headers.entrySet().iterator(); headerIterator.hasNext(); conn.addRequestProperty((String)entry.getKey(), (String)entry.getValue())) {
                entry = (Map.Entry)headerIterator.next();
            }

            conn.connect();
            // For status codes of 400 and above, HttpURLConnection.getInputStream throws on the
            // next line, so execute propagates an IOException instead of returning that code.
            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            String contentAsString = null;
            if (is != null) {
                contentAsString = this.readStream(is);
            }

            return new HttpResponse(responseCode, contentAsString);
        } finally {
            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns this so calls can be chained before execute.
     */
    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }
}
