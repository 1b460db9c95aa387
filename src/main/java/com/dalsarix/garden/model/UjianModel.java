/*
 * Holds one quiz question with its four options, its answer fields and a picture address, all as
 * strings, and implements Parcelable so it can be put into an Intent or Bundle. writeToParcel and
 * the private Parcel constructor handle the same ten fields in the same order, and CREATOR joins
 * the two when the platform rebuilds an object. The public constructor starts every field as ""
 * for questions built by hand.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz question (ujian online).
 */
public class UjianModel implements Parcelable {
    private String no;
    private String kodesoal;
    private String soal;
    private String pila;
    private String pilb;
    private String pilc;
    private String pild;
    private String jawaban;
    private String jwbragu;
    private String picurl;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getKodesoal() {
        return kodesoal;
    }

    public void setKodesoal(String kodesoal) {
        this.kodesoal = kodesoal;
    }

    public String getSoal() {
        return soal;
    }

    public void setSoal(String soal) {
        this.soal = soal;
    }

    public String getPila() {
        return pila;
    }

    public void setPila(String pila) {
        this.pila = pila;
    }

    public String getPilb() {
        return pilb;
    }

    public void setPilb(String pilb) {
        this.pilb = pilb;
    }

    public String getPilc() {
        return pilc;
    }

    public void setPilc(String pilc) {
        this.pilc = pilc;
    }

    public String getPild() {
        return pild;
    }

    public void setPild(String pild) {
        this.pild = pild;
    }

    public String getJawaban() {
        return jawaban;
    }

    public void setJawaban(String jawaban) {
        this.jawaban = jawaban;
    }

    public String getJwbragu() {
        return jwbragu;
    }

    public void setJwbragu(String jwbragu) {
        this.jwbragu = jwbragu;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public UjianModel() {
        this.no = "";
        this.kodesoal = "";
        this.soal = "";
        this.pila = "";
        this.pilb = "";
        this.pilc = "";
        this.pild = "";
        this.jawaban = "";
        this.jwbragu = "";
        this.picurl = "";
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field in one place but not the other shifts every later value into the wrong
     * field. A null written by writeString comes back as null here, not as "".
     */
    private UjianModel(Parcel in) {
        this.no = in.readString();
        this.kodesoal = in.readString();
        this.soal = in.readString();
        this.pila = in.readString();
        this.pilb = in.readString();
        this.pilc = in.readString();
        this.pild = in.readString();
        this.jawaban = in.readString();
        this.jwbragu = in.readString();
        this.picurl = in.readString();
    }

    /**
     * Writes the ten strings in declaration order; the flags are not needed because every field is
     * a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.no);
        dest.writeString(this.kodesoal);
        dest.writeString(this.soal);
        dest.writeString(this.pila);
        dest.writeString(this.pilb);
        dest.writeString(this.pilc);
        dest.writeString(this.pild);
        dest.writeString(this.jawaban);
        dest.writeString(this.jwbragu);
        dest.writeString(this.picurl);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<UjianModel> CREATOR = new Creator<UjianModel>() {
        @Override
        public UjianModel createFromParcel(Parcel in) {
            return new UjianModel(in);
        }

        @Override
        public UjianModel[] newArray(int size) {
            return new UjianModel[size];
        }
    };
}
