/*
 * Holds account balance and credit values as an immutable TigoModels.AccountBalance: account type,
 * available credit, limit and debt amounts each with a preformatted string, scoring and credit
 * level text, an emergency call price and count, a tip, a commission and a low-balance threshold.
 * Only currency is required; the constructor throws NullPointerException for a null currency and
 * stores every other value as given, null or not. equals and hashCode walk all fifteen values in
 * declaration order with the same null rules, so they stay consistent.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

abstract class LendScore extends TigoModels.AccountBalance {

  /**
   * All fifteen parameters are positional and several share a type: there are six BigDecimal
   * parameters and many String parameters. Swapping two same-typed arguments, such as creditLimit
   * and totalDebt, still compiles and silently stores the wrong values.
   */
  LendScore(String accountType, BigDecimal creditAvailable, String formattedCreditAvailable,
            BigDecimal creditLimit, String formattedCreditLimit, BigDecimal totalDebt,
            String formattedTotalDebt, String scoring, String currency, String creditLevel,
            BigDecimal emergencyCallPrice, Integer emergencyCallsAvailable, String tip,
            BigDecimal commission, BigDecimal lowBalanceThreshold) {
    this.accountType = accountType;
    this.creditAvailable = creditAvailable;
    this.formattedCreditAvailable = formattedCreditAvailable;
    this.creditLimit = creditLimit;
    this.formattedCreditLimit = formattedCreditLimit;
    this.totalDebt = totalDebt;
    this.formattedTotalDebt = formattedTotalDebt;
    this.scoring = scoring;
    // Currency is the only non-null guarantee in this type. equals and hashCode rely on it by
    // calling currency methods without a null test.
    if (currency == null) {
      throw new NullPointerException("Null currency");
    }
    this.currency = currency;
    this.creditLevel = creditLevel;
    this.emergencyCallPrice = emergencyCallPrice;
    this.emergencyCallsAvailable = emergencyCallsAvailable;
    this.tip = tip;
    this.commission = commission;
    this.lowBalanceThreshold = lowBalanceThreshold;
  }

  private final String accountType;

  /**
   * Each numeric amount and its formatted string are stored independently, and nothing here checks
   * that the string matches the number. Whoever builds the object must keep the two in step.
   */
  private final BigDecimal creditAvailable;

  private final String formattedCreditAvailable;

  private final BigDecimal creditLimit;

  private final String formattedCreditLimit;

  private final BigDecimal totalDebt;

  private final String formattedTotalDebt;

  private final String scoring;

  private final String currency;

  private final String creditLevel;

  private final BigDecimal emergencyCallPrice;

  /**
   * Integer rather than int, so an absent count stays null instead of 0, and equals treats null
   * and 0 as different.
   */
  private final Integer emergencyCallsAvailable;

  private final String tip;

  private final BigDecimal commission;

  private final BigDecimal lowBalanceThreshold;

  @Override
  @SerializedName("account_type")
  public String accountType() {
    return accountType;
  }

  @Override
  @SerializedName("credit_available")
  public BigDecimal creditAvailable() {
    return creditAvailable;
  }

  @Override
  @SerializedName("formatted_credit_available")
  public String formattedCreditAvailable() {
    return formattedCreditAvailable;
  }

  @Override
  @SerializedName("credit_limit")
  public BigDecimal creditLimit() {
    return creditLimit;
  }

  @Override
  @SerializedName("formatted_credit_limit")
  public String formattedCreditLimit() {
    return formattedCreditLimit;
  }

  @Override
  @SerializedName("total_debt")
  public BigDecimal totalDebt() {
    return totalDebt;
  }

  @Override
  @SerializedName("formatted_total_debt")
  public String formattedTotalDebt() {
    return formattedTotalDebt;
  }

  @Override
  public String scoring() {
    return scoring;
  }

  @Override
  public String currency() {
    return currency;
  }

  @Override
  @SerializedName("credit_level")
  public String creditLevel() {
    return creditLevel;
  }

  @Override
  @SerializedName("emergency_call_price")
  public BigDecimal emergencyCallPrice() {
    return emergencyCallPrice;
  }

  @Override
  @SerializedName("emergency_calls_available")
  public Integer emergencyCallsAvailable() {
    return emergencyCallsAvailable;
  }

  @Override
  public String tip() {
    return tip;
  }

  @Override
  public BigDecimal commission() {
    return commission;
  }

  @Override
  @SerializedName("low_balance_threshold")
  public BigDecimal lowBalanceThreshold() {
    return lowBalanceThreshold;
  }

  @Override
  public String toString() {
    // Prints every value under its field name in constructor-parameter order, with null values
    // appearing as the text null.
    return "LendScore{"
        + "accountType=" + accountType + ", "
        + "creditAvailable=" + creditAvailable + ", "
        + "formattedCreditAvailable=" + formattedCreditAvailable + ", "
        + "creditLimit=" + creditLimit + ", "
        + "formattedCreditLimit=" + formattedCreditLimit + ", "
        + "totalDebt=" + totalDebt + ", "
        + "formattedTotalDebt=" + formattedTotalDebt + ", "
        + "scoring=" + scoring + ", "
        + "currency=" + currency + ", "
        + "creditLevel=" + creditLevel + ", "
        + "emergencyCallPrice=" + emergencyCallPrice + ", "
        + "emergencyCallsAvailable=" + emergencyCallsAvailable + ", "
        + "tip=" + tip + ", "
        + "commission=" + commission + ", "
        + "lowBalanceThreshold=" + lowBalanceThreshold
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.AccountBalance) {
      TigoModels.AccountBalance that = (TigoModels.AccountBalance) o;
      // Accepts any AccountBalance. For every field except currency, two nulls count as equal and
      // a null against a value counts as unequal. BigDecimal amounts compare including scale, so a
      // creditLimit of 100.0 against 100.00 makes the objects unequal.
      return ((this.accountType == null) ? (that.accountType() == null) : this.accountType.equals(that.accountType()))
          && ((this.creditAvailable == null) ? (that.creditAvailable() == null) : this.creditAvailable.equals(that.creditAvailable()))
          && ((this.formattedCreditAvailable == null) ? (that.formattedCreditAvailable() == null) : this.formattedCreditAvailable.equals(that.formattedCreditAvailable()))
          && ((this.creditLimit == null) ? (that.creditLimit() == null) : this.creditLimit.equals(that.creditLimit()))
          && ((this.formattedCreditLimit == null) ? (that.formattedCreditLimit() == null) : this.formattedCreditLimit.equals(that.formattedCreditLimit()))
          && ((this.totalDebt == null) ? (that.totalDebt() == null) : this.totalDebt.equals(that.totalDebt()))
          && ((this.formattedTotalDebt == null) ? (that.formattedTotalDebt() == null) : this.formattedTotalDebt.equals(that.formattedTotalDebt()))
          && ((this.scoring == null) ? (that.scoring() == null) : this.scoring.equals(that.scoring()))
          && (this.currency.equals(that.currency()))
          && ((this.creditLevel == null) ? (that.creditLevel() == null) : this.creditLevel.equals(that.creditLevel()))
          && ((this.emergencyCallPrice == null) ? (that.emergencyCallPrice() == null) : this.emergencyCallPrice.equals(that.emergencyCallPrice()))
          && ((this.emergencyCallsAvailable == null) ? (that.emergencyCallsAvailable() == null) : this.emergencyCallsAvailable.equals(that.emergencyCallsAvailable()))
          && ((this.tip == null) ? (that.tip() == null) : this.tip.equals(that.tip()))
          && ((this.commission == null) ? (that.commission() == null) : this.commission.equals(that.commission()))
          && ((this.lowBalanceThreshold == null) ? (that.lowBalanceThreshold() == null) : this.lowBalanceThreshold.equals(that.lowBalanceThreshold()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h starts at 1; for each of the fifteen values it is multiplied by 1000003 and XORed with the
    // value's hash, or 0 for null, and int overflow wraps. With accountType null, the first step
    // leaves h at 1000003 ^ 0 = 1000003. Objects that equals accepts get the same result because
    // both methods use the same fields, the same null rules and the scale-sensitive BigDecimal
    // hashes.
    int h = 1;
    h *= 1000003;
    h ^= (accountType == null) ? 0 : this.accountType.hashCode();
    h *= 1000003;
    h ^= (creditAvailable == null) ? 0 : this.creditAvailable.hashCode();
    h *= 1000003;
    h ^= (formattedCreditAvailable == null) ? 0 : this.formattedCreditAvailable.hashCode();
    h *= 1000003;
    h ^= (creditLimit == null) ? 0 : this.creditLimit.hashCode();
    h *= 1000003;
    h ^= (formattedCreditLimit == null) ? 0 : this.formattedCreditLimit.hashCode();
    h *= 1000003;
    h ^= (totalDebt == null) ? 0 : this.totalDebt.hashCode();
    h *= 1000003;
    h ^= (formattedTotalDebt == null) ? 0 : this.formattedTotalDebt.hashCode();
    h *= 1000003;
    h ^= (scoring == null) ? 0 : this.scoring.hashCode();
    h *= 1000003;
    // currency is hashed without a null case, matching the constructor's guarantee.
    h ^= this.currency.hashCode();
    h *= 1000003;
    h ^= (creditLevel == null) ? 0 : this.creditLevel.hashCode();
    h *= 1000003;
    h ^= (emergencyCallPrice == null) ? 0 : this.emergencyCallPrice.hashCode();
    h *= 1000003;
    h ^= (emergencyCallsAvailable == null) ? 0 : this.emergencyCallsAvailable.hashCode();
    h *= 1000003;
    h ^= (tip == null) ? 0 : this.tip.hashCode();
    h *= 1000003;
    h ^= (commission == null) ? 0 : this.commission.hashCode();
    h *= 1000003;
    h ^= (lowBalanceThreshold == null) ? 0 : this.lowBalanceThreshold.hashCode();
    return h;
  }

}
