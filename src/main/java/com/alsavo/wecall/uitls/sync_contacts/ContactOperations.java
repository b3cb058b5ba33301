/*
 * Builds contacts-provider operations for one contact and appends them, in call order, to a shared
 * BatchOperation; nothing reaches the provider until BatchOperation.execute applies them. A
 * factory picks the mode. createNewContact queues the raw-contact insert first and records its
 * batch index so that later data inserts point at it. updateExistingContact stores the raw-contact
 * id instead. Each add or update method clears one reused ContentValues before building its row.
 * For a new contact, every data operation must go into the same batch after the raw-contact insert
 * and before execute clears that batch.
 */
package com.alsavo.wecall.uitls.sync_contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;

import com.alsavo.wecall.common.GlobalConstant;

/**
 * Queues the operations that write one contact into a BatchOperation: either a new raw contact
 * (its data rows refer back to the raw-contact insert) or an existing raw contact by id. Empty
 * values add no row. Organization rows are stored with the custom type and events as birthdays,
 * the rows SyncUtil backs up.
 */
public class ContactOperations {

    /**
     * Shared scratch row: every add and update method clears it first and then fills it for a
     * single data row, so one instance builds one row at a time.
     */
    private final ContentValues mValues = new ContentValues();
    private final BatchOperation mBatchOperation;
    private final boolean mIsNewContact;
    private long mRawContactId;
    /**
     * Index of this contact's raw-contact insert within the batch; it only holds while that batch
     * is unexecuted, because execute clears the list.
     */
    private int mBackReference;

    private ContactOperations(BatchOperation batchOperation, boolean isNewContact) {
        mBatchOperation = batchOperation;
        mIsNewContact = isNewContact;
    }

    /**
     * Queues a new raw contact in the app's account accountName (null: a local contact on the
     * phone).
     */
    public static ContactOperations createNewContact(Context context, String accountName, BatchOperation batchOperation) {
        ContactOperations op = new ContactOperations(batchOperation, true);
        // This is read before the insert is added, so it equals the insert's own index. With three
        // operations already queued, the raw contact lands at index 3, and every later data row
        // refers back to 3.
        op.mBackReference = batchOperation.size();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        // A null account name also nulls the type, so the pair stays consistent for a local
        // contact.
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountName == null ? null : GlobalConstant.ACCOUNT_TYPE);
        // Allowing a yield at each raw-contact insert lets the provider commit a large batch in
        // pieces between contacts rather than inside one.
        batchOperation.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValues(values).withYieldAllowed(true).build());
        return op;
    }

    public static ContactOperations updateExistingContact(Context context, long rawContactId, BatchOperation batchOperation) {
        ContactOperations op = new ContactOperations(batchOperation, false);
        // Nothing is queued here; the data inserts will carry this id directly.
        op.mRawContactId = rawContactId;
        return op;
    }

    public void addName(String name) {
        mValues.clear();
        if (!TextUtils.isEmpty(name)) {
            mValues.put(StructuredName.DISPLAY_NAME, name);
            mValues.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addOrganization(String company, String jobTitle) {
        mValues.clear();
        // Either field alone creates the row; the missing one is written as null.
        if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(jobTitle)) {
            mValues.put(Organization.COMPANY, company);
            mValues.put(Organization.TITLE, jobTitle);
            mValues.put(Organization.TYPE, Organization.TYPE_CUSTOM);
            mValues.put(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addBirthday(String birthday) {
        mValues.clear();
        if (!TextUtils.isEmpty(birthday)) {
            // The date text is stored as given, without parsing.
            mValues.put(Event.START_DATE, birthday);
            mValues.put(Event.TYPE, Event.TYPE_BIRTHDAY);
            mValues.put(Event.MIMETYPE, Event.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addNote(String note) {
        mValues.clear();
        if (!TextUtils.isEmpty(note)) {
            mValues.put(Note.NOTE, note);
            mValues.put(Note.MIMETYPE, Note.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addPhone(String phone, int phoneType) {
        mValues.clear();
        if (!TextUtils.isEmpty(phone)) {
            mValues.put(Phone.NUMBER, phone);
            mValues.put(Phone.TYPE, phoneType);
            // The type is expected as a Phone.TYPE_* constant, such as
            // SyncTypeConvertUtil.getPhoneType returns.
            mValues.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addEmail(String email, int emailType) {
        mValues.clear();
        if (!TextUtils.isEmpty(email)) {
            mValues.put(Email.DATA, email);
            mValues.put(Email.TYPE, emailType);
            mValues.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addAddress(String address, int addressType) {
        mValues.clear();
        if (!TextUtils.isEmpty(address)) {
            mValues.put(StructuredPostal.FORMATTED_ADDRESS, address);
            mValues.put(StructuredPostal.TYPE, addressType);
            mValues.put(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addIm(String im, int protocol) {
        mValues.clear();
        if (!TextUtils.isEmpty(im)) {
            mValues.put(Im.DATA, im);
            mValues.put(Im.PROTOCOL, protocol);
            mValues.put(Im.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    public void addWebsit(String url, int websiteType) {
        mValues.clear();
        if (!TextUtils.isEmpty(url)) {
            mValues.put(Website.URL, url);
            mValues.put(Website.TYPE, websiteType);
            mValues.put(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
    }

    /**
     * Updates the organization row at uri where a new non-empty value differs from the stored one.
     */
    public void updateOrganization(String company, String existingCompany, String jobTitle, String existingJobTitle, Uri uri) {
        mValues.clear();
        // A field is written only when it is new and changed. Company "Acme" over a stored "Acme"
        // is skipped, and an empty new value never clears a stored one.
        if (!TextUtils.isEmpty(company) && !TextUtils.equals(company, existingCompany)) {
            mValues.put(Organization.COMPANY, company);
        }
        if (!TextUtils.isEmpty(jobTitle) && !TextUtils.equals(jobTitle, existingJobTitle)) {
            mValues.put(Organization.TITLE, jobTitle);
        }
        // If no field qualified, mValues is empty and addUpdateOp queues nothing.
        addUpdateOp(uri);
    }

    /** Updates the event row at uri when a new non-empty date differs from the stored one. */
    public void updateBirthday(String birthday, String existingBirthday, Uri uri) {
        mValues.clear();
        if (!TextUtils.isEmpty(birthday) && !TextUtils.equals(birthday, existingBirthday)) {
            mValues.put(Event.START_DATE, birthday);
        }
        addUpdateOp(uri);
    }

    /** Updates the note row at uri when a new non-empty note differs from the stored one. */
    public void updateNote(String note, String existingNote, Uri uri) {
        mValues.clear();
        if (!TextUtils.isEmpty(note) && !TextUtils.equals(note, existingNote)) {
            mValues.put(Note.NOTE, note);
        }
        addUpdateOp(uri);
    }

    private void addInsertOp() {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        if (mIsNewContact) {
            // When the batch is applied, the provider fills RAW_CONTACT_ID with the id returned by
            // the insert at mBackReference.
            builder.withValues(mValues).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, mBackReference);
        } else {
            // For an existing contact, the known id goes straight into the row's values.
            mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
            builder.withValues(mValues);
        }
        mBatchOperation.add(builder.build());
    }

    private void addUpdateOp(Uri uri) {
        // An update with no columns is skipped rather than queued empty.
        if (mValues.size() > 0) {
            mBatchOperation.add(ContentProviderOperation.newUpdate(uri).withValues(mValues).build());
        }
    }
}
