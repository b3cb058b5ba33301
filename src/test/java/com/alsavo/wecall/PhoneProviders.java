package com.alsavo.wecall;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Robolectric has no call-log or contacts provider. These stand-ins keep, in SQLite, the tables a
 * phone keeps behind the system URIs the app uses (call_log/calls; com.android.contacts raw_contacts
 * and data in, data/phones and phone_lookup out), so tests put rows in and the app reads them
 * through the ContentResolver. Reading takes READ_CALL_LOG or READ_CONTACTS; without it a query
 * gives null, which is what the app's AsyncQueryHandler makes of a phone's refusal (Robolectric's
 * runs queries in the caller, where the refusal would escape). Other URIs answer null, as with no
 * provider.
 */
public final class PhoneProviders {

    public static void install() {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Inserts a call as the phone logs it. */
    public static void call(String number, int type, long date, int duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        WeweApplication.getContext().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** Inserts a contact with a name and one mobile number, as the contacts app saves one. */
    public static void contact(String name, String number) {
        android.content.ContentResolver cr = WeweApplication.getContext().getContentResolver();
        long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        cr.insert(ContactsContract.Data.CONTENT_URI, v);
        v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        v.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        cr.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                    + " date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!granted(getContext(), Manifest.permission.READ_CALL_LOG)) {
                return null;
            }
            Cursor c = db.query("calls", projection, selection, args, null, null, sortOrder);
            c.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values));
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = db.delete("calls", selection, args);
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("calls", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return CallLog.Calls.CONTENT_TYPE;
        }
    }

    public static class ContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                    + " mimetype TEXT, data1 TEXT, data2 TEXT)");
            db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, r._id AS contact_id, r._id AS raw_contact_id,"
                    + " r.display_name AS display_name, r.display_name AS sort_key, d.mimetype AS mimetype,"
                    + " d.data1 AS data1, d.data2 AS data2 FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                    + " WHERE d.mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
            db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number,"
                    + " data2 AS type FROM phones");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!granted(getContext(), Manifest.permission.READ_CONTACTS)) {
                return null;
            }
            String path = uri.getPath();
            if (path.equals("/data/phones")) {
                return db.query("phones", projection, selection, args, null, null, sortOrder);
            }
            if (path.startsWith("/phone_lookup/")) {
                String number = uri.getLastPathSegment().replaceAll("[ -]", "");
                return db.query("phone_lookup", projection, "replace(replace(number, ' ', ''), '-', '') = ?",
                        new String[]{number}, null, null, null);
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().equals("/raw_contacts")) {
                return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "display_name", values));
            }
            long id = db.insert("data", null, values);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
                        new Object[]{values.getAsString("data1"), values.getAsLong("raw_contact_id")});
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
