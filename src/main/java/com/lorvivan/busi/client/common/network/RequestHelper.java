/*
 * Sends form-encoded POST requests to the configured server off the main thread and returns the
 * parsed JSON reply on the main thread. sendAsyncRequest copies the parameters, adds the session
 * id and queues the work on a shared thread pool. post builds the body and does the HTTP exchange.
 * The result, or any exception, is posted through a main-looper Handler to the RequestCallback.
 */
package com.lorvivan.busi.client.common.network;

import android.os.Handler;
import android.os.Looper;

import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.common.utils.FileUtils;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHelper {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so concurrent requests do
     * not wait for each other.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * POSTs the params as a form to the server on a background thread, with the signed-in user's
     * sessionId, and calls back on the main thread.
     */
    public static void sendAsyncRequest(final String path, HashMap<String, String> params, final RequestCallback callback) {
        // Copying leaves the caller's map unchanged when sessionId is added. A null params sends
        // only the session id, or an empty body if nobody is signed in.
        final HashMap<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        UserInfo user = CurrentUserManager.getCurrentUser();
        if (user != null) {
            // A null sessionId, like any null value, makes URLEncoder.encode throw inside post,
            // and that error reaches the callback through onFailure.
            form.put("sessionId", user.getSessionId());
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseEntity response = new ResponseEntity(post(GlobalVars.getAppServerUrl() + path, form));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    // Network errors, HTTP error statuses (getInputStream throws on them) and
                    // unparsable replies all arrive here. A reply with success false still goes to
                    // onSuccess.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static String post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Each key and value is percent-encoded as UTF-8, so "a b&c" becomes "a+b%26c". Field
            // order follows HashMap iteration, which is unspecified.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // readText reads the whole reply as UTF-8 and closes the stream.
        return FileUtils.readText(connection.getInputStream());
    }
}
