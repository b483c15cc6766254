package com.milalor.tigoshop.util;

import android.app.Activity;

import com.jalsanex.nebulacxsdk.NebulaCxSdk;
import com.jalsanex.nebulacxsdk.ResultCallback;
import com.jalsanex.nebulacxsdk.SdkError;
import com.jalsanex.nebulacxsdk.SdkMode;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetModel;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreBalance;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Hands what the user sees and has to the feedback SDK as custom variables, which its form rules
 * read. Values are kept until an Activity flushes them. The SDK's property id and token are the
 * system properties tigoshop.feedback.propertyId and tigoshop.feedback.token.
 */
public class MedalliaTracker {

    private static final Map<String, Object> pending = new LinkedHashMap<>();
    private static boolean ready;

    /**
     * Initializes the SDK once, then runs the action (at once when it is already initialized).
     */
    public static void runWhenReady(Activity activity, final Runnable action) {
        if (ready) {
            action.run();
            return;
        }
        NebulaCxSdk.initialize(activity, AppConfig.isReleaseMode() ? SdkMode.PRODUCTION : SdkMode.DEBUG,
                Integer.getInteger("tigoshop.feedback.propertyId", 0),
                System.getProperty("tigoshop.feedback.token", ""), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ready = true;
                        action.run();
                    }

                    @Override
                    public void onFailure(SdkError error) {
                        Timber.w("Feedback SDK init failed: %s", error);
                    }
                });
    }

    public static synchronized void trackScreen(String screenName) {
        pending.put("screen", screenName);
    }

    public static synchronized void trackUserProperties() {
        pending.put("msisdn", AuthSession.getMsisdn());
        pending.put("plan", AuthSession.getPlanName());
        pending.put("country", Country.getDefault().name());
    }

    public static synchronized void trackInternetBalance(CoreBalanceInternetModel model) {
        pending.put("coreBalance", model.getCoreBalanceText());
        pending.put("internetBalance", model.getInternetText());
    }

    public static synchronized void trackLendScore(LendScoreBalance balance) {
        pending.put("creditAvailable", balance.getCredit());
        pending.put("totalDebt", balance.getTotalDebt());
    }

    /**
     * Sends the kept values to the SDK once it is initialized.
     */
    public static synchronized void flushEvents(Activity activity) {
        if (!ready) {
            return;
        }
        for (Map.Entry<String, Object> entry : pending.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                NebulaCxSdk.setCustomBooleanVariable(activity, entry.getKey(), (Boolean) value, null);
            } else if (value instanceof Number) {
                NebulaCxSdk.setCustomLongVariable(activity, entry.getKey(), ((Number) value).longValue(), null);
            } else if (value != null) {
                NebulaCxSdk.setCustomStringVariable(activity, entry.getKey(), value.toString(), null);
            }
        }
        pending.clear();
    }
}
