package com.milalor.tigoshop.util;

import com.milalor.tigoshop.data.model.TigoModels;

/**
 * Static holder for the state of the user's subscription status
 */
public final class SubscriptionState {

    /**
     * Plan type from the account info
     */
    private static String planCode;

    /**
     * Status from MfsStatus.status
     */
    private static String statusText;

    /**
     * Enabled state from MfsStatus.validMfsAccount
     */
    private static boolean enabled;

    /**
     * Pairs account info with MFS status so both can be applied in one applyState call.
     */
    public static class StatePair {
        TigoModels.AccountInfo accountInfo;
        TigoModels.MfsStatus mfsStatus;

        public StatePair(TigoModels.AccountInfo accountInfo, TigoModels.MfsStatus mfsStatus) {
            this.accountInfo = accountInfo;
            this.mfsStatus = mfsStatus;
        }
    }

    public static void applyState(StatePair statePair) {
        applyPlan(statePair.accountInfo);
        applyStatus(statePair.mfsStatus);
    }

    public static void applyPlan(TigoModels.AccountInfo accountInfo) {
        SubscriptionState.planCode = accountInfo.planType();
    }

    public static boolean isHibPlan() {
        // Compares the plan code with "HIB" ignoring case; a null or empty code is never HIB.
        return !Strings.isEmpty(planCode) && planCode.equalsIgnoreCase("HIB");
    }

    /**
     * @return the status text received from mfsStatus response
     */
    public static String getStatusText() {
        return statusText;
    }

    /**
     * @return the enabled flag received from mfsStatus response
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void applyStatus(TigoModels.MfsStatus mfsStatus) {
        SubscriptionState.statusText = mfsStatus.status();
        // Any value other than "true", ignoring case, including null, counts as disabled.
        SubscriptionState.enabled = Boolean.parseBoolean(mfsStatus.validMfsAccount());
    }

    /**
     * @return true if we should regard the user as a subscriber
     */
    public static boolean isOk() {
        // The user counts as a subscriber only when the status parses to OK and the account is
        // enabled.
        return Status.parse(getStatusText()) == Status.OK && isEnabled();
    }

    /**
     * Resets the subscription state with no active subscription status and no plan.
     */
    public static void reset() {
        SubscriptionState.statusText = null;
        SubscriptionState.enabled = false;
        SubscriptionState.planCode = null;
    }

    public enum Status {
        OK("OK"),
        INACTIVE("Inactive");

        private String status;

        Status(String status) {
            this.status = status;
        }

        /**
         * Any text other than "OK", ignoring case, including null, maps to INACTIVE.
         */
        public static Status parse(String status) {
            if (OK.status.equalsIgnoreCase(status)) {
                return OK;
            } else {
                return INACTIVE;
            }
        }
    }
}
