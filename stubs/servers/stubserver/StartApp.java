package stubserver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric against the stand-in servers. It
 * starts the shop API, login provider and feedback (config server with the app's property, event
 * collector) stand-ins, launches the manifest's launcher activity on
 * a Wi-Fi device and prints the text each screen shows, up to Home with the account's balances.
 * Besides starting the screens and services the app asks for, it plays only the browser's part: it opens the
 * pages the app sends to the browser, types the line's number into the login page and hands the
 * provider's redirect back as the VIEW intent the system would deliver.
 * Not a test (surefire does not pick up the name): mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private String msisdn;
    private String shown = "";
    /** Where the screens and the browser's steps are printed (tests leave it out). */
    private PrintStream out;

    /** The app's property at the feedback config stand-in, and its token ("tigoshop::7f3c9a1b" as the SDK decodes it). */
    public static final int FEEDBACK_PROPERTY = 2001;
    public static final String FEEDBACK_TOKEN = "mJXC5Q2QqhnS6E3fsR3frpKh";

    @Test
    public void start() throws Exception {
        ShopApiServer.shared().addAccount("59171234567", "50.00");
        ConfigServer config = new ConfigServer();
        config.start();
        EventCollectorServer collector = new EventCollectorServer();
        collector.start();
        config.putProperty(FEEDBACK_PROPERTY, FEEDBACK_TOKEN, feedback(config, collector));
        StartApp device = new StartApp().device("59171234567");
        device.out = System.out;
        device.launch(null);
        device.until("SplashActivity", "Iniciar sesión");
        device.out.println("[usuario] toca Iniciar sesión");
        device.top().findViewById(com.milalor.tigoshop.bo.R.id.splash_login_button).performClick();
        device.until("HomeActivity", "Bs 50.00");
    }

    /**
     * Points the app's feedback settings at the config stand-in and returns the app's property for
     * it: one invitation whose generic rule waits for the Balances screen; the SDK's events go to
     * the collector.
     */
    public static JSONObject feedback(ConfigServer config, EventCollectorServer collector) throws JSONException {
        System.setProperty("nebulacxsdk.server", config.url());
        System.setProperty("tigoshop.feedback.propertyId", String.valueOf(FEEDBACK_PROPERTY));
        System.setProperty("tigoshop.feedback.token", FEEDBACK_TOKEN);
        String rule = new JSONObject().put("type", "criteria").put("fieldName", "screen").put("fieldType", "Text")
                .put("condition", "equals").put("value", "Balances").toString();
        JSONObject form = new JSONObject().put("formId", 21).put("formHtmlUrl", config.url() + "/forms/21")
                .put("formType", "mobileInvitation").put("title", "Encuesta de saldos")
                .put("triggerData", new JSONObject().put("percentageOfSessions", new JSONObject().put("prec", 100))
                        .put("genericRule", rule))
                .put("inviteData", new JSONObject().put("invitationHeadline", "¿Nos ayudas?")
                        .put("invitationText", "Cuéntanos cómo ves tus saldos").put("provideButtonText", "Sí")
                        .put("laterButtonText", "Luego").put("declineButtonText", "No"));
        return new JSONObject().put("sessionInactivityTime", 1800).put("forms", new JSONArray().put(form))
                .put("eventLoggerContract", new JSONObject().put("sendTimerTime", 1000).put("dropQueueToDbTimerTime", 1000)
                        .put("sizeEventsQueue", 1).put("sizeEventsDB", 500).put("sendEvenetsCount", 20)
                        .put("loggerUrl", collector.url() + "/track").put("isEnabled", true))
                .put("loadConfig", new JSONObject().put("preload", new JSONObject().put("retries", 1).put("timeout", 3000))
                        .put("open", new JSONObject().put("retries", 1).put("timeout", 3000)));
    }

    /**
     * A device on Wi-Fi with a browser installed (no custom tab service), whose user signs in with
     * the line msisdn; the app holds the manifest's normal permissions, as granted at install; the
     * login provider stand-in is up.
     */
    public StartApp device(String msisdn) throws Exception {
        this.msisdn = msisdn;
        LoginProviderServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        return this;
    }

    /** Runs the app until the named screen is on top and shows the text (within 30 seconds). */
    public Activity until(String screen, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            step();
            if (top().getClass().getSimpleName().equals(screen) && shown.contains(text)) {
                return top();
            }
        }
        throw new AssertionError("no " + screen + " showing " + text + "; on top: " + top().getClass().getSimpleName() + "\n" + shown);
    }

    /**
     * Starts the activity the intent resolves to (null: the manifest's launcher), or hands the
     * intent to the running one (singleTask).
     */
    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        intent = intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : target.activityInfo.name;
        for (ActivityController<? extends Activity> screen : screens) {
            // Any unfinished screen of the same class gets the intent, whatever its launch mode,
            // whereas Android starts a new instance of a standard activity unless the intent's
            // flags say otherwise.
            if (screen.get().getClass().getName().equals(name) && !screen.get().isFinishing()) {
                screen.newIntent(intent).restart().resume();
                return screen;
            }
        }
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name), intent).setup();
        screens.add(screen);
        return screen;
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Lets the app run for a moment, prints the top screen when its text changed, then starts what
     * the app asked for: a service runs, a page goes to the browser, an activity is started.
     */
    @SuppressWarnings("unchecked")
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            print("[sistema] inicia " + service.getComponent().getShortClassName());
            // Each started service is created anew with start ID 1 and is never stopped or
            // destroyed, whereas Android reuses a running service and numbers its start requests
            // from 1 upward.
            Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                    .create().startCommand(0, 1);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && Intent.ACTION_VIEW.equals(next.getAction()) && next.getDataString().startsWith("https:")) {
            print("[navegador] " + next.getDataString());
            screens.get(screens.size() - 1).pause().stop();
            launch(browse(next.getData()));
        } else if (next != null) {
            launch(next);
        }
        if (!screens.isEmpty()) {
            String text = text(top().getWindow().getDecorView());
            if (!text.equals(shown)) {
                shown = text;
                print("[" + top().getClass().getSimpleName() + "]\n" + text);
            }
        }
    }

    /**
     * The browser: opens the page; where it is the login page, the user types the line's number
     * and sends the form, which posts to the same address. The page's redirect to the app comes
     * back as the VIEW intent the system delivers.
     */
    private Intent browse(Uri page) throws Exception {
        HttpURLConnection connection = open(page);
        String html = read(connection);
        if (html.contains("name=\"msisdn\"")) {
            connection = open(page);
            connection.setDoOutput(true);
            try (OutputStream form = connection.getOutputStream()) {
                form.write(("msisdn=" + msisdn).getBytes(StandardCharsets.UTF_8));
            }
            read(connection);
        }
        print("[navegador] -> " + connection.getHeaderField("Location"));
        // Unlike a browser, this never follows a redirect: whatever the Location header holds,
        // even another https page, comes back as a VIEW intent for the app.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private static HttpURLConnection open(Uri page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (connection.getResponseCode() == 200) {
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    /** The text of the visible views, one a line. */
    private static String text(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder lines = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines.toString();
    }
}
