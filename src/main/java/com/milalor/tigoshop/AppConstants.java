package com.milalor.tigoshop;

/**
 * Constants shared by the app's screens.
 */
public class AppConstants {

    /**
     * Id of the Zendesk ticket field that carries the customer's number (msisdn), sent with every
     * contact-us request from the help screen.
     */
    public static final Long MSISDN_FIELD_ID = 1L;
}
