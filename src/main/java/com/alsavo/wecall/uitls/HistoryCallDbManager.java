/*
 * Reads and changes the system call log through a ContentResolver: grouped and per-number queries,
 * deletes, inserts, counting new missed calls and clearing their new flag. The groupSelection
 * field switches between all calls and missed calls only. Queries and deletes read it at call
 * time, so setGroupSelection or setSelectCondition must run first to change mode. The
 * AsyncQueryHandler methods only start the work and return null; results arrive in that handler's
 * callbacks.
 */
package com.alsavo.wecall.uitls;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

public class HistoryCallDbManager {
    private String[] groupProjection = {CallLog.Calls._ID, CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, CallLog.Calls.NEW};

    /**
     * When this equals GROUP_MISSED, the delete methods also limit deletion to missed calls.
     */
    private String groupSelection = HistoryCallConstant.GROUP_ALL; //查询条件
    private String[] childProjection = {CallLog.Calls._ID, CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE};
    private String childSelection = HistoryCallConstant.CHILD_ALL;
    private String inputCondition = "";
    /**
     * Newest calls first, with ties ordered by number.
     */
    private String sortOrder = "date DESC,number ASC";

    /**
     * Same as groupProjection, except the last column is the literal column name phone_location
     * instead of NEW.
     */
    private String[] groupProjectionExtend = {CallLog.Calls._ID, CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, "phone_location"};

    private String[] missedCallProjection = {CallLog.Calls._ID, CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NEW};

    private String missedCallSelection = HistoryCallConstant.GROUP_MISSED;

    /**
     * Used only by getAllMissedCallNum, which closes it before returning whenever the query
     * returns a cursor.
     */
    private Cursor c;
    ContentResolver cr;

    public HistoryCallDbManager(Context ctx) {
        cr = ctx.getContentResolver();
    }

    public String[] getGroupProjection() {
        return groupProjection;
    }

    public void setGroupProjection(String[] groupProjection) {
        this.groupProjection = groupProjection;
    }

    public String[] getGroupProjectionExtend() {
        return groupProjectionExtend;
    }

    public String[] getMissedCallProjection() {
        return missedCallProjection;
    }

    public void setGroupProjectionExtend(String[] groupProjectionExtend) {
        this.groupProjectionExtend = groupProjectionExtend;
    }

    public String getDeleteCondition() {
        // Appends directly after inputCondition with no separator. With the default empty
        // inputCondition, missed mode yields the DELETE_MISSED text and any other mode yields "
        // 1", which matches every row.
        String deleteCondition = inputCondition;
        if (HistoryCallConstant.GROUP_MISSED.equals(groupSelection)) {
            deleteCondition += HistoryCallConstant.DELETE_MISSED;
        } else { // 查所有的，条件为1，所有可以删除
            //不是未接来电，
            deleteCondition += " 1";
        }
        return deleteCondition;

    }

    // 在本线程中删除
    public void delete() {
        String deleteCondition = getDeleteCondition();
        cr.delete(HistoryCallConstant.HISTORY_CALL_URI, deleteCondition, null);
    }

    public void deleteOne(String selection) {
        cr.delete(HistoryCallConstant.HISTORY_CALL_URI, selection, null);
    }

    public void deleteGroup(String selection) {
        String deleteCondition = selection;
        // In missed mode, the caller's selection is followed by AND and DELETE_MISSED, so only
        // that group's missed calls are removed.
        if (HistoryCallConstant.GROUP_MISSED.equals(groupSelection)) {
            deleteCondition += " AND ";
            deleteCondition += HistoryCallConstant.DELETE_MISSED;

        }
        cr.delete(HistoryCallConstant.HISTORY_CALL_URI, deleteCondition, null);
    }

    public void deleteGroup(AsyncQueryHandler handler, String selection) {
        String deleteCondition = selection;
        if (HistoryCallConstant.GROUP_MISSED.equals(groupSelection)) {
            deleteCondition += " AND ";
            deleteCondition += HistoryCallConstant.DELETE_MISSED;
        }
        // Token 2 identifies this delete in the handler's onDeleteComplete. getGroups then starts
        // a fresh query on the same handler right after the delete request.
        handler.startDelete(2, null, HistoryCallConstant.HISTORY_CALL_URI,
                deleteCondition, null);
        getGroups(handler);
    }

    // 查询
    public Cursor getGroups(AsyncQueryHandler handler) {
        // The duration>-1 prefix keeps only rows with a non-negative duration, then applies the
        // current group selection.
        String realcondition = "duration>-1 and " + groupSelection;
        // Token 0 identifies this query in the handler's onQueryComplete.
        handler.startQuery(0, null, HistoryCallConstant.HISTORY_CALL_URI,
                groupProjection, realcondition, null, sortOrder);
        return null;
    }

    public Cursor getCallDetails(AsyncQueryHandler asyncqueryhandler, String phoneNumber) {
        String[] selectionArgs = {phoneNumber};
        // childSelection's ? is bound to phoneNumber. The query returns the groupProjection
        // columns.
        String selection = "duration>-1 and " + childSelection;
        asyncqueryhandler.startQuery(0, null, HistoryCallConstant.HISTORY_CALL_URI,
                groupProjection, selection, selectionArgs, sortOrder);
        return null;
    }

    public String getGroupSelection() {
        return groupSelection;
    }

    // 显示未接通电话：无论详细还是不详细
    public void setGroupSelection(String groupSelection) {
        this.groupSelection = groupSelection;
    }

    public String getChildSelection() {
        return childSelection;
    }

    public void setChildSelection(String childSelection) {
        this.childSelection = childSelection;
    }

    public String getInputCondition() {
        return inputCondition;
    }

    public void setInputCondition(String condition) {
        this.inputCondition = condition;
    }

    public void setSelectCondition(String groupSelect, String childSelect) {
        setGroupSelection(groupSelect);
        setChildSelection(childSelect);
    }

    public void insert(ContentValues values) {
        cr.insert(HistoryCallConstant.HISTORY_CALL_URI, values);
    }

    public int getAllMissedCallNum() {
        int sum = 0;
        // Fetches every call log row and filters in Java, counting rows whose type is missed and
        // whose NEW flag is 1. If the provider returns no cursor, the result is 0.
        c = cr.query(CallLog.Calls.CONTENT_URI, missedCallProjection, null, null, sortOrder);
        if (c != null) {
            while (c.moveToNext()) {
                int calltype = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
                if (calltype == CallLog.Calls.MISSED_TYPE) {
                    int newMissedCall = c.getInt(c.getColumnIndex(CallLog.Calls.NEW));
                    if (newMissedCall == 1) {
                        sum++;
                    }
                }
            }
            c.close();
        }
        return sum;
    }

    public void markMissedCallType() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        // Clears the NEW flag on every missed call. Observers of the call log URI are notified
        // only when at least one row changed.
        if (cr.update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null) > 0) {
            cr.notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
    }

}
