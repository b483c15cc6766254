package com.milalor.tigoshop.util;

import com.milalor.tigoshop.data.model.TigoModels;

/**
 * Failures of the shop API calls.
 */
public class AppException {

    /**
     * A failed call: its HTTP status (600 for a network failure, 500 for anything else) and the
     * error body the server sent, if any.
     */
    public static class ErrorCodeException extends Exception {

        /** Error code of the body that marks a purchase refused for lack of funds. */
        public static final int INSUFFICIENT_FUNDS_ERROR_CODE = 204;

        private final int statusCode;
        /**
         * Null when the server sent no error body. Its error code is the one matched against
         * INSUFFICIENT_FUNDS_ERROR_CODE and the AccountStatus codes.
         */
        private final TigoModels.TokenInfo errorBody;

        public ErrorCodeException(int statusCode, String message, TigoModels.TokenInfo errorBody) {
            super(message);
            this.statusCode = statusCode;
            this.errorBody = errorBody;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public TigoModels.TokenInfo getErrorBody() {
            return errorBody;
        }
    }
}
