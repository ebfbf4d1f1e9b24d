/*
 * Read-only holder for an event and its tab titles. It has no setters or constructor, so its
 * fields stay null unless something outside its own methods fills them.
 */
package com.model;

/** The selected event: id, name, status and the tab titles it uses. */
public class EventModel {
    private String eventID;
    private String eventName;
    private String eventStatus;
    private TabName tabName;

    public String getEventID() {
        return eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    /**
     * Can be null, so check it before reading tab titles.
     */
    public TabName getTabName() {
        return tabName;
    }

    public static class TabName {
        private String agendaTab;
        private String speakerTab;

        public String getAgendaTab() {
            return agendaTab;
        }

        public String getSpeakerTab() {
            return speakerTab;
        }
    }
}
