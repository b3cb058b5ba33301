/*
 * Keeps one SQLite database with tables for user numbers and ids, strangers, groups, group
 * records, subscriptions, detection entries and call recordings, and queries the Android contacts
 * provider alongside it. The nested SQLiteOpenHelper creates every table on first open and, for
 * older files, runs upgrade steps chosen by the stored schema version; some steps also write flags
 * to the default SharedPreferences. A DatabaseUtil must be constructed before open(), because the
 * constructor stores the preferences the upgrade steps write, and open() must run before any
 * method that uses the database handle. The helper, the handle, the open flag and the preferences
 * are static, so every instance shares the most recently opened connection. Many methods join the
 * two sources: numbers from contacts are normalised and compared with the number column of
 * tb_weweuser, where only rows with wewe_flag 1 count as matches, and most reads catch errors and
 * return an empty or default value.
 */
package com.alsavo.wecall.uitls;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.CallRecordInfo;
import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.PhoneInfo;
import com.yechaoa.yutils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances hold only the Context used to build helpers, read string resources and reach the
 * contacts provider; all local reads and writes go through the static handle set by open(), and
 * cursors are closed in finally blocks.
 */
public class DatabaseUtil {

	/**
	 * Column names shared by the tables below; _id is the autoincrement row key of every table
	 * created in this class.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_LOOKUP = "lookup";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_WEWEID = "wewe_id";
	/**
	 * Integer column that defaults to 0; isWeweUser, getWeweNumberByPhone, fetchWeweUserByPhone
	 * and the contact joins accept a row only when this value is 1.
	 */
	public static final String KEY_WEWEFLAG = "wewe_flag";
	public static final String KEY_VERSION = "version";

	public static final String KEY_DETECTION_PARENT_ID = "parent_id";
	public static final String KEY_DETECTION_SUBCLASS_ID = "subclass_id";
	public static final String KEY_DETECTION_HOT = "hot";
	public static final String KEY_DETECTION_NEW = "new";

	/** 通话记录 */
	public static final String KEY_CALL_RECORD_NAME = "name";
	/**
	 * Declared with the type name long, which SQLite maps to numeric affinity, so Long values stay
	 * integers and getCallRecordInfo reads them back with getLong.
	 */
	public static final String KEY_CALL_RECORD_DATE = "record_date";
	public static final String KEY_CALL_RECORD_DURATION = "duration";
	public static final String KEY_CALL_RECORD_CONTACTNAME = "contact_name";
	public static final String KEY_CALL_RECORD_PATH = "file_path";
	public static final String KEY_CALL_RECORD_CONTACTPHONE = "contact_phone";
	public static final String KEY_CALL_RECORD_BACKUP1 = "d1";

	/** 未注册用户表字段 */
	public static final String KEY_NAME = "name";
	public static final String KEY_REMARK = "remark";
	public static final String KEY_NOTE = "note";

	/** 订阅所用字段 */
	public static final String KEY_SUBSCRIBE_NAME = "name";
	public static final String KEY_SUBSCRIBE_TYPE_ID = "type_id";
	/**
	 * old_id defaults to 0 in the create statement, the same value querySubscribeTypeInfoForTypeId
	 * returns when no row matches.
	 */
	public static final String KEY_SUBSCRIBE_OLD_ID = "old_id";
	public static final String KEY_SUBSCRIBE_NEW_ID = "new_id";
	/**
	 * subscribe_flag defaults to 2; updateSubscribeType writes it only when given a value other
	 * than -1.
	 */
	public static final String KEY_SUBSCRIBE_FLAG = "subscribe_flag";
	public static final String KEY_SUBSCRIBE_IMAGE = "image";

	public static final String KEY_SUBSCRIBE_DETAIL_TITLE = "title";
	public static final String KEY_SUBSCRIBE_DETAIL_INTRODUCE = "introduction";
	public static final String KEY_SUBSCRIBE_DETAIL_GOTO_TYPE = "goto_type";
	public static final String KEY_SUBSCRIBE_DETAIL_GOTO_URL = "goto_url";
	public static final String KEY_SUBSCRIBE_DETAIL_IMAGE_URL = "image_url";
	/**
	 * judgeSubscribeDetailForMessageId checks this column to tell whether a message id is already
	 * stored.
	 */
	public static final String KEY_SUBSCRIBE_DETAIL_MESSAGE_ID = "message_id";
	public static final String KEY_SUBSCRIBE_DETAIL_PUBLISH_TIME = "publish_time";

	/** 分组（标签） */
	public static final String KEY_GROUP_NAME = "group_name";
	/**
	 * Holds the _id of a tb_group row in tb_group_detail and of a tb_group_record row in
	 * tb_group_record_detail; no constraint ties the tables, so deleting a group row leaves its
	 * member rows in place.
	 */
	public static final String KEY_GROUP_DETAIL_ID = "group_id";
	public static final String KEY_GROUP_CONTACT_NAME = "contact_name";
	public static final String KEY_GROUP_CONTACT_PHONE = "contact_phone";
	public static final String KEY_GROUP_CONTACT_ID = "contact_id";

	public static final String MESSAGE_TABLE = "messages";
	public static final String CONTACT_TABLE = "contacts";

	/**
	 * File name handed to SQLiteOpenHelper, which keeps the file in the app's private databases
	 * directory.
	 */
	private static final String DATABASE_NAME = "wewe_database";// 数据库的名字
	private static final String DATABASE_TABLE = "tb_weweuser";// 好友信息表
	private static final String DATABASE_TABLE_STRANGER = "tb_stranger";// 未注册的用户信息表（陌生人）
	private static final String DATABASE_TABLE_GROUP = "tb_group";// 联系人分组表
	private static final String DATABASE_TABLE_GROUP_DETAIL = "tb_group_detail";// 联系人分组明细表
	private static final String DATABASE_TABLE_GROUP_RECORD = "tb_group_record";// 群记录表
	private static final String DATABASE_TABLE_GROUP_RECORD_DETAIL = "tb_group_record_detail";// 群记录明细表
	private static final String DATABASE_TABLE_SUBSCRIBE_TYPE = "tb_subscribe_type";// 订阅类别表
	private static final String DATABASE_TABLE_SUBSCRIBE_DETAIL = "tb_subscribe_detail";// 订阅详细信息表

	private static final String DATABASE_TABLE_DETECTION = "tb_detection";// 广场侦测信息表
	private static final String DATABASE_TABLE_CALL_RECORD = "tb_call_record";// 通话录音表

	/**
	 * Target schema version; opening an older file calls onUpgrade with its stored version, e.g. a
	 * file at 9 runs updateDB9 and updateDB10 before the helper records 16.
	 */
	private static final int DATABASE_VERSION = 16;// 数据库版本
	/**
	 * Kept per instance for creating helpers, reading the kefu_name resource and running provider
	 * queries in fetchContactNameByNumber.
	 */
	private final Context mCtx;
	/**
	 * Static, so the latest open() on any instance replaces the helper and handle for all
	 * instances, and close() on any instance closes them for all.
	 */
	private static DatabaseHelper mDbHelper;
	private static SQLiteDatabase mDb;
	/**
	 * Follows open() and close() calls only; it is not read from the database handle's own state.
	 */
	private static boolean OPEN_FLAG;
	/**
	 * Set by every constructor call and read by the upgrade steps inside the static nested helper,
	 * which run during open().
	 */
	private static SharedPreferences settings;

	// 数据库初始化
	private static final String CREATE_WEWE_TABLE = "create table if not exists " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " integer primary key autoincrement, " + KEY_VERSION + " integer default 2,"
			+ KEY_PHOTO + " text," + KEY_LOOKUP + " text," + KEY_NUMBER + " text," + KEY_WEWEID + " text,"
			+ KEY_WEWEFLAG + " integer default 0);";

	/**
	 * Stranger rows hold a wewe_id plus photo, note, name and remark; the last three columns are
	 * also added by updateDB2 for files from schema version 2.
	 */
	private static final String CREATE_STANGER_TABLE = "create table if not exists " + DATABASE_TABLE_STRANGER
			+ " (" + KEY_ROWID + " integer primary key autoincrement, " + KEY_WEWEID + " text," + KEY_PHOTO
			+ " text," + KEY_NOTE + " text," + KEY_NAME + " text," + KEY_REMARK + " text" + ");";

	/**
	 * group_name is unique, so inserting a name that exists fails; SQLiteDatabase.insert reports
	 * that as -1 instead of throwing.
	 */
	private static final String CREATE_GROUP_TABLE = "create table if not exists " + DATABASE_TABLE_GROUP + " ("
			+ KEY_ROWID + " integer primary key autoincrement, " + KEY_GROUP_NAME + " text unique);";

	/**
	 * Links a contact, stored by name and phone rather than by provider id, to a tb_group row
	 * through group_id.
	 */
	private static final String CREATE_GROUP_DETAIL_TABLE = "create table if not exists "
			+ DATABASE_TABLE_GROUP_DETAIL + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_GROUP_DETAIL_ID + " integer, " + KEY_GROUP_CONTACT_NAME + " text, " + KEY_GROUP_CONTACT_PHONE
			+ " text);";

	/**
	 * Unlike tb_group, group_name here is not unique, so several records can share a name;
	 * queryGroupRecordId resolves that by taking the highest _id.
	 */
	private static final String CREATE_GROUP_RECORD_TABLE = "create table if not exists "
			+ DATABASE_TABLE_GROUP_RECORD + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_GROUP_NAME + " text);";

	/**
	 * Members of a group record; contact_id is text and holds the provider contact id, or -1 when
	 * insertGroupRecordDetailInfo found no contact for the phone.
	 */
	private static final String CREATE_GROUP_RECORD_DETAIL_TABLE = "create table if not exists "
			+ DATABASE_TABLE_GROUP_RECORD_DETAIL + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_GROUP_DETAIL_ID + " integer, " + KEY_GROUP_CONTACT_ID + " text, " + KEY_GROUP_CONTACT_NAME
			+ " text, " + KEY_GROUP_CONTACT_PHONE + " text);";

	private static final String CREATE_SUBSCRIBE_TYPE_TABLE = "create table if not exists "
			+ DATABASE_TABLE_SUBSCRIBE_TYPE + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_SUBSCRIBE_NAME + " text," + KEY_SUBSCRIBE_TYPE_ID + " text," + KEY_SUBSCRIBE_OLD_ID
			+ " integer default 0," + KEY_SUBSCRIBE_NEW_ID + " integer," + KEY_SUBSCRIBE_FLAG
			+ " integer default 2," + KEY_SUBSCRIBE_IMAGE + " text" + ");";

	/**
	 * Pushed items per type_id; deleteSubscribeDetail selects by both _id and type_id,
	 * deleteAllSubscribeDetails by type_id alone.
	 */
	private static final String CREATE_SUBSCRIBE_DETAIL_TABLE = "create table if not exists "
			+ DATABASE_TABLE_SUBSCRIBE_DETAIL + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_SUBSCRIBE_DETAIL_TITLE + " text," + KEY_SUBSCRIBE_DETAIL_INTRODUCE + " text,"
			+ KEY_SUBSCRIBE_DETAIL_GOTO_TYPE + " integer," + KEY_SUBSCRIBE_DETAIL_GOTO_URL + " text,"
			+ KEY_SUBSCRIBE_DETAIL_IMAGE_URL + " text," + KEY_SUBSCRIBE_DETAIL_MESSAGE_ID + " integer,"
			+ KEY_SUBSCRIBE_TYPE_ID + " text," + KEY_SUBSCRIBE_DETAIL_PUBLISH_TIME + " text" + ");";

	/**
	 * One row per subclass_id; updateDetectionInfo and judgeDetectionInfoForSubId both select by
	 * that column rather than by _id.
	 */
	private static final String CREATE_DETECTION_TABLE = "create table if not exists "
			+ DATABASE_TABLE_DETECTION + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_DETECTION_PARENT_ID + " integer," + KEY_DETECTION_SUBCLASS_ID + " integer,"
			+ KEY_DETECTION_HOT + " integer," + KEY_DETECTION_NEW + " integer" + ");";
	/**
	 * Call recordings: file name, start date, duration in the units the caller passes, contact
	 * name and phone, and the file path.
	 */
	private static final String CREATE_CALL_RECORD = "create table if not exists "
			+ DATABASE_TABLE_CALL_RECORD + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_CALL_RECORD_NAME + " text," + KEY_CALL_RECORD_DATE + " long,"
			+ KEY_CALL_RECORD_DURATION + " integer," + KEY_CALL_RECORD_CONTACTNAME + " text,"
			+ KEY_CALL_RECORD_CONTACTPHONE + " text," + KEY_CALL_RECORD_PATH + " text,"
			+ KEY_CALL_RECORD_BACKUP1 + " text" + ");";

