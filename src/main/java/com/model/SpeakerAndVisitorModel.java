/*
 * Plain holder for one person row's text fields.
 */
package com.model;

/** A speaker or visitor row; connectStatus is "1" when followed. */
public class SpeakerAndVisitorModel {
    private String name;
    private String city;
    private String country;
    private String designation;
    private String userID;
    /**
     * The field keeps its underscore name, and its getter and setter follow that spelling.
     */
    private String img_url;
    /**
     * Kept as text; any value other than "1", including null, means not followed.
     */
    private String connectStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        this.connectStatus = connectStatus;
    }
}
