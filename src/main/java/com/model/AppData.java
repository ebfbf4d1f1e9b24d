/*
 * Holds one app entry as text fields with getters and setters, and is Serializable so it can
 * travel as an intent extra. Every field is a String, so colors, statuses and links stay exactly
 * as received, and any parsing happens where they are used.
 */
package com.model;

import java.io.Serializable;

/** One app (event) found by the app search; passed as the "app_data" extra. */
public class AppData implements Serializable {
    private String name;
    private String title;
    private String logo;
    private String androidStatus;
    // The app counts as published unless the server says "0".
    private String published = "1";
    private String appId;
    private String appKey;
    private String androidDomain;
    private String appType;
    /**
     * Colors are kept as text; nothing here checks their format.
     */
    private String primaryColor;
    private String secondaryColor;
    /**
     * Store links are plain strings with no checking here.
     */
    private String playStoreLink;
    private String appStoreLink;
    private String description;
    private String iosStatus;
    private String webStatus;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAndroidStatus() {
        return androidStatus;
    }

    public void setAndroidStatus(String androidStatus) {
        this.androidStatus = androidStatus;
    }

    /**
     * Returns "1" until setPublished is called.
     */
    public String getPublished() {
        return published;
    }

    /**
     * Passing null replaces the default "1" with null rather than restoring the default.
     */
    public void setPublished(String published) {
        this.published = published;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAndroidDomain() {
        return androidDomain;
    }

    public void setAndroidDomain(String androidDomain) {
        this.androidDomain = androidDomain;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIosStatus(String iosStatus) {
        this.iosStatus = iosStatus;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