	/**
	 * Owns schema creation and migration; most steps use create-if-not-exists statements, so
	 * running a step twice leaves existing rows intact.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// A null cursor factory selects the default cursors; the version passed here decides
			// whether onCreate or onUpgrade runs on open.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file does not exist yet; it builds all ten tables at the
		 * current schema directly, so a fresh install runs no upgrade step.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(CREATE_WEWE_TABLE);
			db.execSQL(CREATE_STANGER_TABLE);
			db.execSQL(CREATE_GROUP_TABLE);
			db.execSQL(CREATE_GROUP_DETAIL_TABLE);
			db.execSQL(CREATE_GROUP_RECORD_TABLE);
			db.execSQL(CREATE_GROUP_RECORD_DETAIL_TABLE);

			db.execSQL(CREATE_SUBSCRIBE_TYPE_TABLE);
			db.execSQL(CREATE_SUBSCRIBE_DETAIL_TABLE);

			db.execSQL(CREATE_DETECTION_TABLE);
			db.execSQL(CREATE_CALL_RECORD);
		}

		/**
		 * The switch keys on the old version only; each case runs the chain of steps needed from
		 * that version, some cases ending in break and others falling into the next case.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d("zh", "Upgrading database from version " + oldVersion + "to" + newVersion);
			// Example: from version 3 the code runs steps 3 to 7, falls into case 4 and runs 4 to
			// 9, then falls into case 5 and runs 5 to 9 before the break; the repeats re-run
			// create-if-not-exists statements and preference writes.
			switch (oldVersion) {

			// From version 1 the original two tables are created first, then steps 3 to 7 and 9
			// follow in order.
			case 1:
				updateDB1(db);
				updateDB3(db);
				updateDB4(db);
				updateDB5(db);
				updateDB6(db);

				updateDB7(db);
				updateDB9(db);
				break;

			case 2:
				updateDB2(db);
				updateDB3(db);
				updateDB4(db);
				updateDB5(db);
				updateDB6(db);

				updateDB7(db);
				updateDB9(db);
				break;

			case 3:
				updateDB3(db);
				updateDB4(db);
				updateDB5(db);
				updateDB6(db);

				updateDB7(db);
			case 4:
				updateDB4(db);
				updateDB5(db);
				updateDB6(db);
				updateDB7(db);

				updateDB8();
				updateDB9(db);
				// 继续执行下一项升级

			case 5:
				updateDB5(db);
				updateDB6(db);
				updateDB7(db);

				updateDB8();
				updateDB9(db);
				break;

			case 6:
				updateDB6(db);
				updateDB7(db);

				updateDB8();
				updateDB9(db);
				break;
			case 7:
				updateDB7(db);

				updateDB8();
				updateDB9(db);
				break;
			case 8:
				updateDB8();
				updateDB9(db);
				break;

			// Versions without a case match nothing, so the switch does no work for them and the
			// helper still records version 16.
			case 9:
				updateDB9(db);

				updateDB10();
				break;

			case 10:

				updateDB10();
				break;
			// The only step that writes 1 to call_set_flag; updateDB8 and updateDB10 write 0.
			case 14:
				updateDB14();
				break;

			}
		}

		/**
		 * 创建数据表
		 * 
		 * @param db
		 */
		public void updateDB1(SQLiteDatabase db) {
			db.execSQL(CREATE_WEWE_TABLE);
			db.execSQL(CREATE_STANGER_TABLE);
		}

