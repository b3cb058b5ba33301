package com.alsavo.wecall;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: Robolectric has no contacts or call-log provider, so this in-memory SQLite provider
 * answers the paths the app uses (contacts, contacts/#, raw_contacts, data, data/#, data/phones,
 * phone_lookup/number, call_log/calls) with the platform's column names; the app's own selections
 * run as SQL on it, batches (with back references) go through ContentProvider's applyBatch, and a
 * change notifies the contacts (or the calls). A raw contact is its own contact (contact_id = its
 * _id), named by its StructuredName row. Reading takes READ_CONTACTS or READ_CALL_LOG; without it
 * a query gives null, which is what the app's AsyncQueryHandler makes of a phone's refusal
 * (Robolectric's runs queries in the caller, where the refusal would escape). Other paths answer
 * null, as with no provider.
 */
public class Providers extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a contacts and a call-log provider for this test. */
    public static void install() {
        Robolectric.setupContentProvider(Providers.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Providers.class, CallLog.AUTHORITY);
    }

    /** Inserts a contact with its mobile numbers through the ContentResolver; returns its contact id. */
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
            v.put(Phone.TYPE, Phone.TYPE_MOBILE);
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
        db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, sourceid TEXT)");
        StringBuilder data = new StringBuilder("CREATE TABLE data_rows(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER, mimetype TEXT, data_sync1 TEXT");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL(data.append(")").toString());
        String name = "(SELECT n.data1 FROM data_rows n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "')";
        db.execSQL("CREATE VIEW data AS SELECT d.*, r.contact_id, r.account_name, r.account_type, r.sourceid, "
                + name + " AS display_name, " + name + " AS sort_key FROM data_rows d JOIN raw_contacts r ON r._id = d.raw_contact_id");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type FROM phones");
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, 'key' || contact_id AS lookup, " + name
                + " AS display_name, " + name + " AS sort_key FROM raw_contacts r GROUP BY contact_id");
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1)");
        return true;
    }

    /** Whether the path ends with a key: a row id (contacts/#, data/#) or a number (phone_lookup/...). */
    private static boolean keyed(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() == 2 && !path.get(1).equals("phones");
    }

    /** The table or view for a path, or null for a path the stand-in does not keep. */
    private static String table(Uri uri, boolean write) {
        String path = uri.getPath();
        switch (keyed(uri) ? path.substring(0, path.lastIndexOf('/')) + "/#" : path) {
            case "/contacts": case "/contacts/#": return "contacts";
            case "/raw_contacts": return "raw_contacts";
            case "/data": case "/data/#": return write ? "data_rows" : "data";
            case "/data/phones": return "phones";
            case "/phone_lookup/#": return "phone_lookup";
            case "/calls": return "calls";
            default: return null;
        }
    }

    /** The selection, narrowed to the key the path ends with (numbers compare without spaces or dashes). */
    private static String where(Uri uri, String selection) {
        if (!keyed(uri)) {
            return selection;
        }
        String key = uri.getPathSegments().get(0).equals("phone_lookup") ? "replace(replace(number, ' ', ''), '-', '')" : "_id";
        return key + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** The selection's arguments, after the key the path ends with. */
    private static String[] args(Uri uri, String[] args) {
        if (!keyed(uri)) {
            return args;
        }
        List<String> all = new ArrayList<>(Collections.singletonList(uri.getLastPathSegment().replaceAll("[ -]", "")));
        if (args != null) {
            Collections.addAll(all, args);
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri, false);
        String read = calls(uri) ? Manifest.permission.READ_CALL_LOG : Manifest.permission.READ_CONTACTS;
        if (table == null || getContext().checkCallingOrSelfPermission(read) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor c = db.query(table, projection, where(uri, selection), args(uri, args), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), notified(uri));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri, true), "_id", values);
        if (uri.getPath().equals("/raw_contacts")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
        }
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri, true), where(uri, selection), args(uri, args));
        changed(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update(table(uri, true), values, where(uri, selection), args(uri, args));
        changed(uri);
        return n;
    }

    private static boolean calls(Uri uri) {
        return uri.getAuthority().equals(CallLog.AUTHORITY);
    }

    /** Like the platform's providers, a change to any contact row is a change of the contacts. */
    private static Uri notified(Uri uri) {
        return calls(uri) ? CallLog.Calls.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(notified(uri), null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
