package com.jalsanex.nebulacxsdk;

import com.jalsanex.config.LoggerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for the server config: inactivity time, forms, provisions, logger and retry
 * configs. getForms returns the held list itself, so callers' edits change it.
 */
class SdkConfig {

   private int sessionInactivityTime;
   /**
    * Starts as an empty list, so getForms() is non-null until setForms is called.
    */
   private List<Form> forms = new ArrayList<>();
   private String provisions;
   private LoggerConfig eventLoggerConfig;
   private RetryConfig retryConfig;

   int getInactivityTime() {
      return sessionInactivityTime;
   }

   void setSessionInactivityTime(int sessionInactivityTime) {
      this.sessionInactivityTime = sessionInactivityTime;
   }

   List<Form> getForms() {
      return forms;
   }

   void setForms(List<Form> forms) {
      this.forms = forms;
   }

   String getProvisions() {
      return provisions;
   }

   void setProvisions(String provisions) {
      this.provisions = provisions;
   }

   LoggerConfig getEventLoggerConfig() {
      return eventLoggerConfig;
   }

   void setEventLoggerConfig(LoggerConfig eventLoggerConfig) {
      this.eventLoggerConfig = eventLoggerConfig;
   }

   RetryConfig getRetryConfig() {
      return retryConfig;
   }

   void setRetryConfig(RetryConfig retryConfig) {
      this.retryConfig = retryConfig;
   }
}
