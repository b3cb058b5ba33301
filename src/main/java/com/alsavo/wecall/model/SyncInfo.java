package com.alsavo.wecall.model;

import java.util.List;

/**
 * A cloud restore (fastjson): the contacts of one backup.
 */
public class SyncInfo {

    private List<SyncContactInfo> details;

    public List<SyncContactInfo> getDetails() {
        return details;
    }

    public void setDetails(List<SyncContactInfo> details) {
        this.details = details;
    }
}
