// Stand-in for the push service's REST endpoint (POST /api/v1/notifications): a small HTTP server
// on a free loopback port. start() also installs a URL handler so that the code's fixed
// https://onesignal.com/... address reaches it (the system property onesignal.endpoint names it).
// It checks the Basic key (the system property onesignal.rest.api.key, default
// "local-rest-api-key") and the JSON body, whose app_id must be the app id the SDK was
// initialised with; it answers 200 with a notification id and the recipient count, or 400 with
// the errors. A notification to the All segment or to this device's subscription id is pushed to
// the SDK stand-in.
package com.onesignal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushServiceEndpoint {
  public static final String ENDPOINT = "onesignal.endpoint";
  public static final String REST_API_KEY = "onesignal.rest.api.key";
  private static final String SERVICE_HOST = "onesignal.com";
  private static HttpServer server;

  private PushServiceEndpoint() {
  }

  /** Starts the endpoint, once, and points the service's address at it. */
  public static synchronized void start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/api/v1/notifications", PushServiceEndpoint::handle);
      server.start();
      try {
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
      } catch (Error alreadySet) {
        // Another copy of this class (another Robolectric sandbox) set it; it reads the same
        // property.
      }
    }
    System.setProperty(ENDPOINT, "http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Sends the service's https address to the endpoint; this machine has no other network. */
  private static final class Redirect extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
      if (!SERVICE_HOST.equals(url.getHost())) {
        throw new IOException("No network here but the push service's stand-in: " + url);
      }
      return new URL(System.getProperty(ENDPOINT) + url.getFile()).openConnection();
    }
  }

  private static void handle(HttpExchange exchange) throws IOException {
    List<String> errors = new ArrayList<>();
    String key = System.getProperty(REST_API_KEY, "local-rest-api-key");
    if (!("Basic " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
      errors.add("Please include a case-sensitive header of Authorization: Basic "
          + "<YOUR-REST-API-KEY-HERE> with a valid REST API key.");
    }
    JSONObject body = null;
    try {
      body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
          StandardCharsets.UTF_8));
    } catch (JSONException e) {
      errors.add("The body is not a JSON object.");
    }
    boolean toThisDevice = false;
    if (body != null) {
      if (!body.optString("app_id").equals(OneSignal.getAppId())) {
        errors.add("app_id not found: " + body.optString("app_id"));
      }
      JSONObject contents = body.optJSONObject("contents");
      if (contents == null || contents.length() == 0) {
        errors.add("Notifications must have contents.");
      }
      JSONArray segments = body.optJSONArray("included_segments");
      JSONArray players = body.optJSONArray("include_player_ids");
      if (segments == null && players == null) {
        errors.add("You must include which players, segments, or tags you wish to send this "
            + "notification to.");
      }
      String device = OneSignal.getUser().getPushSubscription().getId();
      toThisDevice = segments != null && segments.toString().contains("\"All\"")
          || players != null && device != null && players.toString().contains('"' + device + '"');
    }
    JSONObject answer = new JSONObject();
    int status;
    try {
      if (errors.isEmpty()) {
        int recipients = toThisDevice && OneSignal.isSubscribed() ? 1 : 0;
        if (recipients > 0) {
          OneSignal.receive(body);
        }
        answer.put("id", UUID.randomUUID().toString()).put("recipients", recipients);
        status = 200;
      } else {
        answer.put("errors", new JSONArray(errors));
        status = 400;
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
