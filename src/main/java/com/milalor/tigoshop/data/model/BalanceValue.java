/*
 * Immutable balance entry that stores nine constructor values and returns them through accessors
 * that override DataBundle. equals compares against any DataBundle through its accessors, and
 * hashCode folds the same nine fields in the same order, so equal objects hash alike. The
 * @SerializedName annotations on several accessors carry snake_case JSON keys such as
 * formatted_amount and auto_renew.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Immutable balance entry. The constructor rejects a null amount, unit, name or autoRenew. The
 * other five fields may be null, and equals and hashCode use null-safe branches for those.
 */
abstract class BalanceValue extends TigoModels.DataBundle {
    private final BigDecimal amount;
    private final String formattedAmount;
    private final String unit;
    private final String name;
    private final Date expirationDate;
    private final String formattedExpirationDate;
    private final String description;
    private final Boolean autoRenew;
    private final TigoModels.DataBundle.BundleType type;

    /**
     * Checks and assignments are interleaved in parameter order, so when several required
     * arguments are null the exception names the first of amount, unit, name and autoRenew that is
     * null.
     */
    BalanceValue(BigDecimal amount, String formattedAmount, String unit, String name, Date expirationDate,
            String formattedExpirationDate, String description, Boolean autoRenew, TigoModels.DataBundle.BundleType type) {
        if (amount == null) {
            throw new NullPointerException("Null amount");
        }
        this.amount = amount;
        this.formattedAmount = formattedAmount;
        if (unit == null) {
            throw new NullPointerException("Null unit");
        }
        this.unit = unit;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.expirationDate = expirationDate;
        this.formattedExpirationDate = formattedExpirationDate;
        this.description = description;
        if (autoRenew == null) {
            throw new NullPointerException("Null autoRenew");
        }
        this.autoRenew = autoRenew;
        this.type = type;
    }

    @Override
    public BigDecimal amount() {
        return amount;
    }

    @SerializedName("formatted_amount")
    @Override
    public String formattedAmount() {
        return formattedAmount;
    }

    @Override
    public String unit() {
        return unit;
    }

    @Override
    public String name() {
        return name;
    }

    @SerializedName("expiration_date")
    @Override
    public Date expirationDate() {
        return expirationDate;
    }

    @SerializedName("formatted_expiration_date")
    @Override
    public String formattedExpirationDate() {
        return formattedExpirationDate;
    }

    @Override
    public String description() {
        return description;
    }

    @SerializedName("auto_renew")
    @Override
    public Boolean autoRenew() {
        return autoRenew;
    }

    @SerializedName("type")
    @Override
    public TigoModels.DataBundle.BundleType type() {
        return type;
    }

    /**
     * The type field is printed under the label dataBalanceType, not under the accessor name type.
     */
    @Override
    public String toString() {
        return "Balance{"
                + "amount=" + amount + ", "
                + "formattedAmount=" + formattedAmount + ", "
                + "unit=" + unit + ", "
                + "name=" + name + ", "
                + "expirationDate=" + expirationDate + ", "
                + "formattedExpirationDate=" + formattedExpirationDate + ", "
                + "description=" + description + ", "
                + "autoRenew=" + autoRenew + ", "
                + "dataBalanceType=" + type
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Testing against DataBundle rather than this class lets another DataBundle implementation
        // compare equal when all nine accessors match; a null argument fails the test and gives
        // false.
        if (o instanceof TigoModels.DataBundle) {
            TigoModels.DataBundle that = (TigoModels.DataBundle) o;
            // BigDecimal.equals also compares scale, so amounts 1.0 and 1.00 are unequal here even
            // though compareTo treats them as the same. Required fields are compared directly, and
            // each optional field matches only when both are null or both are equal.
            return this.amount.equals(that.amount())
                    && (this.formattedAmount == null ? that.formattedAmount() == null : this.formattedAmount.equals(that.formattedAmount()))
                    && this.unit.equals(that.unit())
                    && this.name.equals(that.name())
                    && (this.expirationDate == null ? that.expirationDate() == null : this.expirationDate.equals(that.expirationDate()))
                    && (this.formattedExpirationDate == null ? that.formattedExpirationDate() == null : this.formattedExpirationDate.equals(that.formattedExpirationDate()))
                    && (this.description == null ? that.description() == null : this.description.equals(that.description()))
                    && this.autoRenew.equals(that.autoRenew())
                    && (this.type == null ? that.type() == null : this.type.equals(that.type()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field's hash, in the same order as
        // equals; a null field contributes 0. After the first field, for example, h is 1000003 XOR
        // amount.hashCode(). A change to the field list has to be made in equals and hashCode
        // together.
        int h = 1;
        h *= 1000003;
        h ^= this.amount.hashCode();
        h *= 1000003;
        h ^= (this.formattedAmount == null) ? 0 : this.formattedAmount.hashCode();
        h *= 1000003;
        h ^= this.unit.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= (this.expirationDate == null) ? 0 : this.expirationDate.hashCode();
        h *= 1000003;
        h ^= (this.formattedExpirationDate == null) ? 0 : this.formattedExpirationDate.hashCode();
        h *= 1000003;
        h ^= (this.description == null) ? 0 : this.description.hashCode();
        h *= 1000003;
        // autoRenew is never null here, so Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        h ^= this.autoRenew.hashCode();
        h *= 1000003;
        h ^= (this.type == null) ? 0 : this.type.hashCode();
        return h;
    }
}
