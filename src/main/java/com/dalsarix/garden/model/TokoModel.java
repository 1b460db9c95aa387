/*
 * Holds one shop as seven strings with plain accessors, all starting as "". JsonObjectParse fills
 * these from each row of a shop list, and its register filter compares getStatus() with "1" to
 * split verified shops from the rest.
 */
package com.dalsarix.garden.model;

/**
 * A shop (toko) row.
 */
public class TokoModel {
    private String id;
    private String kode;
    private String nama;
    private String alamat;
    private String kecamatan;
    private String tlp;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getKecamatan() {
        return kecamatan;
    }

    public void setKecamatan(String kecamatan) {
        this.kecamatan = kecamatan;
    }

    public String getTlp() {
        return tlp;
    }

    public void setTlp(String tlp) {
        this.tlp = tlp;
    }

    /**
     * After parsing this is never null, since the parser uses optString; "1" counts as verified
     * and any other value, including "", as not verified.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TokoModel() {
        this.id = "";
        this.kode = "";
        this.nama = "";
        this.alamat = "";
        this.kecamatan = "";
        this.tlp = "";
        this.status = "";
    }
}
