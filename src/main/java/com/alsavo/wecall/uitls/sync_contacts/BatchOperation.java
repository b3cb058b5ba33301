package com.alsavo.wecall.uitls.sync_contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

/**
 * Collects contacts-provider operations and applies them as one batch.
 */
public class BatchOperation {

    private static final String TAG = "BatchOperation";
    private final ContentResolver mResolver;
    private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<>();

    public BatchOperation(Context context, ContentResolver resolver) {
        mResolver = resolver;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation operation) {
        mOperations.add(operation);
    }

    /**
     * Applies and clears the queued operations. Returns 0 when none were queued, 1 when the batch
     * was applied, and 2 when the provider refused it (e.g. no permission to write contacts).
     */
    public int execute() {
        if (mOperations.isEmpty()) {
            return 0;
        }
        try {
            mResolver.applyBatch(ContactsContract.AUTHORITY, mOperations);
            return 1;
        } catch (OperationApplicationException | RemoteException | RuntimeException e) {
            Log.e(TAG, "storing contacts failed", e);
            return 2;
        } finally {
            mOperations.clear();
        }
    }
}
