/*
 * Holds the invitation attributes as strings and renders them as a flat JSON object, which
 * JsonEvent nests into SdkEvent output. Setters only store values and toJson reads them all at
 * call time, so every setter must run before serialization.
 */
package com.jalsanex.nebula.event;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationAttributes implements NebulaEvent {

	private String percentage;
	private String numOfSessions;
	private String lastDeclineTimestamp;
	private String lastSubmitTimestamp;
	private String timeInForeground;
	private String customParamRuleEval;
	
	public void setPercentage(String percentage) 
	{
		this.percentage = percentage;
	}

	public void setNumOfSessions(String numOfSessions) 
	{
		this.numOfSessions = numOfSessions;
	}

	public void setLastDeclineTimestamp(String lastDeclineTimestamp) 
	{
		this.lastDeclineTimestamp = lastDeclineTimestamp;
	}

	public void setLastSubmitTimestamp(String lastSubmitTimestamp) 
	{
		this.lastSubmitTimestamp = lastSubmitTimestamp;
	}

	public void setTimeInForeground(String timeInForeground) 
	{
		this.timeInForeground = timeInForeground;
	}

	public void setCustomParamRuleEval(String customParamRuleEval) 
	{
		this.customParamRuleEval = customParamRuleEval;
	}

	@Override
	public String toJson() throws JSONException 
	{
		JSONObject jsonEvent = new JSONObject();
		
		// Each null field is written as JSON null instead of being omitted, so all six keys appear
		// in the output.
		jsonEvent.put("nebula_percentage", percentage == null ? JSONObject.NULL : percentage); 
		jsonEvent.put("nebula_num_of_sessions", numOfSessions == null ? JSONObject.NULL : numOfSessions);
		jsonEvent.put("nebula_last_decline_timestamp", lastDeclineTimestamp == null ? JSONObject.NULL : lastDeclineTimestamp);
		jsonEvent.put("nebula_last_submit_timestamp", lastSubmitTimestamp == null ? JSONObject.NULL : lastSubmitTimestamp);
		jsonEvent.put("nebula_time_in_foreground", timeInForeground == null ? JSONObject.NULL : timeInForeground);
		jsonEvent.put("nebula_custom_param_rule_eval", customParamRuleEval == null ? JSONObject.NULL : customParamRuleEval);
		
		// Returned as text; JsonEvent parses it back into a JSONObject to nest it.
		return jsonEvent.toString();
	}
}
