/*
 * Installs a prebuilt SQLite database of number locations from a zipped raw resource and answers
 * lookups against it. InstallDatabase opens the database through DatabaseHelper. If the file is
 * smaller than 1,024,000 bytes, it closes the helper and runs DBDialogTask, which unzips the raw
 * resource over the database path off the main thread, then reopens the database and notifies the
 * OnDBInstalledListener. A larger file counts as already installed, and the listener is called at
 * once. The lookup methods read mDb, which InstallDatabase or open() must set first, and close()
 * releases both the helper and the connection.
 */
package com.alsavo.wecall.uitls;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.alsavo.wecall.R;
import com.yechaoa.yutils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CopyAndZipFileFromRaw {
    private SQLiteDatabase mDb;
    /**
     * Static, so shared by all instances; only the two-argument constructor sets it, and
     * DBDialogTask reads it when opening the zip.
     */
    private static int mDBRawResource;// raw资源ID
    protected OnDBInstalledListener onDBInstalledListener;

    private static final String DATABASE_NAME = "phoneland.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MOBLIE_LOCATION = "mobile_location";// 手机归属地表
    private static final String TABLE_AREA_LOCATION = "area_location";// 座机归属地表

    /**
     * Only open() and close() change this flag; InstallDatabase leaves it alone, so isOpen() can
     * be false while mDb is open.
     */
    private boolean DB_OPEN_FLAG = false;

    /**
     * 传入上下文
     *
     * @param ctx
     */
    public CopyAndZipFileFromRaw(Context ctx) {
        // This constructor sets no resource ID, so it uses whatever ID an earlier instance stored
        // in the static field.
        this.mCtx = ctx;
        if (CopyAndZipFileFromRaw.mDBRawResource == 0)
            new Exception("必须指定以zip压缩的数据库Raw文件");
    }

    /**
     * 传入上下文并设置raw资源ID
     *
     * @param ctx
     * @param rawResource
     */
    public CopyAndZipFileFromRaw(Context ctx, int rawResource) {
        this.mCtx = ctx;
        // Overwrites the shared static ID, which changes the resource that any later install by
        // any instance unzips.
        CopyAndZipFileFromRaw.mDBRawResource = rawResource;
    }

    /**
     * 数据库安装完毕
     */
    public interface OnDBInstalledListener {
        void OnDBInstalled();
    }

    public void setOnDBInstalledListener(OnDBInstalledListener listener) {
        this.onDBInstalledListener = listener;
    }

    /**
     * 创建SQLiteOpenHelper
     */
    private DatabaseHelper mDbHelper;

    /**
     * Only names and versions the database file; onCreate and onUpgrade do nothing, so a new file
     * stays empty until DBDialogTask copies the unzipped data over it.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private final Context mCtx;

    public void InstallDatabase() {
        if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mCtx);
        if (mDb == null || !mDb.isOpen()) {
            // getWritableDatabase creates the file if it does not exist, so on first run the size
            // check below sees a small empty database.
            mDb = mDbHelper.getWritableDatabase();
        }

        File dbFile = new File(mDb.getPath());
        Log.v("newweweslog", "db length: " + dbFile.length());

        // 1024 * 1000 is 1,024,000 bytes. A freshly created empty file falls far below it and
        // triggers the copy, while a file already filled by an earlier install skips straight to
        // the listener.
        if (dbFile.length() < 1024 * 1000)// If we already have a db, this
        // will be huge
        {
            // The connection opened above is closed while the copy writes to its path, and is
            // opened again on the copied file when the copy is done.
            mDbHelper.close();
            // The task runs asynchronously, so this method returns before the copy ends; queries
            // should wait for OnDBInstalled.
            new DBDialogTask().execute(mDb.getPath());
        } else {
            if (onDBInstalledListener != null)
                onDBInstalledListener.OnDBInstalled();
        }
    }

    /**
     * 打开数据库
     *
     * @return
     * @throws SQLException
     */
    public CopyAndZipFileFromRaw open() throws SQLException {
        if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mCtx);
        if (mDb == null || !mDb.isOpen()) {
            mDb = mDbHelper.getWritableDatabase();
            //禁用预写入日志
            mDb.disableWriteAheadLogging();
        }
        DB_OPEN_FLAG = true;
        LogUtil.e("newweweslog", "是否开启mDb--------" + mDb.isOpen());
        return this;
    }

    public void queryDataColumn() {

        // Writes every table name from sqlite_master to the log; mDb must already be set.
        Cursor cursor = mDb.rawQuery("select name from sqlite_master where type='table'", null);
        if (cursor.moveToFirst()) {
            do {
                Log.i("newweweslog", "+++++++++++++++++++++++++++++" + cursor.getString(0));
            }while (cursor.moveToNext());
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        DB_OPEN_FLAG = false;
        if (mDbHelper != null) {
            LogUtil.e("newweweslog", "关闭mDbHelper--------" + mDbHelper);
            mDbHelper.close();
        }
        if (mDb != null) {
            mDb.close();
        }
    }

    /**
     * 数据库是否开启
     *
     * @return
     */
    public boolean isOpen() {
        return DB_OPEN_FLAG;
    }

    /**
     * 获取手机号码的归属地
     *
     * @param phone 手机号码
     * @return
     */
    public String getLocationOfPhone(String phone) {
        // The phone string must exactly match _ID in mobile_location. On a hit, the location comes
        // back with every space removed, so "ab cd" becomes "abcd". With no row, the
        // chat_user_isnull string is returned. Any exception, including a null mDb before open(),
        // gives an empty string.
        Cursor cursor = null;
        String city = "";

        try {
            String selection = BaseColumns._ID + "=?";
            String[] selectionArgs = {phone};
            cursor = mDb
                    .query(TABLE_MOBLIE_LOCATION,new String[]{BaseColumns._ID, "location", "areacode"},
                    selection, selectionArgs, null, null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                city = cursor
                        .getString(cursor
                                .getColumnIndex("location"));
            } else {
                city = mCtx.getString(R.string.chat_user_isnull);
            }
        } catch (Exception e) {
            e.printStackTrace();
            city = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(city)) {
            city = city.replace(" ", "");
        }
        return city;
    }

    /**
     * 获取手机号码的类型
     *
     * @param phone 手机号码
     * @return
     */
    public String getPhoneType(String phone) {
        Cursor cursor = null;
        String result = "";

        try {
            cursor = mDb.query(TABLE_MOBLIE_LOCATION, new String[]{BaseColumns._ID, "location"},
                    BaseColumns._ID + "=?", new String[]{phone + "0000"}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor
                        .getString(cursor
                                .getColumnIndex("location"));
                // Keeps the text after the first space and puts 中国 in front, so "ab cd" becomes
                // "中国cd". With no space, indexOf gives -1 and the whole location is kept.
                result = "中国" + result.substring(result.indexOf(" ") + 1, result.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No matching row leaves the result empty; the not-found resource is not used here.
        return result;
    }

    /**
     * 获取座机号码的归属地
     *
     * @param phone 座机号码
     * @return
     */
    public String getAreaOfPhone(String phone) {
        Cursor cursor = null;
        String city = "";

        try {
            // Works like getLocationOfPhone but reads area_location, keyed by the number as given.
            cursor = mDb.query(TABLE_AREA_LOCATION, new String[]{BaseColumns._ID, "location"},
                    BaseColumns._ID + "=?", new String[]{phone}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                city = cursor
                        .getString(cursor
                                .getColumnIndex("location"));
            } else {
                city = mCtx.getString(R.string.chat_user_isnull);
            }
        } catch (Exception e) {
            e.printStackTrace();
            city = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(city)) {
            city = city.replace(" ", "");
        }
        return city;
    }

    /**
     * 判断是否查询到了区号
     *
     * @param phone 区号
     * @return
     */
    public boolean findAreaOfPhone(String phone) {
        Cursor cursor = null;
        try {

            cursor = mDb.query(TABLE_AREA_LOCATION, new String[]{BaseColumns._ID, "location"},
                    BaseColumns._ID + "=?", new String[]{phone}, null, null, null);
            // The finally block still closes the cursor after either return, and an exception
            // falls through to false.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    class DBDialogTask extends AsyncTask<String, Integer, Integer> {
        ProgressDialog m_pDialog;
        int StreamLen;

        /**
         * 执行后台耗时操作
         */
        @Override
        protected Integer doInBackground(String... strings) {
            String outfilename = strings[0];
            Log.e("newweweslog", outfilename + ">>>>>>>>>>");
            byte[] buffer = new byte[1024];
            int num;
            try {
                // Open the zipped raw resource
                InputStream rawStream = mCtx.getResources().openRawResource(
                        CopyAndZipFileFromRaw.mDBRawResource);

                OutputStream out = new FileOutputStream(outfilename);

                ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(
                        rawStream));

                // Only the first entry of the zip is read; any further entries are ignored.
                ZipEntry zipFile = zipStream.getNextEntry();

                BufferedInputStream instream = new BufferedInputStream(zipStream);

                // The entry's declared size is the task result, not the byte count in total.
                // getSize returns -1 when the zip does not record a size, and that value still
                // counts as success in onPostExecute.
                StreamLen = (int) zipFile.getSize();
                // !!! Only support the length of single file is 32bit

                int total = 0;

                while ((num = instream.read(buffer)) != -1) {
                    out.write(buffer, 0, num);
                    // total is the running count of bytes written, handed to publishProgress after
                    // each read of up to 1024 bytes.
                    total += num;
                    //调用publishProgress便会触发onProgressUpdate。
                    publishProgress(total);
                }
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy leaves no partial database behind; null tells onPostExecute.
                new File(outfilename).delete();
                return null;
            }
            return StreamLen;
        }

        /**
         * 更新进度
         */
        @Override
        protected void onProgressUpdate(Integer... total) {
            // Only calls through; the progress values are not shown anywhere.
            super.onProgressUpdate(total);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(Integer len) {
            super.onPostExecute(len);
            // Runs on the main thread after doInBackground returns. The listener is told only
            // when the copy succeeded (len is null after an IOException).
            mDb = mDbHelper.getWritableDatabase();
            if (len != null && onDBInstalledListener != null) {
                onDBInstalledListener.OnDBInstalled();
            }
        }
    }
}
