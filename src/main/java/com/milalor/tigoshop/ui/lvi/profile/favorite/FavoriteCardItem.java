/*
 * Plain holder for one favorite-plan row: three display strings, a status and a plan id.
 * ProfileFavoriteCardData fills it from FavoritesInfo, and ProfileFavoriteCardAdapter copies the
 * strings into text views and uses the status and plan id to choose what a tap opens.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

public class FavoriteCardItem {

    private String title;
    private String subTitle;
    private String linkText;
    private String status;
    private String planId;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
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

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
