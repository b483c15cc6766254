/*
 * Holds one non-null plan type string, and toString, equals and hashCode all come from it alone;
 * equals accepts any TigoModels.AccountInfo and compares through its planType() accessor.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class AccountInfoValue extends TigoModels.AccountInfo {

    private final String planType;

    AccountInfoValue(String planType) {
        if (planType == null) {
            throw new NullPointerException("Null planType");
        } this.planType = planType;
    }

    @SerializedName("plan_type")
    @Override
    public String planType() {
        return planType;
    }

    @Override
    public String toString() {
        return "Account{"
                + "planType=" + planType
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } if (o instanceof TigoModels.AccountInfo) {
            TigoModels.AccountInfo that = (TigoModels.AccountInfo) o;
            return (this.planType.equals(that.planType()));
        } return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 1000003 before mixing in the plan type, so "a" (hash 97)
        // gives 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= this.planType.hashCode();
        return h;
    }

}
