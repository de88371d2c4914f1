/*
 * Sends the app's requests over HttpURLConnection on a fixed pool of four threads and delivers the
 * outcome on the main thread. Each public call wraps the RequestParam in a Task whose convert
 * turns the reply text into the callback's type. run then picks send or sendMultipart, sorts the
 * status into OK, ERROR or RELOGIN, and posts one callback, or none when the callback is null. A
 * single shared instance is created on first use. Requests run concurrently, so callbacks arrive
 * in completion order, not call order.
 */
package com.quanenia.qidian.coach.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.request.RequestMode;
import com.quanenia.qidian.coach.request.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests with HttpURLConnection on a small thread pool, UTF-8 both ways, and answers on
 * the main thread: HTTP 401 -> onReLogin, no connection / another non-200 status / a reply that
 * does not parse -> onError, else onResult.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT = 15000;
    /**
     * Outcome codes handed from the worker thread to the main-thread runnable.
     */
    private static final int OK = 0;
    private static final int ERROR = 1;
    private static final int RELOGIN = 2;

    private static volatile HttpManager mManager;
    /**
     * Four worker threads: a fifth concurrent request waits in the executor's queue until one of
     * them finishes.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebug;

    private HttpManager() {
    }

    /**
     * The context is not used, so every caller gets the same instance whatever context it passes.
     */
    public static synchronized HttpManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new HttpManager();
        }
        return mManager;
    }

    /** When on, each request and reply is written to the log. */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Sends the params (form-encoded for POST, in the query for GET) and parses a JSON object. */
    public void getJsonObjectResponse(RequestParam param, RequestCallBack<JSONObject> callBack) {
        // A 200 reply that is not a JSON object fails in convert and is reported through onError.
        mExecutor.execute(new Task<JSONObject>(param, callBack, false) {
            @Override
            JSONObject convert(String body) throws JSONException {
                return new JSONObject(body);
            }
        });
    }

    /** Posts the files as multipart/form-data and hands back the raw reply text. */
    public void getMultipartResponse(RequestParam param, RequestCallBack<String> callBack) {
        // The reply is passed on unparsed, so every 200 reply reaches onResult.
        mExecutor.execute(new Task<String>(param, callBack, true) {
            @Override
            String convert(String body) {
                return body;
            }
        });
    }

    /**
     * Carries one request from sending to callback; the two subclasses differ only in how the body
     * is converted.
     */
    private abstract class Task<T> implements Runnable {
        private final RequestParam mParam;
        private final RequestCallBack<T> mCallBack;
        private final boolean mMultipart;

        Task(RequestParam param, RequestCallBack<T> callBack, boolean multipart) {
            mParam = param;
            mCallBack = callBack;
            mMultipart = multipart;
        }

        /**
         * Runs on the worker thread; throwing here turns a 200 reply into an error.
         */
        abstract T convert(String body) throws JSONException;

        @Override
        public void run() {
            // Only the 200 path sets OK, so every exception or unexpected status leaves ERROR.
            int outcome = ERROR;
            T result = null;
            HttpURLConnection conn = null;
            try {
                conn = mMultipart ? sendMultipart(mParam) : send(mParam);
                // For GET this is where the request actually goes out. A timeout or refused
                // connection throws here and is caught below.
                int status = conn.getResponseCode();
                // 401 is checked first so that it becomes onReLogin instead of a plain error.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    log("reply 401 " + mParam.getUrl());
                    outcome = RELOGIN;
                } else if (status != HttpURLConnection.HTTP_OK) {
                    log("reply " + status + " " + mParam.getUrl());
                } else {
                    String body = read(conn.getInputStream());
                    log("reply 200 " + mParam.getUrl() + " " + body);
                    // If convert throws, outcome is still ERROR and the caller never sees a
                    // partial result.
                    result = convert(body);
                    outcome = OK;
                }
            } catch (Exception e) {
                // IOException, JSONException, or anything else: the caller only learns of an error.
                log("failed " + mParam.getUrl() + " " + e);
            } finally {
                // Disconnecting in finally releases the connection on every path, including after
                // an exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Copied into final locals so that the anonymous runnable can read them.
            final int fOutcome = outcome;
            final T fResult = result;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null callback the request still runs, but its outcome is dropped.
                    if (mCallBack == null) {
                        return;
                    }
                    if (fOutcome == OK) {
                        mCallBack.onResult(fResult);
                    } else if (fOutcome == RELOGIN) {
                        mCallBack.onReLogin();
                    } else {
                        mCallBack.onError();
                    }
                }
            });
        }
    }

    /**
     * Builds one form request. The params are encoded once: GET appends them to the URL, and POST
     * writes them as the body with a fixed Content-Length, so the body streams without internal
     * buffering.
     */
    private HttpURLConnection send(RequestParam param) throws IOException {
        String query = encode(param.getParams());
        // Any mode other than GET is sent as POST.
        boolean get = param.getRequestMode() == RequestMode.GET;
        String url = get ? appendQuery(param.getUrl(), query) : param.getUrl();
        log((get ? "GET " : "POST ") + url + (get ? "" : " " + query));
        HttpURLConnection conn = open(url);
        if (get) {
            conn.setRequestMethod("GET");
        } else {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + CHARSET);
            // After URL encoding the query is ASCII, so its byte count equals its length. The
            // fixed length must match exactly what is written, or the stream throws.
            byte[] body = query.getBytes(CHARSET);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return conn;
    }

    /**
     * Builds a multipart POST. In GET mode the params go into the URL instead of text parts, but
     * the files are still posted in the body. Text parts come first, then one part per file, named
     * by the fileNames entry at the same index.
     */
    private HttpURLConnection sendMultipart(RequestParam param) throws IOException {
        boolean get = param.getRequestMode() == RequestMode.GET;
        String url = get ? appendQuery(param.getUrl(), encode(param.getParams())) : param.getUrl();
        log("POST multipart " + url + " " + param.getParams() + " " + param.getFileNames());
        // A random UUID without dashes makes it unlikely that the boundary appears inside file
        // bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        // Built in memory first (the pictures are compressed), so the length is known up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!get) {
            for (Map.Entry<String, String> e : param.getParams().entrySet()) {
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
        }
        List<File> files = param.getFiles();
        // fileNames is read in step with files, so it needs at least as many entries, or get(i)
        // throws.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String name = file.getName();
            String lower = name.toLowerCase();
            // Only .jpg and .jpeg, in any letter case, are labelled image/jpeg; a.PNG, for
            // example, goes as application/octet-stream.
            String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream";
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + param.getFileNames().get(i)
                    + "\"; filename=\"" + name + "\"\r\n"
                    + "Content-Type: " + type + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The CRLF after the file bytes ends the part before the next boundary line.
            write(out, "\r\n");
        }
        // The closing boundary carries two trailing dashes, which marks the end of the multipart
        // body.
        write(out, "--" + boundary + "--\r\n");
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // out.size() is the exact byte count of the body built above, which fixed-length mode
        // requires.
        conn.setFixedLengthStreamingMode(out.size());
        OutputStream stream = conn.getOutputStream();
        try {
            out.writeTo(stream);
        } finally {
            stream.close();
        }
        return conn;
    }

    /**
     * Common setup for both kinds of request: 15 s connect and read timeouts and no caching.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", CHARSET);
        return conn;
    }

    /**
     * Adds & when the URL already has a query, else ?. For example, a/b?x=1 with y=2 gives
     * a/b?x=1&y=2, and an empty query leaves the URL unchanged.
     */
    private static String appendQuery(String url, String query) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /**
     * Joins URL-encoded key=value pairs with &, in the map's iteration order; an empty map gives
     * an empty string.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(e.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(CHARSET));
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8. The stream is closed even if
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * Writes only while debug is on, but callers build the text either way.
     */
    private void log(String text) {
        if (mDebug) {
            Log.d(TAG, text);
        }
    }
}
