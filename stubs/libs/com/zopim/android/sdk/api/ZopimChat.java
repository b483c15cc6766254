package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.prechat.PreChatForm;

import java.util.Arrays;

/**
 * Stand-in for the Zopim chat SDK (not served by any registry): holds the chat account, session
 * settings and visitor that the chat screen opens with.
 */
public class ZopimChat {

    private static SessionConfig config;
    private static VisitorInfo visitorInfo;

    /**
     * Starts new session settings for the account; the returned settings are changed in place.
     */
    public static SessionConfig init(String accountKey) {
        config = new SessionConfig(accountKey);
        return config;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    /**
     * What the chat screen shows: the settings and visitor given so far.
     */
    public static String describe() {
        return config + "\nvisitor: " + visitorInfo;
    }

    public static class SessionConfig {

        private final String accountKey;
        private PreChatForm preChatForm;
        private EmailTranscript emailTranscript;
        private String department;
        private String[] tags = new String[0];

        SessionConfig(String accountKey) {
            this.accountKey = accountKey;
        }

        public SessionConfig preChatForm(PreChatForm form) {
            preChatForm = form;
            return this;
        }

        public SessionConfig emailTranscript(EmailTranscript transcript) {
            emailTranscript = transcript;
            return this;
        }

        public SessionConfig department(String department) {
            this.department = department;
            return this;
        }

        public SessionConfig tags(String... tags) {
            this.tags = tags;
            return this;
        }

        @Override
        public String toString() {
            return "account: " + accountKey + "\npre-chat form: " + preChatForm + "\nemail transcript: "
                    + emailTranscript + "\ndepartment: " + department + "\ntags: " + Arrays.toString(tags);
        }
    }
}
