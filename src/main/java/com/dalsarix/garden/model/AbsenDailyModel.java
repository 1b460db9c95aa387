/*
 * Carries five text values of one daily attendance entry (tgl, pc, event, noabsen, today) through
 * plain lower-case getters and setters. The constructor sets each to an empty string, so reading a
 * field before setting it gives "" rather than null.
 */
package com.dalsarix.garden.model;

/**
 * A daily attendance row.
 */
public class AbsenDailyModel {
    private String tgl;
    private String pc;
    private String event;
    private String noabsen;
    private String today;

    public String gettgl() {
        return tgl;
    }

    public void settgl(String tgl) {
        this.tgl = tgl;
    }

    public String getpc() {
        return pc;
    }

    public void setpc(String pc) {
        this.pc = pc;
    }

    public String getevent() {
        return event;
    }

    public void setevent(String event) {
        this.event = event;
    }

    public String getnoabsen() {
        return noabsen;
    }

    public void setnoabsen(String noabsen) {
        this.noabsen = noabsen;
    }

    public String gettoday() {
        return today;
    }

    public void settoday(String today) {
        this.today = today;
    }

    public AbsenDailyModel() {
        this.tgl = "";
        this.pc = "";
        this.event = "";
        this.noabsen = "";
        this.today = "";
    }
}
