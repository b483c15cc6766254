/*
 * Immutable FavoriteNumber holding four required strings: an id type, a status, a validity end and
 * the number itself. The constructor rejects null for each in parameter order, so the accessors,
 * equals, hashCode and toString never see null. Equality goes through the FavoriteNumber
 * accessors, so it matches any implementation with the same four values.
 */
package com.milalor.tigoshop.data.model;

abstract class FavoriteNumberValue extends TigoModels.FavoriteNumber {
    private final String idType;
    private final String status;
    private final String validityEnd;
    private final String favoriteNumber;

    FavoriteNumberValue(String idType, String status, String validityEnd, String favoriteNumber) {
        if (idType == null) {
            throw new NullPointerException("Null idType");
        }
        this.idType = idType;
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        // validityEnd is kept as a string, so no date parsing happens here and any non-null text
        // is accepted.
        if (validityEnd == null) {
            throw new NullPointerException("Null validityEnd");
        }
        this.validityEnd = validityEnd;
        if (favoriteNumber == null) {
            throw new NullPointerException("Null favoriteNumber");
        }
        this.favoriteNumber = favoriteNumber;
    }

    @Override
    public String idType() {
        return idType;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String validityEnd() {
        return validityEnd;
    }

    @Override
    public String favoriteNumber() {
        return favoriteNumber;
    }

    @Override
    public String toString() {
        return "FavoriteNumber{"
                + "idType=" + idType + ", "
                + "status=" + status + ", "
                + "validityEnd=" + validityEnd + ", "
                + "favoriteNumber=" + favoriteNumber
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this test and returns false.
        if (o instanceof TigoModels.FavoriteNumber) {
            TigoModels.FavoriteNumber that = (TigoModels.FavoriteNumber) o;
            // All four fields must match. Two entries with the same number but a different status
            // or validityEnd are unequal.
            return this.idType.equals(that.idType())
                    && this.status.equals(that.status())
                    && this.validityEnd.equals(that.validityEnd())
                    && this.favoriteNumber.equals(that.favoriteNumber());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The four fields are folded in the same order as equals, each step multiplying by 1000003
        // and then XORing that field's String hash, so swapping the values of two fields generally
        // changes the result.
        int h = 1;
        h *= 1000003;
        h ^= this.idType.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        h ^= this.validityEnd.hashCode();
        h *= 1000003;
        h ^= this.favoriteNumber.hashCode();
        return h;
    }
}
