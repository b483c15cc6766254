/*
 * Template for the nested invitation block: a subclass supplies raw values, and each buildEvent
 * call reads them afresh and packs them into a new InvitationAttributes.
 */
package com.jalsanex.nebula.event;

public abstract class InvitationAttributeSource {

	public NebulaEvent buildEvent() 
	{
		InvitationAttributes invitationAttributes = new InvitationAttributes();
		
		// Concatenation turns each number into text, e.g. 25 becomes "25"; a null getter result
		// becomes the text "null", not JSON null.
		invitationAttributes.setPercentage("" + getPercentage());
		invitationAttributes.setNumOfSessions("" + getNumOfSessions());
		invitationAttributes.setLastDeclineTimestamp("" + getLastDeclineTimestamp());
		invitationAttributes.setLastSubmitTimestamp("" + getLastSubmitTimestamp());
		invitationAttributes.setTimeInForeground("" + getTimeInForeground());
		invitationAttributes.setCustomParamRuleEval(getCustomParamRuleEval());
		
		return invitationAttributes;
	}
	
	protected abstract Integer getPercentage();

	protected abstract Integer  getNumOfSessions();

	protected abstract Long getLastDeclineTimestamp();

	protected abstract Long getLastSubmitTimestamp();

	protected abstract Long getTimeInForeground();

	protected abstract String getCustomParamRuleEval();

}
