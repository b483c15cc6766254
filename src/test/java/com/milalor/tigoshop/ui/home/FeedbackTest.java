package com.milalor.tigoshop.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;

import com.jalsanex.nebulacxsdk.NebulaCxSdkTest;
import com.milalor.tigoshop.SavedSession;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.util.MedalliaTracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import stubserver.ConfigServer;
import stubserver.EventCollectorServer;
import stubserver.ShopApiServer;
import stubserver.StartApp;

import static com.milalor.tigoshop.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home starts the feedback SDK through MedalliaTracker: its form for the Balances screen invites on
 * Home and the SDK's events reach the collector; Home loads its balances when the SDK's config fails.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private ConfigServer config;
    private EventCollectorServer collector;
    private JSONObject appProperty;

    @Before
    public void setUp() throws Exception {
        resetFeedback();
        ShadowAlertDialog.reset();
        ShopApiServer.shared().setAppVersions("1.0", "1.0");
        SavedSession.newProcess();
        config = new ConfigServer();
        config.start();
        collector = new EventCollectorServer();
        collector.start();
        // Only the first test registers this property with the config server. The second leaves it
        // out so that the SDK's config call fails.
        appProperty = StartApp.feedback(config, collector);
    }

    /** The SDK and the tracker keep their state across tests; later tests see no feedback settings. */
    @After
    public void tearDown() throws Exception {
        config.stop();
        collector.stop();
        System.clearProperty("tigoshop.feedback.propertyId");
        System.clearProperty("tigoshop.feedback.token");
        resetFeedback();
    }

    private static void resetFeedback() throws Exception {
        NebulaCxSdkTest.resetSdk();
        // MedalliaTracker's static ready flag also outlives a test. Resetting it makes Home start
        // the SDK again.
        Field ready = MedalliaTracker.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(null, false);
    }

    @Test
    public void homeInitializesTheSdkAndItsBalancesFormInvitesWhileEventsReachTheCollector() throws Exception {
        config.putProperty(StartApp.FEEDBACK_PROPERTY, StartApp.FEEDBACK_TOKEN, appProperty);
        Activity home = startToHome("59170000141").top();

        AlertDialog invitation = NebulaCxSdkTest.preloadAndWaitForDialog();
        assertEquals("¿Nos ayudas?", shadowOf(invitation).getTitle().toString());
        // The invitation must be shown on Home itself: its context wraps the Home activity.
        assertEquals(home, ((ContextWrapper) invitation.getContext()).getBaseContext());
        // The coreBalance custom parameter only reaches the collector after Home has handed its
        // balance to the SDK and the logger has sent it.
        waitFor(() -> collector.batches().toString().contains("\"nebula_param_name\":\"coreBalance\""));
    }

    @Test
    public void homeLoadsItsBalancesWhenTheSdkConfigCallFails() throws Exception {
        // the config stand-in knows no property 2001: the SDK's config call fails
        startToHome("59170000142");
        assertEquals("NOT_INIT", NebulaCxSdkTest.sdkState());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Launches the app and logs the new line with Bs 50.00 in, up to its balance on Home and the
     * end of the SDK's init that Home started.
     */
    private static StartApp startToHome(String msisdn) throws Exception {
        ShopApiServer.shared().addAccount(msisdn, "50.00");
        StartApp device = new StartApp().device(msisdn);
        device.launch(null);
        device.until("SplashActivity", "Iniciar sesión").findViewById(R.id.splash_login_button).performClick();
        // Waits for the balance on Home and for the SDK to leave INITIALIZING, whether init
        // succeeded or failed.
        waitFor(() -> device.until("HomeActivity", "Bs 50.00") != null && !"INITIALIZING".equals(NebulaCxSdkTest.sdkState()));
        return device;
    }
}
