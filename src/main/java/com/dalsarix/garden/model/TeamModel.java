/*
 * Pairs a team member's code with a name, both starting as "" and changed only through the
 * setters.
 */
package com.dalsarix.garden.model;

/**
 * A team member.
 */
public class TeamModel {
    private String kode;
    private String nama;

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public TeamModel() {
        this.kode = "";
        this.nama = "";
    }
}
