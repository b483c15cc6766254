package com.milalor.tigoshop;

/**
 * Server addresses. Each comes from a system property, so a run can point it at another server.
 */
public class ApiUrls {

    /**
     * Base URL of the shop API, ending in '/': relative endpoint paths resolve under it.
     */
    public static String getApiBaseUrl() {
        // The default is used when the property is unset. It keeps the trailing '/' that relative
        // paths need.
        return System.getProperty("tigoshop.api.url", "https://localhost:8443/api/v1/");
    }
}
