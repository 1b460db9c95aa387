/*
 * Holds an int id and five strings, nama, ibukota, kode, pulau and idx, and passes them between
 * Android components as a Parcelable. Only the no-argument constructor is public, so callers start
 * from an empty instance and fill it through setters. writeToParcel writes id first and then the
 * strings in the listed order, and the private Parcel constructor reads them back through CREATOR.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProvinsiModel implements Parcelable {



    private int id;
    private String nama;
    private String ibukota;

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    private String kode;

    public String getPulau() {
        return pulau;
    }

    public void setPulau(String pulau) {
        this.pulau = pulau;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    private String pulau,idx;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIbukota() {
        return ibukota;
    }

    public void setIbukota(String ibukota) {
        this.ibukota = ibukota;
    }

    /**
     * Sets id to 0 and every String to "", so getters return "" rather than null until a setter is
     * called.
     */
    public ProvinsiModel() {
        this.id = 0;
        this.nama = "";
        this.ibukota = "";
        this.kode = "";
        this.pulau = "";
        this.idx = "";
    }

    /**
     * Reads the int first and then the five strings, matching writeToParcel one for one.
     */
    private  ProvinsiModel(Parcel in) {
        this.id = in.readInt();
        this.nama = in.readString();
        this.ibukota = in.readString();
        this.kode = in.readString();
        this.pulau = in.readString();
        this.idx = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: the int first, then the five strings in the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.nama);
        dest.writeString(this.ibukota);
        dest.writeString(this.kode);
        dest.writeString(this.pulau);
        dest.writeString(this.idx);
    }

    /**
     * Android finds this field by the name CREATOR. newArray returns null slots.
     */
    public static final Creator<ProvinsiModel> CREATOR = new Creator<ProvinsiModel>() {
        @Override
        public ProvinsiModel createFromParcel(Parcel in) {
            return new ProvinsiModel(in);
        }

        @Override
        public ProvinsiModel[] newArray(int size) {
            return new ProvinsiModel[size];
        }
    };

}
