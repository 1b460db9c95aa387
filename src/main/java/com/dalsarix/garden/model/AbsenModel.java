/*
 * Holds one record of eleven values, an int id and ten strings, behind plain getters and setters,
 * and makes it Parcelable so an instance can be put in an Intent or Bundle and rebuilt on the
 * other side. writeToParcel does the writing. The static CREATOR does the reading by calling the
 * private Parcel constructor. Both must walk the fields in the same order, because a Parcel stores
 * values by position only.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsenModel implements Parcelable {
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
     * Starts id at 0 and every string at the empty string, so a record made here returns no null
     * from any getter until a setter or a Parcel stores one.
     */
    public AbsenModel(){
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
    }
    /**
     * Stores each argument as given, nulls included. The parameters follow the field order and the
     * Parcel layout, so the eleven arguments line up one to one.
     */
    public AbsenModel(int id,String kode, String nama, String email, String datemasuk, String datepulang, String latlonmasuk, String latlonpulang, String catatanmasuk,String catatanpulang,String order) {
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
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: readInt first for id, then
     * ten readString calls ending with order. A string written as null comes back as null, not as
     * the empty string.
     */
    private AbsenModel(Parcel in) {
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
    }

    /**
     * A Parcel carries no field names, so each write here must stay matched to the read at the
     * same position in the Parcel constructor. For example, swapping only the kode and nama writes
     * would make a round trip return the old nama from getKode. The flags argument is not
     * consulted.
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
    }


    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and named this way.
     */
    public static final Creator<AbsenModel> CREATOR = new Creator<AbsenModel>() {
        @Override
        public AbsenModel createFromParcel(Parcel in) {
            return new AbsenModel(in);
        }

        // Only allocates the array; every slot starts as null.
        @Override
        public AbsenModel[] newArray(int size) {
            return new AbsenModel[size];
        }
    };

}
