/*
 * Keeps each form's rules keyed by form id and decides when to offer a form as an invitation: a
 * form whose rules all pass is loaded as a mobileInvitation and then shown in an invitation
 * dialog. Display runs in stages. displayFormById checks the rules, a task posted to the UI
 * handler checks the enable flags and calls FormLoader.loadForm, and the load listener's success
 * callback checks again before switching intercepts off and opening the dialog. The dialog buttons
 * log accept, maybe-later, decline or ignored events. Accept opens the form through
 * ShowWebViewModule, and decline starts the decline cooling period and re-evaluates DeclinePeriod
 * rules.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.content.res.Configuration;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.InterceptAcceptEvent;
import com.jalsanex.nebula.event.InterceptDeclineEvent;
import com.jalsanex.nebula.event.InterceptFiredEvent;
import com.jalsanex.nebula.event.InterceptFormOpenedEvent;
import com.jalsanex.nebula.event.InterceptIgnoredEvent;
import com.jalsanex.nebula.event.InterceptMaybeLaterEvent;
import com.jalsanex.nebula.event.InterceptTriggerCallbackEvent;
import com.jalsanex.nebula.event.InterceptTriggerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager to evaluate Rules and display Form.
 */
class RuleEvaluationManager {

    private static RuleEvaluationManager instance;
    private boolean interceptEnabled;
    private boolean invitationEnabled;

    /**
     * This class sets suspended in suspend() and sets displaying just before it asks for the
     * invitation dialog.
     */
    boolean suspended;
    boolean displaying;

    /**
     * Maps a form id to that form's rules by type, filled by init(); each form holds at most one
     * rule per RuleType.
     */
    private HashMap<Integer, HashMap<RuleType, Rule>> rulesByFormId;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RuleEvaluationManager getInstance() {
        if (instance == null) {
            instance = new RuleEvaluationManager();
        }
        return instance;
    }

    /**
     * Both enable flags start true, so display is allowed until setInterceptEnabled(false) is
     * called, which the success path below does before opening a dialog.
     */
    RuleEvaluationManager() {
        interceptEnabled = true;
        invitationEnabled = true;
        suspended = false;
        displaying = false;
        rulesByFormId = new HashMap<>();
    }

    boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    boolean isInvitationEnabled() {
        return invitationEnabled;
    }

    /**
     * Replaces the whole map, so rules of forms absent from the new list are dropped. Forms with
     * null rules get no entry, which means displayFormById never shows them, and for a repeated id
     * the later form's rules win. A null list throws NullPointerException.
     */
    void init(List<Form> forms) {
        rulesByFormId = new HashMap<>();
        for (Form form : forms) {
            if (form.getRules() == null) {
                SdkLogger.log("RuleEvaluationManager | init | No rules for form with id = " + form.getId() + ". Skip.", LogSeverity.DEBUG);
                continue;
            }
            rulesByFormId.put(form.getId(), form.getRules());
        }
    }

    /**
     * Evaluates and then checks each form in turn, so each display decision follows that form's
     * own evaluation; display work is posted, not run inline.
     */
    void evaluateAll() {
        for (Map.Entry<Integer, HashMap<RuleType, Rule>> entry : rulesByFormId.entrySet()) {
            evaluateFormById(entry.getKey());
            displayFormById(entry.getKey());
        }
    }

    void evaluateFormById(int formId) {
        SdkLogger.log("RuleEvaluationManager | evaluateFormById | Evaluate form with id = " + formId, LogSeverity.DEBUG);
        HashMap<RuleType, Rule> rules = rulesByFormId.get(formId);
        if (rules == null || rules.isEmpty()) {
            SdkLogger.log("RuleEvaluationManager | evaluateFormById | There no intercept rules for form with id = " + formId, LogSeverity.DEBUG);
            return;
        }
        for (Map.Entry<RuleType, Rule> ruleEntry : rules.entrySet()) {
            evaluateRule(ruleEntry.getValue());
        }
    }

    /**
     * The returned boolean is only logged; displayFormById later asks each rule isPassed()
     * instead.
     */
    void evaluateRule(Rule rule) {
        SdkLogger.log("RuleEvaluationManager | evaluateRule | Evaluate rule: " + rule.getType().name(), LogSeverity.DEBUG);
        boolean evaluate = rule.evaluate();
        SdkLogger.log("RuleEvaluationManager | evaluateRule | Evaluate rule result: " + evaluate, LogSeverity.DEBUG);
    }

