/*
 * Holds one city row with its code, its name and the code of its province, all as strings with
 * plain accessors. The constructor starts each field as "", so unset fields read as empty rather
 * than null.
 */
package com.dalsarix.garden.model;

/**
 * A city (kota) row.
 */
public class KotaModel {
    private String kode;
    private String nama;
    private String kodeprovinsi;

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

    public String getKodeprovinsi() {
        return kodeprovinsi;
    }

    public void setKodeprovinsi(String kodeprovinsi) {
        this.kodeprovinsi = kodeprovinsi;
    }

    public KotaModel() {
        this.kode = "";
        this.nama = "";
        this.kodeprovinsi = "";
    }
}
