package com.alsavo.wecall;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: Robolectric has no contacts or call-log provider, so this in-memory SQLite provider
 * answers the paths the app uses (contacts, raw_contacts, data, data/phones, call_log/calls) with
 * the platform's column names; the app's own selections run as SQL on it. A raw contact is its own
 * contact (contact_id = its _id), named by its StructuredName row.
 */
public class Providers extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a contacts and a call-log provider for this test. */
    public static void install() {
        Robolectric.setupContentProvider(Providers.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Providers.class, CallLog.AUTHORITY);
    }

    /** Inserts a contact with its numbers through the ContentResolver; returns its contact id. */
    public static long addContact(String name, String... numbers) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, raw);
        v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        v.put(StructuredName.DISPLAY_NAME, name);
        cr.insert(Data.CONTENT_URI, v);
        for (String number : numbers) {
            v = new ContentValues();
            v.put(Data.RAW_CONTACT_ID, raw);
            v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            v.put(Phone.NUMBER, number);
            cr.insert(Data.CONTENT_URI, v);
        }
        return raw;
    }

    /** Inserts a call-log row through the ContentResolver. */
    public static void addCall(String number, long date, int duration, int type) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        v.put(CallLog.Calls.TYPE, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
        db.execSQL("CREATE TABLE data_rows(_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
        String name = "(SELECT n.data1 FROM data_rows n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "')";
        db.execSQL("CREATE VIEW data AS SELECT d.*, r.contact_id, " + name + " AS display_name, " + name + " AS sort_key"
                + " FROM data_rows d JOIN raw_contacts r ON r._id = d.raw_contact_id");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, 'key' || contact_id AS lookup, " + name
                + " AS display_name, " + name + " AS sort_key FROM raw_contacts r GROUP BY contact_id");
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1)");
        return true;
    }

    /** The table or view for a path, or null for a path the stand-in does not keep. */
    private static String table(Uri uri, boolean write) {
        switch (uri.getPath()) {
            case "/contacts": return "contacts";
            case "/raw_contacts": return "raw_contacts";
            case "/data": return write ? "data_rows" : "data";
            case "/data/phones": return "phones";
            case "/calls": return "calls";
            default: return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri, false);
        return table == null ? null : db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, true), "_id", values);
        if (uri.getPath().equals("/raw_contacts")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
        }
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri, true), selection, args);
        changed(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update(table(uri, true), values, selection, args);
        changed(uri);
        return n;
    }

    /** Like the platform's provider, a change to any contact row is a change of the contacts. */
    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(
                uri.getAuthority().equals(ContactsContract.AUTHORITY) ? ContactsContract.Contacts.CONTENT_URI : uri, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
