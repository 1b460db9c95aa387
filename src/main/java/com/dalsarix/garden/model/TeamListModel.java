/*
 * Holds one team line of four display names with plain getters and setters. All four start as ""
 * so an unset name reads as empty text, and nothing links the names to each other or to any code.
 */
package com.dalsarix.garden.model;

/**
 * A team row: promotor, user and supervisor names.
 */
public class TeamListModel {
    private String nama;
    private String namauser;
    private String namauserpromotor;
    private String namaspv;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getNamauser() {
        return namauser;
    }

    public void setNamauser(String namauser) {
        this.namauser = namauser;
    }

    public String getNamauserpromotor() {
        return namauserpromotor;
    }

    public void setNamauserpromotor(String namauserpromotor) {
        this.namauserpromotor = namauserpromotor;
    }

    public String getNamaspv() {
        return namaspv;
    }

    public void setNamaspv(String namaspv) {
        this.namaspv = namaspv;
    }

    public TeamListModel() {
        this.nama = "";
        this.namauser = "";
        this.namauserpromotor = "";
        this.namaspv = "";
    }
}
