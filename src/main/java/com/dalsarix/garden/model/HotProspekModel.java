/*
 * Holds twenty-nine values, all kept as text, including umur and cnt, and makes them Parcelable. A
 * record comes either from the single full constructor or from a Parcel through CREATOR, so there
 * are no empty-string defaults. The constructor's parameters are not in field order. writeToParcel
 * and the Parcel constructor both follow the field declaration order. The constructor signature
 * and the Parcel layout therefore have to be kept straight separately.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotProspekModel implements Parcelable {
    /**
     * Every field is a String, so values such as umur, cnt or the tgl fields are never parsed or
     * checked here. A caller that needs a number or a date must convert the value and handle text
     * that does not parse.
     */
    private String id;
    private String kode;
    private String nama;
    private String sex;
    private String pekerjaan;
    private String kodepos;
    private String jabatan;
    private String email;
    private String produk;
    private String ktp;
    private String keterangan;
    private String tglcreate;
    private String idcreate;
    private String tglupdate;
    private String idupdate;
    private String status;
    private String tlp;
    private String alamat;
    private String umur;
    private String eventarray;
    private String event;
    private String cnt;
    private String propinsi;
    private String kota;
    private String detailkota;
    private String result2;
    private String tglfollowup;
    private String idse;
    private String result;


    /**
     * Accessor names mix lowercase forms such as getid and getkota with camel forms such as
     * getEventarray and getCnt, so callers must match each spelling.
     */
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
        this.email = email;
    }

    public String getproduk() {
        return produk;
    }

    public void setproduk(String produk) {
        this.produk = produk;
    }

    public String getketerangan() {
        return keterangan;
    }

    public void setketerangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getumur() {
        return umur;
    }

    public void setumur(String umur) {
        this.umur = umur;
    }

    /**
     * eventarray and event are separate strings, and nothing in this class keeps one consistent
     * with the other.
     */
    public String getEventarray() {
        return eventarray;
    }

    public void setEventarray(String eventarray) {
        this.eventarray = eventarray;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Returns cnt exactly as stored; no count is computed here.
     */
    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getpropinsi() {
        return propinsi;
    }

    public void setpropinsi(String propinsi) {
        this.propinsi= propinsi;
    }

    public String getkota() {
        return kota;
    }

    public void setkota(String kota) {
        this.kota= kota;
    }

    public String getdetailkota() {
        return detailkota;
    }

    public void setdetailkota(String detailkota) {
        this.detailkota= detailkota;
    }

    public String getresult2() {
        return result2;
    }

    public void setresult2(String result2) {
        this.result2= result2;
    }

    public String gettglfollowup() {
        return tglfollowup;
    }

    public void settglfollowup(String tglfollowup) {
        this.tglfollowup= tglfollowup;
    }

    public String getidse() {
        return idse;
    }

    public void setidse(String idse) {
        this.idse=idse;
    }

    public String getresult() {
        return result;
    }

    public void setresult(String result) {
        this.result= result;
    }




    /**
     * Parameters run id, kode, nama, alamat, kodepos, ktp, sex, tlp, jabatan, pekerjaan, email,
     * while the fields run id, kode, nama, sex, pekerjaan, kodepos, jabatan, email, produk, ktp.
     * Each value is assigned by name, so the difference does not change what is stored. A caller
     * must still pass arguments in parameter order: the fourth argument becomes alamat, not sex.
     * From produk on, the parameters follow field order, apart from tlp and alamat, which come
     * earlier.
     */
    public HotProspekModel(String id, String kode, String nama, String alamat,String kodepos,String ktp,String sex,String tlp,String jabatan, String pekerjaan, String email, String produk, String keterangan, String tglcreate, String idcreate, String tglupdate, String idupdate, String status,String umur,String eventarray,String event,String cnt,String propinsi,String kota,String detailkota,String result2,String tglfollowup,String idse,String result) {
        // All twenty-nine arguments are stored as given; nulls are kept, so getters may return
        // null.
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.sex = sex;
        this.pekerjaan = pekerjaan;
        this.kodepos = kodepos;
        this.jabatan = jabatan;
        this.email = email;
        this.produk = produk;
        this.ktp = ktp;
        this.keterangan = keterangan;
        this.tglcreate = tglcreate;
        this.idcreate = idcreate;
        this.tglupdate = tglupdate;
        this.idupdate = idupdate;
        this.status = status;
        this.tlp = tlp;
        this.alamat =  alamat;
        this.umur =  umur;
        this.eventarray =  eventarray;
        this.event =  event;
        this.cnt =  cnt;
        this.propinsi =  propinsi;
        this.kota =  kota;
        this.detailkota = detailkota;
        this.result2 =  result2;
        this.tglfollowup =  tglfollowup;
        this.idse=idse;
        this.result=result;
    }

    /**
     * Reads twenty-nine strings in field declaration order, the same order writeToParcel uses, not
     * the constructor's parameter order.
     */
    private HotProspekModel(Parcel in) {
        this.id = in.readString();
        this.kode = in.readString();
        this.nama = in.readString();
        this.sex = in.readString();
        this.pekerjaan = in.readString();
        this.kodepos = in.readString();
        this.jabatan = in.readString();
        this.email = in.readString();
        this.produk = in.readString();
        this.ktp = in.readString();
        this.keterangan = in.readString();
        this.tglcreate = in.readString();
        this.idcreate = in.readString();
        this.tglupdate = in.readString();
        this.idupdate = in.readString();
        this.status = in.readString();
        this.tlp =in.readString();
        this.alamat =in.readString();
        this.umur =in.readString();
        this.eventarray =in.readString();
        this.event =in.readString();
        this.cnt =in.readString();
        this.propinsi =in.readString();
        this.kota =in.readString();
        this.detailkota =in.readString();
        this.result2 =in.readString();
        this.tglfollowup =in.readString();
        this.idse =in.readString();
        this.result =in.readString();

    }

    /**
     * The Parcel layout follows field declaration order, starting id, kode, nama, sex, pekerjaan,
     * kodepos and ending with idse and then result. All entries are strings, so a write and read
     * out of step would not throw; values would shift silently. For example, swapping only the sex
     * and pekerjaan writes would make getsex return the pekerjaan value after a round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.kode);
        parcel.writeString(this.nama);
        parcel.writeString(this.sex);
        parcel.writeString(this.pekerjaan);
        parcel.writeString(this.kodepos);
        parcel.writeString(this.jabatan);
        parcel.writeString(this.email);
        parcel.writeString(this.produk);
        parcel.writeString(this.ktp);
        parcel.writeString(this.keterangan);
        parcel.writeString(this.tglcreate);
        parcel.writeString(this.idcreate);
        parcel.writeString(this.tglupdate);
        parcel.writeString(this.idupdate);
        parcel.writeString(this.status);
        // Here tlp and alamat follow status, unlike their early place among the constructor's
        // parameters. Keep this position matched with the reads in the Parcel constructor.
        parcel.writeString(this.tlp);
        parcel.writeString(this.alamat);
        parcel.writeString(this.umur);
        parcel.writeString(this.eventarray);
        parcel.writeString(this.event);
        parcel.writeString(this.cnt);
        parcel.writeString(this.propinsi);
        parcel.writeString(this.kota);
        parcel.writeString(this.detailkota);
        parcel.writeString(this.result2);
        parcel.writeString(this.tglfollowup);
        parcel.writeString(this.idse);
        parcel.writeString(this.result);

    }

    /**
     * Returns 0 because the Parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by the name CREATOR to rebuild instances, so its name and its
     * public static form must stay.
     */
    public static final Creator<HotProspekModel> CREATOR = new Creator<HotProspekModel>() {
        @Override
        public HotProspekModel createFromParcel(Parcel in) {
            return new HotProspekModel(in);
        }

        // Returns an array of nulls of the requested size.
        @Override
        public HotProspekModel[] newArray(int size) {
            return new HotProspekModel[size];
        }
    };

}
