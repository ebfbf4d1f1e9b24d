/*
 * Holds a feed search answer with no behaviour: a status code and a list of feed posts. Each post
 * has its author, counts, date, text, type and a list of media strings.
 */
package com.ResModel;

import java.util.List;

/** Feed search response. */
public class ResMyFeeds {
    public Status status;
    public List<Data> dataList;

    public static class Status {
        public int code;
    }

    public static class Data {
        public int feedId;
        public User user;
        /**
         * Likes and comments are kept as strings, not numbers.
         */
        public String likes;
        public String comments;
        public String feedDate;
        public String feed;
        public String type;
        public List<String> media;

        public static class User {
            public String id;
            public String name;
            public String profilePicture;
        }
    }
}
