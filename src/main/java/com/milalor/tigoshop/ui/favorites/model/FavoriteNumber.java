/*
 * Mutable holder for one number on a favorites plan. FavoritePlan fills planId, id and status
 * ACTIVE from server data. The presenter later sets nickname and photoUrl from a matching phone
 * contact before showing the item again.
 */
package com.milalor.tigoshop.ui.favorites.model;

public class FavoriteNumber {

    private String planId;
    private Status status;
    private String photoUrl;
    private String nickname;
    /**
     * The number itself as text; the presenter uses it for the contact lookup and the removal
     * request.
     */
    private String id;

    public enum Status {
        ACTIVE,
        AVAILABLE
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
