package com.dalsarix.garden.model;

/**
 * A TAC row (the first 8 digits of an IMEI and the phone they name).
 */
public class TacModel {
    private String tac;
    private String merk;
    private String tipe;

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getMerk() {
        return merk;
    }

    public void setMerk(String merk) {
        this.merk = merk;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public TacModel() {
        this.tac = "";
        this.merk = "";
        this.tipe = "";
    }
}
