package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the feedback SDK's config server. It keeps properties (id, secret token and the
 * config with forms, rules and logger contract) and answers
 * POST /feedback/api/sdk/mobile/config?propertyId=N {"token", "deviceData"} with the config of the
 * property whose token matches, else with a FAILURE result naming the bad identifier. It also
 * serves each form's page at /forms/ID: a plain form whose send posts its answers back there, where
 * they are kept per form, and tells the SDK through its NebulaForm interface.
 */
public class ConfigServer extends StubHttpsServer {

    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> configs = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> answers = new ConcurrentHashMap<>();

    public ConfigServer() throws Exception {
        server.createContext("/feedback/api/sdk/mobile/config", this::config);
        server.createContext("/forms/", this::form);
    }

    /** Adds the property or replaces its token and config. */
    public void putProperty(int propertyId, String token, JSONObject config) {
        tokens.put(propertyId, token);
        configs.put(propertyId, config);
    }

    /** The answers sent from the form's page, each as its urlencoded body, in arrival order. */
    public List<String> answers(int formId) {
        return answers.computeIfAbsent(formId, k -> new CopyOnWriteArrayList<>());
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            String query = exchange.getRequestURI().getRawQuery();
            int propertyId = -1;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("propertyId")) {
                    propertyId = Integer.parseInt(URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            String token = tokens.get(propertyId);
            if (!"POST".equals(exchange.getRequestMethod()) || !request.has("deviceData")) {
                reply(exchange, 400, failure("badRequest"));
            } else if (token == null) {
                reply(exchange, 200, failure("invalidId"));
            } else if (!token.equals(request.optString("token"))) {
                reply(exchange, 200, failure("tokenIsInvalid"));
            } else {
                reply(exchange, 200, new JSONObject(configs.get(propertyId).toString()).put("resultCode", "SUCCESS").toString());
            }
        } catch (JSONException | NumberFormatException e) {
            reply(exchange, 400, failure("badRequest"));
        }
    }

    private void form(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/forms/".length());
        for (JSONObject config : configs.values()) {
            JSONArray forms = config.optJSONArray("forms");
            for (int i = 0; forms != null && i < forms.length(); i++) {
                JSONObject form = forms.optJSONObject(i);
                if (form != null && id.equals(String.valueOf(form.optInt("formId")))) {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        answers(form.optInt("formId")).add(body(exchange));
                        reply(exchange, 200, "{\"resultCode\":\"SUCCESS\"}");
                        return;
                    }
                    byte[] page = ("<html><body><h1>" + form.optString("title") + "</h1>"
                            + "<form onsubmit=\"return send(this)\"><textarea name=\"answer\"></textarea>"
                            + "<button>Enviar</button></form><script>function send(form) {"
                            + " NebulaForm.sent(); var request = new XMLHttpRequest(); request.open('POST', location.href);"
                            + " request.onload = function () { request.status == 200 ? NebulaForm.succeeded() : NebulaForm.failed(); };"
                            + " request.onerror = function () { NebulaForm.failed(); };"
                            + " request.send(new URLSearchParams(new FormData(form)).toString()); return false; }"
                            + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, page.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(page);
                    }
                    return;
                }
            }
        }
        reply(exchange, 404, failure("formNotFound"));
    }

    private static String failure(String reason) {
        try {
            return new JSONObject().put("resultCode", "FAILURE").put("jalsanexId", reason).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
