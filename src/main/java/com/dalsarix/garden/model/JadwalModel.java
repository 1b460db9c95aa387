/*
 * Pairs a calendar day tgl with its colour warna, both plain strings that start empty; nothing
 * here checks the format of either.
 */
package com.dalsarix.garden.model;

/**
 * One day of the schedule calendar and its colour.
 */
public class JadwalModel {
    private String tgl;
    private String warna;

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getWarna() {
        return warna;
    }

    public void setWarna(String warna) {
        this.warna = warna;
    }

    public JadwalModel() {
        this.tgl = "";
        this.warna = "";
    }
}
