/*
 * Holds one customer record as thirteen strings that are all fixed by the constructor, since the
 * class has getters but no setters. Values are stored exactly as passed, including null, with no
 * defaults or checks.
 */
package com.dalsarix.garden.model;

/**
 * A customer (konsumen) row of the konsumen lists.
 */
public class KonsumenModel {
    private String id;
    private String kode;
    private String nama;
    private String jeniskelamin;
    private String pekerjaan;
    private String umur;
    private String tglcreated;
    private String idcreated;
    private String tglupdated;
    private String idupdated;
    private String status;
    private String tlp;
    private String alamat;

    public String getid() {
        return id;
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

    public String gettglupdated() {
        return tglupdated;
    }

    public String gettlp() {
        return tlp;
    }

    public String getalamat() {
        return alamat;
    }

    /**
     * Arguments are taken in field order; because every parameter is a String, swapping two of
     * them still compiles, so callers must keep this exact sequence.
     */
    public KonsumenModel(String id, String kode, String nama, String jeniskelamin, String pekerjaan, String umur, String tglcreated, String idcreated, String tglupdated, String idupdated, String status, String tlp, String alamat) {
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.jeniskelamin = jeniskelamin;
        this.pekerjaan = pekerjaan;
        this.umur = umur;
        this.tglcreated = tglcreated;
        this.idcreated = idcreated;
        this.tglupdated = tglupdated;
        this.idupdated = idupdated;
        this.status = status;
        this.tlp = tlp;
        this.alamat = alamat;
    }
}
