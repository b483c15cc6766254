package com.zopim.android.sdk.model;

/**
 * Stand-in for the Zopim chat SDK (not served by any registry): what the chat agent is told about
 * the visitor.
 */
public class VisitorInfo {

    private final String phoneNumber;

    private VisitorInfo(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "phone " + phoneNumber;
    }

    public static class Builder {

        private String phoneNumber;

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(phoneNumber);
        }
    }
}