    void displayFormById(final int formId) {
        SdkLogger.log("RuleEvaluationManager | displayFormByID | Display form with id = " + formId, LogSeverity.DEBUG);
        HashMap<RuleType, Rule> rules = rulesByFormId.get(formId);
        if (rules == null || rules.isEmpty()) {
            SdkLogger.log("RuleEvaluationManager | displayFormByID | There no intercept rules for form with id = " + formId, LogSeverity.DEBUG);
            return;
        }

        // All rules must pass. isPassed() is called on every rule, even after one fails, and the
        // results are ANDed, so true, false, true gives false.
        boolean result = true;
        for (Map.Entry<RuleType, Rule> ruleEntry : rules.entrySet()) {
            SdkLogger.log("RuleEvaluationManager | displayFormByID | Check rule: " + ruleEntry.getValue().getType().name(), LogSeverity.DEBUG);
            boolean resultOfRule = ruleEntry.getValue().isPassed();
            SdkLogger.log("RuleEvaluationManager | displayFormByID | Check rule result: " + resultOfRule, LogSeverity.DEBUG);
            result = result && resultOfRule;
        }
        SdkLogger.log("RuleEvaluationManager | displayFormByID | Result check for form: " + result, LogSeverity.DEBUG);
        if (result) {
            SdkLogger.log("RuleEvaluationManager | displayFormByID | Displaying form by id " + formId, LogSeverity.DEBUG);
            // Runs later on the UI handler, so the enable flags and the form lookup are checked
            // there instead of relying on their state at rule-check time.
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    // Not being ready is only logged; the task goes on to the checks below.
                    if (!NebulaState.isReady()) {
                        SdkLogger.log("RuleEvaluationManager | runnableTask | SDK not init;", LogSeverity.DEBUG);
                    }

                    // The invitation stops if either flag is off; both start true.
                    if (!RuleEvaluationManager.getInstance().isInterceptEnabled() || !RuleEvaluationManager.getInstance().isInvitationEnabled()) {
                        SdkLogger.log("RuleEvaluationManager | runnableTask | Intercept disabled. FormId: " + formId, LogSeverity.INFO);
                        return;
                    }
                    SdkLogger.log("RuleEvaluationManager | runnableTask | Start display form with id " + formId, LogSeverity.DEBUG);
                    final Form loadedForm = FormManager.findFormById(formId);
                    if (loadedForm == null) {
                        SdkLogger.log("RuleEvaluationManager | runnableTask | Can't find form with id " + formId + ". So we can get invitation data " +
                                "and as a result we don't display intercept and invitation dialog", LogSeverity.DEBUG);
                        return;
                    }

                    // inviteData must be non-null, because the dialog call below reads its texts
                    // without a check.
                    final FormStyle inviteData = loadedForm.getInviteData();

                    final EventLoggerService eventLoggerService = (EventLoggerService) ServiceLocator.get("EventLoggerService");
                    eventLoggerService.logEvent(EventBuilder.build(new InterceptTriggerEvent(formId)));

                    FormListener formLoadListener = new FormListener() {
                        // Registered by loadForm as the mobileInvitation load listener and called
                        // when the preload ends or when loadForm throws.
                        @Override
                        public void onFormSuccess(final int loadedFormId) {
                            // Clearing the type's load listener first keeps this invitation from
                            // being notified by a later load of the same type.
                            CallbacksManager.setFormLoadListener(FormType.mobileInvitation, null);
                            eventLoggerService.logEvent(EventBuilder.build(new InterceptTriggerCallbackEvent("onFormLoadSuccess", NebulaPrefs.getRetryAttempt(FormType.mobileInvitation))));

                            // Same condition as in loadForm: the dialog is shown only when
                            // NebulaActivity.isFree() returns true.
                            if (!NebulaActivity.isFree()) {
                                SdkLogger.log("RuleEvaluationManager | runnableTask | Some form already displaying. We can't display invitation " + loadedFormId, LogSeverity.DEBUG);
                                return;
                            }

                            // Without a current activity no dialog is shown, and intercepts stay
                            // enabled.
                            Activity activity = ContextManager.getInstance().getCurrentActivity();
                            if (activity == null) {
                                SdkLogger.log("RuleEvaluationManager | runnableTask | Can't display Form/Invitation dialog because Context in NULL", LogSeverity.DEBUG);
                                return;
                            }

                            // Checked again because loading takes time and the flags may have
                            // changed meanwhile, for example when another invitation that finished
                            // first has already switched intercepts off.
                            if (!RuleEvaluationManager.getInstance().isInterceptEnabled() || !RuleEvaluationManager.getInstance().isInvitationEnabled()) {
                                SdkLogger.log("RuleEvaluationManager | runnableTask | Intercept disabled. Step 2. FormId: " + loadedFormId, LogSeverity.INFO);
                                return;
                            }
                            //Disable further intercepts
                            RuleEvaluationManager.this.setInterceptEnabled(false);
                            // Any orientation other than portrait, including an undefined one, is
                            // reported as landscape.
                            String orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";
                            InterceptFiredEvent event = new InterceptFiredEvent(loadedFormId, orientation);
                            event.setInvitationSource(new DeviceStatsProvider(loadedFormId));
                            eventLoggerService.logEvent(EventBuilder.build(event));

                            RuleEvaluationManager.this.displaying = true;
                            AlertDialogManager.getInstance().showInvitationDialog(activity,
                                    inviteData.getInvitationHeadline(),
                                    inviteData.getInvitationText(),
                                    inviteData.getProvideButtonText(),
                                    inviteData.getLaterButtonText(),
                                    inviteData.getDeclineButtonText(),
                                    new AlertDialogManager.DialogListener() {
                                        // Accept logs its event and opens the same form as a
                                        // mobileInvitation; a NebulaException from showForm goes
                                        // to handleShowFailure with the same status listener.
                                        @Override
                                        public void onPositiveButtonClick() {
                                            SdkLogger.log("RuleEvaluationManager | InvitationAlert | onPositiveButtonClick", LogSeverity.DEBUG);
                                            InterceptAcceptEvent event = new InterceptAcceptEvent(loadedFormId);
                                            event.setInvitationSource(new DeviceStatsProvider(loadedFormId));
                                            eventLoggerService.logEvent(EventBuilder.build(event));

                                            // Only onFormLoaded acts: it logs the form-opened
                                            // event with the stored invitation transition type, or
                                            // with null when no invitation data is stored.
                                            FormStatusListener formStatusListener = new FormStatusListener() {
                                                @Override
                                                public void onFormLoaded(int formId) {
                                                    InvitationData invitationData = NebulaPrefs.getInvitationData();
                                                    InterceptFormOpenedEvent event = new InterceptFormOpenedEvent(formId, invitationData != null ? invitationData.getTransitionType() : null);
                                                    event.setInvitationSource(new DeviceStatsProvider(formId));
                                                    eventLoggerService.logEvent(EventBuilder.build(event));
                                                }

                                                @Override
                                                public void onFormError(int formId, SdkError error) {
                                                    //no-op
                                                }

                                                @Override
                                                public void onFormShown(int formId) {
                                                    //no-op
                                                }

                                                @Override
                                                public void onFormClosed(int formId) {
                                                    //no-op
                                                }
                                            };

                                            try {
                                                ShowWebViewModule.showForm(loadedFormId, FormType.mobileInvitation, formStatusListener);
                                            } catch (NebulaException e) {
                                                ShowWebViewModule.handleShowFailure(loadedFormId, FormType.mobileInvitation, e, formStatusListener);
                                            }
                                        }

                                        // Maybe-later only logs its event; no rule or flag
                                        // changes.
                                        @Override
                                        public void onNegativeButtonClick() {
                                            SdkLogger.log("RuleEvaluationManager | InvitationAlert | onNegativeButtonClick", LogSeverity.DEBUG);
                                            InterceptMaybeLaterEvent event = new InterceptMaybeLaterEvent(loadedFormId);
                                            event.setInvitationSource(new DeviceStatsProvider(loadedFormId));
                                            eventLoggerService.logEvent(EventBuilder.build(event));
                                        }

                                        // Decline logs its event, starts the DeclinePeriod cooling
                                        // period and then re-evaluates the DeclinePeriod rule of
                                        // every mobileInvitation form that has one.
                                        @Override
                                        public void onNeutralButtonClick() {
                                            SdkLogger.log("RuleEvaluationManager | InvitationAlert | onNeutralButtonClick", LogSeverity.DEBUG);
                                            InterceptDeclineEvent event = new InterceptDeclineEvent(loadedFormId);
                                            event.setInvitationSource(new DeviceStatsProvider(loadedFormId));
                                            eventLoggerService.logEvent(EventBuilder.build(event));

                                            SdkLogger.log("RuleEvaluationManager | InvitationAlert | Setup Decline rule", LogSeverity.DEBUG);
                                            DeclinePeriodRule.startCoolingPeriod(RuleType.DeclinePeriod);

                                            // Walks FormManager's mobileInvitation forms rather
                                            // than rulesByFormId; forms with no rules or no
                                            // DeclinePeriod rule are skipped.
                                            for (Form invitationForm : FormManager.getFormsByType(FormType.mobileInvitation)) {
                                                SdkLogger.log("RuleEvaluationManager | InvitationAlert | Try to re-evaluate Decline rule to form with id " + invitationForm.getId(), LogSeverity.DEBUG);
                                                if (invitationForm.getRules() == null || invitationForm.getRules().isEmpty()) {
                                                    SdkLogger.log("RuleEvaluationManager | InvitationAlert | There is no rules for form with id " + invitationForm.getId(), LogSeverity.DEBUG);
                                                    continue;
                                                }

                                                Rule cycleRule = invitationForm.getRule(RuleType.DeclinePeriod);
                                                if (cycleRule == null) {
                                                    SdkLogger.log("RuleEvaluationManager | InvitationAlert | There isn't Decline rule for form with id " + invitationForm.getId(), LogSeverity.DEBUG);
                                                    continue;

                                                }
                                                SdkLogger.log("RuleEvaluationManager | InvitationAlert | Re-evaluate Decline rule for form with id " + invitationForm.getId(), LogSeverity.DEBUG);
                                                cycleRule.evaluate();
                                            }
                                        }

                                        // Closing the dialog without choosing a button only logs
                                        // the ignored event.
                                        @Override
                                        public void onDialogDismissed() {
                                            SdkLogger.log("RuleEvaluationManager | InvitationAlert | onDialogDismissed", LogSeverity.DEBUG);
                                            InterceptIgnoredEvent event = new InterceptIgnoredEvent(loadedFormId);
                                            event.setInvitationSource(new DeviceStatsProvider(loadedFormId));
                                            eventLoggerService.logEvent(EventBuilder.build(event));
                                        }
                                    });
                        }

                        // A load failure clears the listener and logs the error's code, message
                        // and last stored attempt number; the intercept flags are left unchanged,
                        // so a later displayFormById can try again.
                        @Override
                        public void onFormError(int loadedFormId, SdkError sdkError) {
                            SdkLogger.log("RuleEvaluationManager | runnableTask | Intercept. onFormLoadFailed: " + sdkError, LogSeverity.DEBUG);

                            CallbacksManager.setFormLoadListener(FormType.mobileInvitation, null);
                            eventLoggerService.logEvent(EventBuilder.build(new InterceptTriggerCallbackEvent("onFormLoadFailed", sdkError.getCode(), sdkError.getMessage(), NebulaPrefs.getRetryAttempt(FormType.mobileInvitation))));
                        }
                    };
                    // loadForm throws without starting a load when another form is displayed or
                    // the form is missing or invalid; that error reaches onFormError through
                    // notifyLoadFailure.
                    try {
                        FormLoader.loadForm(formId, FormType.mobileInvitation, formLoadListener);
                    } catch (NebulaException e) {
                        FormLoader.notifyLoadFailure(formId, e, formLoadListener);
                    }
                }
            };

            // displayFormById returns straight away; the display work runs when the UI handler
            // processes the task.
            ContextManager.getInstance().getUiHandler().post(runnableTask);
        } else {
            SdkLogger.log("RuleEvaluationManager | displayFormByID | Can't display form by id " + formId, LogSeverity.DEBUG);
        }
    }

    /**
     * Sets suspended and then runs the display check for every form with stored rules, without
     * calling evaluate first.
     */
    void suspend() {
        suspended = true;
        for (Map.Entry<Integer, HashMap<RuleType, Rule>> entry : rulesByFormId.entrySet()) {
            displayFormById(entry.getKey());
        }
    }
}
