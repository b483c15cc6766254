package com.jalsanex.nebulacxsdk;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Passes the form page's console messages to the SDK log.
 */
class NebulaWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        SdkLogger.log("NebulaWebChromeClient | console: " + consoleMessage.message(), LogSeverity.DEBUG);
        // Returning true marks the message as handled, so WebView does not log it a second time.
        return true;
    }
}
