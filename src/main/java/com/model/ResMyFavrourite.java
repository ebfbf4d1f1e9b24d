/*
 * Nested public fields for the bookmarks answer, one list per kind of item.
 */
package com.model;

import java.util.List;

/** The user's bookmarked agenda sessions, exhibitors and speakers. */
public class ResMyFavrourite {
    public Data data;

    public static class Data {
        /**
         * Each list stays null, not empty, when it is not filled, so check before iterating.
         */
        public List<AgendaFav> agenda;
        public List<ExhibitorsFav> exhibitors;
        public List<SpeakersFav> speakers;

        public static class AgendaFav {
            public int id;
            public String title;
            public String startTime;
            public String endTime;
        }

        public static class ExhibitorsFav {
            public String name;
        }

        public static class SpeakersFav {
            public String name;
            public String city;
            public String country;
            public String designation;
            public String img_url;
            public String userID;
        }
    }
}
