/*
 * Carries one message record, an int id and ten strings, between Android components by
 * implementing Parcelable. Instances come either from the no-argument constructor followed by
 * setters, or from the all-values constructor. writeToParcel flattens them, and CREATOR rebuilds
 * them through the private Parcel constructor, which must read the fields in the order they were
 * written.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageModel implements Parcelable {

    private int id;
    private String kode;
    private String fromx;
    private String fromemail,message;
    private String tglupdated;
    private String tglend,status;
    private String ket1,ket2,ket3;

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

    public String getFromemail() {
        return fromemail;
    }

    public void setFromemail(String fromemail) {
        this.fromemail = fromemail;
    }

    public String getFromx() {
        return fromx;
    }

    public void setFromx(String fromx) {
        this.fromx = fromx;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTglupdated() {
        return tglupdated;
    }

    public void setTglupdated(String tglupdated) {
        this.tglupdated = tglupdated;
    }

    public String getTglend() {
        return tglend;
    }

    public void setTglend(String tglend) {
        this.tglend = tglend;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKet1() {
        return ket1;
    }

    public void setKet1(String ket1) {
        this.ket1 = ket1;
    }

    public String getKet2() {
        return ket2;
    }

    public void setKet2(String ket2) {
        this.ket2 = ket2;
    }

    public String getKet3() {
        return ket3;
    }

    public void setKet3(String ket3) {
        this.ket3 = ket3;
    }

    /**
     * Gives id the value 0 and each String field "", so an instance read before any setter runs
     * returns empty text instead of null.
     */
    public MessageModel() {
        this.id = 0;
        this.kode= "";
        this.fromx = "";
        this.fromemail = "";
        this.message = "";
        this.tglupdated="";
        this.tglend="";
        this.status="";
        this.ket1="";this.ket2="";this.ket3="";
    }

    /**
     * Assigns every argument unchecked. Because all ten text parameters are Strings, swapping two
     * of them at a call site still compiles and only shows up as wrong data.
     */
    public MessageModel(int id, String kode, String fromx, String fromemail,
                        String message, String tglupdated,String tglend,String status,
                        String ket1,String ket2,String ket3) {
        this.id = id;
        this.kode= kode;
        this.fromx = fromx;
        this.fromemail = fromemail;
        this.message = message;
        this.tglupdated=tglupdated;
        this.tglend=tglend;
        this.status=status;
        this.ket1=ket1;this.ket2=ket2;this.ket3=ket3;
    }

    /**
     * Mirrors writeToParcel field for field: the int id, then kode, fromx, fromemail, message,
     * tglupdated, tglend, status, and ket1 to ket3. Parcel stores values without names, so a
     * mismatch would move each later value into the wrong field.
     */
    private  MessageModel(Parcel in) {
        this.id = in.readInt();
        this.kode= in.readString();
        this.fromx = in.readString();
        this.fromemail = in.readString();
        this.message = in.readString();
        this.tglupdated=in.readString();this.tglend=in.readString();this.status=in.readString();
        this.ket1=in.readString(); this.ket2=in.readString();this.ket3=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. flags is ignored because every field
     * is an int or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.kode);
        dest.writeString(this.fromx);
        dest.writeString(this.fromemail);
        dest.writeString(this.message);
        dest.writeString(this.tglupdated);
        dest.writeString(this.tglend);
        dest.writeString(this.status);
        dest.writeString(this.ket1);
        dest.writeString(this.ket2);
        dest.writeString(this.ket3);
    }

    /**
     * The Parcelable contract requires this field under exactly this name. createFromParcel
     * delegates to the private constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

}
