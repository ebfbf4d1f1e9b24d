package com.model;

/** A note the user wrote on an agenda session, with the session's title and description. */
public class AgendaNotesAll {
    private int id;
    private String note;
    private String agendaTitle;
    private String agendaDescription;

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public void setAgendaDescription(String agendaDescription) {
        this.agendaDescription = agendaDescription;
    }
}
