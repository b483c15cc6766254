/*
 * Drives the feedback SDK end to end under Robolectric, against a stub config server whose URL is
 * passed in the system property nebulacxsdk.server. Before each test, resetSdk clears the SDK's
 * static singletons, display state and prefs by reflection, and a fresh server and host Activity
 * are started. A test registers a JSON config for PROPERTY and a token, then calls init. init runs
 * initialize, runs the started NebulaService by hand and waits for the result callback. Tests then
 * check the SDK state, the shown dialogs, the started activities and the rows in the Events table.
 */
package com.jalsanex.nebulacxsdk;

import static com.milalor.tigoshop.MainLooper.idle;
import static com.milalor.tigoshop.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.jalsanex.analytics.Config;
import com.jalsanex.storage.EventLoggerDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import stubserver.ConfigServer;
import stubserver.EventCollectorServer;

@RunWith(RobolectricTestRunner.class)
public class NebulaCxSdkTest {

    // "tigoshop::7f3c9a1b" and "tigoshop::00000000" in the format StringCodec.decode reads
    private static final String TOKEN = "mJXC5Q2QqhnS6E3fsR3frpKh";
    /**
     * Only TOKEN is ever registered with the server, so initializing with this one is refused.
     */
    private static final String UNKNOWN_TOKEN = "aEHQaEHQaEnS6E3fsR3frpKh";
    private static final int PROPERTY = 1001;

    private ConfigServer server;
    private ActivityController<Activity> host;
    private Activity activity;
    private SdkError failure;
    private boolean initialized;

    /** The SDK's singletons outlive a test, while each test has a new Application. */
    public static void resetSdk() throws Exception {
        // Each listed class needs a static field named instance, or set throws and setUp fails
        // before the test runs.
        for (Class<?> c : new Class<?>[]{ContextManager.class, ActiveTimeTracker.class, FormPool.class,
                RuleEvaluationManager.class, CustomParamsManager.class, AlertDialogManager.class}) {
            set(c, "instance", null);
        }
        set(ServiceLocator.class, "store", new HashMap<>());
        set(NebulaActivity.class, "displayState", NebulaActivity.DisplayState.NOT_DISPLAYING);
        NebulaState.setState(NebulaState.State.NOT_INIT);
        // Zeroing these keeps one test's decline time and session count from changing the rule
        // results of the next.
        NebulaPrefs.setLastDeclineTime(0);
        NebulaPrefs.setAppSessionCount(0);
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        server = new ConfigServer();
        server.start();
        // Set before any init, because the SDK takes the server address from this property.
        System.setProperty("nebulacxsdk.server", server.url());
        // setup() takes the host through create, start and resume, so it is in the foreground when
        // the SDK initializes.
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
    }

    @After
    public void tearDown() {
        // Only the config server is stopped here; tests that start a collector stop it themselves.
        server.stop();
    }

