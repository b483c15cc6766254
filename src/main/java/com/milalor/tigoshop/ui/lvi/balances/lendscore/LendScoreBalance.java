/*
 * Holds the lend score card's display data: either only a load state, or the formatted debt and
 * credit strings plus the raw available credit taken from an account balance, which always marks
 * the state SUCCESS.
 */
package com.milalor.tigoshop.ui.lvi.balances.lendscore;

import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;

import java.math.BigDecimal;

public class LendScoreBalance {
    private String totalDebt;
    private String credit;
    private BigDecimal amount;
    private BalanceCard.LoadState status;

    public LendScoreBalance(BalanceCard.LoadState status) {
        this.status = status;
    }

    public LendScoreBalance(TigoModels.AccountBalance accountBalance) {
        totalDebt = accountBalance.formattedTotalDebt();
        credit = accountBalance.formattedCreditAvailable();
        amount = accountBalance.creditAvailable();
        status = BalanceCard.LoadState.SUCCESS;
    }

    public String getTotalDebt() {
        return totalDebt;
    }

    public String getCredit() {
        return credit;
    }

    public BalanceCard.LoadState getStatus() {
        return status;
    }

    /**
     * True only when available credit is above zero, so 0.00 gives false. It needs an instance
     * built from an account balance, because the state-only constructor leaves amount unset.
     */
    public boolean hasAmount() {
        return amount.compareTo(BigDecimal.ZERO) == 1;
    }
}
