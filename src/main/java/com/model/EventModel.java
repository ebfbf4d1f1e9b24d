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

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public TabName getTabName() {
        return tabName;
    }

    public void setTabName(TabName tabName) {
        this.tabName = tabName;
    }

    public static class TabName {
        private String agendaTab;
        private String speakerTab;

        public String getAgendaTab() {
            return agendaTab;
        }

        public void setAgendaTab(String agendaTab) {
            this.agendaTab = agendaTab;
        }

        public String getSpeakerTab() {
            return speakerTab;
        }

        public void setSpeakerTab(String speakerTab) {
            this.speakerTab = speakerTab;
        }
    }
}
