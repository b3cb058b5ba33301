/*
 * Restores a list of SyncContactInfo records into the Android contacts provider, merging each into
 * an existing contact with the same display name or creating a new one. doRestoreContacts drives
 * the run: for each record it looks up a contact by name, resolves a raw contact id through
 * searchIsSameRawContactId, and calls updateContact or addContact, which queue ContactOperations
 * into one shared BatchOperation that is executed in chunks. updateContact reads the raw contact's
 * current data rows to choose between in-place updates and additions, and the update*List helpers
 * strip values already stored so they are not added twice. The nested query classes hold
 * projections whose column-index constants must match their array order.
 */
package com.alsavo.wecall.uitls.sync_contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.SyncAddress;
import com.alsavo.wecall.model.SyncContactInfo;
import com.alsavo.wecall.model.SyncEmail;
import com.alsavo.wecall.model.SyncIm;
import com.alsavo.wecall.model.SyncPhone;
import com.alsavo.wecall.model.SyncWebSite;
import com.alsavo.wecall.uitls.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and nested constant classes; no instance state is kept, so every call
 * passes a Context and reads the content resolver afresh.
 */
public class ContactManager {
    private static final String TAG = "ContactManager";
    public static final String GROUP_NAME = "Friends";

    public static final String CUSTOM_IM_PROTOCOL = "fb";


    /**
     * Returns the result of the last BatchOperation.execute call, or 0 when no operation was ever
     * queued, for example with an empty list or when every name is empty. Records with an empty or
     * null name are skipped entirely, since the merge match works on display name alone.
     */
    public static int doRestoreContacts(Activity activity, Context context, List<SyncContactInfo> contacts) {
        int ret = 0;
        ContentResolver resolver = context.getContentResolver();
        // One batch is shared by every record, so addContact and updateContact only queue
        // operations; writes happen where execute is called below.
        BatchOperation batchOperation = new BatchOperation(context, resolver);

        for (SyncContactInfo sc : contacts) {
            if (TextUtils.isEmpty(sc.getName())) {
                continue;
            }
            Cursor cursor = null;
            try {
                String searchName = sc.getName();
                // Matches on exact DISPLAY_NAME equality; when several contacts share the name,
                // only the first row the provider returns is used, and no sort order is given.
                cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID},
                        ContactsContract.Contacts.DISPLAY_NAME + "=?",
                        new String[]{searchName}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The id is read as int and widened to long; searchIsSameRawContactId takes an
                    // int, so it is narrowed again on the next line.
                    long contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // a contact with the same name exists: merge into its raw contact
                    int rawContactId = searchIsSameRawContactId(context, (int) contactId);
                    // rawContactId is 0 when the contact has no Data rows or the lookup failed,
                    // and that 0 is passed on as is.
                    updateContact(context, rawContactId, sc, batchOperation);
                } else {
                    addContact(context, sc, batchOperation);
                }
            } catch (Exception ex) {
                // A failure for one record is printed and the loop moves on; operations already
                // queued for that record before the failure stay in the batch.
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Flushes once the queue reaches 300 operations, so a large restore is written in
            // chunks. The size is checked only between records, so a chunk can pass 300 by the
            // last record's operations: 298 queued plus a record adding 5 gives 303 before
            // execute.
            if (batchOperation.size() >= 300) {
                ret = batchOperation.execute();
                // A result of 2 ends the restore at once and is returned; records after this one
                // are not processed and nothing further is flushed. Any other result is kept and
                // the loop continues.
                if (ret == 2) {
                    return ret;
                }
            }
        }
        // Writes what is still queued after the loop; when nothing is queued, ret keeps the value
        // from the last chunk's execute, or 0 if there was none.
        if (batchOperation.size() > 0) {
            ret = batchOperation.execute();
        }

