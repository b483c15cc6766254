package com.jalsanex.nebulacxsdk;

import com.jalsanex.config.LoggerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for one form: id, pages, name, type and config. getPages returns the held list
 * itself, so callers' edits change it.
 */
class SdkConfig {

   private int formId;
   /**
    * Starts as an empty list, so getPages() is non-null until setPages is called.
    */
   private List<Form> pages = new ArrayList<>();
   private String name;
   private LoggerConfig formType;
   private FormConfig config;

   int getFormId() {
      return formId;
   }

   void setFormId(int formId) {
      this.formId = formId;
   }

   List<Form> getPages() {
      return pages;
   }

   void setPages(List<Form> pages) {
      this.pages = pages;
   }

   String getName() {
      return name;
   }

   void setName(String name) {
      this.name = name;
   }

   LoggerConfig getFormType() {
      return formType;
   }

   void setFormType(LoggerConfig formType) {
      this.formType = formType;
   }

   FormConfig getConfig() {
      return config;
   }

   void setConfig(FormConfig config) {
      this.config = config;
   }
}
