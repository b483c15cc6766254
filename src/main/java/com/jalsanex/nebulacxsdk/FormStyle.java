/*
 * Holds the headline, body text, three button labels and a skip flag as plain properties; Form
 * keeps one instance as its invite data.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

/**
 * Serializable texts of a form's invitation dialog, from the config's "inviteData".
 */
class FormStyle implements Serializable {

    /**
     * Every field here starts as null, or false for the flag, and the class supplies no fallback
     * text.
     */
    private String invitationHeadline;
    private String invitationText;
    /**
     * Button captions; each is stored exactly as set, with no validation or trimming.
     */
    private String provideButtonText;
    private String declineButtonText;
    private String laterButtonText;
    /**
     * Stays false until setSkipInvitation is called.
     */
    private boolean skipInvitation;

    public String getInvitationHeadline() {
        return invitationHeadline;
    }

    public void setInvitationHeadline(String invitationHeadline) {
        this.invitationHeadline = invitationHeadline;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    public String getProvideButtonText() {
        return provideButtonText;
    }

    public void setProvideButtonText(String provideButtonText) {
        this.provideButtonText = provideButtonText;
    }

    public String getDeclineButtonText() {
        return declineButtonText;
    }

    public void setDeclineButtonText(String declineButtonText) {
        this.declineButtonText = declineButtonText;
    }

    public String getLaterButtonText() {
        return laterButtonText;
    }

    public void setLaterButtonText(String laterButtonText) {
        this.laterButtonText = laterButtonText;
    }

    /**
     * skipInvitation has a setter but no getter.
     */
    public void setSkipInvitation(boolean skipInvitation) {
        this.skipInvitation = skipInvitation;
    }

}
