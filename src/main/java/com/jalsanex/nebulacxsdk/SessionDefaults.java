package com.jalsanex.nebulacxsdk;

/**
 * Session timing defaults shared within the package.
 */
class SessionDefaults {
    // default inactivity timeout, 30 min (in sec)
    static int sessionTimeoutSeconds = 1800;
}
