package com.milalor.tigoshop.data.model;

/**
 * Favourite number entry with four required strings. Construction fails on the first null in
 * parameter order.
 */
abstract class FavoriteNumberValue extends TigoModels.FavoriteNumber {
    private final String idType;
    private final String number;
    private final String planType;
    private final String status;

    FavoriteNumberValue(String idType, String number, String planType, String status) {
        if (idType == null) {
            throw new NullPointerException("Null idType");
        }
        this.idType = idType;
        if (number == null) {
            throw new NullPointerException("Null status");
        }
        this.number = number;
        if (planType == null) {
            throw new NullPointerException("Null validityEnd");
        }
        this.planType = planType;
        if (status == null) {
            throw new NullPointerException("Null favoriteNumber");
        }
        this.status = status;
    }

    @Override
    public String idType() {
        return idType;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public String planType() {
        return planType;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String toString() {
        return "FavoriteNumber{"
                + "idType=" + idType + ", "
                + "status=" + number + ", "
                + "validityEnd=" + planType + ", "
                + "favoriteNumber=" + status
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.FavoriteNumber) {
            TigoModels.FavoriteNumber that = (TigoModels.FavoriteNumber) o;
            // All four fields must match. Two entries with the same number but a different status
            // or planType are unequal.
            return this.idType.equals(that.idType())
                    && this.number.equals(that.number())
                    && this.planType.equals(that.planType())
                    && this.status.equals(that.status());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Four rounds of h = (h * 1000003) ^ fieldHash, in the same order as equals.
        int h = 1;
        h *= 1000003;
        h ^= this.idType.hashCode();
        h *= 1000003;
        h ^= this.number.hashCode();
        h *= 1000003;
        h ^= this.planType.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        return h;
    }
}
