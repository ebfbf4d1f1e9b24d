/*
 * Holds the current user's profile strings. Some fields have getters but no setters, so this class
 * never changes them after they are filled.
 */
package com.model;

/** The signed-in (or guest) user, stored by AppController. */
public class User {
    private String userID;
    private String event_id;
    /**
     * Sent with the user ID in the user parameter of FeedsAdapter.postLike; it has no setter here.
     */
    private String encodeKey;
    // Compared with .equals("basic"), so it must never be null.
    private String odashSubscription = "";
    private String userName;
    private String aboutUser;
    private String companyName;
    private String designation;
    private String cityName;
    private String countryName;
    private String picUrl;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEncodeKey() {
        return encodeKey;
    }

    public String getOdashSubscription() {
        return odashSubscription;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAboutUser() {
        return aboutUser;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
