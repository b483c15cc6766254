/*
 * Mutable model for one balance row: four display strings set after construction, a text style
 * that starts as SOLID, and a fixed amount that is used only for a sign test.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import java.math.BigDecimal;

public class BalanceItem {
    private String title;
    private String subTitle;
    private String label;
    private String subLabel;
    private BigDecimal amount;
    private TextStyle style = TextStyle.SOLID;

    /**
     * The amount must not be null, because isPositive calls compareTo on it.
     */
    public BalanceItem(BigDecimal amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public boolean isPositive() {
        // BigDecimal compareTo returns -1, 0 or 1 and ignores scale, so this is true only for a
        // value strictly above zero; 0.00 is not positive.
        return amount.compareTo(BigDecimal.ZERO) == 1;
    }

    public enum TextStyle {
        SOLID,
        SECONDARY_GRAYED
    }
}
