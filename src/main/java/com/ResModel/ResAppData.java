/*
 * Holds an app search answer with no behaviour: a status code and a list of app records. Each
 * record has an id, a key, display text, per-platform status strings, dates, a logo, colours and
 * store links, all as public fields.
 */
package com.ResModel;

import java.util.List;

/** App search response. */
public class ResAppData {
    public Status status;
    public List<Data> data;

    public static class Status {
        public int code;
    }

    public static class Data {
        public int id;
        public String name;
        public String apiKey;
        public String androidDomain;
        public String description;
        public String title;
        public String iosStatus;
        public String webStatus;
        public String androidStatus;
        public String published;
        public String created;
        public String logo;
        public String appType;
        public String primaryColor;
        public String secondaryColor;
        public String playStoreLink;
        public String appStoreLink;
    }
}
