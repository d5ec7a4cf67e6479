package com.taldeno.avanza_lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

class CardDbAdapter {
    private static final String DATABASE_CREATE_CARDS = "create table tarjetas (_id integer primary key autoincrement, PAN text not null UNIQUE, CVV text not null,  mesC text not null, anioC text not null, alias text not null, sel integer not null);";
    private static final String DATABASE_CREATE_CONFIG = "create table datosgenerales (_id integer primary key autoincrement, nombre text not null, valor text not null);";
    private static final String DATABASE_CREATE_TICKETS = "create table titulos (_id integer primary key autoincrement, codT integer not null,nombre text not null,perfil integer not null,viajes integer not null,dias int not null,activo int not null,joven int not null,permisoOperacion int not null,maxViajes int not null,monedero int not null,validezMonedero int not null,empresa int not null);";
    private static final String DATABASE_CREATE_USER_PROFILES = "create table perfiles (_id integer primary key autoincrement, perfil int not null, ruta String not null)";
    private static final String DATABASE_NAME = "mobilis";
    private static final String DATABASE_TABLE_CARDS = "tarjetas";
    private static final String DATABASE_TABLE_CONFIG = "datosgenerales";
    private static final String DATABASE_TABLE_TICKETS = "titulos";
    private static final String DATABASE_TABLE_USER_PROFILES = "perfiles";
    private final Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    public static final String KEY_ROWID = "_id";
    public static final String KEY_CARD_NUM = "PAN";
    public static final String KEY_CARD_CVV = "CVV";
    public static final String KEY_CARD_MNTH = "mesC";
    public static final String KEY_CARD_YR = "anioC";
    public static final String KEY_CARD_ALIAS = "alias";
    public static final String KEY_CARD_SELECTED = "sel";
    public static final String KEY_TICKET_CODT = "codT";
    public static final String KEY_TICKET_NAME = "nombre";
    public static final String KEY_TICKET_USER_PROFILE = "perfil";
    public static final String KEY_TICKET_TRIPS = "viajes";
    public static final String KEY_TICKET_DAYS = "dias";
    public static final String KEY_TICKET_ACTIVE = "activo";
    public static final String KEY_TICKET_YOUNG = "joven";
    public static final String KEY_TICKET_OP_PERMIT = "permisoOperacion";
    public static final String KEY_TICKET_MAXTRIPS = "maxviajes";
    public static final String KEY_TICKET_PURSE = "monedero";
    public static final String KEY_TICKET_VALID_PURSE = "validezMonedero";
    public static final String KEY_TICKET_COMPANY = "empresa";
    public static final String KEY_CONFIG_NAME = "nombre";
    public static final String KEY_CONFIG_VALUE = "valor";
    public static final String KEY_USER_PROFILE = "perfil";
    public static final String KEY_USER_PROFILE_RUTA = "ruta";
    public static final String[] ALL_KEYS_CARDS = {KEY_ROWID, KEY_CARD_NUM, KEY_CARD_CVV, KEY_CARD_MNTH, KEY_CARD_YR, KEY_CARD_ALIAS, KEY_CARD_SELECTED};
    public static final String[] ALL_KEYS_TICKETS = {KEY_ROWID, KEY_TICKET_CODT, KEY_TICKET_NAME, KEY_TICKET_USER_PROFILE, KEY_TICKET_TRIPS, KEY_TICKET_DAYS, KEY_TICKET_ACTIVE, KEY_TICKET_YOUNG, KEY_TICKET_OP_PERMIT, KEY_TICKET_MAXTRIPS, KEY_TICKET_PURSE, KEY_TICKET_VALID_PURSE, KEY_TICKET_COMPANY};
    public static final String[] ALL_KEYS_CONFIG = {KEY_ROWID, KEY_CONFIG_NAME, KEY_CONFIG_VALUE};
    public static final String[] ALL_KEYS_USER_PROFILES = {KEY_ROWID, KEY_USER_PROFILE, KEY_USER_PROFILE_RUTA};

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, CardDbAdapter.DATABASE_NAME, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CardDbAdapter.DATABASE_CREATE_CARDS);
            db.execSQL(CardDbAdapter.DATABASE_CREATE_TICKETS);
            db.execSQL(CardDbAdapter.DATABASE_CREATE_CONFIG);
            db.execSQL(CardDbAdapter.DATABASE_CREATE_USER_PROFILES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("MobilisDbAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS notes");
            onCreate(db);
        }
    }

    CardDbAdapter(Context ctx) {
        this.context = ctx;
    }

    CardDbAdapter open() {
        this.dbHelper = new DatabaseHelper(this.context);
        this.db = this.dbHelper.getWritableDatabase();
        return this;
    }

    void recreateTitulosTable() {
        this.db.execSQL("DROP TABLE titulos");
        this.db.execSQL(DATABASE_CREATE_TICKETS);
    }

    void recreateTarjetasTable() {
        this.db.execSQL("DROP TABLE tarjetas");
        this.db.execSQL(DATABASE_CREATE_CARDS);
    }

    void recreateDatosGeneralesTable() {
        this.db.execSQL("DROP TABLE datosgenerales");
        this.db.execSQL(DATABASE_CREATE_CONFIG);
    }

    void recreatePerfilesTable() {
        this.db.execSQL("DROP TABLE perfiles");
        this.db.execSQL(DATABASE_CREATE_USER_PROFILES);
    }

    void close() {
        this.dbHelper.close();
    }

    long insertTarjeta(String pan, String cvv, String month, String year, String alias, int sel) {
        String encPan = AppLog.encrypt(pan);
        String encCvv = AppLog.encrypt(cvv);
        String encMonth = AppLog.encrypt(month);
        String encYear = AppLog.encrypt(year);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CARD_NUM, encPan);
        initialValues.put(KEY_CARD_CVV, encCvv);
        initialValues.put(KEY_CARD_MNTH, encMonth);
        initialValues.put(KEY_CARD_YR, encYear);
        initialValues.put(KEY_CARD_ALIAS, alias);
        initialValues.put(KEY_CARD_SELECTED, sel);
        long val = this.db.insert(DATABASE_TABLE_CARDS, null, initialValues);
        if (alias.equals("")) {
            ContentValues updValues = new ContentValues();
            String alias2 = "Tarjeta " + val;
            updValues.put(KEY_CARD_ALIAS, alias2);
            this.db.update(DATABASE_TABLE_CARDS, updValues, "_id=" + val, null);
            alias = alias2;
        }
        AppLog.log("PAN: " + encPan + ", CVV: " + encCvv + ", mes: " + encMonth + ", anio: " + encYear + ", val: " + val + "\nalias: " + alias);
        seleccionarTarjeta((int) val);
        return val;
    }

    long insertTitulo(int codT, String nombre, int perfil, int tripsRemain, int tripsMax, int activo, int young, int opPermit, int maxTrips, int monedero, int validezMonedero, int empresa) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TICKET_CODT, codT);
        initialValues.put(KEY_TICKET_NAME, nombre);
        initialValues.put(KEY_TICKET_USER_PROFILE, perfil);
        initialValues.put(KEY_TICKET_TRIPS, tripsRemain);
        initialValues.put(KEY_TICKET_DAYS, tripsMax);
        initialValues.put(KEY_TICKET_ACTIVE, activo);
        initialValues.put(KEY_TICKET_YOUNG, young);
        initialValues.put(KEY_TICKET_OP_PERMIT, opPermit);
        initialValues.put(KEY_TICKET_MAXTRIPS, maxTrips);
        initialValues.put(KEY_TICKET_PURSE, monedero);
        initialValues.put(KEY_TICKET_VALID_PURSE, validezMonedero);
        initialValues.put(KEY_TICKET_COMPANY, empresa);
        return this.db.insert(DATABASE_TABLE_TICKETS, null, initialValues);
    }

    long insertDatoGeneral(String nombre, String valor) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CONFIG_NAME, nombre);
        initialValues.put(KEY_CONFIG_VALUE, valor);
        return this.db.insert(DATABASE_TABLE_CONFIG, null, initialValues);
    }

    long insertPerfil(int perfil, String ruta) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_USER_PROFILE, perfil);
        initialValues.put(KEY_USER_PROFILE_RUTA, ruta);
        return this.db.insert(DATABASE_TABLE_USER_PROFILES, null, initialValues);
    }

    ArrayList<CardRecord> getTarjetas() {
        ArrayList<CardRecord> alCard = new ArrayList<>();
        Cursor c = this.db.query(DATABASE_TABLE_CARDS, ALL_KEYS_CARDS, null, null, null, null, null);
        int items = c.getCount();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < items; i++) {
                CardRecord cardr = new CardRecord(c.getInt(0), AppLog.decrypt(c.getString(1)), AppLog.decrypt(c.getString(2)), AppLog.decrypt(c.getString(3)), AppLog.decrypt(c.getString(4)), c.getString(5), c.getInt(6));
                alCard.add(cardr);
                c.moveToNext();
            }
            c.close();
        }
        return alCard;
    }

    int countRows(String dbTable) {
        int val = 0;
        Cursor c = this.db.rawQuery("SELECT count(*) FROM " + dbTable, null);
        if (c != null) {
            c.moveToFirst();
            val = c.getInt(0);
            c.close();
        }
        return val;
    }

    CardRecord getTarjetaSeleccionada() {
        CardRecord cardr = null;
        Cursor c = this.db.query(true, DATABASE_TABLE_CARDS, ALL_KEYS_CARDS, "sel=1", null, null, null, null, null);
        if (c != null) {
            c.moveToLast();
            cardr = new CardRecord(c.getInt(0), AppLog.decrypt(c.getString(1)), AppLog.decrypt(c.getString(2)), AppLog.decrypt(c.getString(3)), AppLog.decrypt(c.getString(4)), c.getString(5), c.getInt(6));
            c.close();
        }
        return cardr;
    }

    CardRecord getTarjetaById(int id) {
        CardRecord cardr = null;
        Cursor c = this.db.query(true, DATABASE_TABLE_CARDS, ALL_KEYS_CARDS, "_id=" + id, null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            cardr = new CardRecord(id, AppLog.decrypt(c.getString(1)), AppLog.decrypt(c.getString(2)), AppLog.decrypt(c.getString(3)), AppLog.decrypt(c.getString(4)), c.getString(5), c.getInt(6));
            c.close();
        }
        return cardr;
    }

    Cursor getTitulosByCodT(int codT) {
        Cursor c = this.db.query(true, DATABASE_TABLE_TICKETS, ALL_KEYS_TICKETS, "codT=" + codT, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    Cursor getTitulosByCodTAndPerfil(int codT, int perfil) {
        String where = "codT=" + codT + " AND perfil=" + perfil;
        Cursor c = this.db.query(true, DATABASE_TABLE_TICKETS, ALL_KEYS_TICKETS, where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    String getDatoGeneral(String datoG) {
        String rv = "";
        Cursor c = this.db.query(true, DATABASE_TABLE_CONFIG, ALL_KEYS_CONFIG, "nombre=?", new String[]{String.valueOf(datoG)}, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            rv = c.getString(2);
            c.close();
        }
        return rv;
    }

    String getRutaPerfil(int perfil) {
        String rv = "";
        Cursor c = this.db.query(true, DATABASE_TABLE_USER_PROFILES, ALL_KEYS_USER_PROFILES, "perfil=" + perfil, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            rv = c.getString(2);
            c.close();
        }
        return rv;
    }

    boolean hasPerfil(int perfil) {
        boolean exitoso = false;
        Cursor c = this.db.query(true, DATABASE_TABLE_USER_PROFILES, ALL_KEYS_USER_PROFILES, "perfil=" + perfil, null, null, null, null, null);
        if (c.getCount() != 0) {
            exitoso = true;
        }
        c.close();
        return exitoso;
    }

    boolean updateTarjeta(String pan, String cvv, String month, String year, String alias, int sel) {
        AppLog.log("Entra en UpdateTarjeta2");
        String encPan = AppLog.encrypt(pan);
        String encCvv = AppLog.encrypt(cvv);
        String encMonth = AppLog.encrypt(month);
        String encYear = AppLog.encrypt(year);
        AppLog.log("PANE: " + encPan);
        AppLog.log("CVVE: " + encCvv);
        AppLog.log("mesCE: " + encMonth);
        AppLog.log("anioCE: " + encYear);
        AppLog.log("alias: " + alias);
        ContentValues args = new ContentValues();
        args.put(KEY_CARD_NUM, encPan);
        args.put(KEY_CARD_CVV, encCvv);
        args.put(KEY_CARD_MNTH, encMonth);
        args.put(KEY_CARD_YR, encYear);
        args.put(KEY_CARD_ALIAS, alias);
        args.put(KEY_CARD_SELECTED, sel);
        AppLog.log("Antes de update - valor mDb" + this.db);
        int resultado = this.db.update(DATABASE_TABLE_CARDS, args, "PAN=?", new String[]{String.valueOf(encPan)});
        AppLog.log("Valor de resultado: " + resultado + ", PANE: " + encPan);
        return resultado > 0;
    }

    private boolean seleccionarTarjeta(int rowID) {
        ContentValues args = new ContentValues();
        args.put(KEY_CARD_SELECTED, 0);
        int resultado = this.db.update(DATABASE_TABLE_CARDS, args, null, null);
        AppLog.log("seleccionarTarjeta::resultado[1]: " + resultado + " - rowID: " + rowID);
        args.clear();
        args.put(KEY_CARD_SELECTED, 1);
        int resultado2 = this.db.update(DATABASE_TABLE_CARDS, args, "_id=" + rowID, null);
        AppLog.log("seleccionarTarjeta::resultado[2]: " + resultado2 + " - rowID: " + rowID);
        return true;
    }

    boolean deleteTarjeta(int rowID) {
        return this.db.delete(DATABASE_TABLE_CARDS, "_id=" + rowID, null) > 0;
    }

    String dumpTitulos() {
        String rv = "";
        Cursor c = this.db.query(DATABASE_TABLE_TICKETS, ALL_KEYS_TICKETS, null, null, null, null, null);
        int elems = c.getCount();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < elems; i++) {
                rv = rv + c.getInt(0) + "|" + c.getInt(1) + "|" + c.getString(2) + "|" + c.getInt(3) + "|" + c.getInt(4) + "|" + c.getInt(5) + "|" + c.getInt(6) + "|" + c.getInt(7) + "|" + c.getInt(8) + "|" + c.getInt(9) + "|" + c.getInt(10) + "|" + c.getInt(11) + "|" + c.getInt(12) + "\n";
                c.moveToNext();
            }
            c.close();
        }
        return rv;
    }

    String dumpDatosGenerales() {
        String rv = "";
        Cursor c = this.db.query(DATABASE_TABLE_CONFIG, ALL_KEYS_CONFIG, null, null, null, null, null);
        int elems = c.getCount();
        c.moveToFirst();
        for (int i = 0; i < elems; i++) {
            rv = rv + c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "\n";
            c.moveToNext();
        }
        c.close();
        return rv;
    }

    String dumpPerfiles() {
        String rv = "";
        Cursor c = this.db.query(DATABASE_TABLE_USER_PROFILES, ALL_KEYS_USER_PROFILES, null, null, null, null, null);
        int elems = c.getCount();
        if (c != null) {
            c.moveToFirst();
            for (int i = 0; i < elems; i++) {
                rv = rv + c.getInt(0) + "|" + c.getInt(1) + "|" + c.getString(2) + "\n";
                c.moveToNext();
            }
            c.close();
        }
        return rv;
    }
}
