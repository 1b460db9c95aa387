/*
 * Holds three text fields of a schedule attendance entry (order, tglcreatedss, catatanss) with
 * getters and setters; the constructor starts each as an empty string, so an unset field reads as
 * "".
 */
package com.dalsarix.garden.model;

/**
 * An attendance row of a schedule.
 */
public class AbsenJadwalModel {
    private String order;
    private String tglcreatedss;
    private String catatanss;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTglcreatedss() {
        return tglcreatedss;
    }

    public void setTglcreatedss(String tglcreatedss) {
        this.tglcreatedss = tglcreatedss;
    }

    public String getCatatanss() {
        return catatanss;
    }

    public void setCatatanss(String catatanss) {
        this.catatanss = catatanss;
    }

    public AbsenJadwalModel() {
        this.order = "";
        this.tglcreatedss = "";
        this.catatanss = "";
    }
}
