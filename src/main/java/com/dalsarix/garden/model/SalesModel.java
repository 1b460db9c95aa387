/*
 * Holds one scanned sale as fourteen text fields with plain getters and setters, starting from ""
 * in the constructor. Prices and points are kept as strings, so any arithmetic needs parsing by
 * the caller, and nothing here ties the two IMEI fields, the scan date and the system date to each
 * other.
 */
package com.dalsarix.garden.model;

/**
 * A scanned sale (sales table).
 */
public class SalesModel {
    private String kode;
    private String kodesystem;
    private String tglscan;
    private String tglsystem;
    private String namatoko;
    private String imei1;
    private String imei2;
    private String tipe;
    private String price;
    private String poin;
    private String status;
    private String sellby;
    private String idCreated;
    private String namaCreated;

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getKodesystem() {
        return kodesystem;
    }

    public void setKodesystem(String kodesystem) {
        this.kodesystem = kodesystem;
    }

    public String getTglscan() {
        return tglscan;
    }

    public void setTglscan(String tglscan) {
        this.tglscan = tglscan;
    }

    public String getTglsystem() {
        return tglsystem;
    }

    public void setTglsystem(String tglsystem) {
        this.tglsystem = tglsystem;
    }

    public String getNamatoko() {
        return namatoko;
    }

    public void setNamatoko(String namatoko) {
        this.namatoko = namatoko;
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getPrice() {
        return price;
    }

    /**
     * No numeric check is made: any text, including "" or a value with separators, is kept as is,
     * and Integer.parseInt on "" would throw NumberFormatException.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPoin() {
        return poin;
    }

    public void setPoin(String poin) {
        this.poin = poin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSellby() {
        return sellby;
    }

    public void setSellby(String sellby) {
        this.sellby = sellby;
    }

    public String getIdCreated() {
        return idCreated;
    }

    public void setIdCreated(String idCreated) {
        this.idCreated = idCreated;
    }

    public String getNamaCreated() {
        return namaCreated;
    }

    public void setNamaCreated(String namaCreated) {
        this.namaCreated = namaCreated;
    }

    /**
     * Starts every field as "" so a sale built field by field never yields null from a getter
     * unless a setter was given null.
     */
    public SalesModel() {
        this.kode = "";
        this.kodesystem = "";
        this.tglscan = "";
        this.tglsystem = "";
        this.namatoko = "";
        this.imei1 = "";
        this.imei2 = "";
        this.tipe = "";
        this.price = "";
        this.poin = "";
        this.status = "";
        this.sellby = "";
        this.idCreated = "";
        this.namaCreated = "";
    }
}
