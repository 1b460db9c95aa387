/*
 * Holds the same eleven values as AbsenModel plus one more string, kodepameran, and makes the
 * record Parcelable with its own writer and CREATOR. Its Parcel layout repeats AbsenModel's order
 * field for field and appends kodepameran at the end. The write and read sequences in this class
 * must be kept in step with each other.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsenPameranModel implements Parcelable {
    private int id;
    private String kode;
    private String nama;
    private String email;
    private String datemasuk;
    private String datepulang;
    private String latlonmasuk;
    private String latlonpulang;
    private String catatanmasuk;
    private String catatanpulang;
    private String order;
    private String kodepameran;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDatemasuk() {
        return datemasuk;
    }

    public void setDatemasuk(String datemasuk) {
        this.datemasuk = datemasuk;
    }

    public String getDatepulang() {
        return datepulang;
    }

    public void setDatepulang(String datepulang) {
        this.datepulang = datepulang;
    }

    public String getLatlonmasuk() {
        return latlonmasuk;
    }

    public void setLatlonmasuk(String latlonmasuk) {
        this.latlonmasuk = latlonmasuk;
    }

    public String getLatlonpulang() {
        return latlonpulang;
    }

    public void setLatlonpulang(String latlonpulang) {
        this.latlonpulang = latlonpulang;
    }

    public String getCatatanmasuk() {
        return catatanmasuk;
    }

    public void setCatatanmasuk(String catatanmasuk) {
        this.catatanmasuk = catatanmasuk;
    }

    public String getCatatanpulang() {
        return catatanpulang;
    }

    public void setCatatanpulang(String catatanpulang) {
        this.catatanpulang = catatanpulang;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The kodepameran accessors use a lowercase k after get and set, unlike the other accessors
     * here, so callers must use this exact spelling.
     */
    public String getkodepameran() {
        return kodepameran;
    }

    public void setkodepameran(String kodepameran) {
        this.kodepameran = kodepameran;
    }

    /**
     * Gives all twelve fields, kodepameran included, a zero or empty-string default, so no getter
     * returns null on a record built here.
     */
    public AbsenPameranModel(){
        this.id = 0;
        this.kode = "";
        this.nama = "";
        this.email = "";
        this.datemasuk = "";
        this.datepulang = "";
        this.latlonmasuk = "";
        this.latlonpulang = "";
        this.catatanmasuk = "";
        this.catatanpulang = "";
        this.order = "";
        this.kodepameran = "";
    }
    /**
     * kodepameran is the twelfth and last argument, after order, matching its place in the Parcel
     * layout. Every value, null included, is stored as given.
     */
    public AbsenPameranModel(int id,String kode, String nama, String email, String datemasuk, String datepulang, String latlonmasuk, String latlonpulang, String catatanmasuk, String catatanpulang, String order,String kodepameran) {
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.email = email;
        this.datemasuk = datemasuk;
        this.datepulang = datepulang;
        this.latlonmasuk = latlonmasuk;
        this.latlonpulang = latlonpulang;
        this.catatanmasuk = catatanmasuk;
        this.catatanpulang = catatanpulang;
        this.order = order;
        this.kodepameran = kodepameran;
    }

    /**
     * Reads one int and then eleven strings in the exact order writeToParcel emits them, with
     * kodepameran last. A string written as null is read back as null.
     */
    private AbsenPameranModel(Parcel in) {
        this.id = in.readInt();
        this.kode = in.readString();
        this.nama = in.readString();
        this.email = in.readString();
        this.datemasuk = in.readString();
        this.datepulang= in.readString();
        this.latlonmasuk = in.readString();
        this.latlonpulang = in.readString();
        this.catatanmasuk = in.readString();
        this.catatanpulang = in.readString();
        this.order = in.readString();
        this.kodepameran = in.readString();
    }

    /**
     * Each write pairs by position with a read in the Parcel constructor. For example, a record
     * with id 5 and kodepameran "X" returns 5 and "X" after a round trip. Moving only the
     * kodepameran write before the order write, without moving its read, would swap the order and
     * kodepameran values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.kode);
        parcel.writeString(this.nama);
        parcel.writeString(this.email);
        parcel.writeString(this.datemasuk);
        parcel.writeString(this.datepulang);
        parcel.writeString(this.latlonmasuk);
        parcel.writeString(this.latlonpulang);
        parcel.writeString(this.catatanmasuk);
        parcel.writeString(this.catatanpulang);
        parcel.writeString(this.order);
        parcel.writeString(this.kodepameran);
    }


    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be a public static field named CREATOR; Android looks it up by that name to rebuild
     * instances.
     */
    public static final Creator<AbsenPameranModel> CREATOR = new Creator<AbsenPameranModel>() {
        @Override
        public AbsenPameranModel createFromParcel(Parcel in) {
            return new AbsenPameranModel(in);
        }

        // Returns an array of nulls of the requested size; no records are created.
        @Override
        public AbsenPameranModel[] newArray(int size) {
            return new AbsenPameranModel[size];
        }
    };

}
