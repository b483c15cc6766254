/*
 * Converts between the SDK's wire format and its model objects. toRequestJson builds a request
 * body from a token and device data. parseConfig turns the server's config JSON into an SdkConfig
 * holding the forms, each form's trigger rules, provisions, event-logger settings and retry
 * settings. Most fields are optional and are set only when present and non-null. A missing "forms"
 * array, or a missing value field inside a rule object that is present, throws JSONException out
 * of parseConfig. After the server values are applied, QaConfig can replace the logger and retry
 * settings.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.config.LoggerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigMapper {

    /**
     * Produces a two-field object such as {"token":"abc","deviceData":{...}}. deviceData is nested
     * as an object, not as a string.
     */
    String toRequestJson(String token, JSONObject deviceData) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("deviceData", deviceData);
        return jsonObject.toString();
    }

    SdkConfig parseConfig(String json) throws JSONException {
        SdkConfig sdkConfig = new SdkConfig();
        JSONObject object = new JSONObject(json);
        // Each optional field is guarded by has plus isNull, so both an absent key and an explicit
        // JSON null leave the SdkConfig default untouched.
        if (object.has("sessionInactivityTime") && !object.isNull("sessionInactivityTime")) {
            sdkConfig.setSessionInactivityTime(object.getInt("sessionInactivityTime"));
        }

        // Unlike the other top-level fields, forms is required: getJSONArray throws when it is
        // absent, which aborts the whole parse.
        JSONArray formsArray = object.getJSONArray("forms");
        List<Form> forms = new ArrayList<>();
        for (int i = 0; i < formsArray.length(); i++) {
            JSONObject formObj = formsArray.getJSONObject(i);
            Form form = new Form();

            // The id is read first because the log lines and rule constructors further down use
            // form.getId().
            if (formObj.has("formId") && !formObj.isNull("formId")) {
                form.setId(formObj.getInt("formId"));
            }

            if (formObj.has("formHtmlUrl") && !formObj.isNull("formHtmlUrl")) {
                form.setUrl(formObj.getString("formHtmlUrl"));
            }

            if (formObj.has("formType") && !formObj.isNull("formType")) {
                // FormType.valueOf throws for any name that is not an exact, case-sensitive enum
                // constant. In that case the form is logged and skipped by continue, so it never
                // reaches the forms list.
                try {
                    form.setType(FormType.valueOf(formObj.getString("formType")));
                } catch (Exception e) {
                    SdkLogger.log("ConfigMapper | Form | FormID: " + form.getId() + ", formType received: " +
                            formObj.getString("formType"), LogSeverity.ERROR);
                    SdkLogger.log("ConfigMapper | Form | FormID: " + form.getId() + ",  formType expected: "
                            + FormType.code.name() + " OR " + FormType.mobileInvitation.name(), LogSeverity.ERROR);
                    continue;
                }
            }

            if (formObj.has("title") && !formObj.isNull("title")) {
                form.setTitle(formObj.getString("title"));
            }

            if (formObj.has("titleTextColor") && !formObj.isNull("titleTextColor")) {
                form.setTitleTextColor(formObj.getString("titleTextColor"));
            }

            if (formObj.has("titleBackgroundColor") && !formObj.isNull("titleBackgroundColor")) {
                form.setTitleBackgroundColor(formObj.getString("titleBackgroundColor"));
            }

            // inviteData is attached only when present, and each of its text fields and the skip
            // flag is likewise optional.
            if (formObj.has("inviteData") && !formObj.isNull("inviteData")) {
                JSONObject inviteObj = formObj.getJSONObject("inviteData");
                FormStyle inviteData = new FormStyle();

                if (inviteObj.has("invitationHeadline") && !inviteObj.isNull("invitationHeadline")) {
                    inviteData.setInvitationHeadline(inviteObj.getString("invitationHeadline"));
                }

                if (inviteObj.has("invitationText") && !inviteObj.isNull("invitationText")) {
                    inviteData.setInvitationText(inviteObj.getString("invitationText"));
                }

                if (inviteObj.has("provideButtonText") && !inviteObj.isNull("provideButtonText")) {
                    inviteData.setProvideButtonText(inviteObj.getString("provideButtonText"));
                }

                if (inviteObj.has("declineButtonText") && !inviteObj.isNull("declineButtonText")) {
                    inviteData.setDeclineButtonText(inviteObj.getString("declineButtonText"));
                }

                if (inviteObj.has("laterButtonText") && !inviteObj.isNull("laterButtonText")) {
                    inviteData.setLaterButtonText(inviteObj.getString("laterButtonText"));
                }

                if (inviteObj.has("doSkipInvitation") && !inviteObj.isNull("doSkipInvitation")) {
                    inviteData.setSkipInvitation(inviteObj.getBoolean("doSkipInvitation"));
                }

                form.setInviteData(inviteData);
            }

            if (formObj.has("triggerData") && !formObj.isNull("triggerData")) {
                JSONObject triggerDataObj = formObj.getJSONObject("triggerData");
                // Rules are keyed by RuleType, so each form holds at most one rule of each kind.
                // The map is set on the form even when none of the known rule keys is present,
                // which leaves it empty.
                HashMap<RuleType, Rule> rules = new HashMap<>();

                if (triggerDataObj.has("percentageOfSessions") && !triggerDataObj.isNull("percentageOfSessions")) {
                    JSONObject percentageOfSessionsRuleObj = triggerDataObj.getJSONObject("percentageOfSessions");
                    // Inside a rule object that is present, its value fields are required. A
                    // missing prec, time, number or days throws JSONException and aborts
                    // parseConfig as a whole, not just this form.
                    double prec = percentageOfSessionsRuleObj.getDouble("prec");
                    PercentageOfSessionRule percentageOfSessionRule = new PercentageOfSessionRule(prec);
                    rules.put(RuleType.PercentageOfSession, percentageOfSessionRule);
                }

                if (triggerDataObj.has("timeInForeground") && !triggerDataObj.isNull("timeInForeground")) {
                    JSONObject timeInForegroundRuleObj = triggerDataObj.getJSONObject("timeInForeground");
                    long time = timeInForegroundRuleObj.getInt("time");
                    int formId = form.getId();
                    TimeInForegroundRule timeInForegroundRule = new TimeInForegroundRule(time, formId);

                    // A missing or unknown compareString does not drop the rule. The error is
                    // logged using optString, which gives an empty string when the key is absent,
                    // and the condition falls back to ComparisonOperator.equals.
                    try {
                        timeInForegroundRule.setCondition(ComparisonOperator.valueOf(timeInForegroundRuleObj.getString("compareString")));
                    } catch (Exception e) {
                        SdkLogger.log("ConfigMapper | Form | FormID: " + form.getId() + ", timeInForeground rule have wrong condition: " +
                                timeInForegroundRuleObj.optString("compareString"), LogSeverity.ERROR);
                        timeInForegroundRule.setCondition(ComparisonOperator.equals);
                    }

                    rules.put(RuleType.TimeInForeground, timeInForegroundRule);
                }

                if (triggerDataObj.has("numberOfAppSession") && !triggerDataObj.isNull("numberOfAppSession")) {
                    JSONObject numberOfAppSessionRuleObj = triggerDataObj.getJSONObject("numberOfAppSession");
                    int numberOfSessions = numberOfAppSessionRuleObj.getInt("number");
                    NumberOfSessionsRule numberOfSessionsRule = new NumberOfSessionsRule(numberOfSessions);

                    // Same fallback as for timeInForeground: an invalid compareString is logged
                    // and the condition becomes equals.
                    try {
                        numberOfSessionsRule.setCondition(ComparisonOperator.valueOf(numberOfAppSessionRuleObj.getString("compareString")));
                    } catch (Exception e) {
                        SdkLogger.log("ConfigMapper | Form | FormID: " + form.getId() + ", numberOfAppSession rule has wrong condition: " +
                                numberOfAppSessionRuleObj.optString("compareString"), LogSeverity.ERROR);
                        numberOfSessionsRule.setCondition(ComparisonOperator.equals);
                    }

                    rules.put(RuleType.NumberOfAppSessions, numberOfSessionsRule);
                }

                if (triggerDataObj.has("submitted") && !triggerDataObj.isNull("submitted")) {
                    JSONObject submittedRuleObj = triggerDataObj.getJSONObject("submitted");
                    long days = submittedRuleObj.getInt("days");
                    // Each cooling rule gets its own CoolingPeriodModule. The module has no
                    // fields, and its start times are stored in LocalStorage under one key per
                    // rule type.
                    CoolingPeriodModule module = new CoolingPeriodModule();
                    SubmitPeriodRule submittedRule = new SubmitPeriodRule(days, module);
                    rules.put(RuleType.SubmitPeriod, submittedRule);
                }

                if (triggerDataObj.has("declined") && !triggerDataObj.isNull("declined")) {
                    JSONObject declinedRuleObj = triggerDataObj.getJSONObject("declined");
                    long days = declinedRuleObj.getInt("days");
                    CoolingPeriodModule module = new CoolingPeriodModule();
                    DeclinePeriodRule declinedRule = new DeclinePeriodRule(days, module);
                    rules.put(RuleType.DeclinePeriod, declinedRule);
                }

                if (triggerDataObj.has("genericRule") && !triggerDataObj.isNull("genericRule")) {
                    // genericRule arrives as a JSON string with escaped quotes, and each
                    // backslash-quote pair is turned into a bare quote before parsing. A
                    // JSONException from malformed text escapes parseConfig. A RuleParseException
                    // from GenericRule, by contrast, only drops this one rule and keeps the form.
                    String jsonStr = triggerDataObj.getString("genericRule").replace("\\\"", "\"");
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    try {
                        int formId = form.getId();
                        GenericRule genericRule = new GenericRule(formId, jsonObj);
                        rules.put(RuleType.Generic, genericRule);
                    } catch (RuleParseException e) {
                        SdkLogger.log("ConfigMapper | Form | FormID: " + form.getId() + ", genericRule rule error: " + e.getMessage(), LogSeverity.ERROR);
                    }
                }

                form.setRules(rules);
            }

            forms.add(form);
        }

        sdkConfig.setForms(forms);


        // provisions is kept as its serialized JSON text rather than as an object.
        if (object.has("provisions") && !object.isNull("provisions")) {
            JSONObject provisionsObj = object.getJSONObject("provisions");
            String provisionsValue = provisionsObj.toString();
            sdkConfig.setProvisions(provisionsValue);
        }

        // When eventLoggerContract is present, all seven of its fields are required and any
        // missing one throws. When it is absent, the builder's defaults are used.
        if (object.has("eventLoggerContract") && !object.isNull("eventLoggerContract")) {
            JSONObject eventLoggerObj = object.getJSONObject("eventLoggerContract");
            LoggerConfig.Builder loggerConfigBuilder = new LoggerConfig.Builder();
            loggerConfigBuilder.withSendTimerTime(eventLoggerObj.getInt("sendTimerTime"));
            loggerConfigBuilder.withDropQueueToDbTimerTime(eventLoggerObj.getInt("dropQueueToDbTimerTime"));
            loggerConfigBuilder.withSizeEventsQueue(eventLoggerObj.getInt("sizeEventsQueue"));
            loggerConfigBuilder.withSizeEventsDB(eventLoggerObj.getInt("sizeEventsDB"));
            loggerConfigBuilder.withSendEventsCount(eventLoggerObj.getInt("sendEvenetsCount"));
            loggerConfigBuilder.withLoggerUrl(eventLoggerObj.getString("loggerUrl"));
            loggerConfigBuilder.withEnabled(eventLoggerObj.getBoolean("isEnabled"));
            sdkConfig.setEventLoggerConfig(loggerConfigBuilder.build());
        } else {
            sdkConfig.setEventLoggerConfig(new LoggerConfig.Builder().build());
        }

        // The QA override runs after the server values, so when it is enabled it replaces the
        // logger config whatever the server sent.
        if (QaConfig.getInstance().isEventLoggerEnabled()) {
            sdkConfig.setEventLoggerConfig(QaConfig.getInstance().getEventLoggerConfig());
        }

        if (object.has("loadConfig") && !object.isNull("loadConfig")) {
            JSONObject loadConfigObj = object.getJSONObject("loadConfig");
            RetryConfig.Builder retryConfigBuilder = new RetryConfig.Builder();

            // preload and open are each optional inside loadConfig. A missing block leaves the
            // builder's defaults for that pair of retry values.
            if (loadConfigObj.has("preload") && !loadConfigObj.isNull("preload")) {
                JSONObject preloadObj = loadConfigObj.getJSONObject("preload");
                retryConfigBuilder.withPreloadRetriesCount(preloadObj.getInt("retries"));
                retryConfigBuilder.withPreloadRetriesTimeout(preloadObj.getLong("timeout"));
            }

            if (loadConfigObj.has("open") && !loadConfigObj.isNull("open")) {
                JSONObject openObj = loadConfigObj.getJSONObject("open");
                retryConfigBuilder.withShowRetriesCount(openObj.getInt("retries"));
                retryConfigBuilder.withShowRetriesTimeout(openObj.getLong("timeout"));
            }

            sdkConfig.setRetryConfig(retryConfigBuilder.build());
        } else {
            sdkConfig.setRetryConfig(new RetryConfig.Builder().build());
        }

        // As with the logger, an enabled QA retry config takes precedence over the server's.
        if (QaConfig.getInstance().isRetryEnabled()) {
            sdkConfig.setRetryConfig(QaConfig.getInstance().getRetryConfig());
        }

        SdkLogger.log("ConfigMapper | EventLoggerConfig | Config from server: " + sdkConfig.getEventLoggerConfig().toString(), LogSeverity.DEBUG);
        SdkLogger.log("ConfigMapper | RetryConfig | Config from server: " + sdkConfig.getRetryConfig().toString(), LogSeverity.DEBUG);
        return sdkConfig;
    }
}
