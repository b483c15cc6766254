package com.milalor.tigoshop.ui.home;

import android.app.Activity;
import android.app.AlertDialog;

import com.jalsanex.nebulacxsdk.NebulaCxSdkTest;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.MedalliaTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.ConfigServer;
import stubserver.EventCollectorServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the app drives the feedback SDK through MedalliaTracker. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    // "tigoshop::7f3c9a1b" in the format the SDK's token decoding reads
    private static final String TOKEN = "mJXC5Q2QqhnS6E3fsR3frpKh";
    private static final int PROPERTY = 2001;

    private ConfigServer config;
    private EventCollectorServer collector;

    @Before
    public void setUp() throws Exception {
        NebulaCxSdkTest.resetSdk();
        Field ready = MedalliaTracker.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(null, false);
        config = new ConfigServer();
        config.start();
        collector = new EventCollectorServer();
        collector.start();
        System.setProperty("nebulacxsdk.server", config.url());
        System.setProperty("tigoshop.feedback.propertyId", String.valueOf(PROPERTY));
        System.setProperty("tigoshop.feedback.token", TOKEN);
    }

    @After
    public void tearDown() {
        config.stop();
        collector.stop();
    }

    @Test
    public void balancesScreenShowsInvitationAndEventsReachCollector() throws Exception {
        config.putProperty(PROPERTY, TOKEN, appConfig());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ran = {false};
        MedalliaTracker.runWhenReady(home, () -> { ran[0] = true; MedalliaTracker.flushEvents(home); });
        AnalyticsTracker.trackScreenView("Balances");
        NebulaCxSdkTest.runInitService();
        NebulaCxSdkTest.waitFor(() -> ran[0]);
        AlertDialog invitation = NebulaCxSdkTest.preloadAndWaitForDialog();
        assertEquals("¿Nos ayudas?", shadowOf(invitation).getTitle().toString());
        NebulaCxSdkTest.waitFor(() -> collector.batches().toString().contains("\"nebula_param_name\":\"screen\""));
    }

    /** The app's property: one invitation whose generic rule waits for the Balances screen. */
    private JSONObject appConfig() throws Exception {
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
                .put("eventLoggerContract", new JSONObject().put("sendTimerTime", 200).put("dropQueueToDbTimerTime", 200)
                        .put("sizeEventsQueue", 1).put("sizeEventsDB", 500).put("sendEvenetsCount", 20)
                        .put("loggerUrl", collector.url() + "/track").put("isEnabled", true))
                .put("loadConfig", new JSONObject().put("preload", new JSONObject().put("retries", 1).put("timeout", 3000))
                        .put("open", new JSONObject().put("retries", 1).put("timeout", 3000)));
    }
}