        return ret;
    }


    /**
     * Inserts one contact directly through the resolver, one insert per row, without the batch
     * used elsewhere; returns false if any step throws. Rows inserted before a failure are left in
     * place. Only name, phones, emails and IM entries are written.
     */
    public static boolean insertTest(Context context, SyncContactInfo contact) {

        try {
            // The same ContentValues is reused: it is empty for the raw contact insert, so that
            // row gets no account name or type, and it is cleared before each data row.
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            //insert RawContacts
            Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
            //parse rawcontactId
            long rawContactId = ContentUris.parseId(rawContactUri);

            // inster name
            if (!"".equals(contact.getName())) {
                // Only the empty string skips the name row; each data row links to the new raw
                // contact through RAW_CONTACT_ID and declares its kind through MIMETYPE.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName());
                resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //inster phone
            if (contact.getPhone() != null) {
                for (SyncPhone sp : contact.getPhone()) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, sp.getContent());
                    // The record's own type value is mapped through SyncTypeConvertUtil before it
                    // is stored.
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, SyncTypeConvertUtil.getPhoneType(sp.getType()));
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            //inster email
            if (contact.getEmail() != null) {
                for (SyncEmail se : contact.getEmail()) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, se.getContent());
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, SyncTypeConvertUtil.getEmailType(se.getType()));
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }

            //IM
            if (contact.getMessage() != null) {
                for (SyncIm si : contact.getMessage()) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Im.DATA, si.getContent());
                    // For IM rows the converted value goes into PROTOCOL rather than TYPE, so it
                    // picks the messaging service, not a home or work label.
                    values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, SyncTypeConvertUtil.getImType(si.getType()));
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Queues the operations for a brand-new raw contact into batchOperation; nothing is written
     * here, so the caller must execute the batch. Name, organization, birthday and note are handed
     * over with no check here, while each list field is skipped when null.
     */
    public static void addContact(Context context, SyncContactInfo contact, BatchOperation batchOperation) {
        //Put up all the insert operations into one batch.


        ContactOperations contactOp =
                ContactOperations.createNewContact(context, null, batchOperation);
        // Logging the size before queuing lets the log show how many operations this record adds.
        Log.d("zh", "addContact batchOperation before:" + batchOperation.size());

        //insert name
        contactOp.addName(contact.getName());

        //insert organization
        contactOp.addOrganization(contact.getCompany(), contact.getJobtitle());

        //insert occasion
        contactOp.addBirthday(contact.getBirthday());

        //insert note
        contactOp.addNote(contact.getNote());

        // inster phone
        if (contact.getPhone() != null) {
            for (SyncPhone sp : contact.getPhone()) {
                contactOp.addPhone(sp.getContent(), SyncTypeConvertUtil.getPhoneType(sp.getType()));
            }
        }
        //inster email
        if (contact.getEmail() != null) {
            for (SyncEmail se : contact.getEmail()) {
                contactOp.addEmail(se.getContent(), SyncTypeConvertUtil.getEmailType(se.getType()));
            }
        }
        //Address
        if (contact.getAddress() != null) {
            for (SyncAddress sa : contact.getAddress()) {
                contactOp.addAddress(sa.getContent(), SyncTypeConvertUtil.getAddressType(sa.getType()));
            }
        }
        //IM
        if (contact.getMessage() != null) {
            for (SyncIm si : contact.getMessage()) {
                contactOp.addIm(si.getContent(), SyncTypeConvertUtil.getImType(si.getType()));
            }
        }

        //Website
        if (contact.getUrl() != null) {
            for (SyncWebSite sw : contact.getUrl()) {
                contactOp.addWebsit(sw.getContent(), SyncTypeConvertUtil.getWebSiteType(sw.getType()));
            }
        }

    }

    /**
     * Merges a record into an existing raw contact. Organization, event and note rows are updated
     * in place when a row of that kind exists and added otherwise; list kinds are filtered against
     * stored values and only new entries are added. Every change is queued on batchOperation, not
     * applied here.
     */
    public static void updateContact(Context context, long rawId, SyncContactInfo contact, BatchOperation batchOperation) {
        ContactOperations contactOp = ContactOperations.updateExistingContact(context,
                rawId, batchOperation);
        Log.d("zh", "updateContact batchOperation before:" + batchOperation.size());

        ContentResolver resolver = context.getContentResolver();
        // Reads every Data row of the raw contact with DataQuery, whose column constants index
        // this cursor; operations queued in the batch but not yet executed are not seen by this
        // read.
        Cursor c = resolver.query(DataQuery.CONTENT_URI, DataQuery.PROJECTION,
                DataQuery.SELECTION, new String[]{String.valueOf(rawId)}, null);
        // Each flag records whether a row of that single-valued kind already exists; a flag still
        // false after the scan means the kind is added instead of updated.
        boolean organIsSame = false;
        boolean occasionIsSame = false;
        boolean noteIsSame = false;
        try {
            if (c != null) {
                long dataId;
                String strMimeType;
                while (c.moveToNext()) {
                    dataId = c.getLong(DataQuery.COLUMN_ID);
                    strMimeType = c.getString(DataQuery.COLUMN_MIMETYPE);
                    Uri dataUri = ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, dataId);
                    // Each existing organization row gets an update comparing the new company and
                    // title with the stored ones, read from DATA1 and DATA4.
                    if (strMimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                        organIsSame = true;
                        contactOp.updateOrganization(contact.getCompany(), c.getString(DataQuery.COLUMN_ORGANIZATION_COMPANY),
                                contact.getJobtitle(), c.getString(DataQuery.COLUMN_ORGANIZATION_JOB), dataUri);
                    } else if (strMimeType.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                        // Any Event row counts here, whatever its event type, and is compared with
                        // the birthday through its DATA1 date.
                        occasionIsSame = true;
                        contactOp.updateBirthday(contact.getBirthday(), c.getString(DataQuery.COLUMN_BIRTHDAY_DATE), dataUri);
                    } else if (strMimeType.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        // Note text is read from DATA1 of the note row.
                        noteIsSame = true;
                        contactOp.updateNote(contact.getNote(), c.getString(DataQuery.COLUMN_NOTE), dataUri);
                    }

                }
            }
        } catch (Exception ex) {
            // A failure during the scan is printed and the flags keep what was seen so far, so a
            // kind not yet reached is added as new below.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Runs after the cursor is closed; with no organization row found, a new one is queued
        // just as addContact would.
        if (!organIsSame) {
            contactOp.addOrganization(contact.getCompany(), contact.getJobtitle());
        }
        if (!occasionIsSame) {
            contactOp.addBirthday(contact.getBirthday());
        }
        if (!noteIsSame) {
            contactOp.addNote(contact.getNote());
        }

        // inster phone
        if (contact.getPhone() != null) {
            // updatePhoneList removes numbers the raw contact already has and changes the passed
            // list in place. Example: stored 5550100 and incoming [5550100, 5550199] leaves
            // [5550199], so only one phone row is queued.
            for (SyncPhone sp : updatePhoneList(context, rawId, contact.getPhone())) {
                Log.d("zh", "新增号码：" + sp.getContent());
                contactOp.addPhone(sp.getContent(), SyncTypeConvertUtil.getPhoneType(sp.getType()));
            }
        }
        //inster email
        if (contact.getEmail() != null) {
            // Same filtering for emails: only addresses with no exact stored match are queued.
            for (SyncEmail se : updateEmailList(context, rawId, contact.getEmail())) {
                Log.d("zh", "新增email：" + se.getContent());
                contactOp.addEmail(se.getContent(), SyncTypeConvertUtil.getEmailType(se.getType()));
            }
        }
        //Address
        if (contact.getAddress() != null) {
            // Addresses are filtered against the stored formatted address text.
            for (SyncAddress sa : updateAddressList(context, rawId, contact.getAddress())) {
                Log.d("zh", "新增地址：" + sa.getContent());
                contactOp.addAddress(sa.getContent(), SyncTypeConvertUtil.getAddressType(sa.getType()));
            }
        }
        //IM
        if (contact.getMessage() != null) {
            // IM entries are filtered on handle text alone.
            for (SyncIm si : updateImList(context, rawId, contact.getMessage())) {
                Log.d("zh", "新增im：" + si.getContent());
                contactOp.addIm(si.getContent(), SyncTypeConvertUtil.getImType(si.getType()));
            }
        }

        //Website
        if (contact.getUrl() != null) {
            // Websites are filtered on URL text; the size logged after shows the total this record
            // queued.
            for (SyncWebSite sw : updateWebsiteList(context, rawId, contact.getUrl())) {
                Log.d("zh", "新增网站：" + sw.getContent());
                contactOp.addWebsit(sw.getContent(), SyncTypeConvertUtil.getWebSiteType(sw.getType()));
            }
        }
        Log.d("zh", "updateContact batchOperation after:" + batchOperation.size());
    }

    /**
     * Removes from strlist, in place, every entry whose content equals a stored phone number of
     * the raw contact, and returns the same list. Matching is exact string equality, so spacing or
     * dashes make numbers differ, and every copy of a matching value goes. A null content throws
     * inside the loop; it is caught and the list is returned as filtered so far.
     */
    private static List<SyncPhone> updatePhoneList(Context context, long rawContactId, List<SyncPhone> strlist) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            // DataQuery.CONTENT_URI is the generic Data table, so pairing RAW_CONTACT_ID with the
            // phone MIMETYPE limits rows to this raw contact's numbers.
            cursor = resolver.query(DataQuery.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId),
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (!cursor.isAfterLast()) {
                    String content = cursor.getString(columnIndex);
                    // The Iterator is used so entries can be removed during the loop; removing
                    // through the list itself would throw ConcurrentModificationException.
                    for (Iterator<SyncPhone> it = strlist.iterator(); it.hasNext(); ) {
                        SyncPhone sp = it.next();
                        if (sp.getContent().equals(content)) {
                            it.remove();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strlist;
    }

    /**
     * Same filtering as updatePhoneList, matched against the address kept in Email.DATA of this
     * raw contact's email rows.
     */
    private static List<SyncEmail> updateEmailList(Context context, long rawContactId, List<SyncEmail> strlist) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(DataQuery.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId),
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                while (!cursor.isAfterLast()) {
                    String content = cursor.getString(columnIndex);
                    for (Iterator<SyncEmail> it = strlist.iterator(); it.hasNext(); ) {
                        SyncEmail sp = it.next();
                        if (sp.getContent().equals(content)) {
                            it.remove();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strlist;
    }

    /**
     * Same filtering for postal addresses. Photo.DATA1 names the generic data1 column, which for
     * the StructuredPostal rows picked by MIMETYPE holds the formatted address; incoming content
     * must match it exactly.
     */
    private static List<SyncAddress> updateAddressList(Context context, long rawContactId, List<SyncAddress> strlist) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(DataQuery.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Photo.DATA1},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId),
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.DATA1);
                while (!cursor.isAfterLast()) {
                    String content = cursor.getString(columnIndex);
                    for (Iterator<SyncAddress> it = strlist.iterator(); it.hasNext(); ) {
                        SyncAddress sp = it.next();
                        if (sp.getContent().equals(content)) {
                            it.remove();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strlist;
    }


    /**
     * Same filtering for IM entries on Im.DATA; the protocol is not compared, so the same handle
     * under two services counts as a match.
     */
    private static List<SyncIm> updateImList(Context context, long rawContactId, List<SyncIm> strlist) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(DataQuery.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Im.DATA},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId),
                            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA);
                while (!cursor.isAfterLast()) {
                    String content = cursor.getString(columnIndex);
                    for (Iterator<SyncIm> it = strlist.iterator(); it.hasNext(); ) {
                        SyncIm sp = it.next();
                        if (sp.getContent().equals(content)) {
                            it.remove();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strlist;
    }

    /**
     * Same filtering for website URLs held in data1 of Website rows.
     */
    private static List<SyncWebSite> updateWebsiteList(Context context, long rawContactId, List<SyncWebSite> strlist) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(DataQuery.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Website.DATA1},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId),
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA1);
                while (!cursor.isAfterLast()) {
                    String content = cursor.getString(columnIndex);
                    for (Iterator<SyncWebSite> it = strlist.iterator(); it.hasNext(); ) {
                        SyncWebSite sp = it.next();
                        if (sp.getContent().equals(content)) {
                            it.remove();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strlist;
    }

    /**
     * Finds the raw contact that belongs to the given aggregate contact id and to this app's
     * account, with name from GlobalConstant.getLocalUserName and type com.alsavo.wecall, and
     * returns its _ID. Returns 0 when none matches; with several matches the first row wins. A
     * query exception is not caught here, unlike the other lookups.
     */
    private static long lookupRawContact(Context context, ContentResolver resolver, String contact_id) {
        long authorId = 0;
        final Cursor idCursor = resolver.query(UserIdQuery.CONTENT_URI,
                UserIdQuery.PROJECTION, UserIdQuery.SELECTION,
                new String[]{GlobalConstant.getLocalUserName(context, ""), "com.alsavo.wecall", contact_id},
                null);
        try {
            if (idCursor != null && idCursor.moveToFirst()) {
                // COLUMN_RAW_CONTACT_ID is index 0 of UserIdQuery.PROJECTION, the RawContacts._ID
                // column.
                authorId = idCursor.getLong(UserIdQuery.COLUMN_RAW_CONTACT_ID);
            }
        } finally {
            if (idCursor != null) {
                idCursor.close();
            }
        }
        return authorId;
    }

    /**
     * Returns the raw contact id of the first Data row for the aggregate contact, or 0 when it has
     * no Data rows or the query fails. A contact joined from several raw contacts yields only one,
     * and with no sort order the provider decides which.
     */
    public static int searchIsSameRawContactId(Context context, int contactId) {
        ContentResolver resolver = context.getContentResolver();
        int rawContactId = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                    ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idColumn = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                rawContactId = cursor.getInt(idColumn);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawContactId;
    }


    /**
     * Tries each phone of the record in order and returns the first raw contact that
     * compareIsSameContacts matches on name plus that number; 0 when phones is null, empty or
     * nothing matches. Example: with phones [A, B] and only B stored under that name, one failed
     * query for A precedes B's match.
     */
    private static int getRawContactId(Context context, String name, List<SyncPhone> phones) {
        Log.i("zh", "name::::::::" + name);
        if (phones != null) {
            for (SyncPhone sp : phones) {
                String phone = sp.getContent();
                int rawContactId = compareIsSameContacts(context, name, phone);

                if (rawContactId != 0) {
                    return rawContactId;
                }
            }
        }
        return 0;
    }

    /**
     * Looks for a phone row whose trimmed contact display name equals name and whose number,
     * spaces removed, equals phone with spaces removed, limited to raw contacts in this app's
     * account. Example: stored 555 0100 and incoming 5550 100 both become 5550100 and match. Only
     * the stored name is trimmed, so an incoming name with outer spaces never matches. Returns the
     * first match's raw contact id or 0; a null phone throws and is caught, giving 0.
     */
    public static int compareIsSameContacts(Context context, String name, String phone) {
        int rawContactId = 0;
        Cursor cursor = null;

        try {
            String[] projection = new String[]{

                    ContactsContract.RawContacts.Data.RAW_CONTACT_ID,
            };
            // compare trimmed name and number without spaces within this app's account
            String selection =
                    "trim(" + ContactsContract.Contacts.DISPLAY_NAME + ")=? and " + "replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', '')" + "=? and "
                            + ContactsContract.RawContacts.ACCOUNT_NAME + "=? and "
                            + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?";
            // The pattern [ ] removes only the space character; tabs, dashes and other separators
            // stay on both sides of the comparison.
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    selection,
                    new String[]{
                            name,
                            phone.replaceAll("[ ]", ""),
                            GlobalConstant.getLocalUserName(context, ""),
                            "com.alsavo.wecall"},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                Log.i("zh", "查找到rawContactId size：" + cursor.getCount());
                cursor.moveToFirst();
                int idColumn = cursor.getColumnIndex(ContactsContract.RawContacts.Data.RAW_CONTACT_ID);
                rawContactId = cursor.getInt(idColumn);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawContactId;
    }

    /**
     * Returns true when the contact has no phone rows or when any stored number exactly equals one
     * in conPhone; false when none match, when the cursor is null, or when the query fails.
     * Returns inside try still run the finally block, so the cursor is closed on every path.
     */
    private static boolean searchIsHavePhone(Context context, int contactId, List<SyncPhone> conPhone) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Photo.DATA1},
                    ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);

            // A contact with no numbers on the device counts as having the phone.
            if (cursor != null && cursor.getCount() == 0) {
                return true;
            } else if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.DATA1);
                while (!cursor.isAfterLast()) {
                    String phone = cursor.getString(columnIndex);
                    for (SyncPhone sp : conPhone) {
                        String haveNum = sp.getContent();
                        if (haveNum.equals(phone)) {
                            return true;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Constants for the query to get contact details.
     */
    final public static class EditorQuery {
        private EditorQuery() {
        }

        /**
         * Array order fixes the COLUMN_ indexes below; reordering entries shifts every index that
         * follows.
         */
        public static final String[] PROJECTION = {
                ContactsContract.RawContacts.ACCOUNT_NAME,    // 0
                ContactsContract.RawContactsEntity._ID,       // 1
                ContactsContract.RawContactsEntity.DATA_ID,   // 2
                ContactsContract.Data.MIMETYPE,               // 3
                ContactsContract.Data.DATA1,                  // 4
                ContactsContract.Data.DATA2,                  // 5
                ContactsContract.Data.DATA3,                  // 6
                ContactsContract.Data.DATA15,                 // 7
                ContactsContract.Data.SYNC1                   // 8
        };

        public static final int COLUMN_ACCOUNT_NAME = 0;
        public static final int COLUMN_RAW_CONTACT_ID = 1;
        public static final int COLUMN_DATA_ID = 2;

        public static final int COLUMN_MIMETYPE = 3;

        /**
         * Several names share an index because DATA1 to DATA3 hold different fields per MIMETYPE;
         * the alias that applies depends on the row's kind, read at index 3.
         */
        public static final int COLUMN_GIVEN_NAME = 4;
        public static final int COLUMN_PHONE_NUMBER = 4;
        public static final int COLUMN_EMAIL_ADDRESS = 4;
        public static final int COLUMN_BIRTHDAY_DATE = 4;
        public static final int COLUMN_FAMILY_NAME = 5;
        public static final int COLUMN_PHONE_TYPE = 5;
        public static final int COLUMN_EMAIL_TYPE = 5;
        public static final int COLUMN_DATA1 = 4;
        public static final int COLUMN_DATA2 = 5;
        public static final int COLUMN_DATA3 = 6;
        public static final int COLUMN_DATA15 = 7;
        public static final int COLUMN_AVATAR_IMAGE = 7;
        /**
         * COLUMN_SYNC_DIRTY and COLUMN_SYNC1 both read index 8, the SYNC1 column.
         */
        public static final int COLUMN_SYNC_DIRTY = 8;
        public static final int COLUMN_SYNC1 = 8;

        /**
         * Binds one raw contact id, so the query returns all data rows of that raw contact.
         */
        public static final String SELECTION =
                ContactsContract.Data.RAW_CONTACT_ID + "=?";
    }

    private static final class UserIdQuery {

        /**
         * Only index 0 has a constant; CONTACT_ID at index 1 is fetched alongside it.
         */
        public static final String[] PROJECTION =
                {ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID};

        public static final int COLUMN_RAW_CONTACT_ID = 0;

        /**
         * Three placeholders, bound in order to account name, account type and contact id by
         * lookupRawContact.
         */
        public static final String SELECTION =
                ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " +
                        ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND " +
                        ContactsContract.RawContacts.CONTACT_ID + "=?";
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;
    }

    private static final class DataQuery {

        /**
         * The COLUMN_ constants below depend on this order.
         */
        public static final String[] PROJECTION =
                {
                        ContactsContract.Data._ID,            // 0
                        ContactsContract.RawContacts.SOURCE_ID, // 1
                        ContactsContract.Data.MIMETYPE,       // 2
                        ContactsContract.Data.DATA1,          // 3
                        ContactsContract.Data.DATA2,          // 4
                        ContactsContract.Data.DATA3,          // 5
                        ContactsContract.Data.DATA4,          // 6
                        ContactsContract.Data.SYNC1           // 7
                };

        /**
         * Index 3 (DATA1) serves phone number, email address, note, organization company and event
         * date; index 4 (DATA2) holds the type codes; organization title is DATA4 at index 6.
         */
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_MIMETYPE = 2;
        public static final int COLUMN_PHONE_NUMBER = 3;
        public static final int COLUMN_EMAIL_ADDRESS = 3;
        public static final int COLUMN_NOTE = 3;
        public static final int COLUMN_ORGANIZATION_COMPANY = 3;
        public static final int COLUMN_BIRTHDAY_DATE = 3;
        public static final int COLUMN_DATA1 = 3;
        public static final int COLUMN_PHONE_TYPE = 4;
        public static final int COLUMN_EMAIL_TYPE = 4;
        public static final int COLUMN_BIRTHDAY_TYPE = 4;
        public static final int COLUMN_DATA2 = 4;
        public static final int COLUMN_DATA3 = 5;
        public static final int COLUMN_DATA4 = 6;
        public static final int COLUMN_ORGANIZATION_JOB = 6;
        public static final int COLUMN_SYNC1 = 7;

        public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

        /**
         * Binds a raw contact id, as updateContact does with String.valueOf(rawId).
         */
        public static final String SELECTION =
                ContactsContract.Data.RAW_CONTACT_ID + "=?";
    }

    /**
     * Constants for the query to get a list of all the contacts.
     */
    final public static class ContactQuery {
        private ContactQuery() {
        }

        /**
         * COLUMN_ID and COLUMN_DISPLAY_NAME below index this two-column projection.
         */
        public static final String[] PROJECTION = {
                ContactsContract.Contacts._ID,                  // 0
                ContactsContract.Contacts.DISPLAY_NAME,         // 1
        };

        public static final int COLUMN_ID = 0;
        public static final int COLUMN_DISPLAY_NAME = 1;

    }
}
