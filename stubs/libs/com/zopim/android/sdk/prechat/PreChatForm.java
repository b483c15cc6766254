package com.zopim.android.sdk.prechat;

/**
 * Stand-in for the Zopim chat SDK (not served by any registry): the form a visitor fills in before
 * the chat starts, and which of its fields are required.
 */
public class PreChatForm {

    public enum Field {
        REQUIRED,
        OPTIONAL
    }

    private final Field name;
    private final Field email;
    private final Field phoneNumber;
    private final Field message;

    private PreChatForm(Builder builder) {
        name = builder.name;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
        message = builder.message;
    }

    @Override
    public String toString() {
        return "name " + name + ", email " + email + ", phone " + phoneNumber + ", message " + message;
    }

    public static class Builder {

        private Field name;
        private Field email;
        private Field phoneNumber;
        private Field message;

        public Builder name(Field field) {
            name = field;
            return this;
        }

        public Builder email(Field field) {
            email = field;
            return this;
        }

        public Builder phoneNumber(Field field) {
            phoneNumber = field;
            return this;
        }

        public Builder message(Field field) {
            message = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(this);
        }
    }
}
