/*
 * Holds the user profile kept after login as five strings with plain accessors, each starting as
 * "". JsonObjectParse.setProfile fills one of these from the login reply and passes it to the
 * database handler, so a key missing from the reply leaves "" in the matching field.
 */
package com.dalsarix.garden.model;

/**
 * The logged-in user, one row of the register table.
 */
public class RegisterModel {
    private String kode;
    private String nama;
    private String email;
    private String jabatan;
    private String area;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public RegisterModel() {
        this.kode = "";
        this.nama = "";
        this.email = "";
        this.jabatan = "";
        this.area = "";
    }
}
