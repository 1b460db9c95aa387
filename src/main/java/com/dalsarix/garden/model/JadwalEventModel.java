/*
 * Holds one scheduled event's kode, nama, start and end dates (tglmulai, tglakhir), alamat and
 * masukpulang as strings, each read and written through a lower-case getter and setter pair.
 * Nothing here parses the dates or checks that tglakhir follows tglmulai.
 */
package com.dalsarix.garden.model;

/**
 * An event of the schedule and its attendance state.
 */
public class JadwalEventModel {
    private String kode;
    private String nama;
    private String tglmulai;
    private String tglakhir;
    private String alamat;
    private String masukpulang;

    public String getkode() {
        return kode;
    }

    public void setkode(String kode) {
        this.kode = kode;
    }

    public String getnama() {
        return nama;
    }

    public void setnama(String nama) {
        this.nama = nama;
    }

    public String gettglmulai() {
        return tglmulai;
    }

    public void settglmulai(String tglmulai) {
        this.tglmulai = tglmulai;
    }

    public String gettglakhir() {
        return tglakhir;
    }

    public void settglakhir(String tglakhir) {
        this.tglakhir = tglakhir;
    }

    public String getalamat() {
        return alamat;
    }

    public void setalamat(String alamat) {
        this.alamat = alamat;
    }

    public String getmasukpulang() {
        return masukpulang;
    }

    public void setmasukpulang(String masukpulang) {
        this.masukpulang = masukpulang;
    }

    /**
     * Every field starts as an empty string, so a model filled only in part still returns ""
     * rather than null for the rest, unless a setter was given null.
     */
    public JadwalEventModel() {
        this.kode = "";
        this.nama = "";
        this.tglmulai = "";
        this.tglakhir = "";
        this.alamat = "";
        this.masukpulang = "";
    }
}
