/*
 * Holds thirteen string values, the id among them, and makes them Parcelable through writeToParcel
 * and the CREATOR's private Parcel constructor. Unlike the Absen and Area models, it has no
 * no-argument constructor. Every instance therefore comes from the full constructor or from a
 * Parcel, and no field gets an empty-string default.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowUpProspekCustomerModel implements Parcelable {
    /**
     * The id is a String here, unlike the int id of the Absen and Area models, so it is written
     * with writeString, not writeInt.
     */
    private String id;
    private String kodecustomer;
    private String kodesales;
    private String kodeevent;
    private String keterangan;
    private String jenisfollowup;
    private String tglfollowup;
    private String tglcreate;
    private String result;
    private String tglresult;
    private String result2;
    private String tglresult2;
    private String idfollowup;

    /**
     * Accessor names mix case (getid, getkodecustomer, getResult, gettglresult2), so callers must
     * use each spelling exactly as written.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getkodecustomer() {
        return kodecustomer;
    }

    public void setkodecustomer(String kode) {
        this.kodecustomer = kode;
    }

    public String getkodesales() {
        return kodesales;
    }

    public void setkodesales(String kode) {
        this.kodesales= kode;
    }

    public String getkodeevent() {
        return kodeevent;
    }

    public void setkodeevent(String kode) {
        this.kodeevent= kode;
    }

    public String getjenisfollowup() {
        return jenisfollowup;
    }

    public void setjenisfollowup(String jenis) {
        this.jenisfollowup=jenis;
    }

    public String gettglfollowup() {
        return tglfollowup;
    }

    public void settglfollowup(String tgl) {
        this.tglfollowup= tgl;
    }

    public String gettglcreate() {
        return tglcreate;
    }

    public void settglcreate(String tgl) {
        this.tglcreate= tgl;
    }

    public String getketerangan() {
        return keterangan;
    }

    public void setketerangan(String keterangan) {
        this.keterangan= keterangan;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result= result;
    }

    public String getTglresult() {
        return tglresult;
    }

    public void setTglresult(String tglresult) {
        this.tglresult= tglresult;
    }

    public String getResult2() {
        return result2;
    }

    public void setResult2(String result2) {
        this.result2= result2;
    }

    public String gettglresult2() {
        return tglresult2;
    }

    public void settglresult2(String tglresult2) {
        this.tglresult2= tglresult2;
    }

    public String getidfollowup() {
        return idfollowup;
    }

    public void setidfollowup(String idfollowup) {
        this.idfollowup= idfollowup;
    }


    /**
     * Stores the thirteen arguments as given, nulls included. Their order matches the field order
     * and the Parcel layout, from id through idfollowup.
     */
    public FollowUpProspekCustomerModel(String id,String kodecustomer,String kodesales,String kodeevent,String keterangan,String jenisfollowup,String tglfollowup,String tglcreate,String result,String tglresult,String result2,String tglresult2,String idfollowup) {
        this.id = id;
        this.kodecustomer = kodecustomer;
        this.kodesales = kodesales;
        this.kodeevent = kodeevent;
        this.keterangan = keterangan;
        this.jenisfollowup = jenisfollowup;
        this.tglfollowup = tglfollowup;
        this.tglcreate = tglcreate;
        this.result = result;
        this.tglresult = tglresult;
        this.result2 = result2;
        this.tglresult2 = tglresult2;
        this.idfollowup = idfollowup;

    }

    /**
     * Thirteen readString calls in writeToParcel's order; a field written as null comes back as
     * null.
     */
    private FollowUpProspekCustomerModel(Parcel in) {
        this.id = in.readString();
        this.kodecustomer = in.readString();
        this.kodesales = in.readString();
        this.kodeevent = in.readString();
        this.keterangan = in.readString();
        this.jenisfollowup = in.readString();
        this.tglfollowup = in.readString();
        this.tglcreate = in.readString();
        this.result = in.readString();
        this.tglresult = in.readString();
        this.result2 = in.readString();
        this.tglresult2 = in.readString();
        this.idfollowup =in.readString();
    }

    /**
     * This order is the Parcel contract: id, kodecustomer, kodesales, kodeevent, keterangan,
     * jenisfollowup, tglfollowup, tglcreate, result, tglresult, result2, tglresult2, idfollowup.
     * Every value is a string, so a misordered pair would not fail on reading. It would silently
     * move values, for example putting the result value into tglresult.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.kodecustomer);
        parcel.writeString(this.kodesales);
        parcel.writeString(this.kodeevent);
        parcel.writeString(this.keterangan);
        parcel.writeString(this.jenisfollowup);
        parcel.writeString(this.tglfollowup);
        parcel.writeString(this.tglcreate);
        parcel.writeString(this.result);
        parcel.writeString(this.tglresult);
        parcel.writeString(this.result2);
        parcel.writeString(this.tglresult2);
        parcel.writeString(this.idfollowup);

    }


    /**
     * 0 means nothing in the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public, static and named CREATOR because Android reads it by that name to unparcel this
     * class.
     */
    public static final Creator<FollowUpProspekCustomerModel> CREATOR = new Creator<FollowUpProspekCustomerModel>() {
        @Override
        public FollowUpProspekCustomerModel createFromParcel(Parcel in) {
            return new FollowUpProspekCustomerModel(in);
        }

        // Allocates an array of nulls; no instances are created.
        @Override
        public FollowUpProspekCustomerModel[] newArray(int size) {
            return new FollowUpProspekCustomerModel[size];
        }
    };

}
