/*
 * Mirrors the nested shape of an event detail answer as public fields: a status code and a data
 * block. The data block's schedule lists sessions, each with its follow rating, delegates and
 * questionnaire answers.
 */
package com.model;

import java.util.List;

/** Event detail response with the schedule included. */
public class ResModelEventDetailNew {
    public Status status;
    public Data data;

    public static class Status {
        public int code;
    }

    public static class Data {
        public List<Schedule> schedule;

        public static class Schedule {
            public int id;
            public String title;
            public String description;
            /**
             * The capital S is part of the name; any name-based mapping must match it as written.
             */
            public String Start_time;
            public String end_time;
            public String type;
            public String color;
            public String hall;
            public Follow follow;
            public List<Delegate> delegate;
            public List<AgendaQuestionnaire> agendaQuestionnaire;

            public static class Follow {
                public String rating;
            }

            public static class Delegate {
                public String name;
                public String title;
                public String image;
                public Location location;

                public static class Location {
                    public String city;
                    public String country;
                }
            }

            public static class AgendaQuestionnaire {
                public String questionId;
                public String answer;
            }
        }
    }
}
