/*
 * Bundles eight strings into one Parcelable value that Android can pass between components. It has
 * a single public constructor that takes all eight values, so there is no empty instance.
 * writeToParcel emits nama, datemasuk, status, jam, today, email, tahun and bulan in that order,
 * and the private Parcel constructor reads them back in the same order through CREATOR.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoAbsenModel implements Parcelable {



    private String nama,datemasuk,status,jam,today,email,tahun;
    private String bulan;

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String gettahun() {
        return tahun;
    }

    public void settahun(String tahun) {
        this.tahun = tahun;
    }

    public String getbulan() {
        return bulan;
    }

    public void setbulan(String bulan) {
        this.bulan = bulan;
    }


    public String getdatemasuk() {
        return datemasuk;
    }

    public void setdatemasuk(String datemasuk) {
        this.datemasuk= datemasuk;
    }

    public String getnama() {
        return nama;
    }

    public void setnama(String nama) {
        this.nama= nama;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status= status;
    }

    public String getjam() {
        return jam;
    }

    public void setjam(String jam) {
        this.jam= jam;
    }

    public String gettoday() {
        return today;
    }

    public void settoday(String today) {
        this.today= today;
    }

    /**
     * Sets every field directly from its argument, so any argument passed as null stays null until
     * a setter replaces it.
     */
    public NoAbsenModel(String nama,String datemasuk,String status,String jam,String today,String email,String tahun,String bulan) {
        this.nama=nama;this.datemasuk = datemasuk;
        this.status= status;this.jam= jam;this.today=today;this.email=email;
        this.tahun=tahun;this.bulan=bulan;
    }

    /**
     * The read sequence has to match writeToParcel exactly, since the parcel holds only the
     * values. Adding a field means extending both methods at the same position.
     */
    private  NoAbsenModel(Parcel in) {
        this.nama=in.readString();
        this.datemasuk= in.readString();
        this.status=in.readString();this.jam=in.readString();this.today=in.readString();
        this.email=in.readString();
        this.tahun=in.readString();this.bulan=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every field goes out through writeString, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nama);
        dest.writeString(this.datemasuk);
        dest.writeString(this.status);
        dest.writeString(this.jam);
        dest.writeString(this.today);
        dest.writeString(this.email);
        dest.writeString(this.tahun);
        dest.writeString(this.bulan);
    }

    /**
     * Android looks this field up by the name CREATOR. newArray yields an array of null entries.
     */
    public static final Creator<NoAbsenModel> CREATOR = new Creator<NoAbsenModel>() {
        @Override
        public NoAbsenModel createFromParcel(Parcel in) {
            return new NoAbsenModel(in);
        }

        @Override
        public NoAbsenModel[] newArray(int size) {
            return new NoAbsenModel[size];
        }
    };

}
