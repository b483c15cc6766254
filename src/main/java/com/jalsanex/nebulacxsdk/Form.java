package com.jalsanex.nebulacxsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable form definition, so every field type must also be serializable.
 */
class Form implements Serializable {

    private int id;
    private String url;
    private InviteData style;
    /**
     * Maps a rule type to its rule, with at most one rule per type.
     */
    private HashMap<RuleType, Rule> rules;
    private FormType type;
    private String title;
    private String description;
    private String language;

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

    public InviteData getStyle() {
        return style;
    }

    public void setStyle(InviteData style) {
        this.style = style;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Throws if no rules have been set, and returns null when the type has no rule.
     */
    public Rule getRule(RuleType ruleType) {
        return rules.get(ruleType);
    }
}
