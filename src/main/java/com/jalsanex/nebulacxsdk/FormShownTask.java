/*
 * Main-thread task that reports a loaded form to a FormStatusListener with the id held by the
 * activity's form holder, logging a show-success event first when the displayed form type equals
 * FormType.code.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.ShowFormCallbackEvent;

class FormShownTask implements MainThreadTask {
  final NebulaActivity activity;
  
  final FormStatusListener callback;
  
  FormShownTask(NebulaActivity activity, FormStatusListener callback) {
    this.activity = activity;
    this.callback = callback;
  }
  
  @Override
  public void execute() {
    if (FormType.code == NebulaActivity.displayedFormType) {
      ((EventLoggerService) ServiceLocator.get("EventLoggerService"))
          .logEvent(EventBuilder.build(new ShowFormCallbackEvent("onFormShowSuccess")));
    }
    callback.onFormLoaded(activity.formHolder.getFormId());
  }
}
