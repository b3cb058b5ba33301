package com.alsavo.wecall.uitls;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.wecall.bean.Contact;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contacts-provider reads for the contact list and its local search.
 * <p>
 * Pinyin fields of a Contact hold one entry per character of the name, so search positions in
 * them are also positions in the name: namePinyinList has the lower-case pinyin of each Han
 * character and each other character lower-cased ("张三 Li" gives zhang, san, " ", l, i), namePinYin
 * joins it, matchPin takes the first letter of each entry, and pinyinFirst is the upper-case first
 * letter of namePinYin, or "#" when that is not A-Z.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Fills list with every named contact (id, name, lookup key, thumbnail, sort key and the
     * pinyin fields above), ordered A to Z by pinyinFirst with "#" last, then by namePinYin.
     * Returns list itself.
     */
    public static ArrayList<Contact> getContactReturnName(Context context, ArrayList<Contact> list) {
        ArrayList<Contact> contacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        String[] projection = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY};
        try (Cursor cursor = cr.query(Contacts.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                int id = cursor.getInt(0);
                Contact contact = new Contact();
                contact.setId(id);
                contact.setContactId(id);
                contact.setName(name);
                contact.setLookupKey(cursor.getString(2));
                contact.setPortrait(thumbnail(cr, id));
                contact.setSortKey(StringUtills.getSortKey(StringUtills.getPingYin(name)));
                List<String> pinyin = charPinyin(name);
                StringBuilder full = new StringBuilder();
                StringBuilder initials = new StringBuilder();
                for (String p : pinyin) {
                    full.append(p);
                    initials.append(p.charAt(0));
                }
                contact.setNamePinyinList(pinyin);
                contact.setNamePinYin(full.toString());
                contact.setMatchPin(initials.toString());
                String first = full.length() > 0 ? full.substring(0, 1).toUpperCase(Locale.ROOT) : "#";
                contact.setPinyinFirst(first.matches("[A-Z]") ? first : "#");
                contacts.add(contact);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getContactReturnName", e);
        }
        Collections.sort(contacts, (a, b) -> {
            boolean aHash = "#".equals(a.getPinyinFirst());
            boolean bHash = "#".equals(b.getPinyinFirst());
            if (aHash != bHash) {
                return aHash ? 1 : -1;
            }
            return a.getNamePinYin().compareTo(b.getNamePinYin());
        });
        list.clear();
        list.addAll(contacts);
        return list;
    }

    /**
     * Sets each contact's numberList to all its phone numbers as stored (empty when it has none).
     * Returns list itself.
     */
    public static ArrayList<Contact> getPhonesOfContactId(Context context, ArrayList<Contact> list) {
        Map<Integer, ArrayList<String>> numbers = new HashMap<>();
        String[] projection = {Phone.CONTACT_ID, Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ArrayList<String> own = numbers.get(cursor.getInt(0));
                if (own == null) {
                    own = new ArrayList<>();
                    numbers.put(cursor.getInt(0), own);
                }
                own.add(cursor.getString(1));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getPhonesOfContactId", e);
        }
        for (Contact contact : list) {
            ArrayList<String> own = numbers.get(contact.getContactId());
            contact.setNumberList(own == null ? new ArrayList<String>() : own);
        }
        return list;
    }

    /**
     * Sets the contact's numberList to its phone numbers as stored and returns the contact.
     */
    public static Contact getPhoneNumberByContactId(Context context, Contact contact) {
        ArrayList<String> own = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.CONTACT_ID + "=?", new String[]{String.valueOf(contact.getContactId())}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                own.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getPhoneNumberByContactId", e);
        }
        contact.setNumberList(own);
        return contact;
    }

    /**
     * A search key in the form of namePinYin: Han characters become lower-case pinyin, everything
     * else is lower-cased ("Zhang三" gives "zhangsan").
     */
    public static String transformPinYin(String key) {
        StringBuilder sb = new StringBuilder();
        for (String p : charPinyin(key)) {
            sb.append(p);
        }
        return sb.toString();
    }

    /** One lower-case entry per character of text: the pinyin of a Han character, else the character. */
    static List<String> charPinyin(String text) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(c);
            String p = tokens.size() == 1 && tokens.get(0).type == HanziToPinyin.Token.PINYIN ? tokens.get(0).target : c;
            result.add(p.toLowerCase(Locale.ROOT));
        }
        return result;
    }

    /** The contact's thumbnail photo, or null when it has none. */
    private static byte[] thumbnail(ContentResolver cr, int contactId) {
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        try (InputStream in = Contacts.openContactPhotoInputStream(cr, uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
