/*
 * Keeps the analytics events that reach its listener in a bounded list and serves that list over
 * HTTP from a background thread. start registers the listener before it binds the socket, so
 * events are recorded even if binding fails. handle reads one request line, copies the list newest
 * first and answers with JSON, an HTML table or a 404. The events list is guarded by its own
 * monitor and is the state that the listener calls and the server thread share.
 */
package com.selterel.vivauserbahaiorweb;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The event debug viewer: collects the analytics events that the EventProvider hands on and shows
 * them over HTTP on this device's loopback address only. "/" is a page listing them, newest first;
 * "/events" is the same list as JSON.
 */
public class DebugServer {

    private static final String TAG = "DebugServer";

    /**
     * The 501st record removes index 0, so at most 500 events are kept and shown.
     */
    private static final int MAX_EVENTS = 500;

    private final int port;

    /** Oldest first; guarded by itself. */
    private final List<JSONObject> events = new ArrayList<>();

    /**
     * Stays null if start is not called or if binding fails, and in either case serve never runs.
     */
    private ServerSocket serverSocket;

    public DebugServer(Context context, int port) {
        this.port = port;
    }

    /**
     * Starts listening on its own thread and registers for events. A port already in use is
     * logged and the viewer stays off.
     */
    public void start() {
        EventProvider provider = EventProviderManager.getEventProvider();
        if (provider != null) {
            provider.onEventLog(new EventProvider.EventListener() {
                // FirebaseBehaviorLog hands on (event id, time in ms as text, parameters).
                @Override
                public void onEvent(String eventId, String timeMs, Map<String, String> parameters) {
                    record(eventId, timeMs, parameters);
                }
            });
        }
        try {
            // Bound to the loopback address with a backlog of 50; a port already in use throws
            // here.
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.e(TAG, "Can't listen on port " + port, e);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A JSONException drops the event without a log. The parameters are copied before wrapping and
     * null becomes {}, so every stored row has params.
     */
    private void record(String eventId, String timeMs, Map<String, String> parameters) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventId);
            event.put("time", formatTime(timeMs));
            event.put("params", new JSONObject(parameters == null ? new HashMap<String, String>() : new HashMap<>(parameters)));
        } catch (JSONException e) {
            return;
        }
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }

    /**
     * Formats epoch milliseconds in the default time zone, so "1500" in UTC gives "1970-01-01
     * 00:00:01.500". Text that is not a long, such as "abc", is returned unchanged, and null
     * becomes "null".
     */
    private static String formatTime(String timeMs) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(Long.parseLong(timeMs)));
        } catch (NumberFormatException e) {
            return String.valueOf(timeMs);
        }
    }

    private void serve() {
        // Connections are served one at a time. Each socket closes after its response, matching
        // the Connection: close header, and an IOException is logged without ending the loop.
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException e) {
                Log.w(TAG, "request failed: " + e);
            }
        }
    }

    /**
     * Only the path is used, so "GET /events?x=1 HTTP/1.1" is routed as "/events". A request line
     * with no space is routed as "/", and a client that closes before sending a line gets no
     * reply.
     */
    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        // Skip the headers.
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
        }
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        JSONArray newestFirst = new JSONArray();
        // The list is copied under the lock and rendered after the lock is released, so record is
        // not blocked while the response is written.
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                newestFirst.put(events.get(i));
            }
        }
        if ("/events".equals(path)) {
            respond(socket, "200 OK", "application/json", newestFirst.toString());
        } else if ("/".equals(path)) {
            respond(socket, "200 OK", "text/html", page(newestFirst));
        } else {
            respond(socket, "404 Not Found", "text/plain", "Not found");
        }
    }

    /**
     * The refresh meta reloads the page every 3 seconds, and a row without params shows "null".
     */
    private static String page(JSONArray newestFirst) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"3\">")
                .append("<title>Events</title></head><body><h1>Events (").append(newestFirst.length()).append(")</h1>")
                .append("<table border=\"1\"><tr><th>Time</th><th>Event</th><th>Parameters</th></tr>");
        for (int i = 0; i < newestFirst.length(); i++) {
            JSONObject e = newestFirst.optJSONObject(i);
            sb.append("<tr><td>").append(Html.escapeHtml(e.optString("time")))
                    .append("</td><td>").append(Html.escapeHtml(e.optString("event")))
                    .append("</td><td>").append(Html.escapeHtml(String.valueOf(e.optJSONObject("params"))))
                    .append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private static void respond(Socket socket, String status, String type, String body) throws IOException {
        // Content-Length counts UTF-8 bytes, not chars: "é" is one char but 2 bytes.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
