package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Stand-in for the login provider (a plain sign-in service, not the carrier's): the OAuth pages
 * that AuthSession opens (point the setting tigoshop.login.url at {@link #url()} + "/").
 * GET /authorize (code flow with a PKCE challenge) shows a page that asks for the line's number;
 * posting the number to the same address redirects to redirect_uri?code=…&state=…, and the code
 * is registered with the shop API stand-in together with the challenge, so the shop's auth/tokens
 * takes it once and only with the matching verifier. A silent request (prompt=none) cannot ask,
 * so it comes back with error=interaction_required. GET /logout redirects to
 * post_logout_redirect_uri with its state.
 */
public class LoginProviderServer extends StubHttpsServer {

    private final ShopApiServer shop;
    private final SecureRandom random = new SecureRandom();
    private static LoginProviderServer shared;

    public LoginProviderServer(ShopApiServer shop) throws Exception {
        this.shop = shop;
        server.createContext("/authorize", this::authorize);
        server.createContext("/logout", this::logout);
    }

    /** The one of this JVM, started for the shared shop stand-in, with tigoshop.login.url pointed at it. */
    public static synchronized LoginProviderServer shared() throws Exception {
        if (shared == null) {
            shared = new LoginProviderServer(ShopApiServer.shared());
            shared.start();
            System.setProperty("tigoshop.login.url", shared.url() + "/");
        }
        return shared;
    }

    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> query = ShopApiServer.form(ex.getRequestURI().getRawQuery());
        String redirect = query.get("redirect_uri"), challenge = query.get("code_challenge");
        String msisdn = "POST".equals(ex.getRequestMethod()) ? ShopApiServer.form(body(ex)).get("msisdn") : null;
        if (!"code".equals(query.get("response_type")) || redirect == null || challenge == null) {
            page(ex, 400, "Solicitud de acceso inválida");
        } else if (msisdn != null && !msisdn.isEmpty()) {
            String code = new BigInteger(130, random).toString(32);
            String method = query.get("code_challenge_method");
            shop.registerCode(code, msisdn, challenge, method == null ? "plain" : method);
            redirect(ex, redirect, "code", code, query.get("state"));
        } else if ("none".equals(query.get("prompt"))) {
            redirect(ex, redirect, "error", "interaction_required", query.get("state"));
        } else {
            page(ex, 200, "<form method=\"post\"><label>Número de línea <input name=\"msisdn\"></label>"
                    + "<button type=\"submit\">Ingresar</button></form>");
        }
    }

    private void logout(HttpExchange ex) throws IOException {
        Map<String, String> query = ShopApiServer.form(ex.getRequestURI().getRawQuery());
        if (query.get("post_logout_redirect_uri") == null) {
            page(ex, 200, "Sesión cerrada");
        } else {
            redirect(ex, query.get("post_logout_redirect_uri"), null, null, query.get("state"));
        }
    }

    private static void redirect(HttpExchange ex, String uri, String name, String value, String state) throws IOException {
        StringBuilder location = new StringBuilder(uri).append(uri.contains("?") ? '&' : '?');
        if (name != null) {
            location.append(name).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        // Unlike OAuth 2.0, which returns state only when the request carried one, this always
        // appends state, and leaves it empty when the request had none.
        location.append("state=").append(state == null ? "" : URLEncoder.encode(state, "UTF-8"));
        ex.getResponseHeaders().set("Location", location.toString());
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void page(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
