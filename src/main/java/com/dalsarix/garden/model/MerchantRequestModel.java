/*
 * Holds one record, an int id plus thirteen String fields, and moves it between Android components
 * as a Parcelable. A caller either builds an empty instance with the no-argument constructor and
 * fills it through setters, or passes every value to the full constructor. writeToParcel then
 * flattens the fields, and CREATOR rebuilds an instance through the private Parcel constructor.
 * The write order in writeToParcel and the read order in the Parcel constructor form a fixed
 * contract that both sides depend on.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantRequestModel implements Parcelable {

    /**
     * Kept as an int, so it travels through the parcel with writeInt and readInt; every other
     * field is a String.
     */
    private int id;
    private String koderequest;
    private String kodemerchant;
    private String namamerchant;
    /**
     * total is a String, so any arithmetic on it needs parsing by the caller, and the class never
     * checks its format.
     */
    private String total;
    private String idcreated,namacreated,tglcreated;
    private String idupdated,namaupdated,tglupdated;
    private String status;
    private String catatanspv,catatanadmin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKoderequest() {
        return koderequest;
    }

    public void setKoderequest(String koderequest) {
        this.koderequest = koderequest;
    }

    public String getKodemerchant() {
        return kodemerchant;
    }

    public void setKodemerchant(String kodemerchant) {
        this.kodemerchant = kodemerchant;
    }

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

    public String getIdcreated() {
        return idcreated;
    }

    public void setIdcreated(String idcreated) {
        this.idcreated = idcreated;
    }

    public String getNamacreated() {
        return namacreated;
    }

    public void setNamacreated(String namacreated) {
        this.namacreated = namacreated;
    }

    public String getTglupdated() {
        return tglupdated;
    }

    public void setTglupdated(String tglupdated) {
        this.tglupdated = tglupdated;
    }

    public String getIdupdated() {
        return idupdated;
    }

    public void setIdupdated(String idupdated) {
        this.idupdated = idupdated;
    }

    public String getNamaupdated() {
        return namaupdated;
    }

    public void setNamaupdated(String namaupdated) {
        this.namaupdated = namaupdated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCatatanspv() {
        return catatanspv;
    }

    public void setCatatanspv(String catatanspv) {
        this.catatanspv = catatanspv;
    }

    public String getCatatanadmin() {
        return catatanadmin;
    }

    public void setCatatanadmin(String catatanadmin) {
        this.catatanadmin = catatanadmin;
    }

    /**
     * Starts every String at "" rather than null, so a fresh instance can be read before any
     * setter runs without a NullPointerException, for example when calling length() on getTotal().
     */
    public MerchantRequestModel() {
        this.id = 0;
        this.koderequest= "";
        this.kodemerchant = "";
        this.namamerchant = "";
        this.total = "";
        this.idcreated="";this.namacreated="";this.tglcreated="";
        this.idupdated="";this.namaupdated="";this.tglupdated="";
        this.status="";
        this.catatanspv="";this.catatanadmin="";
    }

    /**
     * Stores each argument as given, with no copying or validation. A null argument stays null;
     * writeToParcel passes it on as a null string, and the Parcel constructor reads it back as
     * null.
     */
    public MerchantRequestModel(int id, String koderequest, String kodemerchant, String namamerchant, String total,
                                String idcreated,String namacreated,String tglcreated,
                                String idupdated,String namaupdated,String tglupdated,String status,
                                String catatanspv,String catatanadmin) {
        this.id = id;
        this.koderequest= koderequest;
        this.kodemerchant = kodemerchant;
        this.namamerchant = namamerchant;
        this.total = total;
        this.idcreated=idcreated;this.namacreated=namacreated;this.tglcreated=tglcreated;
        this.idupdated=idupdated;this.namaupdated=namaupdated;this.tglupdated=tglupdated;
        this.status=status;
        this.catatanspv=catatanspv;this.catatanadmin=catatanadmin;
    }

    /**
     * Reads the int id first and then the thirteen strings in exactly the order writeToParcel
     * wrote them. Parcel keeps no field names, so reading in any other order would shift every
     * later value into the wrong field.
     */
    private  MerchantRequestModel(Parcel in) {
        this.id = in.readInt();
        this.koderequest= in.readString();
        this.kodemerchant = in.readString();
        this.namamerchant = in.readString();
        this.total = in.readString();
        this.idcreated=in.readString();this.namacreated=in.readString();this.tglcreated=in.readString();
        this.idupdated=in.readString();this.namaupdated=in.readString();this.tglupdated=in.readString();
        this.status=in.readString();
        this.catatanspv=in.readString(); this.catatanadmin=in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class has to be written here and read in the Parcel constructor at
     * the same position; otherwise the rebuilt object silently gets values from neighbouring
     * fields. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.koderequest);
        dest.writeString(this.kodemerchant);
        dest.writeString(this.namamerchant);
        dest.writeString(this.total);
        dest.writeString(this.idcreated);
        dest.writeString(this.namacreated);
        dest.writeString(this.tglcreated);
        dest.writeString(this.idupdated);
        dest.writeString(this.namaupdated);
        dest.writeString(this.tglupdated);
        dest.writeString(this.status);
        dest.writeString(this.catatanspv);
        dest.writeString(this.catatanadmin);
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the type. newArray
     * only allocates an array of null slots for the framework to fill.
     */
    public static final Creator<MerchantRequestModel> CREATOR = new Creator<MerchantRequestModel>() {
        @Override
        public MerchantRequestModel createFromParcel(Parcel in) {
            return new MerchantRequestModel(in);
        }

        @Override
        public MerchantRequestModel[] newArray(int size) {
            return new MerchantRequestModel[size];
        }
    };

}
