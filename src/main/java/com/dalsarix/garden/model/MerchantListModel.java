/*
 * Pairs a merchant name with its total, both as strings that start as "" and change only through
 * the setters; the total is not parsed or summed here.
 */
package com.dalsarix.garden.model;

/**
 * A merchant and its total.
 */
public class MerchantListModel {
    private String namamerchant;
    private String total;

    public String getNamamerchant() {
        return namamerchant;
    }

    public void setNamamerchant(String namamerchant) {
        this.namamerchant = namamerchant;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public MerchantListModel() {
        this.namamerchant = "";
        this.total = "";
    }
}
