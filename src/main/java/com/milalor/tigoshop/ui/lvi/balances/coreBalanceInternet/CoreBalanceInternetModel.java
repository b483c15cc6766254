/*
 * Holds the load state of the core balance and internet card, with each amount stored both as
 * display text and as a BigDecimal. The card reads only the state and the texts. The BigDecimal
 * values feed hasCoreBalance and hasInternetBalance.
 */
package com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet;

import com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState;

import java.math.BigDecimal;

public class CoreBalanceInternetModel {
    private LoadState state;
    private String coreBalanceText;
    private String internetText;
    private BigDecimal coreBalanceValue;
    private BigDecimal internetValue;

    public CoreBalanceInternetModel(LoadState state) {
        this.state = state;
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
    }

    public String getCoreBalanceText() {
        return coreBalanceText;
    }

    public String getInternetText() {
        return internetText;
    }

    public void setCoreBalance(String coreText, BigDecimal coreValue) {
        this.coreBalanceText = coreText;
        this.coreBalanceValue = coreValue;
    }

    public void setInternetBalance(String internetText, BigDecimal internetValue) {
        this.internetText = internetText;
        this.internetValue = internetValue;
    }

    public boolean hasCoreBalance() {
        // True only for a value above zero. Null gives false; 0.00 makes compareTo return 0, so
        // false; 2.50 makes it return 1, so true.
        return  coreBalanceValue != null ? coreBalanceValue.compareTo(BigDecimal.ZERO) == 1 : false ;
    }

    public boolean hasInternetBalance() {
        return  internetValue != null ? internetValue.compareTo(BigDecimal.ZERO) == 1 : false ;
    }

}
