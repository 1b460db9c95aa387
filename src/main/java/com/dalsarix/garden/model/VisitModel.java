/*
 * Holds one visit joined with its customer's details as fifteen strings fixed by the constructor.
 * There are no setters, so a row cannot change after it is built, and the getters return the
 * stored values without checks or defaults.
 */
package com.dalsarix.garden.model;

/**
 * A visit (kunjungan) row with its customer.
 */
public class VisitModel {
    private String id;
    private String id_konsumen;
    private String tglawal;
    private String tglakhir;
    private String catatan;
    private String idcreated;
    private String kode;
    private String nama;
    private String jeniskelamin;
    private String pekerjaan;
    private String umur;
    private String tlp;
    private String lokasiawal;
    private String lokasiakhir;
    private String alamat;

    public String getid() {
        return id;
    }

    public String gettglawal() {
        return tglawal;
    }

    public String gettglakhir() {
        return tglakhir;
    }

    public String getcatatan() {
        return catatan;
    }

    public String getkode() {
        return kode;
    }

    public String getnama() {
        return nama;
    }

    public String getjeniskelamin() {
        return jeniskelamin;
    }

    public String getpekerjaan() {
        return pekerjaan;
    }

    public String getumur() {
        return umur;
    }

    public String gettlp() {
        return tlp;
    }

    public String getlokasiawal() {
        return lokasiawal;
    }

    public String getlokasiakhir() {
        return lokasiakhir;
    }

    public String getalamat() {
        return alamat;
    }

    /**
     * Every parameter is a String, so the compiler cannot catch arguments passed in the wrong
     * order; callers must follow this sequence, which matches the field order. Values, including
     * null, are stored unchanged.
     */
    public VisitModel(String id, String id_konsumen, String tglawal, String tglakhir, String catatan, String idcreated, String kode, String nama, String jeniskelamin, String pekerjaan, String umur, String tlp, String lokasiawal, String lokasiakhir, String alamat) {
        this.id = id;
        this.id_konsumen = id_konsumen;
        this.tglawal = tglawal;
        this.tglakhir = tglakhir;
        this.catatan = catatan;
        this.idcreated = idcreated;
        this.kode = kode;
        this.nama = nama;
        this.jeniskelamin = jeniskelamin;
        this.pekerjaan = pekerjaan;
        this.umur = umur;
        this.tlp = tlp;
        this.lokasiawal = lokasiawal;
        this.lokasiakhir = lokasiakhir;
        this.alamat = alamat;
    }
}
