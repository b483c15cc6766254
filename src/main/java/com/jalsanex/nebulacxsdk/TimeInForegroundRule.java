/*
 * Gates a form on total foreground time. evaluate schedules a task on the ALL_ACTIVE_TIME timer;
 * when the task fires, the rule flips its result, logs an event and asks RuleEvaluationManager to
 * display the form. evaluate always returns true, and the real outcome is read later through
 * isPassed.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.FgTimeTriggerEvent;
import com.jalsanex.nebula.event.SdkEvent;

import java.io.Serializable;

/***
 * Represents a rule for time in seconds for which the user is on the app
 */
class TimeInForegroundRule implements Rule, Serializable {

    private long seconds;
    private boolean fulfilled=false;
    private ComparisonOperator condition = ComparisonOperator.equals;
    private  int formId;

    TimeInForegroundRule(long seconds, int formId) {
        this.seconds = seconds;
        this.formId = formId;
    }

    void setCondition(ComparisonOperator cond){
        condition = cond;
    }

    /***
     * @return RuleType
     */
    public RuleType getType(){
        return RuleType.TimeInForeground;
    }

    @Override
    public boolean evaluate() {
        SdkLogger.log("RuleTimeInForeground | evaluation | Start timer on "+seconds+" sec. FormId: "+formId, LogSeverity.INFO);
        // The starting value sets the meaning: smallerThan starts true and turns false once the
        // time is reached, and greaterThan starts false and turns true.
        if(condition == ComparisonOperator.equals)
            fulfilled = false;
        else if (condition == ComparisonOperator.greaterThan) {
            fulfilled = false;
        }
        else if (condition == ComparisonOperator.smallerThan) {
            fulfilled = true;
        }

        // A new Runnable is created on every call, so each evaluate schedules a separate timer.
        ActiveTimeTracker.getInstance().schedule(seconds, ActiveTimeTracker.TimerType.ALL_ACTIVE_TIME, new Runnable() {
            @Override
            public void run() {
                SdkLogger.log("RuleTimeInForeground | TimerTask | Timer is finished. FormId: "+formId, LogSeverity.DEBUG);
                fulfilled = !fulfilled;
                EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.get("EventLoggerService");
                SdkEvent event = new FgTimeTriggerEvent(formId, fulfilled);
                event.setInvitationSource(new DeviceStatsProvider(formId));
                eventLogger.logEvent(EventBuilder.build(event));
                RuleEvaluationManager.getInstance().displayFormById(formId);
                // For equals the result is true only while displayFormById runs, then drops back
                // to false.
                if(condition == ComparisonOperator.equals)
                    fulfilled = false;

            }
        });
        return true;
    }

    @Override
    public boolean isPassed() {
        return fulfilled;
    }

}
