package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

/**
 * Serializable texts of a form's invitation dialog, from the config's "inviteData".
 */
class InviteData implements Serializable {

    private String backgroundColor;
    private String textColor;
    private String buttonColor;
    private String font;
    private String logoUrl;
    private boolean showBranding;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * showBranding has a setter but no getter.
     */
    public void setShowBranding(boolean showBranding) {
        this.showBranding = showBranding;
    }

}
