package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.ShowFormCallbackEvent;

/**
 * Runs on the main thread once a form has loaded. It logs a show-success event only for the
 * matching form type, then notifies the caller.
 */
class NebulaActivity$1 implements MainThreadTask {
  final NebulaActivity outer;
  
  final FormStatusListener callback;
  
  NebulaActivity$1(NebulaActivity outer, FormStatusListener callback) {
    this.outer = outer;
    this.callback = callback;
  }
  
  @Override
  public void execute() {
    // The success event is logged only for this form type; the callback still fires for every
    // type.
    if (FormType.code == NebulaActivity.displayedFormType) {
      ((EventLoggerService) ServiceLocator.get("EventLoggerService"))
          .logEvent(EventBuilder.build(new ShowFormCallbackEvent("onFormShowSuccess")));
    }
    callback.onFormLoaded(outer.formHolder.getFormId());
  }
}
