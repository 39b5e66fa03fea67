/*
 * Sends form-encoded HTTP GET and POST requests and returns the response body as a string. Callers
 * use the shared instance from getInstance; post and httpGet both go through request, which runs
 * send on a pooled worker thread and blocks until it finishes. send builds the encoded form,
 * resolves the target address with resolve, and reads the reply. Any exception along that path is
 * logged and becomes a null result.
 */
package com.selvaren.inner.utils;

import com.selvaren.inner.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BHttpUtil {

    /**
     * Relative paths are resolved against this SDK server address.
     */
    private static final String BASE_URL = "https://api.sdk-host.example/";

    private static BHttpUtil mInstance;

    /**
     * A cached pool starts threads as requests need them and reuses idle ones, so concurrent
     * callers are not queued behind each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * Lazily creates one shared instance; the second null check inside the lock keeps two threads
     * from both creating it.
     */
    public static BHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new BHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public String post(String url, Map<String, String> params) {
        return request("POST", url, params);
    }

    public String httpGet(String url, Map<String, String> params) {
        return request("GET", url, params);
    }

    /**
     * Runs the request on a worker thread and waits for it, so callers on the main thread work
     * too. Returns the body, or null when the request fails.
     */
    private String request(final String method, final String url, final Map<String, String> params) {
        try {
            return mExecutor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return send(method, url, params);
                }
            }).get();
        } catch (Exception e) {
            LogUtil.e("http " + method + " " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Encodes params once; for GET the form becomes the query string, for POST it becomes the
     * request body, and for other methods it is dropped.
     */
    private String send(String method, String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty one, so {a=null} encodes as "a=". URLEncoder
                // also turns spaces into '+'.
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        String target = resolve(url);
        if ("GET".equals(method) && form.length() > 0) {
            // Appends to any existing query: "v1/x?y=1" with form "a=2" becomes "v1/x?y=1&a=2".
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        // Responses with status 400 or above are read from the error stream, so their bodies come
        // back as text instead of throwing. That stream can be null, which the check below
        // handles.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        // Yields an empty string when there was no stream, and always decodes as UTF-8 whatever
        // charset the server reports.
        return body.toString("UTF-8");
    }

    /**
     * A relative path goes to BASE_URL. The JVM property bx.server (e.g. http://127.0.0.1:8080)
     * replaces the scheme and host of every request.
     */
    static String resolve(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BASE_URL + url;
        }
        String server = System.getProperty("bx.server");
        if (server != null && server.length() > 0) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (pathStart < 0 ? "/" : url.substring(pathStart));
        }
        return url;
    }
}
