package com.model;

import java.io.Serializable;
import java.util.List;

/** The user's connections, private notes and linked profiles. */
public class ResMyConnection {
    public Data data;

    public static class Data {
        public Connections connections;
        public List<PrivateNotes> privateNotesUser;
        public BasicInfo basic_info;

        public static class Connections {
            public Friends friends;
        }

        public static class Friends {
            public List<Detail> detail;
        }

        public static class Detail {
            public String name;
            public String designation;
            public String company;
        }

        /** A private note on a connection; the list is passed as the "connection_notes" extra. */
        public static class PrivateNotes implements Serializable {
            public String note;
            public String name;
        }

        public static class BasicInfo {
            public String facebookid;
            public String linkedinid;
            // "true" when the phone number is verified.
            public String numberValid;
            // "1" when the profile is shown.
            public String showProfile;
        }
    }
}
