package com.model;

import java.io.Serializable;

/** An agenda session handed to the notes screen as the "agenda_model" extra. */
public class Agenda implements Serializable {
    private String agendaID;
    private String title;
    private String des;

    public String getAgendaID() {
        return agendaID;
    }

    public void setAgendaID(String agendaID) {
        this.agendaID = agendaID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
