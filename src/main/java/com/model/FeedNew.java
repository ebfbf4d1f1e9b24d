/*
 * Carries one feed item's data as plain fields with getters and setters. FeedsAdapter reads them
 * to choose what a row shows and writes the like state back after a request. It is Serializable so
 * it can be passed between screens.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

/** One feed item as shown in the feed list; passed back as the "feedModel" extra. */
public class FeedNew implements Serializable {
    private int id;
    /**
     * FeedsAdapter treats 1 as liked and any other value as not liked, and flips it between 0 and
     * 1.
     */
    private int userLike;
    private String userID;
    private String userName;
    /**
     * A String, so the like answer's data.likes text can be stored as is.
     */
    private String likes;
    private String source;
    private int comments;
    private String createdDate;
    private String profilePic;
    /**
     * FeedsAdapter compares it with video, weblink and images to decide which parts of the row
     * show.
     */
    private String type;
    private String comment;
    private String link;
    /**
     * A UI flag kept in the model, so a rebound row shows the right spinner state.
     */
    private boolean showProgressBar;
    private String image;
    /**
     * Used for the slide show when type is images; serializing the item also needs the list object
     * itself to be Serializable.
     */
    private List<String> images;
    private String sourceIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserLike() {
        return userLike;
    }

    public void setUserLike(int userLike) {
        this.userLike = userLike;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }
}
