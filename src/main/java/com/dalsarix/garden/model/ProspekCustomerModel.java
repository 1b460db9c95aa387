/*
 * Holds one record of twenty-nine String fields and moves it between Android components as a
 * Parcelable. Values arrive through the single public constructor or through setters.
 * writeToParcel writes all twenty-nine in a fixed order, and CREATOR rebuilds an instance through
 * the private Parcel constructor, which reads them in the same order. The constructor's parameter
 * order is not the parcel order, so the two sequences have to be kept in step separately when a
 * field is added or moved.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProspekCustomerModel implements Parcelable {

    /**
     * id is a String here, so it is parcelled with writeString and can be null.
     */
    private String id;
    private String kode;
    private String nama;
    /**
     * sex, pekerjaan and kodepos are declared together and are also parcelled consecutively, as
     * the fourth to sixth values.
     */
    private String sex,pekerjaan,kodepos;
    private String jabatan;
    private String email;
    private String produk;
    private String ktp;
    private String keterangan;
    private String tglcreate,idcreate;
    private String tglupdate,idupdate;
    private String status;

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

    public String getsex() {
        return sex;
    }

    public void setsex(String sex) {
        this.sex = sex;
    }

    public String getpekerjaan() {
        return pekerjaan;
    }

    public void setpekerjaan(String pekerjaan) {
        this.pekerjaan = pekerjaan;
    }

    public String getkodepos() {
        return kodepos;
    }

    public void setkodepos(String kodepos) {
        this.kodepos = kodepos;
    }

    public String gettglcreate() {
        return tglcreate;
    }

    public void settglcreate(String tglcreate) {
        this.tglcreate = tglcreate;
    }

    public String getidcreate() {
        return idcreate;
    }

    public void setidcreate(String idcreate) {
        this.idcreate = idcreate;
    }

    public String gettglupdate() {
        return tglupdate;
    }

    public void settglupdate(String tglupdate) {
        this.tglupdate = tglupdate;
    }

    public String getidupdate() {
        return idupdate;
    }

    public void setidupdate(String idupdate) {
        this.idupdate = idupdate;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String gettlp() {
        return tlp;
    }

    public void settlp(String tlp) {
        this.tlp = tlp;
    }

    public String getalamat() {
        return alamat;
    }

    public void setalamat(String alamat) {
        this.alamat = alamat;
    }

    public String getktp() {
        return ktp;
    }

    public void setktp(String ktp) {
        this.ktp = ktp;
    }

    public String getjabatan() {
        return jabatan;
    }

    public void setjabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email= email;
    }

    public String getproduk() {
        return produk;
    }

    public void setproduk(String produk) {
        this.produk= produk;
    }

    public String getketerangan() {
        return keterangan;
    }

    public void setketerangan(String keterangan) {
        this.keterangan= keterangan;
    }

    /**
     * tlp, umur, eventarray, event, cnt and the fields from alamat down are declared among or
     * after the accessors. Where a field sits in the class body has no effect on behaviour or on
     * the parcel layout, which only writeToParcel fixes.
     */
    private String tlp;

    public String getumur() {
        return umur;
    }

    public void setumur(String umur) {
        this.umur = umur;
    }

    private String umur;

    /**
     * eventarray is a single String, and this class never splits or parses it.
     */
    public String getEventarray() {
        return eventarray;
    }

    public void setEventarray(String eventarray) {
        this.eventarray = eventarray;
    }

    private String eventarray;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    private String event;

    /**
     * cnt is likewise a String, so callers that need a number must convert it themselves.
     */
    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    private String cnt;

    public String getpropinsi() {
        return propinsi;
    }

    public void setpropinsi(String propinsi) {
        this.propinsi = propinsi;
    }

    public String getkota() {
        return kota;
    }

    public void setkota(String kota) {
        this.kota = kota;
    }

    public String getdetailkota() {
        return detailkota;
    }

    public void setdetailkota(String detailkota) {
        this.detailkota = detailkota;
    }

    public String getresult2() {
        return result2;
    }

    public void setresult2(String result2) {
        this.result2 = result2;
    }

    public String gettglfollowup() {
        return tglfollowup;
    }

    public void settglfollowup(String tglfollowup) {
        this.tglfollowup = tglfollowup;
    }

    public String getidse() {
        return idse;
    }

    public void setidse(String idse) {
        this.idse = idse;
    }

    public String getresult() {
        return result;
    }

    public void setresult(String result) {
        this.result = result;
    }

    private String alamat;

    private String propinsi;
    private String kota;
    private String detailkota;
    private String result2,idse,result;
    private String tglfollowup;

    /**
     * Parameters follow a different order from the parcel: alamat comes fourth and ktp sixth here,
     * while the parcel puts sex, pekerjaan and kodepos right after nama and writes alamat
     * eighteenth. Because all twenty-nine parameters are Strings, a call that swaps two of them
     * compiles and only shows up as wrong data, so callers must match this list exactly.
     */
    public ProspekCustomerModel(String id,String kode, String nama, String alamat, String kodepos, String ktp,
                                String sex,String tlp,String jabatan,String pekerjaan,String email,
                                String produk,String keterangan,String tglcreate,String idcreate,String tglupdate,String idupdate,String status,
                                String umur,String eventarray,String event,String cnt,
                                String propinsi,String kota,String detailkota,String result2,String tglfollowup,
                                String idse,String result) {
        // Assignments are by name, so their order here does not matter. Each argument is kept as
        // given, null included.
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.sex = sex;
        this.pekerjaan = pekerjaan;
        this.kodepos = kodepos;
        this.jabatan = jabatan;
        this.email= email;
        this.produk=produk;
        this.ktp = ktp;
        this.keterangan = keterangan;
        this.tglcreate = tglcreate;
        this.idcreate = idcreate;
        this.tglupdate = tglupdate;
        this.idupdate = idupdate;
        this.status = status;
        this.tlp = tlp;
        this.alamat = alamat;
        this.umur = umur;
        this.eventarray = eventarray;
        this.event = event;
        this.cnt = cnt;

        this.propinsi= propinsi;
        this.kota= kota;
        this.detailkota= detailkota;
        this.result2= result2;
        this.tglfollowup= tglfollowup;
        this.idse= idse;
        this.result= result;
    }

    /**
     * Reads the fields in writeToParcel's order, not the constructor's. For example, tlp is the
     * seventeenth value read and alamat the eighteenth, whereas the constructor takes alamat
     * fourth. Parcel keeps no names, so one read out of place shifts every later value into the
     * wrong field.
     */
    private  ProspekCustomerModel(Parcel in) {
        this.id= in.readString();
        this.kode = in.readString();
        this.nama = in.readString();
        this.sex = in.readString();
        this.pekerjaan = in.readString();
        this.kodepos = in.readString();
        this.jabatan = in.readString();
        this.email= in.readString();
        this.produk= in.readString();
        this.ktp = in.readString();
        this.keterangan = in.readString();
        this.tglcreate = in.readString();
        this.idcreate = in.readString();
        this.tglupdate = in.readString();
        this.idupdate = in.readString();
        this.status = in.readString();
        this.tlp = in.readString();
        this.alamat = in.readString();
        this.umur = in.readString();
        this.eventarray = in.readString();
        this.event = in.readString();
        this.cnt = in.readString();

        // The last seven values, propinsi through result, follow cnt both here and in
        // writeToParcel.
        this.propinsi= in.readString();
        this.kota= in.readString();
        this.detailkota= in.readString();
        this.result2= in.readString();
        this.tglfollowup= in.readString();
        this.idse= in.readString();
        this.result= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout the Parcel constructor expects through twenty-nine writeString calls.
     * flags is ignored because every field is a String. A null field is written as a null string
     * and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.kode);
        dest.writeString(this.nama);
        dest.writeString(this.sex);
        dest.writeString(this.pekerjaan);
        dest.writeString(this.kodepos);
        dest.writeString(this.jabatan);
        dest.writeString(this.email);
        dest.writeString(this.produk);
        dest.writeString(this.ktp);
        dest.writeString(this.keterangan);
        dest.writeString(this.tglcreate);
        dest.writeString(this.idcreate);
        dest.writeString(this.tglupdate);
        dest.writeString(this.idupdate);
        dest.writeString(this.status);
        dest.writeString(this.tlp);
        dest.writeString(this.alamat);
        dest.writeString(this.umur);
        dest.writeString(this.eventarray);
        dest.writeString(this.event);
        dest.writeString(this.cnt);

        dest.writeString(this.propinsi);
        dest.writeString(this.kota);
        dest.writeString(this.detailkota);
        dest.writeString(this.result2);
        dest.writeString(this.tglfollowup);
        dest.writeString(this.idse);
        dest.writeString(this.result);
    }

    /**
     * Exposed under the name Android requires. createFromParcel hands the parcel to the private
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ProspekCustomerModel> CREATOR = new Creator<ProspekCustomerModel>() {
        @Override
        public ProspekCustomerModel createFromParcel(Parcel in) {
            return new ProspekCustomerModel(in);
        }

        @Override
        public ProspekCustomerModel[] newArray(int size) {
            return new ProspekCustomerModel[size];
        }
    };

}
