package com.alsavo.wecall.uitls;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * T9 search over the phone's contacts, one entry per (name, number). The contacts are read from
 * the provider when the instance is first made (on a worker thread) and again on the next search
 * after setContactsChanged(true).
 * <p>
 * A search key matches a name when the keypad digits of the initials of its characters contain the
 * key, or when the digits of the full pinyin from the start of a character begin with it (for 张三,
 * "97" matches the initials, "726" spells "san"); results then have type 1 and the inclusive
 * character range in startPostion/endPostion. Otherwise it matches a number containing it: type 2
 * with the inclusive range in the number. Name matches are listed first.
 */
public class ContactsUtils {

    private static final String TAG = "ContactsUtils";
    /** Keypad digit of the letters a to z. */
    private static final String T9 = "22233344455566677778889999";
    private static ContactsUtils instance;

    private List<Entry> entries = new ArrayList<>();
    private boolean contactsChanged = true;
    private final ArrayList<Contact> searchContacts = new ArrayList<>();

    private static class Entry {
        Contact contact;
        /** Keypad digits of each character's pinyin. */
        String[] digits;
        /** Keypad digit of each character's initial. */
        String initials;
    }

    public static synchronized ContactsUtils getInstance() {
        if (instance == null) {
            instance = new ContactsUtils();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    instance.loadIfChanged();
                }
            }, TAG).start();
        }
        return instance;
    }

    /** Marks the contacts as changed, so the next search reads them again. */
    public synchronized void setContactsChanged(boolean changed) {
        contactsChanged = changed;
    }

    /**
     * Searches with key (keypad characters); null or empty gives every contact entry, with type 0.
     */
    public synchronized void parseT9InputSearchContacts(String key) {
        loadIfChanged();
        searchContacts.clear();
        if (TextUtils.isEmpty(key)) {
            for (Entry entry : entries) {
                searchContacts.add(entry.contact);
            }
            return;
        }
        List<Contact> byNumber = new ArrayList<>();
        for (Entry entry : entries) {
            Contact found = matchName(entry, key);
            if (found != null) {
                searchContacts.add(found);
                continue;
            }
            int at = entry.contact.getNumber().indexOf(key);
            if (at >= 0) {
                byNumber.add(result(entry.contact, 2, at, at + key.length() - 1));
            }
        }
        searchContacts.addAll(byNumber);
    }

    /** A new list of the last search's results, which the caller may change. */
    public synchronized List<Contact> getSearchContacts() {
        return new ArrayList<>(searchContacts);
    }

    private Contact matchName(Entry entry, String key) {
        int at = entry.initials.indexOf(key);
        if (at >= 0) {
            return result(entry.contact, 1, at, at + key.length() - 1);
        }
        for (int start = 0; start < entry.digits.length; start++) {
            int matched = 0;
            for (int end = start; end < entry.digits.length; end++) {
                String part = entry.digits[end];
                int n = Math.min(part.length(), key.length() - matched);
                if (!part.regionMatches(0, key, matched, n)) {
                    break;
                }
                matched += n;
                if (matched == key.length()) {
                    return result(entry.contact, 1, start, end);
                }
            }
        }
        return null;
    }

    private static Contact result(Contact source, int type, int start, int end) {
        Contact c = new Contact();
        c.setContactId(source.getContactId());
        c.setName(source.getName());
        c.setNumber(source.getNumber());
        c.setType(type);
        c.setStartPostion(start);
        c.setEndPostion(end);
        return c;
    }

    private synchronized void loadIfChanged() {
        if (!contactsChanged) {
            return;
        }
        List<Entry> loaded = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
        try (Cursor cursor = WeweApplication.getContext().getContentResolver()
                .query(Phone.CONTENT_URI, projection, null, null, Phone.SORT_KEY_PRIMARY)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.replaceAll("[ -]", "");
                if (!seen.add(name + "\n" + number)) {
                    continue;
                }
                Entry entry = new Entry();
                entry.contact = new Contact();
                entry.contact.setContactId(cursor.getInt(0));
                entry.contact.setName(name);
                entry.contact.setNumber(number);
                List<String> pinyin = Util.charPinyin(name);
                entry.digits = new String[pinyin.size()];
                StringBuilder initials = new StringBuilder();
                for (int i = 0; i < pinyin.size(); i++) {
                    entry.digits[i] = toDigits(pinyin.get(i));
                    initials.append(entry.digits[i].charAt(0));
                }
                entry.initials = initials.toString();
                loaded.add(entry);
            }
            if (cursor != null) {
                entries = loaded;
                contactsChanged = false;
            }
        } catch (RuntimeException e) {
            // Typically no READ_CONTACTS yet; the next search tries again.
            Log.e(TAG, "loading contacts", e);
        }
    }

    /** Keypad digits of text: letters by T9, anything else unchanged. */
    private static String toDigits(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c >= 'a' && c <= 'z' ? T9.charAt(c - 'a') : c);
        }
        return sb.toString();
    }
}