    @Test
    public void initializeFetchesConfigAndHandsLoggerConfigOn() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config());
        init(TOKEN);
        assertTrue(initialized);
        assertTrue(NebulaState.isReady());
        // The 7 is the config's sendEvenetsCount, spelled as the server sends it, so this shows
        // the logger contract reached Config.
        assertEquals(7, Config.getInstance().getBatchSize());
    }

    @Test
    public void unknownTokenFailsWithCatalogCode() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config());
        init(UNKNOWN_TOKEN);
        assertEquals(ErrorCatalog.getInstance().getError(10021).getCode(), failure.getCode());
        // A failed init leaves the state at NOT_INIT.
        assertEquals(NebulaState.State.NOT_INIT, NebulaState.getState());
    }

    @Test
    public void passingRulesShowInvitationAndAcceptOpensForm() throws Exception {
        // A session count equal to 1 passes here, together with the 100 % sessions and declined
        // rules from triggers().
        server.putProperty(PROPERTY, TOKEN, config(form(7, triggers().put("numberOfAppSession",
                new JSONObject().put("number", 1).put("compareString", "equals")))));
        init(TOKEN);
        AlertDialog invitation = preloadAndWaitForDialog();
        assertEquals("¿Nos ayudas?", shadowOf(invitation).getTitle().toString());
        invitation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NebulaActivity.class.getName(), started.getComponent().getClassName());
        NebulaActivity formActivity = Robolectric.buildActivity(NebulaActivity.class, started).setup().get();
        assertEquals(server.url() + "/forms/7", shadowOf(formActivity.formHolder).getLastLoadedUrl());
        // While the form screen is showing, NebulaActivity no longer reports itself free.
        assertTrue(!NebulaActivity.isFree());
        // The config's sizeEventsQueue of 1 stores each event on its own, but the write is
        // asynchronous, so the test waits for it.
        waitFor(() -> loggedEvents().contains("neb_mbSDK_android_intercept_form_opened"));
        assertTrue(loggedEvents().contains("neb_mbSDK_android_intercept_accept"));
    }

    @Test
    public void reinitializesAfterInactivityInBackground() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config());
        init(TOKEN);
        // The host goes to the background. The 1100 ms sleep outlasts the config's
        // sessionInactivityTime of 1, so returning to the foreground must start a new
        // initialization and a new service.
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(1100);
        host.start().resume();
        idle();
        assertEquals(NebulaState.State.INITIALIZING, NebulaState.getState());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitFor(() -> loggedEvents().contains("neb_mbSDK_android_mvto_BG") && loggedEvents().contains("neb_mbSDK_android_mvto_FG"));
    }

    @Test
    public void failingRulesShowNothing() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config(form(8, triggers().put("numberOfAppSession",
                new JSONObject().put("number", 3).put("compareString", "greaterThan")))));
        init(TOKEN);
        idle();
        // With a failing rule, the invitation web view never even starts loading a URL.
        assertNull(shadowOf(FormPool.getInstance().getWebView(FormType.mobileInvitation)).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void genericRuleFiresOnceItsParameterIsSet() throws Exception {
        // A criteria rule on the text parameter plan: it can only pass once plan equals prepago.
        String rule = new JSONObject().put("type", "criteria").put("fieldName", "plan").put("fieldType", "Text")
                .put("condition", "equals").put("value", "prepago").toString();
        server.putProperty(PROPERTY, TOKEN, config(form(9, triggers().put("genericRule", rule))));
        init(TOKEN);
        // No parameter has been set yet, so no invitation appears after init.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        NebulaCxSdk.setCustomStringVariable(activity, "plan", "prepago", null);
        assertNotNull(preloadAndWaitForDialog());
    }

    @Test
    public void declineStartsCoolingPeriod() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config(form(10, triggers())));
        init(TOKEN);
        AlertDialog invitation = preloadAndWaitForDialog();
        // The neutral button is the decline button, as the lastDeclineTime check below shows.
        invitation.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowAlertDialog.reset();
        // A new init within the 30-day declined window must offer nothing.
        init(TOKEN);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(NebulaPrefs.getLastDeclineTime() > 0);
    }

    /**
     * The form page's send reaches the SDK: its submit events go to the collector, a success closes
     * the form screen and the form's submitted rule keeps the invitation away after the next init.
     */
    @Test
    public void submittedFormClosesAndCoolsItsInvitation() throws Exception {
        EventCollectorServer collector = new EventCollectorServer();
        collector.start();
        // Submitted forms cool down for 30 days. The logger URL and the 500 ms send timer make the
        // submit events reach the collector during the test.
        JSONObject config = config(form(12, triggers().put("submitted", new JSONObject().put("days", 30))));
        config.getJSONObject("eventLoggerContract").put("loggerUrl", collector.url() + "/track").put("sendTimerTime", 500);
        server.putProperty(PROPERTY, TOKEN, config);
        init(TOKEN);
        preloadAndWaitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ActivityController<NebulaActivity> form = Robolectric.buildActivity(NebulaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The form page talks to the SDK through the JavaScript interface registered as
        // NebulaForm. The calls below imitate a send that fails and then succeeds.
        NebulaWebView.SubmitInterface page = (NebulaWebView.SubmitInterface) shadowOf(form.get().formHolder).getJavascriptInterface("NebulaForm");
        page.sent();
        page.failed();
        page.sent();
        page.succeeded();
        idle();
        assertTrue(form.get().isFinishing());
        // as the system does with a finishing screen
        form.pause().stop().destroy();
        waitFor(() -> collector.batches().toString().contains("neb_mbSDK_android_form_submitted")
                && collector.batches().toString().contains("neb_mbSDK_android_submit_failed")
                && collector.batches().toString().contains("neb_mbSDK_android_submit_success"));
        init(TOKEN);
        // an invitation to offer would have its form loading by now
        assertEquals(NebulaState.State.INIT, NebulaState.getState());
        collector.stop();
    }

    @Test
    public void errorDialogSwitch() throws Exception {
        for (boolean enabled : new boolean[]{true, false}) {
            // The same flow runs with tracking on and then off. A dialog other than the invitation
            // may appear only when tracking is on.
            NebulaCxSdk.setTrackingEnabled(activity, enabled);
            server.putProperty(PROPERTY, TOKEN, config(form(11, triggers())));
            init(TOKEN);
            AlertDialog invitation = preloadAndWaitForDialog();
            // the server's config no longer holds the form, so accepting the stale invitation fails
            server.putProperty(PROPERTY, TOKEN, config());
            init(TOKEN);
            invitation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The 600 ms idle gives the failed open time to show its error dialog, if the switch
            // allows it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(enabled, ShadowAlertDialog.getLatestAlertDialog() != invitation);
        }
    }

    @Test
    public void rulesWithoutCompareStringLoadAndSessionShareIsStrict() throws Exception {
        server.putProperty(PROPERTY, TOKEN, config(form(12, triggers()
                .put("numberOfAppSession", new JSONObject().put("number", 1))
                .put("timeInForeground", new JSONObject().put("time", 0)))));
        // rules without a compareString compare with equals; the config still loads
        init(TOKEN);
        assertTrue(initialized);
        // a p % rule passes the draws 0 to p-1 of 0-99: the lowest draw fails 0 % and passes 1 %
        NebulaPrefs.setRandomNumber(0);
        // The rules use the stored random draw, which is set to 0 just above.
        assertFalse(new PercentageOfSessionRule(0).evaluate());
        assertTrue(new PercentageOfSessionRule(1).evaluate());
    }

    private void init(String token) throws Exception {
        initialized = false;
        failure = null;
        NebulaCxSdk.initialize(activity, SdkMode.DEBUG, PROPERTY, token, new ResultCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
            }

            @Override
            public void onFailure(SdkError error) {
                failure = error;
            }
        });
        // The idle runs the main looper so initialize gets as far as starting NebulaService.
        // Robolectric only records a started service, so the test creates it and calls
        // onHandleIntent itself.
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NebulaService.class, intent).create().get().onHandleIntent(intent);
        // The test blocks until either callback arrives, so a test never goes on with the SDK
        // half-initialized.
        waitFor(() -> initialized || failure != null);
    }

    public static String sdkState() {
        return NebulaState.getState().name();
    }

    /** Plays the web engine: finishes the preloaded page, then waits for the invitation. */
    public static AlertDialog preloadAndWaitForDialog() throws Exception {
        NebulaWebView webView = FormPool.getInstance().getWebView(FormType.mobileInvitation);
        ShadowAlertDialog.reset();
        // Waits until the SDK has begun loading a page into the invitation view.
        waitFor(() -> webView.getState() == NebulaWebView.State.LOADING && shadowOf(webView).getLastLoadedUrl() != null);
        // Finishing the page load is what lets the SDK show the invitation dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JSONObject config(JSONObject... forms) throws Exception {
        // The 900000 ms timers keep the logger's timers from firing within a test. With a queue of
        // 1, every event goes straight to the table, which loggedEvents reads. Both loading steps
        // get one retry and a 3000 ms timeout.
        return new JSONObject().put("sessionInactivityTime", 1).put("forms", new JSONArray(java.util.Arrays.asList(forms)))
                .put("eventLoggerContract", new JSONObject().put("sendTimerTime", 900000).put("dropQueueToDbTimerTime", 900000)
                        .put("sizeEventsQueue", 1).put("sizeEventsDB", 500).put("sendEvenetsCount", 7)
                        .put("loggerUrl", "").put("isEnabled", true))
                .put("loadConfig", new JSONObject().put("preload", new JSONObject().put("retries", 1).put("timeout", 3000))
                        .put("open", new JSONObject().put("retries", 1).put("timeout", 3000)));
    }

    private JSONObject form(int id, JSONObject triggers) throws Exception {
        // The form page lives on the stub server, which gives the URL checked after the invitation
        // is accepted.
        return new JSONObject().put("formId", id).put("formHtmlUrl", server.url() + "/forms/" + id)
                .put("formType", "mobileInvitation").put("title", "Encuesta").put("triggerData", triggers)
                .put("inviteData", new JSONObject().put("invitationHeadline", "¿Nos ayudas?")
                        .put("invitationText", "Cuéntanos cómo te fue").put("provideButtonText", "Sí")
                        .put("laterButtonText", "Luego").put("declineButtonText", "No"));
    }

    private static JSONObject triggers() throws Exception {
        // Every config starts from rules that pass on a fresh SDK: all sessions are sampled, and
        // no decline has been recorded after resetSdk.
        return new JSONObject().put("percentageOfSessions", new JSONObject().put("prec", 100))
                .put("declined", new JSONObject().put("days", 30));
    }

    private static String loggedEvents() {
        StringBuilder events = new StringBuilder();
        // Opens its own helper and closes it in finally, so each poll leaves no database open.
        EventLoggerDbHelper db = new EventLoggerDbHelper(RuntimeEnvironment.getApplication());
        try (android.database.Cursor cursor = db.getReadableDatabase().rawQuery("SELECT event_data FROM Events", null)) {
            while (cursor.moveToNext()) {
                events.append(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return events.toString();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because every field set here is static.
        field.set(null, value);
    }
}