		/**
		 * 升级为数据库2
		 * 
		 * @param db
		 */
		public void updateDB2(SQLiteDatabase db) {
			// A failure in any ALTER skips the ALTERs after it in this block; the exception is
			// printed and the upgrade goes on with the next step.
			try {
				db.execSQL("ALTER TABLE " + DATABASE_TABLE_STRANGER + " ADD " + KEY_NOTE + " text");
				db.execSQL("ALTER TABLE " + DATABASE_TABLE_STRANGER + " ADD " + KEY_NAME + " text");
				db.execSQL("ALTER TABLE " + DATABASE_TABLE_STRANGER + " ADD " + KEY_REMARK + " text");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 升级为数据库3
		 * 
		 * @param db
		 */
		public void updateDB3(SQLiteDatabase db) {
			try {
				// Dropping discards every stored number and id; the table is then recreated with
				// the same columns as CREATE_WEWE_TABLE.
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
				db.execSQL(
						"create table if not exists " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, " + KEY_VERSION + " integer default 2," + KEY_PHOTO + " text," + KEY_LOOKUP + " text," + KEY_NUMBER + " text," + KEY_WEWEID + " text," + KEY_WEWEFLAG + " integer default 0);");

				// 将是否导入联系人设置为false
				Editor editor = settings.edit();
				editor.putInt("sync_flag", 0);
				// commit() writes synchronously and returns whether it succeeded; the result is
				// not checked.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 升级为数据库4
		 * 
		 * @param db
		 */
		public void updateDB4(SQLiteDatabase db) {
			// Both statements use create-if-not-exists, so the repeated calls that fall-through
			// produces in onUpgrade leave group data untouched.
			db.execSQL(CREATE_GROUP_TABLE);
			db.execSQL(CREATE_GROUP_DETAIL_TABLE);
		}

		/**
		 * 升级为数据库5
		 * 
		 * @param db
		 */
		public void updateDB5(SQLiteDatabase db) {
			db.execSQL(CREATE_GROUP_RECORD_TABLE);
			db.execSQL(CREATE_GROUP_RECORD_DETAIL_TABLE);
		}

		/**
		 * 升级为数据库6
		 * 
		 * @param db
		 */
		public void updateDB6(SQLiteDatabase db) {
			db.execSQL(CREATE_SUBSCRIBE_TYPE_TABLE);
			db.execSQL(CREATE_SUBSCRIBE_DETAIL_TABLE);
		}

		/**
		 * 升级为数据库7
		 * 
		 * @param db
		 */
		public void updateDB7(SQLiteDatabase db) {
			db.execSQL(CREATE_DETECTION_TABLE);
		}

		/**
		 * 升级为数据库8
		 */
		public void updateDB8() {
			// updateDB8 and updateDB10 write the same value; onUpgrade calls one or the other
			// depending on the starting version, and case 9 and 10 use updateDB10.
			Editor editor = settings.edit();
			editor.putInt("call_set_flag", 0);
			editor.commit();
		}

		/**
		 * 升级为数据库9(通话录音)
		 * 
		 * @param db
		 */
		public void updateDB9(SQLiteDatabase db) {
			db.execSQL(CREATE_CALL_RECORD);
		}
		/**
		 * 升级为数据库 10
		 */
		public void updateDB10() {
			Editor editor = settings.edit();
			editor.putInt("call_set_flag", 0);
			editor.commit();
		}
		/**
		 * 升级为数据库 14
		 */
		public void updateDB14() {
			Editor editor = settings.edit();
			editor.putInt("call_set_flag", 1);
			editor.commit();
		}
	}

	/**
	 * Only stores the Context and the app's default SharedPreferences; the database file is not
	 * opened until open() is called.
	 */
	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
		settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Builds a new helper on each call, separate from the one open() stores in mDbHelper, so
	 * closing one leaves the other open.
	 */
	public DatabaseHelper dbHelper() {
		return new DatabaseHelper(mCtx);
	}

	public DatabaseUtil open() throws SQLException {

		// getWritableDatabase creates or upgrades the file, so onCreate or onUpgrade run inside
		// this call and any SQLException from them reaches the caller.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		OPEN_FLAG = true;
		return this;
	}

	public void close() {

		// The flag is cleared first, so isOpen() reports false even if a close call below throws.
		OPEN_FLAG = false;
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		if (mDb != null) {
			mDb.close();
		}
	}

	public boolean isOpen() {

		return OPEN_FLAG;
	}

	/** 添加微微好友库 */
	public void insertAll(ArrayList<ContentValues> values) {
		// One transaction batches all inserts into one commit; insert() returns -1 instead of
		// throwing on a constraint error, so such a row is skipped and the others still commit.
		mDb.beginTransaction();
		try {
			for (ContentValues contentValues : values) {
				mDb.insert(DATABASE_TABLE, null, contentValues);
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/** 清空微微库 */
	public boolean deleteAllUser() {
		// True only when at least one row was removed; an already empty table gives false.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Empties the user, group, group detail, group record, group record detail, stranger and both
	 * subscription tables; detection and call-record rows are kept.
	 */
	public void clearAllTableData() {
		mDb.delete(DATABASE_TABLE, null, null);
		mDb.delete(DATABASE_TABLE_GROUP, null, null);
		mDb.delete(DATABASE_TABLE_GROUP_DETAIL, null, null);
		mDb.delete(DATABASE_TABLE_GROUP_RECORD, null, null);
		mDb.delete(DATABASE_TABLE_GROUP_RECORD_DETAIL, null, null);
		mDb.delete(DATABASE_TABLE_STRANGER, null, null);

		mDb.delete(DATABASE_TABLE_SUBSCRIBE_DETAIL, null, null);
		mDb.delete(DATABASE_TABLE_SUBSCRIBE_TYPE, null, null);
	}

	/** 获取手机联系人电话号码 */
	public ArrayList<String> fetchSendNumber(ContentResolver cr) {
		// Reads every phone row of the contacts provider with no selection, so a contact with
		// several numbers adds each of them and duplicates are kept.
		ArrayList<String> phones = new ArrayList<String>();
		String[] projection = new String[] { Phone.NUMBER };
		Cursor cursor = null;
		try {
			cursor = cr.query(Phone.CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					// Entries shorter than 7 characters are dropped; entries longer than 20 are
					// cut to their first 19 characters, e.g. a 24-character entry keeps characters
					// 0 to 18, before parsePhone normalises it.
					if (!StringUtills.isNULL(name) && name.length() >= 7) {// 去掉为空或过短的号码
						if (name.length() > 20)
							name = name.substring(0, 19);
						phones.add(StringUtills.parsePhone(name));// 去掉号码里面的空格
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phones;
	}

	/** 获取普通好友电话号码 */
	public ArrayList<String> fetchOnlyContactsSendNumber(ContentResolver cr) {
		// Same walk as fetchSendNumber, except numbers that isWeweUser finds with flag 1 are left
		// out; that check runs one local query per phone row.
		ArrayList<String> phones = new ArrayList<String>();
		String[] projection = new String[] { Phone.NUMBER };
		Cursor cursor = null;
		try {
			cursor = cr.query(Phone.CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!StringUtills.isNULL(name) && !isWeweUser(name) && name.length() >= 7) { // 去掉为空或过短的号码
						if (name.length() > 20)
							name = name.substring(0, 19);
						phones.add(StringUtills.parsePhone(name)); // 去掉号码里面的空格
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phones;
	}

	/**
	 * Matches the parsePhone form of the input exactly against stored numbers with flag 1;
	 * insertOrUpdateWeweInfo stores numbers in replacePlus form, so both forms must agree for a
	 * hit.
	 */
	public boolean isWeweUser(String phone) {
		Cursor cursor = null;
		try {
			String sql = KEY_WEWEFLAG + "=? and " + KEY_NUMBER + "=?";
			String values[] = new String[] { "1", StringUtills.parsePhone(phone) };
			cursor = mDb.query(DATABASE_TABLE, null, sql, values, null, null, null);
			// Returning inside try still runs finally, so the cursor is closed on both answers; an
			// exception falls through to false.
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
				cursor = null;
			}
		}
		return false;
	}

	/** 通过号码查寻通讯录中是否存在此联系人,返回一个CallerInfo对象 */
	public CallerInfo getCallerInfoByNumber(Context context, String phoneNumber) {
		// The contacts lookup runs first and always yields an object; a local row for the same
		// number, if any, then adds the user id, sets the user flag and replaces the phone number
		// with the stored form.
		CallerInfo info = getCallerInfoFromContacts(context, phoneNumber);
		if (phoneNumber != null && phoneNumber.length() > 0) {
			Cursor cursor = null;
			try {
				String numberKey = KEY_NUMBER;
				// Distinct query on the replacePlus form; when several rows match only the first
				// is used, and unlike isWeweUser no wewe_flag value is required.
				cursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_WEWEID, KEY_NUMBER }, numberKey
						+ "=?",
						new String[] { StringUtills.replacePlus(phoneNumber) }, null, null, null, null);
				if ((cursor != null) && (cursor.moveToFirst())) {
					info.setWeweNumber(cursor.getString(cursor.getColumnIndex(KEY_WEWEID)));
					info.setWeweUser(true);
					info.setPhoneNumber(cursor.getString(cursor.getColumnIndex(KEY_NUMBER)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return info;
	}

	/** 通讯录中获取联系人姓名、电话号码、联系人id等信息，并添至到CallerInfo对象,返回一个对象 */
	public CallerInfo getCallerInfoFromContacts(Context context, String phoneNumber) {
		// PhoneLookup's filter URI lets the provider match numbers with its own normalisation, so
		// formatting differences need no handling here.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] projection = { PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER, PhoneLookup._ID };
		Cursor cursor = null;
		CallerInfo callerInfo = null;
		try {
			// 10000000000及10000000001号码不查询通讯录
			if (!"10000000000".equals(phoneNumber.trim())
					&& !"10000000001".equals(phoneNumber.trim())) {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				// Only the first match is used when several contacts share the number.
				if (cursor != null && cursor.moveToFirst()) {
					// 如果联系人存在
					callerInfo = new CallerInfo();
					callerInfo.setContactName(cursor.getString(cursor
							.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
					callerInfo.setPhoneNumber(cursor.getString(cursor.getColumnIndex(PhoneLookup.NUMBER)));
					callerInfo.setContactId(cursor.getInt(cursor.getColumnIndex(PhoneLookup._ID)));
					callerInfo.setContactExists(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached when the lookup found nothing, was skipped for the two listed numbers, or threw;
		// the raw number then doubles as the display name.
		if (callerInfo == null) {
			callerInfo = new CallerInfo();
			// 如果联系人不存在
			callerInfo.setContactExists(false);
			callerInfo.setPhoneNumber(phoneNumber);
			callerInfo.setContactName(phoneNumber);
		}
		return callerInfo;
	}

	/**
	 * 通过电话号码获取姓名ID
	 * 
	 * @param number
	 * @return
	 */
	public Contact fetchContactNameByNumber(String number) {
		// Null or empty input is rejected up front with a NullPointerException rather than
		// returning a placeholder contact.
		if (TextUtils.isEmpty(number)) {
			throw new NullPointerException();
		}
		Contact contact = new Contact();
		contact.setNumber(number);
		// This one number bypasses the provider and gets the kefu_name string resource as its name
		// and contact id 0.
		if ("10000000000".equals(number)) {
			contact.setName(mCtx.getString(R.string.kefu_name));
			contact.setNumber("10000000000");
			contact.setContactId(0);
		} else {
			Uri personUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			String[] projection = { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID };
			Cursor contactsCur = mCtx.getContentResolver().query(personUri, projection, null, null, null);
			try {
				// Columns are read by position in projection order: 0 is the display name, 1 the
				// contact id.
				if (contactsCur.moveToFirst()) {
					contact.setName(contactsCur.getString(0));
					contact.setContactId(contactsCur.getInt(1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (contactsCur != null)
					contactsCur.close();
			}
		}
		// A missing or empty name falls back to the number itself, so the returned contact always
		// has a displayable name.
		if (TextUtils.isEmpty(contact.getName())) {
			contact.setName(number);
		}
		return contact;
	}

	/**
	 * 获取微微联系人头像
	 * 
	 * @param weweid
	 * @return
	 */
	@SuppressWarnings("unused")
	private byte[] getPhotoFromUserTab(String weweid) {
		byte[] imageByte = null;
		Cursor cursor = null;
		try {
			String where = KEY_WEWEID + "=?";
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PHOTO }, where,
					new String[] { weweid }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				imageByte = cursor.getBlob(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return imageByte;
	}

	/** 根据微微号获取联系人电话号码 */
	public String queryPhoneNumberByWeweid(String weweid) {
		// The id 69705 is answered with a fixed number without a query; for other ids the first
		// matching row's number is returned, and null when no row matches or the query fails.
		String phone = null;
		if (weweid.equals("69705"))
			phone = "10000000000";
		else {
			Cursor cursor = null;
			try {
				String where = KEY_WEWEID + "=?";
				cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NUMBER }, where,
						new String[] { weweid }, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					phone = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return phone;
	}

	/**
	 * 根据号码后缀获取联系人信息
	 * 
	 * @param content
	 *            电话号码
	 */
	public ArrayList<Contact> getWeweInfo(String content, ContentResolver cr) {
		// Matches numbers that end with content: content 5678 becomes the pattern %5678, which
		// finds a stored number such as 01012345678.
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.RAW_CONTACT_ID, CommonDataKinds.Phone.NUMBER,
				CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.STARRED, };
		Cursor cursor = null;
		try {
			String condation = CommonDataKinds.Phone.NUMBER + " like ?";
			cursor = cr.query(Phone.CONTENT_URI, projection, condation, new String[] { "%" + content }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Contact contact = new Contact();
					// 获取联系人id
					contact.setContactId(cursor.getInt(cursor
							.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
					// 获取原始联系人id
					contact.setRawContactId(cursor.getInt(cursor
							.getColumnIndex(CommonDataKinds.Phone.RAW_CONTACT_ID)));
					// 获取联系人姓名
					contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					// 获取联系人号码
					contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
					// 获取联系人拼音
					String name = cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
					// The sort key is the pinyin of the display name computed by
					// StringUtills.getPinYin, not a value taken from the provider.
					contact.setSortKey(StringUtills.getPinYin(name));
					// 获取联系人是否收藏
					contact.setStar(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.STARRED)));

					weweInfo.add(contact);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return weweInfo;
	}

	/**
	 * 添加用户信息到微微表
	 * 
	 * @param phone
	 * @param wewe_id
	 * @param wewe_flag
	 * @return
	 */
	public long insertWeweInfo(String phone, String wewe_id, int wewe_flag) {
		// Writes the number exactly as given; insertOrUpdateWeweInfo normalises it before calling.
		// Returns the new row id, or -1 on failure.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NUMBER, phone);
		initialValues.put(KEY_WEWEID, wewe_id);
		initialValues.put(KEY_WEWEFLAG, wewe_flag);
		return mDb.insert(DATABASE_TABLE, null, initialValues);

	}

	/**
	 * 更新用户信息到微微表
	 * 
	 * @param phone
	 * @param wewe_id
	 * @param wewe_flag
	 * @return
	 */
	public long updateWeweInfo(String phone, String wewe_id, int wewe_flag) {
		// Rewrites every row whose number equals phone, so duplicates of one number all get the
		// same id and flag; the count of changed rows is returned widened to long.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NUMBER, phone);
		initialValues.put(KEY_WEWEID, wewe_id);
		initialValues.put(KEY_WEWEFLAG, wewe_flag);
		return mDb.update(DATABASE_TABLE, initialValues, KEY_NUMBER + "=?",
				new String[] { String.valueOf(phone) });
	}

	/**
	 * 添加或修改用户信息
	 * 
	 * @param phone
	 * @param wewe_id
	 * @param wewe_flag
	 */
	public void insertOrUpdateWeweInfo(String phone, String wewe_id, int wewe_flag) {
		// Input is skipped when phone or id is empty per StringUtills.isNULL or equals "0";
		// otherwise the replacePlus form of the number decides between update and insert, so
		// repeated calls for one number update rather than add rows.
		Cursor cursor = null;
		try {
			if (!StringUtills.isNULL(phone))
				if (!StringUtills.isNULL(wewe_id) && !phone.equals("0") && !wewe_id.equals("0")) {
					phone = StringUtills.replacePlus(phone);
					cursor = mDb.query(true, DATABASE_TABLE, null, KEY_NUMBER + "=?", new String[] { phone },
							null, null, null, null);
					// Exceptions in this method are swallowed without printing, so a failed write
					// leaves no trace.
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							updateWeweInfo(phone, wewe_id, wewe_flag);
						} else {
							insertWeweInfo(phone, wewe_id, wewe_flag);
						}
					}
				}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据id获取联系人所有电话及姓名
	 * 
	 * @param id
	 */
	public ArrayList<Contact> getPhoneOfId(long id, ContentResolver cr) {
		// One Contact per phone row of the contact, all sharing its id; the long id is cast to int
		// when stored, so an id above Integer.MAX_VALUE would wrap.
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.STARRED, CommonDataKinds.Phone.TYPE, Contacts.LOOKUP_KEY };
		Cursor cur = null;
		try {
			String condiation = CommonDataKinds.Phone.CONTACT_ID + "=" + id;
			cur = cr.query(Phone.CONTENT_URI, projection, condiation, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					Contact contact = new Contact();
					// 联系人id
					contact.setContactId((int) id);
					contact.setNumber(cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
					contact.setName(cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					contact.setStar(cur.getInt(cur.getColumnIndex(CommonDataKinds.Phone.STARRED)));
					contact.setPhoneType(PhoneInfoUtil.convertPhoneTypeToHanzi(cur.getInt(cur
							.getColumnIndex(CommonDataKinds.Phone.TYPE))));
					contact.setLookupKey(cur.getString(cur.getColumnIndex(Contacts.LOOKUP_KEY)));
					LogUtil.e("name=" + contact.getName() + ",id=" + contact.getContactId() + ",number="
							+ contact.getNumber() + ",type=" + contact.getPhoneType());
					weweInfo.add(contact);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return weweInfo;
	}

	/**
	 * 获得该联系人的微微号值
	 * 
	 * @param contactId
	 * @param cr
	 * @return
	 */
	public String getWeweIdOfPhoneOfId(int contactId, ContentResolver cr) {
		// Walks all numbers of the contact and keeps the id from the last number that has one; an
		// empty string means none of them matched a flagged row.
		String str = "";
		Cursor cur = null;
		try {
			String[] projection = new String[] { CommonDataKinds.Phone.NUMBER };
			String condiation = CommonDataKinds.Phone.CONTACT_ID + "=" + contactId;
			cur = cr.query(Phone.CONTENT_URI, projection, condiation, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					String number = cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					String weweNo = "";
					if (!TextUtils.isEmpty(number)) {
						weweNo = getWeweNumberByPhone(number);
					}
					if (!TextUtils.isEmpty(weweNo))
						str = weweNo;
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return str;
	}

	/**
	 * 从微微库中获取微微联系人信息
	 * 
	 * @param phone
	 * @return
	 */
	public ArrayList<Contact> fetchWeweUserByPhone(String phone) {
		// Spaces are stripped from the stored number inside SQL with replace() and the input goes
		// through parsePhone, so a stored "123 4567" matches a call with "1234567".
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			String condition = KEY_WEWEFLAG + "=1 and " + "replace(" + KEY_NUMBER + ",' ','')" + "=?";
			cursor = mDb.query(DATABASE_TABLE, null, condition, new String[] { StringUtills.parsePhone(phone) },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Contact contact = new Contact();
					// 获取联系人号码
					contact.setNumber(cursor.getString(cursor.getColumnIndex(KEY_NUMBER)));
					// 获取微微号值
					contact.setWeweNumber(cursor.getString(cursor.getColumnIndex(KEY_WEWEID)));
					// 获取是否为微微用户的标识
					contact.setWeweFlag(cursor.getInt(cursor.getColumnIndex(KEY_WEWEFLAG)));

					weweInfo.add(contact);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return weweInfo;
	}

	/**
	 * 获取微微和普通联系人用于列表显示
	 * 
	 * @param isWewe
	 *            0为只获取微微号，1为获取普通，2为获取收藏
	 * @return 含有联系人名字、微微号
	 */
	public List<ContentValues> fetchContacts(ContentResolver cr, int isWewe) {
		// Elapsed time is logged in whole seconds because milliseconds are integer-divided by
		// 1000, so any run under a second logs 0.
		long start = System.currentTimeMillis();
		List<ContentValues> dataList = new ArrayList<ContentValues>();
		Uri contactUri = Uri.parse("content://com.android.contacts/contacts");
		Cursor cursor = null;
		try {
			// compareSDK() picks the strategy: value 1 walks every contact and resolves its
			// numbers and user ids one by one, value 2 lets the provider filter and order; any
			// other value leaves the list empty.
			if (PhoneInfoUtil.compareSDK() == 1) {
				cursor = cr.query(contactUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
						Contacts.HAS_PHONE_NUMBER, Contacts.STARRED }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int id = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
						String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
						int hasPhone = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
						int isFA = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED));
						// For a contact with several numbers the keys number, wewenumber and
						// phonenumber are overwritten on each pass, so the last number and the
						// last matching user row for it win.
						if (isWewe == 1) { // 获取普通
							if (hasPhone == 1) {
								ContentValues cV = new ContentValues();
								cV.put("id", id);
								cV.put("name", name);
								for (Contact contact : HandlerUtil.dbUtil.getPhoneOfId(id, cr)) {
									cV.put("number", contact.getNumber());
									for (Contact contact2 : fetchWeweUserByPhone(contact.getNumber())) {
										cV.put("wewenumber", contact2.getWeweNumber());
										cV.put("phonenumber", contact2.getNumber());
									}
								}
								cV.put("sort_key", StringUtills.getPinYin(name));
								dataList.add(cV);
							}
						} else if (isWewe == 0) {// 获取微微号
							if (hasPhone == 1) {
								ContentValues cV = new ContentValues();
								cV.put("id", id);
								cV.put("name", name);
								for (Contact contact : HandlerUtil.dbUtil.getPhoneOfId(id, cr)) {
									cV.put("number", contact.getNumber());
									for (Contact contact2 : fetchWeweUserByPhone(contact.getNumber())) {
										cV.put("wewenumber", contact2.getWeweNumber());
										cV.put("phonenumber", contact2.getNumber());
									}
								}
								cV.put("sort_key", StringUtills.getPinYin(name));
								if (!StringUtills.isNULL(cV.getAsString("wewenumber")))
									dataList.add(cV);
							}
						} else if (isWewe == 2) { // 获取收藏
							if (hasPhone == 1) {
								if (isFA == 1) {
									ContentValues cV = new ContentValues();
									cV.put("id", id);
									cV.put("name", name);
									for (Contact contact : HandlerUtil.dbUtil.getPhoneOfId(id, cr)) {
										cV.put("number", contact.getNumber());
										for (Contact contact2 : fetchWeweUserByPhone(contact.getNumber())) {
											cV.put("wewenumber", contact2.getWeweNumber());
											cV.put("phonenumber", contact2.getNumber());
										}
									}
									cV.put("sort_key", StringUtills.getPinYin(name));
									dataList.add(cV);
								}
							}
						}
						cursor.moveToNext();
					}
					// Sorted in memory by the pinyin sort_key, because the provider query in this
					// path has no order clause.
					sortForList(dataList);
				}
			} else if (PhoneInfoUtil.compareSDK() == 2) {

				// For isWewe 0 the value-2 path delegates to getWeweContactsByPhone instead of
				// querying contacts, so cursor stays null here.
				if (isWewe == 0) { // 获取所有微微联系人
					dataList = getWeweContactsByPhone(cr);
					sortForList(dataList);
				} else {
					// HAS_PHONE_NUMBER is filtered by the provider here, and the localized
					// collation on SORT_KEY_PRIMARY orders rows, so no in-memory sort follows.
					cursor = cr.query(contactUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
							Contacts.SORT_KEY_PRIMARY, Contacts.STARRED }, Contacts.HAS_PHONE_NUMBER + "=1",
							null, Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							int id = cursor.getInt(0);
							String name = cursor.getString(1);
							String sortKey = cursor.getString(2);
							int isFA = cursor.getInt(3);
							// No number lookup happens on this path; rows carry only id, name and
							// the provider's sort key.
							if (isWewe == 1) {
								ContentValues cV = new ContentValues();
								cV.put("id", id);
								cV.put("name", name);
								cV.put("sort_key", sortKey);
								dataList.add(cV);
							} else if (isWewe == 2) { // 获取收藏
								if (isFA == 1) {
									ContentValues cV = new ContentValues();
									cV.put("id", id);
									cV.put("name", name);
									cV.put("sort_key", sortKey);
									dataList.add(cV);
								}
							}
							cursor.moveToNext();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logged from finally, so the elapsed time is reported even when a query threw.
			Log.w("zh", "耗时：" + (System.currentTimeMillis() - start) / 1000L);
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据条件搜索联系人
	 * 
	 * @param condition
	 *            搜索条件，匹配联系人姓名或号码
	 * @param flag
	 *            2=只搜索收藏的，其他为搜索全部
	 */
	public List<ContentValues> searchContacts(String condition, int flag, ContentResolver cr) {
		// Three kinds of input choose the match: all digits match the start of a phone number,
		// letters per StringUtills.isString match spread through the sort key or name, and
		// anything else matches a substring of the display name.
		List<ContentValues> dataList = new ArrayList<ContentValues>();
		Uri contactUri = Uri.parse("content://com.android.contacts/contacts");
		Cursor cursor = null;
		try {
			String isFA = "";
			String[] selectionArgs = null;
			// For flag 2 the starred test is prefixed to whichever clause is built next, so it
			// applies to all three kinds of input.
			if (flag == 2)
				isFA = Contacts.STARRED + "=1 and ";
			if (StringUtills.isNumeric(condition)) {    //获取数字匹配
				// Prefix match: input 138 gives number like '138%', placed into the SQL text
				// rather than bound as an argument.
				condition = isFA + CommonDataKinds.Phone.NUMBER + " like '" + condition + "%'";
				if (PhoneInfoUtil.compareSDK() == 1) {
					String[] projection = new String[] { Phone._ID, Phone.CONTACT_ID, Phone.NUMBER,
							Phone.DISPLAY_NAME, };
					cursor = cr.query(Phone.CONTENT_URI, projection, condition, null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							int id = cursor.getInt(cursor.getColumnIndex(Phone._ID));
							int contactId = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));
							String number = cursor
									.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							String name = cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
							String sortKey = StringUtills.getPinYin(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
							ContentValues cV = new ContentValues();
							cV.put("id", id);
							cV.put("contact_id", contactId);
							cV.put("name", name);
							cV.put("number", number);
							cV.put("sort_key", sortKey);
							// A row is dropped when a row with the same name is already in the
							// list, so a contact with several matching numbers appears once, with
							// the first number seen.
							if (!removeDuplicate(dataList, name))
								dataList.add(cV);
							cursor.moveToNext();
						}
						sortForList(dataList);
					}
				} else if (PhoneInfoUtil.compareSDK() == 2) {
					String[] projection = new String[] { Phone._ID, Phone.CONTACT_ID, Phone.NUMBER,
							Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, };
					cursor = cr.query(Phone.CONTENT_URI, projection, condition, null, Phone.SORT_KEY_PRIMARY
							+ " COLLATE LOCALIZED ASC");
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							int id = cursor.getInt(cursor.getColumnIndex(Phone._ID));
							int contactId = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));
							String number = cursor
									.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							String name = cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
							String sortKey = cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.SORT_KEY_PRIMARY));
							ContentValues cV = new ContentValues();
							cV.put("id", id);
							cV.put("contact_id", contactId);
							cV.put("name", name);
							cV.put("number", number);
							cV.put("sort_key", sortKey);
							if (!removeDuplicate(dataList, name))
								dataList.add(cV);
							cursor.moveToNext();
						}
					}
				}
				// The numeric branch returns here and never reaches the contacts-table queries
				// below.
				return dataList;
			} else if (StringUtills.isString(condition)) {  // 获取全拼和简拼匹配
				// Each letter is followed by %, e.g. ZS becomes z%s%, which matches any value
				// starting with z with an s later, so initials or a full spelling both match.
				StringBuffer sb= new StringBuffer();
				for (int i = 0; i < condition.length(); i++) {
					sb.append(condition.toLowerCase().charAt(i));
					sb.append("%");
				}
				if (PhoneInfoUtil.compareSDK() == 2)
					condition = isFA + Contacts.SORT_KEY_PRIMARY + " like '" + sb.toString()
							+ "'";
				else if (PhoneInfoUtil.compareSDK() == 1)
					condition = isFA + Contacts.DISPLAY_NAME + " like '" + sb.toString() + "'";
			} else {                                //获取文字匹配
				// Only this branch binds an argument; the wildcards go inside it, e.g. an becomes
				// %an%.
				selectionArgs = new String[] { "%" + condition + "%" };
				condition = isFA + Contacts.DISPLAY_NAME + " like ?";
			}
			// Both remaining kinds query the aggregated contacts table and keep only contacts with
			// a phone number; getPhoneOfId supplies each contact's numbers and the last one is
			// stored under number.
			if (PhoneInfoUtil.compareSDK() == 1) {
				cursor = cr.query(contactUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
						Contacts.HAS_PHONE_NUMBER }, condition, selectionArgs, null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int id = cursor.getInt(0);
						String name = cursor.getString(1);
						int hasPhone = cursor.getInt(2);
						if (hasPhone == 1) {
							ContentValues cV = new ContentValues();
							cV.put("id", id);
							cV.put("name", name);
							for (Contact contact : HandlerUtil.dbUtil.getPhoneOfId(id, cr)) {
								cV.put("number", contact.getNumber());
							}
							cV.put("sort_key", StringUtills.getPinYin(name));
							dataList.add(cV);
						}
						cursor.moveToNext();
					}
					// Value-1 results are sorted in memory; value-2 results below already arrive
					// ordered by the provider.
					sortForList(dataList);
				}
			} else if (PhoneInfoUtil.compareSDK() == 2) {
				cursor = cr.query(contactUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
						Contacts.SORT_KEY_PRIMARY, Contacts.HAS_PHONE_NUMBER }, condition, selectionArgs,
						Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int id = cursor.getInt(0);
						String name = cursor.getString(1);
						String sortKey = cursor.getString(2);
						int hasPhone = cursor.getInt(3);
						if (hasPhone == 1) {
							ContentValues cV = new ContentValues();
							cV.put("id", id);
							cV.put("name", name);
							cV.put("sort_key", sortKey);
							for (Contact contact : HandlerUtil.dbUtil.getPhoneOfId(id, cr)) {
								cV.put("number", contact.getNumber());
							}
							dataList.add(cV);
						}
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据条件获取联系人集合
	 * 
	 * @param condition
	 *            搜索条件，匹配联系人姓名或号码
	 * @param cr
	 * @return
	 */
	public ArrayList<Contact> searchOfContacts(String condition, ContentResolver cr) {
		// Builds the clause like searchContacts, but digits match anywhere in the number
		// ('%digits%'), and a query runs only when compareSDK() returns 2; otherwise the list
		// comes back empty.
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			String[] selectionArgs = null;
			if (StringUtills.isNumeric(condition)) {
				condition = CommonDataKinds.Phone.NUMBER + " like '%" + condition + "%'";
			} else if (StringUtills.isString(condition)) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < condition.length(); i++) {
					sb.append(condition.toLowerCase().charAt(i));
					sb.append("%");
				}
				if (PhoneInfoUtil.compareSDK() == 2)
					condition = Contacts.SORT_KEY_PRIMARY + " like '" + sb.toString() + "'";
			} else {
				selectionArgs = new String[] { "%" + condition + "%" };
				condition = Contacts.DISPLAY_NAME + " like ?";
			}

			if (PhoneInfoUtil.compareSDK() == 2) {
				String[] projection = new String[] { Phone._ID, Phone.CONTACT_ID, Phone.NUMBER,
						Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY };
				cursor = cr.query(Phone.CONTENT_URI, projection, condition, selectionArgs, Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED ASC");
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int contactId = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));

						String number = cursor
								.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
						String name = cursor.getString(cursor
								.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
						// The provider's sort key passes through StringUtills.getSortKey before it
						// is stored on the contact.
						String sortKey = StringUtills.getSortKey(cursor
								.getString(cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY)));
						String lookupKey = cursor.getString(cursor.getColumnIndex(Phone.LOOKUP_KEY));
						int id = cursor.getInt(cursor.getColumnIndex(Phone._ID));

						Contact ct = new Contact();
						ct.setContactId(contactId);
						ct.setId(id);
						ct.setName(name);
						ct.setNumber(number);
						ct.setSortKey(sortKey);
						ct.setLookupKey(lookupKey);
						contacts.add(ct);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * 判断联系人集合中是否已有同名联系人
	 * 
	 * @param dataList
	 * @param name
	 *            联系人姓名
	 * @return
	 */
	public boolean removeDuplicate(List<ContentValues> dataList, String name) {
		// Linear scan reporting whether any row already has exactly this name; it removes nothing,
		// and callers skip adding when it returns true.
		for (ContentValues cv : dataList) {
			if (cv.getAsString("name").equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按sort_key排序
	 * 
	 * @param dataList
	 */
	public void sortForList(List<ContentValues> dataList) {
		// String.compareTo orders sort_key by UTF-16 code unit, so uppercase keys sort before
		// lowercase ones; Collections.sort keeps equal keys in their prior order.
		Collections.sort(dataList, new Comparator<ContentValues>() {
			@Override
			public int compare(ContentValues lhs, ContentValues rhs) {
				return lhs.getAsString("sort_key").compareTo(rhs.getAsString("sort_key"));
			}
		});
	}

	/**
	 * 根据ID获取联系人微微号和普通号
	 * 
	 * @param id
	 * @return 联系人列表
	 */
	public ArrayList<Contact> getWeweAndPhone(long id, ContentResolver cr) {
		// One Contact per phone row, each with the user id from getWeweNumberByPhone, which costs
		// one local query per number and yields an empty string when none matches.
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			String[] projection = new String[] { CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
					CommonDataKinds.Phone.STARRED };
			String condiation = CommonDataKinds.Phone.CONTACT_ID + "=" + id;
			cursor = cr.query(Phone.CONTENT_URI, projection, condiation, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Contact contact = new Contact();
					// 获取号码
					contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
					// 获取姓名
					contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					// 获取联系人是否收藏
					contact.setStar(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.STARRED)));
					// 获取微微号值
					contact.setWeweNumber(getWeweNumberByPhone(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.NUMBER))));

					weweInfo.add(contact);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return weweInfo;
	}

	/**
	 * 根据号码获取微微号
	 * 
	 * @param phone
	 * @return
	 */
	public String getWeweNumberByPhone(String phone) {
		// Same match rule as isWeweUser; when several rows match, the loop leaves the last row's
		// id in value.
		String value = "";
		Cursor cursor = null;
		try {
			String sql = KEY_WEWEFLAG + "=? and " + KEY_NUMBER + "=?";
			String values[] = new String[] { "1", StringUtills.parsePhone(phone) };
			cursor = mDb.query(DATABASE_TABLE, null, sql, values, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 获取微微号值
					value = cursor.getString(cursor.getColumnIndex(KEY_WEWEID));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return value;
	}

	/**
	 * 试图根据电话号码获得当前联系人信息
	 * 
	 * @param phone
	 *            电话号码
	 * @param cr
	 */
	public ArrayList<Contact> getContactInfoByPhone(String phone, ContentResolver cr) {
		// Only the first matching row becomes a Contact, so the list holds zero or one element.
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.NUMBER,
				CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.STARRED, };
		Cursor cursor = null;
		try {
			// 去掉号码中的空格后比较
			String condation = "replace(" + CommonDataKinds.Phone.NUMBER + ",' ','')" + "=?";
			// The input is compared as given, so it must already be free of spaces to equal the
			// space-stripped provider value.
			cursor = cr.query(Phone.CONTENT_URI, projection, condation, new String[] { phone }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 定义联系人对象
				Contact contact = new Contact();
				// 获取联系人id
				contact.setContactId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
				// 获取联系人姓名
				contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
				// 获取联系人号码
				contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
				// 获取联系人是否收藏
				contact.setStar(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.STARRED)));
				// 转换号码类型
				String phoneType = PhoneInfoUtil.convertPhoneTypeToHanzi(cursor.getInt(cursor
						.getColumnIndex(CommonDataKinds.Phone.TYPE)));
				// 设置号码类型
				contact.setPhoneType(phoneType);
				weweInfo.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return weweInfo;
	}

	/**
	 * 创建分组初始化数据库
	 * 
	 * @param titles
	 */
	public void createInitData(String[] titles) {
		// Inserts each title not yet present; queryGroupNameIsHave is checked per title, and the
		// unique constraint would also make a repeated insert return -1.
		for (int i = 0; i < titles.length; i++) {
			if (!queryGroupNameIsHave(titles[i])) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_GROUP_NAME, titles[i]);
				mDb.insert(DATABASE_TABLE_GROUP, null, initialValues);
			}
		}
	}

	/**
	 * 根据分组名判断是否已经存在
	 * 
	 * @param groupName
	 *            分组名
	 * @return ture 存在 false 不存在
	 */
	public boolean queryGroupNameIsHave(String groupName) {
		// True when a group with exactly this name exists; false when none does or the query
		// throws.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP, new String[] { KEY_GROUP_NAME }, KEY_GROUP_NAME + "=?",
					new String[] { groupName }, null, null, null);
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
				cursor = null;
			}
		}
		return false;
	}

	/**
	 * 添加用户自定义分组
	 * 
	 * @param groupName
	 *            待添加的组名
	 */
	public boolean insertGroupName(String groupName) {
		// False both for a name already present and for a failed insert; true only when a row id
		// above 0 came back.
		if (!queryGroupNameIsHave(groupName)) {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_GROUP_NAME, groupName);
			if (mDb.insert(DATABASE_TABLE_GROUP, null, initialValues) > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 更新分组名
	 * 
	 * @param id
	 *            数据行id
	 * @param groupName
	 *            新的组名
	 */
	public boolean updateGroupName(int id, String groupName) {
		ContentValues update = new ContentValues();
		update.put(KEY_GROUP_NAME, groupName);

		// Renaming to a name another row already has violates the unique constraint; update()
		// throws in that case and the exception reaches the caller.
		if (mDb.update(DATABASE_TABLE_GROUP, update, KEY_ROWID + "=?",
				new String[] { String.valueOf(id) }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除分组
	 * 
	 * @param id
	 *            数据id
	 */
	public boolean deleteGroup(int id) {
		// Removes only the tb_group row; tb_group_detail rows that point at it through group_id
		// stay.
		if (mDb.delete(DATABASE_TABLE_GROUP, KEY_ROWID + "=?", new String[] { String.valueOf(id) }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 添加选中的好友到库中
	 * 
	 * @param list
	 *            好友信息
	 */
	public void insertAllOfGroupFriends(ArrayList<ContentValues> list) {
		// Callers supply complete rows, including group_id; no duplicate check is made here,
		// queryGroupFriendIsHave does that separately.
		mDb.beginTransaction();
		try {
			for (ContentValues contentValues : list) {
				mDb.insert(DATABASE_TABLE_GROUP_DETAIL, null, contentValues);
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * 判断是否已经存在
	 * 
	 * @param phone
	 *            好友电话号码
	 * @param groupId
	 *            分组id
	 */
	public boolean queryGroupFriendIsHave(String phone, int groupId) {
		// Matches phone and group id together, so the same phone may sit in several groups.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_DETAIL, new String[] { KEY_GROUP_CONTACT_PHONE,
					KEY_GROUP_DETAIL_ID }, KEY_GROUP_CONTACT_PHONE + "=? and " + KEY_GROUP_DETAIL_ID + "=?",
					new String[] { phone, String.valueOf(groupId) }, null, null, null);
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
				cursor = null;
			}
		}
		return false;
	}

	/**
	 * 查询本组总成员数目
	 * 
	 * @param groupId
	 *            所属组id
	 * @return 成员总数
	 */
	public int queryGroupFriendCounts(int groupId) {
		// Counts by fetching the matching rows and reading the cursor size; 0 for no rows or on
		// error.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_DETAIL, new String[] { KEY_GROUP_DETAIL_ID },
					KEY_GROUP_DETAIL_ID + "=?", new String[] { String.valueOf(groupId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				return cursor.getCount();
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return 0;
	}

	/**
	 * 创建并添加用户自定义分名 并返回其id
	 * 
	 * @param groupName
	 *            待添加的组名
	 */
	public int addNewGroupAndGetLastGroupId(String groupName) {
		// A name already present fails the unique insert, which returns -1, and the method then
		// returns -1 too.
		int groupid = -1;
		Cursor cursor = null;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_GROUP_NAME, groupName);
			if (mDb.insert(DATABASE_TABLE_GROUP, null, initialValues) > 0) {
				// last_insert_rowid() is evaluated once per row of the table with the same value
				// each time, so the first row suffices; it refers to this connection's most recent
				// insert.
				cursor = mDb.rawQuery("select last_insert_rowid() from " + DATABASE_TABLE_GROUP, null);
				if (cursor.moveToFirst()) {
					groupid = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return groupid;
	}

	/**
	 * 根据分组名返回id
	 * 
	 * @param groupName
	 * @return
	 */
	public int queryGroupIdOfGroupName(String groupName) {
		// -1 when no group has this name; the unique constraint allows at most one match.
		int groupId = -1;
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP, new String[] { KEY_ROWID }, KEY_GROUP_NAME + "=?",
					new String[] { groupName }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				groupId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROWID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return groupId;
	}

	/**
	 * 根据通讯录更新分组明细中的联系人姓名
	 * 
	 * @param groupId
	 */
	public void updateFriendsInContacts(int groupId, ContentResolver cr) {
		// For each member of the group, looks up the current contact name by phone and rewrites
		// the stored name; members whose phone has no contact keep their old name.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_DETAIL,
					new String[] { KEY_ROWID, KEY_GROUP_CONTACT_NAME, KEY_GROUP_CONTACT_PHONE },
					KEY_GROUP_DETAIL_ID + "=?", new String[] { String.valueOf(groupId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ContentValues update = new ContentValues();
					String name = getContactNameByPhone(
							cursor.getString(cursor.getColumnIndexOrThrow(KEY_GROUP_CONTACT_PHONE)), cr);
					if (!TextUtils.isEmpty(name)) {
						update.put(KEY_GROUP_CONTACT_NAME, name);
						// The update selects by phone alone, not by group, so that phone's name
						// changes in every group's detail rows.
						mDb.update(DATABASE_TABLE_GROUP_DETAIL, update, KEY_GROUP_CONTACT_PHONE + "=?",
								new String[] { cursor
										.getString(cursor.getColumnIndexOrThrow(KEY_GROUP_CONTACT_PHONE)) });
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据电话号码 在手机通讯录查询 是否存在该联系人 并返回其名字
	 * 
	 * @param phone
	 * @return
	 */
	public String getContactNameByPhone(String phone, ContentResolver cr) {
		// Spaces are removed from provider numbers before the comparison; an empty string means no
		// match or an error.
		String[] projections = new String[] { Phone.DISPLAY_NAME };
		Cursor cursor = null;
		try {
			String condition = "replace(" + Phone.NUMBER + ",' ','')" + "=?";
			cursor = cr.query(Phone.CONTENT_URI, projections, condition, new String[] { phone }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	/**
	 * 获取微微用户表phone字段
	 * 
	 * @return
	 */
	public ArrayList<ContentValues> getWeweContactsByPhone(ContentResolver cr) {
		ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
		Cursor cursor = null;
		try {
			String sql = KEY_WEWEFLAG + "=?";
			String where[] = new String[] { "1" };
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NUMBER }, sql, where, KEY_NUMBER, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String contactPhone = cursor
							.getString(cursor.getColumnIndex(KEY_NUMBER));

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 获取微微联系人ArrayList(包括普通名字)
	 * 
	 * @return
	 */
	public ArrayList<Contact> getWeweContactInfo(ContentResolver cr) {
		// Grouping by number visits each flagged number once, then getContactsByPhone runs one
		// provider query per number; numbers with no contact add nothing.
		ArrayList<Contact> dataList = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			String sql = KEY_WEWEFLAG + "=?";
			String where[] = new String[] { "1" };
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NUMBER }, sql, where, KEY_NUMBER, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String contactPhone = cursor
							.getString(cursor.getColumnIndex(KEY_NUMBER));
					ArrayList<Contact> list = getContactsByPhone(contactPhone, cr);
					dataList.addAll(list);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Sorted only when non-empty; sortForWeweList compares sort keys as plain strings.
		if (dataList.size() > 0)
			sortForWeweList(dataList);
		return dataList;
	}

	/**
	 * 按sortKey排序
	 * 
	 * @param dataList
	 */
	public void sortForWeweList(List<Contact> dataList) {
		Collections.sort(dataList, new Comparator<Contact>() {
			@Override
			public int compare(Contact lhs, Contact rhs) {
				// Same code-unit string order as sortForList, applied to the Contact sort keys.
				return lhs.getSortKey().compareTo(rhs.getSortKey());
			}
		});
	}

	/**
	 * 根据号码获取联系人名字
	 * 
	 * @param cr
	 * @param phone
	 * @return
	 */
	public ArrayList<Contact> getContactsByPhone(String phone, ContentResolver cr) {
		// Only the first matching row becomes a Contact, so the list holds zero or one element;
		// its id is the data-row id.
		ArrayList<Contact> dataList = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.SORT_KEY_PRIMARY, Contacts.LOOKUP_KEY };
		Cursor cursor = null;
		try {
			String condation = "replace(" + CommonDataKinds.Phone.NUMBER + ",' ','')" + "=?";
			cursor = cr.query(Phone.CONTENT_URI, projection, condation, new String[] { phone }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				Contact contact = new Contact();
				// 获取数据行id
				contact.setId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone._ID)));
				// 获取联系人id
				contact.setContactId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
				// 获取联系人姓名
				contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
				// 获取联系人号码
				contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
				// 获取联系人拼音
				String sortKey = StringUtills.getPingYin(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
				// getPingYin converts the display name and getSortKey derives the stored key from
				// it; the projected SORT_KEY_PRIMARY is not read.
				contact.setSortKey(StringUtills.getSortKey(sortKey));
				// 获取lookup
				contact.setLookupKey(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));

				dataList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {// 使用完后关闭Cursor对象
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据联系人号码移动电话 获取联系人集合信息
	 * 
	 * @param context
	 * @return
	 */
	public Map<String, List<Contact>> getContactsForPhoneType(Context context) {
		// Maps every phone number in replacePlus form to a one-element list; when two rows share a
		// number the later row replaces the earlier one.
		Map<String, List<Contact>> dataMap = new HashMap<String, List<Contact>>();
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.SORT_KEY_PRIMARY, Contacts.LOOKUP_KEY };
		Cursor cursor = null;
		try {
			long start = System.currentTimeMillis();
			String condation = Data.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, condation, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 获取普通号码
				while (!cursor.isAfterLast()) {
					// setId below receives the contact id, whereas getContactsByPhone stores the
					// data-row id in it.
					List<Contact> dataList = new ArrayList<Contact>();
					Contact contact = new Contact();
					// 获取联系人id
					contact.setId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
					// 获取联系人姓名
					contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					// 获取联系人号码
					contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
					// 获取联系人拼音
					String sortKey = StringUtills.getPingYin(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					contact.setSortKey(StringUtills.getSortKey(sortKey));
					contact.setLookupKey(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));
					dataList.add(contact);
					dataMap.put(StringUtills.replacePlus(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.NUMBER))), dataList);
					cursor.moveToNext();
				}
			}
			Log.i("zh", "获取微微联系人耗时：" + (System.currentTimeMillis() - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {// 使用完后关闭Cursor对象
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataMap;
	}

	/**
	 * 获取手机所有联系人及头像
	 * 
	 * @param context
	 * @return
	 */
	public List<Contact> getContactInfo(Context context) {
		// Each named contact triggers its own photo query, so cost grows by one provider query per
		// contact; contacts with empty names are skipped.
		List<Contact> dataList = new ArrayList<Contact>();
		Cursor cursor = null;
		String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY };
		try {
			long start = System.currentTimeMillis();
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				// On an empty cursor moveToFirst leaves the position past the end, so isAfterLast
				// is true and the loop does not run.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 获取联系人Id
					int contactId = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
					// 获取联系人姓名
					String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					if (!TextUtils.isEmpty(name)) {
						Contact contact = new Contact();
						contact.setId(contactId);
						contact.setName(name);
						// 获取联系人头像
						contact.setPortrait(getPhotoByContactId(String.valueOf(contactId), context));
						// 获取联系人拼音
						String sortKey = StringUtills.getPingYin(name);
						contact.setSortKey(StringUtills.getSortKey(sortKey));
						contact.setLookupKey(cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY)));
						dataList.add(contact);
					}
					cursor.moveToNext();
				}
			}
			long end = System.currentTimeMillis();
			Log.w("zh", dataList.size() + "个联系人查询耗时：" + (end - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {// 使用完后关闭Cursor对象
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 获取微微联系人集合（部分字段）
	 * 
	 * @return
	 */
	public List<Contact> getWeweContactInfo(Context context) {
		// Loads all provider numbers once into a map and then looks up each flagged local number
		// by exact key, so stored numbers must be in the same replacePlus form to find their
		// contact.
		List<Contact> dataList = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			Map<String, List<Contact>> dataMap = getContactsForPhoneType(context);
			long start = System.currentTimeMillis();
			String sql = KEY_WEWEFLAG + "=?";
			String where[] = new String[] { "1" };
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NUMBER }, sql, where, KEY_NUMBER, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 获取微微用户电话
					String contactPhone = cursor.getString(cursor.getColumnIndex(KEY_NUMBER));
					// 根据微微电话查询联系人
					List<Contact> list = dataMap.get(contactPhone);
					// Flagged numbers with no contact of that exact form are skipped.
					if (list != null)
						dataList.addAll(list);
					cursor.moveToNext();
				}
			}
			long end = System.currentTimeMillis();
			Log.w("zh", "微微好友查询耗时：" + (end - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据检测联系人ID获取含有微微号码的电话集合
	 * 
	 * @param id
	 * @return
	 */
	public List<PhoneInfo> getWewePhonesOfContactId(String id, Context context) {
		// Checks each of the contact's numbers in replacePlus form against the local table and
		// keeps only those with a flag-1 row.
		List<PhoneInfo> dataList = new ArrayList<PhoneInfo>();
		Cursor cursor = null;
		String[] projection = new String[] { CommonDataKinds.Phone.NUMBER };
		try {
			String condition = Data.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "
					+ CommonDataKinds.Phone.CONTACT_ID + "=?";
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String phone = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					// 检测是否为微微号
					if (findIsWeweByPhone(StringUtills.replacePlus(phone))) {
						PhoneInfo phoneInfo = new PhoneInfo();
						phoneInfo.setPhone(phone);
						dataList.add(phoneInfo);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据号码判断是否为微微号
	 * 
	 * @param number
	 * @return
	 */
	public boolean findIsWeweByPhone(String number) {
		// Unlike isWeweUser the number is used exactly as passed, so callers normalise it first.
		Cursor cursor = null;
		try {
			String sql = KEY_WEWEFLAG + "=? and " + KEY_NUMBER + "=?";
			String values[] = new String[] { "1", number };
			cursor = mDb.query(DATABASE_TABLE, null, sql, values, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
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

	/**
	 * 根据ID获取电话集合
	 * 
	 * @param id
	 * @return
	 */
	public List<PhoneInfo> getPhonesOfContactId(String id, Context context) {
		// Returns every phone number of the contact, in provider order, one PhoneInfo each.
		List<PhoneInfo> dataList = new ArrayList<PhoneInfo>();
		Cursor cursor = null;
		String[] projection = new String[] { CommonDataKinds.Phone.NUMBER };
		try {
			String condition = Data.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "
					+ CommonDataKinds.Phone.CONTACT_ID + "=?";
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PhoneInfo phoneInfo = new PhoneInfo();
					String phone = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					phoneInfo.setPhone(phone);
					dataList.add(phoneInfo);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据联系人id获取头像
	 * 
	 * @param id
	 * @return
	 */
	public byte[] getPhotoByContactId(String id, Context context) {
		// Reads the blob of the first photo row, null when the contact has none or the query
		// fails.
		byte[] bytes = null;
		Cursor cursor = null;
		String[] projection = new String[] { CommonDataKinds.Photo.PHOTO };
		try {
			// 查询出联系人头像
			String condition = Data.MIMETYPE + "='" + CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' and "
					+ CommonDataKinds.Phone.CONTACT_ID + "=?";
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 读取头像数据
				bytes = cursor.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bytes;
	}

	/**
	 * 根据联系人标识获取联系人信息
	 * 
	 * @param id
	 * @return
	 */
	public Contact getContactDetailOfContactId(Context context, String id) {
		// Fills one Contact from several queries, since photo, numbers, company and note each run
		// their own query; a non-numeric id makes parseInt throw, which is caught and leaves the
		// object unfilled.
		Contact contact = new Contact();
		Cursor cursor = null;
		String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY };
		try {
			String condition = Contacts._ID + "=?";
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 获取姓名
					String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					if (!TextUtils.isEmpty(name)) {
						contact.setId(Integer.parseInt(id));
						contact.setContactId(Integer.parseInt(id));
						contact.setName(name);
						// 获取头像
						contact.setPortrait(getPhotoByContactId(String.valueOf(id), context));
						// 获取号码
						contact.setPhones(getPhonesOfContactId(id, context));
						// 获取组织
						contact.setCompany(getCompanyOfContactId(id, context));
						// 获取备注
						contact.setNote(getNoteOfContactId(id, context));
						// 获取字母
						contact.setSortKey(StringUtills.getSortKey(StringUtills.getPingYin(name)));
						// 获取lookup
						contact.setLookupKey(cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY)));
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

	/**
	 * 根据ID检测公司
	 * 
	 * @param id
	 * @return
	 */
	public String getCompanyOfContactId(String id, Context context) {
		// Phone.NUMBER and Organization.DATA both name the data1 column, so the projected column
		// is the one read; with several organization rows the last wins, and null means none.
		Cursor cursor = null;
		String[] projection = new String[] { CommonDataKinds.Phone.NUMBER };
		String company = null;
		try {
			String condition = Data.MIMETYPE + "='" + CommonDataKinds.Organization.CONTENT_ITEM_TYPE
					+ "' and " + CommonDataKinds.Phone.CONTACT_ID + "=?";
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					company = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DATA));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return company;
	}

	/**
	 * 根据ID检测备注
	 * 
	 * @param id
	 * @return
	 */
	public String getNoteOfContactId(String id, Context context) {
		Cursor cursor = null;
		// Note.NOTE is also the data1 column, so the Phone.NUMBER projection returns the note
		// text; the last note row wins and null means none.
		String[] projection = new String[] { CommonDataKinds.Phone.NUMBER };
		String note = null;
		try {
			String condition = Data.MIMETYPE + "='" + CommonDataKinds.Note.CONTENT_ITEM_TYPE + "' and "
					+ CommonDataKinds.Phone.CONTACT_ID + "=?";
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, condition,
					new String[] { id }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					note = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Note.NOTE));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return note;
	}

	/**
	 * 由电话获取联系人不含拼音
	 * 
	 * @param number
	 * @return
	 */
	public int getContactIdByPhone(String number, Context context) {
		// 0 means no match; the first matching row decides when several contacts share the number.
		Cursor cursor = null;
		String[] projection = new String[] { CommonDataKinds.Phone.CONTACT_ID };
		try {
			// 去掉号码中的空格后比较
			String condation = "replace(" + CommonDataKinds.Phone.NUMBER + ",' ','')" + "=?";
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, condation,
					new String[] { number }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 获取联系人id
				return cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * data1 holds a different field per data kind, such as a number, a name or an address, so the
	 * contains-match hits any of them; the set drops repeated contact ids.
	 */
	public synchronized Set<Integer> searchContactInfo(Context context, String condition) {
		ArrayList<Contact> weweInfo = new ArrayList<Contact>();

		String selection = "data1 like ?";
		String[] projection = new String[] { CommonDataKinds.Phone.CONTACT_ID };
		Cursor cursor = null;
		Set<Integer> contactsId = new HashSet<Integer>();
		try {
			long start = System.currentTimeMillis();
			cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, selection,
					new String[] { "%" + condition + "%" }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					int contactId = cursor.getInt(cursor
							.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));

					Log.w("zh", "搜索{" + condition + "},:CONTACT_ID="
							+ cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));

					contactsId.add(contactId);
					cursor.moveToNext();
				}
			}
			long end = System.currentTimeMillis();
			Log.w("zh", "搜索{" + condition + "+耗时：" + (end - start) + ",id:" + contactsId.toString());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactsId;
	}

	/**
	 * Returns the contacts row for this id, normally a single element, with a sort key computed
	 * from its name.
	 */
	public synchronized List<Contact> getContactInfoByContactId(Context context, String contactId) {
		List<Contact> dataList = new ArrayList<Contact>();
		String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY };
		Cursor cursor = null;
		try {

			String condition = Contacts._ID + "=?";
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, condition,
					new String[] { contactId }, null);

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 定义联系人对象
					Contact contact = new Contact();
					// 获取联系人Id
					int id = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
					// 获取联系人姓名
					String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					contact.setId(id);
					contact.setName(name);
					// 获取联系人拼音
					String sortKey = StringUtills.getPingYin(name);
					contact.setSortKey(StringUtills.getSortKey(sortKey));
					contact.setLookupKey(cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY)));

					dataList.add(contact);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {// 使用完后关闭Cursor对象
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 获取所有通讯录联系人（部分字段：包括号码）
	 * 
	 * @param cr
	 * @return
	 */
	public ArrayList<Contact> getAllContactsInfo(ContentResolver cr) {
		// Ordered by the provider's sort_key column; sort keys stored on the contacts are still
		// recomputed from the name.
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.SORT_KEY_PRIMARY, CommonDataKinds.Phone.LOOKUP_KEY,
				CommonDataKinds.Phone.HAS_PHONE_NUMBER };
		Cursor cursor = null;
		try {
			cursor = cr.query(Phone.CONTENT_URI, projection, null, null, "sort_key");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						// Rows are kept only when HAS_PHONE_NUMBER is 1, and contact2List drops a
						// row whose name and number both equal an earlier one, costing a scan of
						// the list per row.
						if (cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER)) == 1) {
							// 定义联系人对象
							Contact contact = new Contact();
							// 获取数据行id
							contact.setId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone._ID)));
							// 获取联系人id
							contact.setContactId(cursor.getInt(cursor
									.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
							// 获取联系人姓名
							contact.setName(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
							// 获取联系人号码
							contact.setNumber(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
							// 设置拼音及首字母
							contact.setSortKey(StringUtills.getSortKey(StringUtills.getPingYin(cursor
									.getString(cursor
											.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)))));
							// 设置lookup_id
							contact.setLookupKey(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));

							if (contact2List(contactList, contact)) {
								contactList.add(contact);
							}
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactList;
	}

	/**
	 * 获取所有收藏联系人（部分字段：包括号码）
	 * 
	 * @param cr
	 * @return
	 */
	public ArrayList<Contact> getFavContactsInfo(ContentResolver cr) {
		// Same walk as getAllContactsInfo, filtered on STARRED instead and without the duplicate
		// check.
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.SORT_KEY_PRIMARY, CommonDataKinds.Phone.LOOKUP_KEY,
				CommonDataKinds.Phone.STARRED };
		Cursor cursor = null;
		try {
			cursor = cr.query(Phone.CONTENT_URI, projection, null, null, "sort_key");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						if (cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.STARRED)) == 1) {
							// 定义联系人对象
							Contact contact = new Contact();
							// 获取数据行id
							contact.setId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone._ID)));
							// 获取联系人id
							contact.setContactId(cursor.getInt(cursor
									.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
							// 获取联系人姓名
							contact.setName(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
							// 获取联系人号码
							contact.setNumber(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
							// 设置拼音及首字母
							contact.setSortKey(StringUtills.getSortKey(StringUtills.getPingYin(cursor
									.getString(cursor
											.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)))));
							// 设置lookup_id
							contact.setLookupKey(cursor.getString(cursor
									.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));

							contactList.add(contact);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactList;
	}

	/**
	 * 添加群记录
	 * 
	 * @param list
	 * @param groupName
	 */
	public void insertAllOfGroupRecordFriends(ArrayList<ContentValues> list, String groupName) {
		// One transaction covers it all: a new record row is inserted, its id is read back by
		// name, and each member is tagged with that id and inserted unless the same phone already
		// belongs to it.
		mDb.beginTransaction();
		try {
			// 添加群组表
			insertGroupRecordName(groupName);
			// 查询群组id
			String groupId = queryGroupRecordId(groupName);
			// 添加明细表
			for (ContentValues contentValues : list) {
				// The id is the highest _id with this name, which is the row just inserted; with
				// an empty name queryGroupRecordId takes the highest _id overall, again the new
				// row.
				contentValues.put(KEY_GROUP_DETAIL_ID, groupId);
				if (!queryGroupRecordFriendIsHave(contentValues.getAsString(KEY_GROUP_CONTACT_PHONE),
						groupId)) {
					mDb.insert(DATABASE_TABLE_GROUP_RECORD_DETAIL, null, contentValues);
				}
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * 根据组id删除群记录
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteGroupRecord(int id) {
		// 删除群组表信息
		if (mDb.delete(DATABASE_TABLE_GROUP_RECORD, KEY_ROWID + "=?",
				new String[] { String.valueOf(id) }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 修改群记录
	 * 
	 * @param list
	 * @param groupId
	 */
	public void updateGroupRecordFriends(ArrayList<ContentValues> list, String groupId) {
		// Like insertAllOfGroupRecordFriends without creating a record row; members whose phone is
		// already in the record are skipped.
		mDb.beginTransaction();
		try {
			// 添加明细表
			for (ContentValues contentValues : list) {
				contentValues.put(KEY_GROUP_DETAIL_ID, groupId);
				if (!queryGroupRecordFriendIsHave(contentValues.getAsString(KEY_GROUP_CONTACT_PHONE),
						groupId)) {
					mDb.insert(DATABASE_TABLE_GROUP_RECORD_DETAIL, null, contentValues);
				}
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * 根据群组名字查询其id
	 * 
	 * @param groupName
	 * @return
	 */
	public String queryGroupRecordId(String groupName) {
		// Rows are ordered by _id and read from the last one, so the newest record wins; an empty
		// string means no record.
		String id = "";
		Cursor cursor = null;
		try {
			if (TextUtils.isEmpty(groupName)) {
				cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD, new String[] { KEY_ROWID, KEY_GROUP_NAME },
						null, null, null, null, KEY_ROWID);
			} else {
				cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD, new String[] { KEY_ROWID, KEY_GROUP_NAME },
						KEY_GROUP_NAME + "=?", new String[] { groupName }, null, null, KEY_ROWID);
			}
			if (cursor != null && cursor.getCount() > 0) {
				// 默认取最后一个
				cursor.moveToLast();
				id = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROWID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * 根据群id查询组名
	 * 
	 * @param id
	 * @return
	 */
	public String queryGroupRecordName(String id) {
		// Reads the name of the record with this _id; an empty string when none exists.
		String groupName = "";
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD, new String[] { KEY_ROWID, KEY_GROUP_NAME },
					KEY_ROWID + "=?", new String[] { id }, null, null, KEY_ROWID);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToLast();
				groupName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GROUP_NAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupName;
	}

	/**
	 * 根据群id判断该群是否已经存在
	 * 
	 * @param groupId
	 * @return
	 */
	public boolean queryIsHaveGroupRecordName(String groupId) {
		// True when a record with this _id exists.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD, new String[] { KEY_ROWID, KEY_GROUP_NAME },
					KEY_ROWID + "=?", new String[] { groupId }, null, null, KEY_ROWID);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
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

	/**
	 * 添加群组信息
	 * 
	 * @param groupName
	 * @return
	 */
	public boolean insertGroupRecordName(String groupName) {
		// No uniqueness check, so each call adds a row even for a name already in use.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GROUP_NAME, groupName);
		if (mDb.insert(DATABASE_TABLE_GROUP_RECORD, null, initialValues) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取群组成员电话
	 * 
	 * @param groupId
	 * @return
	 */
	public String queryGroupRecordPhones(String groupId) {
		// Builds a comma list in row order, e.g. rows 123 and 456 give 123,456; the trailing comma
		// is removed only after at least one row, so an empty record gives an empty string.
		StringBuilder phones = new StringBuilder();
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD_DETAIL, new String[] { KEY_ROWID,
					KEY_GROUP_DETAIL_ID, KEY_GROUP_CONTACT_PHONE }, KEY_GROUP_DETAIL_ID + "=?",
					new String[] { groupId }, null, null, KEY_ROWID);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String phone = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GROUP_CONTACT_PHONE));
					phones.append(StringUtills.replacePlus(phone)).append(",");
					cursor.moveToNext();
				}
				// 去掉最后一个字符分隔符
				phones.deleteCharAt(phones.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phones.toString();
	}

	/**
	 * 获取群组成员个数
	 * 
	 * @param groupId
	 * @return
	 */
	public int queryGroupRecordFriendCounts(String groupId) {
		// Counts by fetching the matching rows and reading the cursor size; 0 for none or on
		// error.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD_DETAIL, new String[] { KEY_GROUP_DETAIL_ID },
					KEY_GROUP_DETAIL_ID + "=?", new String[] { String.valueOf(groupId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				return cursor.getCount();
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 判断群组中是否存在该好友
	 * 
	 * @param phone
	 * @param groupId
	 * @return
	 */
	public boolean queryGroupRecordFriendIsHave(String phone, String groupId) {
		// Phone and record id must both match; the phone is compared exactly as stored.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD_DETAIL, new String[] { KEY_GROUP_CONTACT_PHONE,
					KEY_GROUP_DETAIL_ID }, KEY_GROUP_CONTACT_PHONE + "=? and " + KEY_GROUP_DETAIL_ID
					+ "=?", new String[] { phone, groupId }, null, null, null);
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

	/**
	 * 添加群明细表成员
	 * 
	 * @param groupId
	 * @param phone
	 */
	public void insertGroupRecordDetailInfo(String groupId, String phone, ContentResolver cr) {
		// Splits the id:name string, e.g. 42:Name gives contact id 42 and name Name; a name
		// containing a colon keeps only the text before that colon, and with no match the row gets
		// -1 and the phone as name.
		String nameId = getContactIdAndNameByPhone(phone, cr);
		String name = "";
		String contactId = "";
		if (!TextUtils.isEmpty(nameId)) {
			String[] arr = nameId.split("\\:");
			if (arr.length > 1) {
				contactId = arr[0];
				name = arr[1];
			}
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GROUP_DETAIL_ID, groupId);
		if (!TextUtils.isEmpty(contactId)) {
			initialValues.put(KEY_GROUP_CONTACT_ID, contactId);
		} else {
			initialValues.put(KEY_GROUP_CONTACT_ID, "-1");
		}
		if (!TextUtils.isEmpty(name)) {
			initialValues.put(KEY_GROUP_CONTACT_NAME, name);
		} else {
			initialValues.put(KEY_GROUP_CONTACT_NAME, phone);
		}
		initialValues.put(KEY_GROUP_CONTACT_PHONE, phone);
		mDb.insert(DATABASE_TABLE_GROUP_RECORD_DETAIL, null, initialValues);
	}

	/**
	 * 根据行id删除群记录成员
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteGroupRecordFriend(int id) {
		if (mDb.delete(DATABASE_TABLE_GROUP_RECORD_DETAIL, KEY_ROWID + "=?",
				new String[] { String.valueOf(id) }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据号码获取联系人id和名字
	 * 
	 * @param phone
	 * @return
	 */
	public String getContactIdAndNameByPhone(String phone, ContentResolver cr) {
		// Exact equality on the provider's number, with no space stripping; the result is id and
		// name joined by a colon.
		String[] projections = new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME };
		Cursor cursor = null;
		try {
			String condition = Phone.NUMBER + "=?";
			cursor = cr.query(Phone.CONTENT_URI, projections, condition, new String[] { phone }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID)) + ":"
						+ cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	/**
	 * 获取群组中成员contact_id
	 * 
	 * @param groupId
	 * @return
	 */
	public ArrayList<String> queryGroupRecordContactIdByGroupId(String groupId) {
		// Returns the stored contact_id of every member, including -1 for members that matched no
		// contact.
		ArrayList<String> phones = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_GROUP_RECORD_DETAIL, new String[] { KEY_GROUP_CONTACT_ID,
					KEY_GROUP_DETAIL_ID }, KEY_GROUP_DETAIL_ID + "=?", new String[] { groupId }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					phones.add(cursor.getString(cursor.getColumnIndex(KEY_GROUP_CONTACT_ID)));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phones;
	}

	/**
	 * 删除所有群聊记录
	 * 
	 * @return
	 */
	public boolean deleteAllGroupRecord() {
		// The detail table is cleared only when the record table lost at least one row, because &&
		// skips its right side once the left is false.
		if (mDb.delete(DATABASE_TABLE_GROUP_RECORD, null, null) > 0
				&& mDb.delete(DATABASE_TABLE_GROUP_RECORD_DETAIL, null, null) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 初始添加类别表 */
	public void initSubsribeType() {
		// Inserts the one default type with type_id 01 and does not check for an existing row;
		// querySubscribeType performs that check.
		mDb.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_SUBSCRIBE_TYPE_ID, "01");
			values.put(KEY_SUBSCRIBE_NAME, "微微动态");
			mDb.insert(DATABASE_TABLE_SUBSCRIBE_TYPE, null, values);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * 检测库中是否存在消息推送类别
	 * 
	 * @return
	 */
	public boolean querySubscribeType() {
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_SUBSCRIBE_TYPE, new String[] { KEY_SUBSCRIBE_NAME }, null,
					null, null, null, null);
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

	/**
	 * 根据id查询旧值
	 * 
	 * @param typeId
	 *            类别id
	 * @return
	 */
	public int querySubscribeTypeInfoForTypeId(String typeId) {
		// Reads old_id of the matching row; with several rows the last one wins, and 0 means none.
		int index = 0;
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_SUBSCRIBE_TYPE, new String[] { KEY_SUBSCRIBE_TYPE_ID,
					KEY_SUBSCRIBE_NAME, KEY_SUBSCRIBE_FLAG, KEY_SUBSCRIBE_OLD_ID, KEY_SUBSCRIBE_NEW_ID },
					KEY_SUBSCRIBE_TYPE_ID + "=?", new String[] { typeId }, null, null, KEY_SUBSCRIBE_TYPE_ID);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					index = cursor.getInt(cursor.getColumnIndex(KEY_SUBSCRIBE_OLD_ID));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return index;
	}

	/**
	 * 更新旧值
	 * 
	 * @param typeId
	 *            类别id
	 * @param oldId
	 *            旧值
	 * @param newId
	 *            新值
	 * @param flag
	 *            标识
	 * @return
	 */
	public boolean updateSubscribeType(String typeId, int oldId, int newId, int flag) {
		// -1 leaves a column unchanged, e.g. ("01", 5, -1, -1) writes only old_id = 5.
		ContentValues values = new ContentValues();
		if (oldId != -1)
			values.put(KEY_SUBSCRIBE_OLD_ID, oldId);
		if (newId != -1)
			values.put(KEY_SUBSCRIBE_NEW_ID, newId);
		if (flag != -1)
			values.put(KEY_SUBSCRIBE_FLAG, flag);
		if (mDb.update(DATABASE_TABLE_SUBSCRIBE_TYPE, values, KEY_SUBSCRIBE_TYPE_ID + "=?",
				new String[] { typeId }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测消息详细表中时候存在消息id
	 * 
	 * @param messageId
	 *            消息id值
	 * @return
	 */
	public boolean judgeSubscribeDetailForMessageId(int messageId) {
		// True when a detail row with this message id exists.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_SUBSCRIBE_DETAIL, null,
					KEY_SUBSCRIBE_DETAIL_MESSAGE_ID + "=?", new String[] { String.valueOf(messageId) },
					null, null, null);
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

	/**
	 * 根据行id删除订阅详细
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteSubscribeDetail(int id, String typeId) {
		// Both the row id and the type id must match, so a row id paired with another type deletes
		// nothing and returns false.
		if (mDb.delete(DATABASE_TABLE_SUBSCRIBE_DETAIL, KEY_ROWID + "=? and " + KEY_SUBSCRIBE_TYPE_ID + "=?",
				new String[] { String.valueOf(id), typeId }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据typeId删除订阅类别显示推送消息
	 * 
	 * @return
	 */
	public boolean deleteAllSubscribeDetails(String typeId) {
		// Removes every detail row of the type; false when it had none.
		if (mDb.delete(DATABASE_TABLE_SUBSCRIBE_DETAIL, KEY_SUBSCRIBE_TYPE_ID + "=?", new String[] { typeId }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新侦测信息详细
	 * 
	 * @param subId
	 *            id
	 * @param parentId
	 * @param hot
	 * @param newd
	 * @return
	 */
	public boolean updateDetectionInfo(int subId, int parentId, int hot, int newd) {
		// Selects by subclass id, and parent_id, hot and new are all overwritten; false when no
		// row has that subclass id.
		ContentValues values = new ContentValues();
		values.put(KEY_DETECTION_PARENT_ID, parentId);
		values.put(KEY_DETECTION_HOT, hot);
		values.put(KEY_DETECTION_NEW, newd);
		if (mDb.update(DATABASE_TABLE_DETECTION, values, KEY_DETECTION_SUBCLASS_ID + "=?",
				new String[] { String.valueOf(subId) }) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据子类id判断库中是否存在该项
	 * 
	 * @param subId
	 * @return
	 */
	public boolean judgeDetectionInfoForSubId(int subId) {
		// True when a detection row with this subclass id exists.
		Cursor cursor = null;
		try {
			cursor = mDb.query(DATABASE_TABLE_DETECTION, null, KEY_DETECTION_SUBCLASS_ID + "=?",
					new String[] { String.valueOf(subId) }, null, null, null);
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

	/**
	 * 保存通话录音文件到数据库
	 * 
	 * @param name
	 * @param duration
	 * @param date
	 * @param contactName
	 * @param number
	 * @param path
	 *            文件路径
	 * @return
	 */
	public long storeCallRecordInfo(String name, int duration, Long date, String contactName,
			String number, String path) {
		// Logs the path, name and phone, then inserts one row; the d1 column is left null.
		Log.e("ruby", "存储录音文件=" + path + ",name=" + contactName + ",phone=" + number);
		ContentValues values = new ContentValues();
		values.put(KEY_CALL_RECORD_NAME, name);
		values.put(KEY_CALL_RECORD_DURATION, duration);
		values.put(KEY_CALL_RECORD_DATE, date);
		values.put(KEY_CALL_RECORD_CONTACTNAME, contactName);
		values.put(KEY_CALL_RECORD_PATH, path);
		values.put(KEY_CALL_RECORD_CONTACTPHONE, number);
		// Returns the new row id, or -1 when the insert failed.
		return mDb.insert(DATABASE_TABLE_CALL_RECORD, null, values);
	}

	/**
	 * 获取通话录音信息
	 * 
	 * @return
	 */
	public ArrayList<CallRecordInfo> getCallRecordInfo() {
		ArrayList<CallRecordInfo> infos = new ArrayList<CallRecordInfo>();
		Log.e("ruby", "查询录音文件");
		Cursor cursor = null;
		try {
			// Newest first by descending _id; every returned item starts playable and not playing.
			cursor = mDb.query(DATABASE_TABLE_CALL_RECORD, null, null, null, null, null, KEY_ROWID + " desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CallRecordInfo info = new CallRecordInfo();
					info.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROWID)));
					info.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CALL_RECORD_NAME)));
					info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CALL_RECORD_DURATION)));
					info.setRecordDate(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_CALL_RECORD_DATE)));
					info.setContactName(cursor.getString(cursor
							.getColumnIndexOrThrow(KEY_CALL_RECORD_CONTACTNAME)));
					info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CALL_RECORD_PATH)));
					info.setContactPhone(cursor.getString(cursor
							.getColumnIndexOrThrow(KEY_CALL_RECORD_CONTACTPHONE)));
					info.setCanPlay(true);
					info.setPlaying(false);
					infos.add(info);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return infos;
	}

	/**
	 * 修改通话记录名
	 * 
	 * @param id
	 * @param name
	 * @return
	 */
	public boolean updateCallRecordName(int id, String name) {
		// Renames only the row with this _id; false when none exists.
		ContentValues values = new ContentValues();
		values.put(KEY_CALL_RECORD_NAME, name);
		if (mDb.update(DATABASE_TABLE_CALL_RECORD, values, KEY_ROWID + "=?",
				new String[] { String.valueOf(id) }) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 删除指定通话记录
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteCallRecord(int id) {
		// Deletes only the database row; the recording file at file_path is not touched.
		if (mDb.delete(DATABASE_TABLE_CALL_RECORD, KEY_ROWID + "=?", new String[] { String.valueOf(id) }) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 用于查找重复联系人方案
	 * 
	 * @param contacts
	 * @param c
	 * @return
	 */
	public boolean contact2List(ArrayList<Contact> contacts, Contact c) {
		// True when no earlier entry has both the same name and the same number, meaning the
		// candidate may be added.
		boolean flag = true;
		for (int i = 0, size = contacts.size(); i < size; i++) {
			if (contacts.get(i).getName().equals(c.getName())
					&& contacts.get(i).getNumber().equals(c.getNumber())) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 添加微微联系人方案
	 * 
	 * @param context
	 * @param displayName
	 * @param phoneNo
	 */
	public static void addWeweContact(Context context, String displayName, String phoneNo) {
		// Does nothing when any phone row already has exactly this number; otherwise creates a raw
		// contact and attaches a given-name row and a mobile number row to it.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone._ID },
					Phone.NUMBER + "=?", new String[] { phoneNo }, null);
			if (cursor != null && cursor.getCount() > 0) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			ContentValues values = new ContentValues();
			long rawContactsId = 0;
			Uri rawContactsUri = null;
			// Inserting empty values creates a raw contact with no account set; the id parsed from
			// the returned URI links the two data rows below.
			rawContactsUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			rawContactsId = ContentUris.parseId(rawContactsUri);
			values.clear();

			values.put(CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactsId);
			values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, displayName);
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			values.clear();

			values.put(CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactsId);
			values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, phoneNo);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			values.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exposes the stranger table name to code outside this class.
	 */
	public static String getDatabaseTableStranger() {
		return DATABASE_TABLE_STRANGER;
	}

	/**
	 * 获取搜索到的微微联系人
	 * 
	 * @return
	 */
	public List<Contact> getSearchWeweContactInfo(Context context, String condition) {
		// Same join as getWeweContactInfo(Context), but the map comes from
		// searchContactsByCondition, so only matched contacts whose number equals a flagged local
		// number are returned.
		List<Contact> dataList = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			Map<String, List<Contact>> dataMap = searchContactsByCondition(context, condition);
			long start = System.currentTimeMillis();
			String sql = KEY_WEWEFLAG + "=?";
			String where[] = new String[] { "1" };
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NUMBER }, sql, where, KEY_NUMBER, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// 获取微微用户电话
					String contactPhone = cursor.getString(cursor.getColumnIndex(KEY_NUMBER));
					// 根据微微电话查询联系人
					List<Contact> list = dataMap.get(contactPhone);
					if (list != null)
						dataList.addAll(list);
					cursor.moveToNext();
				}
			}
			long end = System.currentTimeMillis();
			Log.w("zh", "微微好友查询耗时：" + (end - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据搜索条件
	 * 
	 * @param context
	 * @param condition
	 *            搜索条件
	 * @return
	 */
	public Map<String, List<Contact>> searchContactsByCondition(Context context, String condition) {
		// Builds the same number-to-list map as getContactsForPhoneType, limited to phone rows
		// matching the condition; a later row with the same number replaces an earlier one.
		Map<String, List<Contact>> dataMap = new HashMap<String, List<Contact>>();
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.SORT_KEY_PRIMARY, Contacts.LOOKUP_KEY };
		Cursor cursor = null;
		try {
			String[] selectionArgs = null;
			if (StringUtills.isNumeric(condition)) {
				// Digits match anywhere after spaces are removed, e.g. 456 finds a stored "123 456
				// 7".
				condition = "replace(" + CommonDataKinds.Phone.NUMBER + ",' ','')" + " like '%" + condition
						+ "%'";
			} else if (StringUtills.isString(condition)) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < condition.length(); i++) {
					sb.append(condition.toLowerCase().charAt(i));
					sb.append("%");
				}
				// Outside SDK level 2 the same pattern is applied to DISPLAY_NAME, as in the
				// letter search of the contact list.
				if (PhoneInfoUtil.compareSDK() == 2)
					condition = Contacts.SORT_KEY_PRIMARY + " like '" + sb.toString() + "'";
				else {
					// The letter pattern such as z%s% is bound as an argument here, while the
					// SORT_KEY_PRIMARY branch places it in the SQL text.
					selectionArgs = new String[] { sb.toString() };
					condition = Contacts.DISPLAY_NAME + " like ?";
				}
			} else {
				selectionArgs = new String[] { "%" + condition + "%" };
				condition = Contacts.DISPLAY_NAME + " like ?";
			}
			long start = System.currentTimeMillis();
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, condition, selectionArgs,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 获取普通号码
				while (!cursor.isAfterLast()) {
					List<Contact> dataList = new ArrayList<Contact>();
					Contact contact = new Contact();
					// 获取联系人id
					contact.setId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)));
					// 获取联系人姓名
					contact.setName(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					// 获取联系人号码
					contact.setNumber(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
					// 获取联系人拼音
					String sortKey = StringUtills.getPingYin(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
					contact.setSortKey(StringUtills.getSortKey(sortKey));
					contact.setLookupKey(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));
					dataList.add(contact);
					dataMap.put(StringUtills.replacePlus(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.NUMBER))), dataList);
					cursor.moveToNext();
				}
			}
			Log.i("zh", "获取微微联系人耗时：" + (System.currentTimeMillis() - start) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {// 使用完后关闭Cursor对象
			if (cursor != null) {
				cursor.close();
			}
		}
		return dataMap;
	}
}
