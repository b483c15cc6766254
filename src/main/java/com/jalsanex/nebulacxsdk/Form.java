/*
 * Serializable config record for one form. It holds the numeric id, the content URL, the
 * invitation texts, the form type, the title texts and colors, and the form's rules keyed by
 * RuleType. It has plain getters and setters, and getRule looks up one rule in the map.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;
import java.util.HashMap;

class Form implements Serializable {

    /**
     * Matched by FormManager.findFormById when a caller asks for a form by id.
     */
    private int id;
    private String url;
    private FormStyle inviteData;
    /**
     * Holds at most one rule per RuleType, since the type is the map key.
     */
    private HashMap<RuleType, Rule> rules;
    private FormType type;
    private String title;
    private String titleTextColor;
    private String titleBackgroundColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FormStyle getInviteData() {
        return inviteData;
    }

    public void setInviteData(FormStyle inviteData) {
        this.inviteData = inviteData;
    }

    public HashMap<RuleType, Rule> getRules() {
        return rules;
    }

    public void setRules(HashMap<RuleType, Rule> rules) {
        this.rules = rules;
    }

    public FormType getType() {
        return type;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public void setTitleBackgroundColor(String titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
    }

    /**
     * Returns null if no rule of that type is present. setRules must have been called first,
     * otherwise the map is null and this throws NullPointerException.
     */
    public Rule getRule(RuleType ruleType) {
        return rules.get(ruleType);
    }
}
