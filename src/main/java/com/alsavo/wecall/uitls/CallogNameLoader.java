package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the contact name of a call-history number in a row's TextView. The number is shown at
 * once; a contact name found off the main thread (and cached per number) replaces it, unless the
 * recycled view has been given another row meanwhile.
 */
public class CallogNameLoader {

    private final Activity activity;
    private final MemoryCacheOfContacts memoryCache = new MemoryCacheOfContacts();
    private final Map<TextView, String> views = Collections.synchronizedMap(new WeakHashMap<TextView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public CallogNameLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param id     call-log row id
     * @param number the row's number
     */
    public void displayName(int id, final String number, final TextView textView) {
        views.put(textView, number);
        String cached = memoryCache.get(number);
        if (cached != null) {
            textView.setText(cached);
            return;
        }
        textView.setText(number);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String name = lookup(number);
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                memoryCache.put(number, name);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (number.equals(views.get(textView))) {
                            textView.setText(name);
                        }
                    }
                });
            }
        });
    }

    private String lookup(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
