package com.jalsanex.nebulacxsdk;

/**
 * Invitation settings; the transition type is reported when the invitation's form opens.
 */
class InvitationData {

    /**
     * Passed as-is into the submit success event, where null is allowed.
     */
    private String transitionType;

    InvitationData(String transitionType) {
        this.transitionType = transitionType;
    }

    String getTransitionType() {
        return transitionType;
    }
}
