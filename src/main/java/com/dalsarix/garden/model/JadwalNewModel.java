/*
 * Holds one schedule entry as sixteen text fields, each with a plain getter and setter and no
 * checks or conversion between them. Dates, ages, phone numbers and ids are all kept as strings
 * exactly as given, so any parsing or formatting is left to the code that fills or reads the
 * object. The no-argument constructor starts every field as an empty string, and the setters
 * overwrite one field at a time, so a partly filled object returns "" rather than null for the
 * fields not yet set.
 */
package com.dalsarix.garden.model;

/**
 * A schedule row: an exhibition (kodepk "PM...") or a visit.
 */
public class JadwalNewModel {
    private String kodepk;
    private String namapameran;
    private String tglawal;
    private String tglakhir;
    private String alamat;
    private String namakonsumen;
    private String alamatkonsumen;
    private String idabsenvisit;
    private String id;
    private String umur;
    private String tlp;
    private String jeniskelamin;
    private String pekerjaan;
    private String lokasiawal;
    private String lokasiakhir;
    private String catatanvisit;

    public String getkodepk() {
        return kodepk;
    }

    public void setkodepk(String kodepk) {
        this.kodepk = kodepk;
    }

    public String getnamapameran() {
        return namapameran;
    }

    public void setnamapameran(String namapameran) {
        this.namapameran = namapameran;
    }

    /**
     * The date is returned exactly as it was stored; no format is enforced, so comparing two dates
     * as strings only orders them correctly if the filler used a sortable format.
     */
    public String gettglawal() {
        return tglawal;
    }

    public void settglawal(String tglawal) {
        this.tglawal = tglawal;
    }

    public String gettglakhir() {
        return tglakhir;
    }

    public void settglakhir(String tglakhir) {
        this.tglakhir = tglakhir;
    }

    public String getalamat() {
        return alamat;
    }

    public void setalamat(String alamat) {
        this.alamat = alamat;
    }

    public String getnamakonsumen() {
        return namakonsumen;
    }

    public void setnamakonsumen(String namakonsumen) {
        this.namakonsumen = namakonsumen;
    }

    public String getalamatkonsumen() {
        return alamatkonsumen;
    }

    public void setalamatkonsumen(String alamatkonsumen) {
        this.alamatkonsumen = alamatkonsumen;
    }

    public String getidabsenvisit() {
        return idabsenvisit;
    }

    public void setidabsenvisit(String idabsenvisit) {
        this.idabsenvisit = idabsenvisit;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getumur() {
        return umur;
    }

    public void setumur(String umur) {
        this.umur = umur;
    }

    public String gettlp() {
        return tlp;
    }

    public void settlp(String tlp) {
        this.tlp = tlp;
    }

    public String getjeniskelamin() {
        return jeniskelamin;
    }

    public void setjeniskelamin(String jeniskelamin) {
        this.jeniskelamin = jeniskelamin;
    }

    public String getpekerjaan() {
        return pekerjaan;
    }

    public void setpekerjaan(String pekerjaan) {
        this.pekerjaan = pekerjaan;
    }

    public String getlokasiawal() {
        return lokasiawal;
    }

    public void setlokasiawal(String lokasiawal) {
        this.lokasiawal = lokasiawal;
    }

    public String getlokasiakhir() {
        return lokasiakhir;
    }

    public void setlokasiakhir(String lokasiakhir) {
        this.lokasiakhir = lokasiakhir;
    }

    public String getcatatanvisit() {
        return catatanvisit;
    }

    public void setcatatanvisit(String catatanvisit) {
        this.catatanvisit = catatanvisit;
    }

    /**
     * Sets all sixteen fields to "" so callers can use equals or isEmpty on any getter result
     * without a null check; a getter can only return null after its setter was given null.
     */
    public JadwalNewModel() {
        this.kodepk = "";
        this.namapameran = "";
        this.tglawal = "";
        this.tglakhir = "";
        this.alamat = "";
        this.namakonsumen = "";
        this.alamatkonsumen = "";
        this.idabsenvisit = "";
        this.id = "";
        this.umur = "";
        this.tlp = "";
        this.jeniskelamin = "";
        this.pekerjaan = "";
        this.lokasiawal = "";
        this.lokasiakhir = "";
        this.catatanvisit = "";
    }
}
