/*
 * Holds nine string values and passes them between Android components as a Parcelable: id, kode
 * and nama, plus all, hp, nup, bf, cn and np. All nine come in through the one public constructor
 * or through setters. writeToParcel writes them in the order of the constructor parameters, and
 * the private Parcel constructor reads them back in that same order via CREATOR.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProspekCustomerCountModel implements Parcelable {

    private String id;
    private String kode;
    private String nama;
    /**
     * This and the values after it are Strings, like every field here. A caller that needs to
     * compare or add them must parse them first, and no method here checks that they hold digits.
     */
    private String all;
    private String hp;
    private String nup;
    private String bf;

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getkode() {
        return kode;
    }

    public void setkode(String kode) {
        this.kode = kode;
    }

    public String getnama() {
        return nama;
    }

    public void setnama(String nama) {
        this.nama = nama;
    }

    public String getall() {
        return all;
    }

    public void setall(String all) {
        this.all = all;
    }

    public String gethp() {
        return hp;
    }

    public void sethp(String hp) {
        this.hp = hp;
    }

    public String getnup() {
        return nup;
    }

    public void setnup(String nup) {
        this.nup = nup;
    }

    public String getbf() {
        return bf;
    }

    public void setbf(String bf) {
        this.bf = bf;
    }

    public String getcn() {
        return cn;
    }

    public void setcn(String cn) {
        this.cn = cn;
    }

    /**
     * A field declared after its accessors is still an ordinary instance field, because Java lets
     * field declarations sit anywhere in the class body.
     */
    private String cn;

    public String getnp() {
        return np;
    }

    public void setnp(String np) {
        this.np = np;
    }

    private String np;

    /**
     * Takes all nine values as Strings, in the same order they are parcelled, so positional
     * mistakes at a call site compile without error.
     */
    public ProspekCustomerCountModel(String id,String kode, String nama,
                                     String all,String hp,String nup,String bf,String cn,String np) {
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.all = all;
        this.hp = hp;
        this.nup = nup;
        this.bf = bf;
        this.cn = cn;
        this.np = np;
    }

    /**
     * Reads the nine strings in writeToParcel's order. Changing one method without the other
     * shifts values between fields.
     */
    private  ProspekCustomerCountModel(Parcel in) {
        this.id= in.readString();
        this.kode = in.readString();
        this.nama = in.readString();
        this.all = in.readString();
        this.hp = in.readString();
        this.nup = in.readString();
        this.bf = in.readString();
        this.cn = in.readString();
        this.np = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, and a null field is written as a null string, which comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.kode);
        dest.writeString(this.nama);
        dest.writeString(this.all);
        dest.writeString(this.hp);
        dest.writeString(this.nup);
        dest.writeString(this.bf);
        dest.writeString(this.cn);
        dest.writeString(this.np);
    }

    /**
     * Android finds this factory by the field name CREATOR. newArray allocates null slots only.
     */
    public static final Creator<ProspekCustomerCountModel> CREATOR = new Creator<ProspekCustomerCountModel>() {
        @Override
        public ProspekCustomerCountModel createFromParcel(Parcel in) {
            return new ProspekCustomerCountModel(in);
        }

        @Override
        public ProspekCustomerCountModel[] newArray(int size) {
            return new ProspekCustomerCountModel[size];
        }
    };

}
