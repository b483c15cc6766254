/*
 * Singleton client for the SDK config endpoint. init must run first: it stores the property id,
 * builds the API base from the subdomain or a system-property override, and sets the flag that
 * getConfig checks. getConfig serializes the token and device data and posts them. It then turns
 * known server failure ids into NebulaException codes and parses the response into an SdkConfig.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Communication class for send/receive information
 from the config server
 */
class NebulaServer {

    private static final NebulaServer instance = new NebulaServer();

    /**
     * @return Returns the singleton instance of {@link NebulaServer}
     */
    public static NebulaServer getInstance() {
        return instance;
    }

    private String apiEndPoint;
    private ConfigMapper configMapper = new ConfigMapper();
    private ServerHttpClient httpClient = new ServerHttpClient();
    private int propertyId;

    /**
     * Flag that indicates that the SDK is initialized
     */
    private boolean initialized = false;

    /**
     * Constructor
     */
    private NebulaServer() {
    }

    /**
     * Only stores values: the base is the override or the subdomain host, followed by the fixed
     * mobile API path, and getConfig posts to that base plus "config".
     */
    public void init(String subdomain, String rawToken, int propertyId, JSONObject data) throws NebulaException {
        this.propertyId = propertyId;
        // The system property "nebulacxsdk.server" (https://host:port) replaces the config host.
        this.apiEndPoint = System.getProperty("nebulacxsdk.server", "https://" + subdomain + ".feedback.example") + "/feedback/api/sdk/mobile/";
        SdkLogger.log("NebulaServer | init | apiEndPoint: " + apiEndPoint, LogSeverity.DEBUG);
        this.initialized = true; //init was successful
    }

    public SdkConfig getConfig(String token, JSONObject data) throws NebulaException {
        SdkConfig result;
        // A call before init fails with a custom error instead of posting to an unset endpoint.
        if (!initialized) {
            throw new NebulaException(ErrorCatalog.getInstance().getCustomError("Nebula REST API module was not initialized"));
        }
        try {
            String request = configMapper.toRequestJson(token, data);
            SdkLogger.log("NebulaServer | getConfig | configRequest: " + request, LogSeverity.DEBUG);
            Map<String, Object> extraHeaders = new HashMap<String, Object>();
            extraHeaders.put("propertyId", propertyId);
            // The property id goes in the query string, not in the request body.
            String response = httpClient.post(apiEndPoint + "config", request, extraHeaders);
            SdkLogger.log("NebulaServer | getConfig | configResponse: " + response, LogSeverity.DEBUG);
            // Checked before parsing so that server-reported failures surface as specific error
            // codes instead of a parsed config.
            checkConfigResponse(response);
            result = configMapper.parseConfig(response);

        } catch (NebulaException e) {
            // Rethrown unchanged so codes 10021 and 10020 reach NebulaService, which fails at once
            // on them; every other exception becomes 10012, which NebulaService retries.
            throw e;
        } catch (Exception e) {
            throw new NebulaException(ErrorCatalog.getInstance().getError(10012), e);
        }

        return result;
    }

    private void checkConfigResponse(String response) throws NebulaException {

        try {
            JSONObject obj = new JSONObject(response);
            // Only FAILURE results with a known jalsanexId become errors. Any other failure text
            // falls through to parseConfig.
            if (obj.has("resultCode")) {
                // For example, FAILURE with jalsanexId invalidId or propertyTypeIsNotMobile yields
                // 10020, tokenIsInvalid yields 10021, and FAILURE with no jalsanexId passes.
                if ("FAILURE".equals(obj.getString("resultCode"))) {
                    if (obj.has("jalsanexId") && "tokenIsInvalid".equals(obj.getString("jalsanexId"))) {
                        SdkError error = ErrorCatalog.getInstance().getError(10021);
                        throw new NebulaException(error);
                    } else if (obj.has("jalsanexId") && ("invalidId".equals(obj.getString("jalsanexId")) ||
                            "propertyTypeIsNotMobile".equals(obj.getString("jalsanexId")))) {
                        SdkError error = ErrorCatalog.getInstance().getError(10020);
                        throw new NebulaException(error);
                    }
                }
            }

        } catch (JSONException e) {
            // A body that is not a JSON object is reported as 10012, the same code used for
            // transport errors.
            SdkError error = ErrorCatalog.getInstance().getError(10012);
            throw new NebulaException(error, e);
        }

    }
}
