package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the event collector that the event logger's CooladataSender posts to: an HTTPS
 * server on 127.0.0.1 that takes POST {"events":[...]} at any path and keeps each batch it
 * received. While set down it keeps nothing and answers 503, as an unavailable collector does.
 */
public class EventCollectorServer extends StubHttpsServer {

    private final List<JSONArray> batches = new CopyOnWriteArrayList<>();
    private final AtomicInteger refused = new AtomicInteger();
    private volatile boolean down;

    public EventCollectorServer() throws Exception {
        server.createContext("/", exchange -> {
            String body = body(exchange);
            if (down) {
                refused.incrementAndGet();
                reply(exchange, 503, "{\"error\":\"collector unavailable\"}");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"POST only\"}");
            } else {
                try {
                    JSONArray events = new JSONObject(body).getJSONArray("events");
                    batches.add(events);
                    reply(exchange, 200, "{\"received\":" + events.length() + "}");
                } catch (JSONException e) {
                    reply(exchange, 400, "{\"error\":\"body is not {\\\"events\\\":[...]}\"}");
                }
            }
        });
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Batches received while up, in arrival order. */
    public List<JSONArray> batches() {
        return batches;
    }

    /** Requests answered 503 while down. */
    public int refused() {
        return refused.get();
    }
}
