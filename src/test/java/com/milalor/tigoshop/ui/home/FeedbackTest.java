package com.milalor.tigoshop.ui.home;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsanex.nebulacxsdk.NebulaCxSdkTest;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.MedalliaTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import io.reactivex.observers.TestObserver;
import stubserver.ConfigServer;
import stubserver.EventCollectorServer;
import stubserver.ShopApiServer;

import static com.jalsanex.nebulacxsdk.NebulaCxSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: Home drives the feedback SDK through MedalliaTracker. */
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
        ShadowAlertDialog.reset();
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
    public void homeInitializesTheSdkAndItsBalancesFormInvitesWhileEventsReachTheCollector() throws Exception {
        config.putProperty(PROPERTY, TOKEN, appConfig());
        HomeActivity home = startHome("59170000141");
        NebulaCxSdkTest.runInitService();

        AlertDialog invitation = NebulaCxSdkTest.preloadAndWaitForDialog();
        assertEquals("¿Nos ayudas?", shadowOf(invitation).getTitle().toString());
        assertEquals(home, ((ContextWrapper) invitation.getContext()).getBaseContext());
        waitFor(() -> collector.batches().toString().contains("\"nebula_param_name\":\"coreBalance\""));
    }

    @Test
    public void homeLoadsItsBalancesWhenTheSdkConfigCallFails() throws Exception {
        // the config stand-in knows no property 2001: the SDK's config call fails
        HomeActivity home = startHome("59170000142");
        NebulaCxSdkTest.runInitService();
        waitFor(() -> shows(home.findViewById(R.id.home_recyclerView), "Bs 50.00"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A saved session of a new account with Bs 50.00, then Home as the splash screen opens it. */
    private HomeActivity startHome(String msisdn) throws Exception {
        ShopApiServer server = ShopApiServer.shared();
        server.addAccount(msisdn, "50.00");
        ApiService api = ApiProvider.getApi();
        api.clearSession();
        String verifier = AuthSession.getCodeChallenge();
        server.registerCode("code-" + msisdn, msisdn, verifier, "plain");
        TestObserver<String> token = api.authenticate("code-" + msisdn, verifier).map(e -> e.data.subscriberId()).take(1).test();
        waitFor(() -> token.valueCount() > 0);
        AppPreferences.getInstance().setAuthToken(token.values().get(0));
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shows(home.findViewById(R.id.home_recyclerView), "Bs 50.00"));
        return home;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
