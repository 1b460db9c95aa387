package com.dalsarix.garden.model;

/**
 * Register data used by the shop sales report: the user's area.
 */
public class RegisterTokoModel {
    private String kode;
    private String area;

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public RegisterTokoModel() {
        this.kode = "";
        this.area = "";
    }
}
