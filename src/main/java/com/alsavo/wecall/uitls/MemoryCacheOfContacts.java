/*
 * Keeps an in-memory id-to-name lookup behind a synchronized map; get returns null for unknown ids
 * and failures are printed, not thrown.
 */
package com.alsavo.wecall.uitls;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCacheOfContacts {
    /**
     * Access order (the true flag) moves each read entry to the end; no size limit or eviction is
     * set.
     */
    private Map<String, String> cache = Collections.synchronizedMap(new LinkedHashMap<String, String>(10, 1.5f, true));


    public String get(String id) {
        try {
            if (!cache.containsKey(id))
                return null;
            return cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void put(String id, String name) {
        try {
            cache.put(id, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            cache.clear();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

}
