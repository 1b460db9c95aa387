/*
 * Keeps the app's offline data in one SQLite database of ten tables, opened through
 * SQLiteOpenHelper, which calls onCreate on first use and onUpgrade when DATABASE_VERSION rises.
 * Each public method opens its own connection, runs its delete, insert, update or query, and
 * closes the connection before returning, so no connection or cursor is held between calls. The
 * register table holds at most one user, since addRegister clears it before inserting. The area,
 * kota, provinsi, tac, toko and jadwal tables grow by one row per add call and are emptied only by
 * truncateExit or onUpgrade. Attendance rows are matched by kodepameran, sale rows by kode and
 * quiz rows by kodesoal.
 */
package com.dalsarix.garden.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsarix.garden.model.AbsenPameranModel;
import com.dalsarix.garden.model.AreaModel;
import com.dalsarix.garden.model.JadwalListModel;
import com.dalsarix.garden.model.KotaModel;
import com.dalsarix.garden.model.ProvinsiModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.RegisterTokoModel;
import com.dalsarix.garden.model.SalesModel;
import com.dalsarix.garden.model.TacModel;
import com.dalsarix.garden.model.TokoModel;

import java.util.ArrayList;

/**
 * The app's local store: the logged-in user and what the sync after login brings, the event
 * attendance record, scanned sales and the quiz answers. Values always go in as parameters.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file that SQLiteOpenHelper creates in the app's private storage.
     */
    private static final String DATABASE_NAME = "garden";

    /**
     * Each table name here must also appear in TABLES, or onUpgrade and truncateExit will not
     * touch that table.
     */
    private static final String TABLE_REGISTER = "register";
    private static final String TABLE_AREA = "area";
    private static final String TABLE_KOTA = "kota";
    private static final String TABLE_PROVINSI = "provinsi";
    private static final String TABLE_TAC = "tac";
    private static final String TABLE_TOKO = "toko";
    private static final String TABLE_JADWAL = "jadwal";
    private static final String TABLE_ABSEN_EVENT = "absenevent";
    private static final String TABLE_SALES = "sales";
    private static final String TABLE_UJIAN_ONLINE = "ujianonline";

    /**
     * onUpgrade and truncateExit both loop over this array, so a table left out survives logout
     * and is not dropped on upgrade.
     */
    private static final String[] TABLES = {TABLE_REGISTER, TABLE_AREA, TABLE_KOTA, TABLE_PROVINSI, TABLE_TAC,
            TABLE_TOKO, TABLE_JADWAL, TABLE_ABSEN_EVENT, TABLE_SALES, TABLE_UJIAN_ONLINE};

    /**
     * No file is opened here; the database is created or opened on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet. Every column besides id is TEXT, so
     * numbers, dates and coordinates are kept as the strings the models hold.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The five data columns match RegisterModel's fields, read back in this order by
        // getRegisterItem.
        db.execSQL("CREATE TABLE " + TABLE_REGISTER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kode TEXT, nama TEXT, "
                + "email TEXT, jabatan TEXT, area TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_AREA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kodearea TEXT, area TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_KOTA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kode TEXT, nama TEXT, "
                + "kodeprovinsi TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PROVINSI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kode TEXT, nama TEXT, "
                + "ibukota TEXT, pulau TEXT, idx TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TAC + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tac TEXT, merk TEXT, tipe TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TOKO + " (id INTEGER PRIMARY KEY AUTOINCREMENT, idtoko TEXT, kode TEXT, "
                + "nama TEXT, alamat TEXT, kecamatan TEXT, tlp TEXT, status TEXT)");
        // a1 to a31 give one column per day of the month, each filled from the JadwalListModel
        // field of the same name.
        db.execSQL("CREATE TABLE " + TABLE_JADWAL + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kodeusers TEXT, namausers TEXT, bulan TEXT, tahun TEXT, tugas TEXT, namajadwal TEXT, "
                + "alamatjadwal TEXT, targetunit TEXT, a1 TEXT, a2 TEXT, a3 TEXT, a4 TEXT, a5 TEXT, a6 TEXT, "
                + "a7 TEXT, a8 TEXT, a9 TEXT, a10 TEXT, a11 TEXT, a12 TEXT, a13 TEXT, a14 TEXT, a15 TEXT, "
                + "a16 TEXT, a17 TEXT, a18 TEXT, a19 TEXT, a20 TEXT, a21 TEXT, a22 TEXT, a23 TEXT, a24 TEXT, "
                + "a25 TEXT, a26 TEXT, a27 TEXT, a28 TEXT, a29 TEXT, a30 TEXT, a31 TEXT)");
        // ORDER is an SQL keyword, so the model's order value is stored in a column named orderx.
        db.execSQL("CREATE TABLE " + TABLE_ABSEN_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kode TEXT, nama TEXT, "
                + "email TEXT, datemasuk TEXT, datepulang TEXT, latlonmasuk TEXT, latlonpulang TEXT, "
                + "catatanmasuk TEXT, catatanpulang TEXT, orderx TEXT, kodepameran TEXT)");
        // One row per scanned sale; kode is the key used by deleteSales and updateSales.
        db.execSQL("CREATE TABLE " + TABLE_SALES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kode TEXT, kodesystem TEXT, "
                + "tglscan TEXT, tglsystem TEXT, namatoko TEXT, imei1 TEXT, imei2 TEXT, tipe TEXT, price TEXT, "
                + "poin TEXT, status TEXT, sellby TEXT, idcreated TEXT, namacreated TEXT)");
        // jwbragu holds the per-question answer state written by updateRaguUjianOnline, matched by
        // kodesoal.
        db.execSQL("CREATE TABLE " + TABLE_UJIAN_ONLINE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, no TEXT, kodesoal TEXT, "
                + "soal TEXT, pila TEXT, pilb TEXT, pilc TEXT, pild TEXT, jawaban TEXT, jwbragu TEXT, picurl TEXT)");
    }

    /**
     * Does not migrate: whatever oldVersion and newVersion are, every table in TABLES is dropped
     * and recreated empty. IF EXISTS lets the drop pass for a table that was never created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreates the full schema, so the table layout after an upgrade is exactly the one
        // onCreate builds.
        onCreate(db);
    }

    // ---------------------------------------------------------------- register

    public void addRegister(RegisterModel model) {
        // Deleting every row before the insert keeps at most one user in the table, so the LIMIT 1
        // queries below read the user just stored.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REGISTER, null, null);
        ContentValues values = new ContentValues();
        values.put("kode", model.getKode());
        values.put("nama", model.getNama());
        values.put("email", model.getEmail());
        values.put("jabatan", model.getJabatan());
        values.put("area", model.getArea());
        db.insert(TABLE_REGISTER, null, values);
        db.close();
    }

    /**
     * The logged-in user, or null when nobody is stored.
     */
    public RegisterModel getRegisterItem() {
        // Stays null unless the query returns a row.
        RegisterModel model = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY id LIMIT 1 reads a single row even if the table somehow held several.
        Cursor cursor = db.rawQuery("SELECT kode, nama, email, jabatan, area FROM " + TABLE_REGISTER
                + " ORDER BY id LIMIT 1", null);
        // moveToFirst is false on an empty table, which is how null reaches the caller.
        if (cursor.moveToFirst()) {
            model = new RegisterModel();
            model.setKode(cursor.getString(0));
            model.setNama(cursor.getString(1));
            model.setEmail(cursor.getString(2));
            model.setJabatan(cursor.getString(3));
            model.setArea(cursor.getString(4));
        }
        // The cursor is closed before the database so its resources are released while the
        // connection is still open.
        cursor.close();
        db.close();
        return model;
    }

    /**
     * The logged-in user's kode and area for the shop reports, or null when nobody is stored.
     */
    public RegisterTokoModel getRegisterTokoItem() {
        RegisterTokoModel model = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads only the two columns RegisterTokoModel carries; the rest of the user row is not
        // loaded.
        Cursor cursor = db.rawQuery("SELECT kode, area FROM " + TABLE_REGISTER + " ORDER BY id LIMIT 1", null);
        if (cursor.moveToFirst()) {
            model = new RegisterTokoModel();
            model.setKode(cursor.getString(0));
            model.setArea(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Log out: empties every table.
     */
    public void truncateExit() {
        // delete with a null where clause removes every row but keeps the tables, and SQLite keeps
        // the AUTOINCREMENT counters, so new ids continue from the old highest value.
        SQLiteDatabase db = this.getWritableDatabase();
        for (String table : TABLES) {
            db.delete(table, null, null);
        }
        db.close();
    }

    // ---------------------------------------------------------------- sync after login

    public void addArea(AreaModel model) {
        // No duplicate check: adding the same kodearea twice stores two rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kodearea", model.getKodearea());
        values.put("area", model.getArea());
        db.insert(TABLE_AREA, null, values);
        db.close();
    }

    /**
     * kodeprovinsi links the city to a province's kode; getKotaList filters on it.
     */
    public void addKota(KotaModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kode", model.getKode());
        values.put("nama", model.getNama());
        values.put("kodeprovinsi", model.getKodeprovinsi());
        db.insert(TABLE_KOTA, null, values);
        db.close();
    }

    /**
     * Stores every province column, though getAllProvinsi reads back only kode and nama.
     */
    public void addProvinsi(ProvinsiModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kode", model.getKode());
        values.put("nama", model.getNama());
        values.put("ibukota", model.getIbukota());
        values.put("pulau", model.getPulau());
        values.put("idx", model.getIdx());
        db.insert(TABLE_PROVINSI, null, values);
        db.close();
    }

    /**
     * The stored provinces (kode and nama), by name.
     */
    public ArrayList<ProvinsiModel> getAllProvinsi() {
        // Returns an empty list, not null, when the table has no rows. Only kode and nama are set
        // on each model.
        ArrayList<ProvinsiModel> list = new ArrayList<ProvinsiModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY nama uses SQLite's default BINARY collation, so a name starting with "Z" sorts
        // before one starting with "a".
        Cursor cursor = db.rawQuery("SELECT kode, nama FROM " + TABLE_PROVINSI + " ORDER BY nama", null);
        while (cursor.moveToNext()) {
            ProvinsiModel model = new ProvinsiModel();
            model.setKode(cursor.getString(0));
            model.setNama(cursor.getString(1));
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The stored cities of one province (kode and nama), by name.
     */
    public ArrayList<KotaModel> getKotaList(String kodeprovinsi) {
        ArrayList<KotaModel> list = new ArrayList<KotaModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The province code is bound as a parameter rather than pasted into the SQL; a code with
        // no cities gives an empty list.
        Cursor cursor = db.rawQuery("SELECT kode, nama FROM " + TABLE_KOTA + " WHERE kodeprovinsi = ? ORDER BY nama",
                new String[]{kodeprovinsi});
        while (cursor.moveToNext()) {
            KotaModel model = new KotaModel();
            model.setKode(cursor.getString(0));
            model.setNama(cursor.getString(1));
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Each call adds one row; nothing here looks up or replaces an existing tac.
     */
    public void addTac(TacModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tac", model.getTac());
        values.put("merk", model.getMerk());
        values.put("tipe", model.getTipe());
        db.insert(TABLE_TAC, null, values);
        db.close();
    }

    public void addToko(TokoModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The model's id goes into idtoko because id is this table's own autoincrement key.
        values.put("idtoko", model.getId());
        values.put("kode", model.getKode());
        values.put("nama", model.getNama());
        values.put("alamat", model.getAlamat());
        values.put("kecamatan", model.getKecamatan());
        values.put("tlp", model.getTlp());
        values.put("status", model.getStatus());
        db.insert(TABLE_TOKO, null, values);
        db.close();
    }

    /**
     * One row per call; storing the same schedule twice keeps both rows.
     */
    public void addJadwal(JadwalListModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kodeusers", model.getKodeusers());
        values.put("namausers", model.getNamausers());
        values.put("bulan", model.getBulan());
        values.put("tahun", model.getTahun());
        values.put("tugas", model.getTugas());
        values.put("namajadwal", model.getNamajadwal());
        values.put("alamatjadwal", model.getAlamatjadwal());
        values.put("targetunit", model.getTargetunit());
        // a1 to a31 are written one by one, each to the column of the same name created in
        // onCreate.
        values.put("a1", model.getA1());
        values.put("a2", model.getA2());
        values.put("a3", model.getA3());
        values.put("a4", model.getA4());
        values.put("a5", model.getA5());
        values.put("a6", model.getA6());
        values.put("a7", model.getA7());
        values.put("a8", model.getA8());
        values.put("a9", model.getA9());
        values.put("a10", model.getA10());
        values.put("a11", model.getA11());
        values.put("a12", model.getA12());
        values.put("a13", model.getA13());
        values.put("a14", model.getA14());
        values.put("a15", model.getA15());
        values.put("a16", model.getA16());
        values.put("a17", model.getA17());
        values.put("a18", model.getA18());
        values.put("a19", model.getA19());
        values.put("a20", model.getA20());
        values.put("a21", model.getA21());
        values.put("a22", model.getA22());
        values.put("a23", model.getA23());
        values.put("a24", model.getA24());
        values.put("a25", model.getA25());
        values.put("a26", model.getA26());
        values.put("a27", model.getA27());
        values.put("a28", model.getA28());
        values.put("a29", model.getA29());
        values.put("a30", model.getA30());
        values.put("a31", model.getA31());
        db.insert(TABLE_JADWAL, null, values);
        db.close();
    }

    // ---------------------------------------------------------------- event attendance

    /**
     * Keeps one record per event: a record stored for the same event is replaced.
     */
    public void addAbsenEvent(AbsenPameranModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Runs before the insert, so if the model's kodepameran already has a record only the new
        // one remains.
        db.delete(TABLE_ABSEN_EVENT, "kodepameran = ?", new String[]{model.getkodepameran()});
        ContentValues values = new ContentValues();
        values.put("kode", model.getKode());
        values.put("nama", model.getNama());
        values.put("email", model.getEmail());
        values.put("datemasuk", model.getDatemasuk());
        values.put("datepulang", model.getDatepulang());
        values.put("latlonmasuk", model.getLatlonmasuk());
        values.put("latlonpulang", model.getLatlonpulang());
        values.put("catatanmasuk", model.getCatatanmasuk());
        values.put("catatanpulang", model.getCatatanpulang());
        values.put("orderx", model.getOrder());
        values.put("kodepameran", model.getkodepameran());
        db.insert(TABLE_ABSEN_EVENT, null, values);
        db.close();
    }

    /**
     * The stored attendance record of an event, or null when there is none.
     */
    public AbsenPameranModel getAbsenEventItem(String kodeevent) {
        AbsenPameranModel model = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY id DESC takes the newest row if several exist for the event.
        Cursor cursor = db.rawQuery("SELECT id, kode, nama, email, datemasuk, datepulang, latlonmasuk, latlonpulang, "
                + "catatanmasuk, catatanpulang, orderx, kodepameran FROM " + TABLE_ABSEN_EVENT
                + " WHERE kodepameran = ? ORDER BY id DESC LIMIT 1", new String[]{kodeevent});
        if (cursor.moveToFirst()) {
            // Column positions 0 to 11 follow the SELECT list, so id is read as an int first and
            // the eleven text columns follow in the constructor's order.
            model = new AbsenPameranModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11));
        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Forgets the stored attendance of one event.
     */
    public void truncateAbsenEventPartial(String kodeevent) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every attendance row with this kodepameran; an unknown code changes nothing.
        db.delete(TABLE_ABSEN_EVENT, "kodepameran = ?", new String[]{kodeevent});
        db.close();
    }

    /**
     * Forgets the stored attendance of one exhibition (the same records as the event attendance).
     */
    public void deleteAbsenPameran(String kodepk) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the same kodepameran column as truncateAbsenEventPartial, so both calls clear
        // the same rows.
        db.delete(TABLE_ABSEN_EVENT, "kodepameran = ?", new String[]{kodepk});
        db.close();
    }

    // ---------------------------------------------------------------- sales

    public void deleteSales(String kode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every sale row with this kode; if none matches, nothing changes.
        db.delete(TABLE_SALES, "kode = ?", new String[]{kode});
        db.close();
    }

    /**
     * Writes one column ("price") of the sale with the model's kode.
     */
    public void updateSales(SalesModel model, String kolom) {
        // Only "price", in any letter case, selects a column; for any other kolom the values stay
        // empty.
        ContentValues values = new ContentValues();
        if (kolom.equalsIgnoreCase("price")) {
            values.put("price", model.getPrice());
        }
        // SQLiteDatabase.update rejects an empty ContentValues, so this return must come before
        // the database is opened and updated.
        if (values.size() == 0) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // Every sale row whose kode equals the model's kode gets the new price.
        db.update(TABLE_SALES, values, "kode = ?", new String[]{model.getKode()});
        db.close();
    }

    // ---------------------------------------------------------------- quiz

    /**
     * Stores the answer state ("yakin", "ragu" or a count) of one question.
     */
    public void updateRaguUjianOnline(String jwbragu, String kodesoal) {
        // Matches rows by kodesoal; a code with no row makes the update change nothing and raise
        // no error.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("jwbragu", jwbragu);
        db.update(TABLE_UJIAN_ONLINE, values, "kodesoal = ?", new String[]{kodesoal});
        db.close();
    }
}
