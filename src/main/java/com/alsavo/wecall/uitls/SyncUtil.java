/*
 * Reads the device's contacts through the Android contacts provider, turns them into JSON for a
 * backup, and parses the JSON replies from the backup server. getContactInfo walks the provider's
 * data table sorted by raw contact id. It opens one JSON object per raw contact and fills it from
 * each row's MIME type, running extra queries for the kinds that can hold several values. The
 * current contact object and the result array live in fields, so calls to getContactInfo on one
 * instance share that state. getAllContacts and compareIsSameContacts use the context given to the
 * constructor, while getContactInfo uses the context passed to it.
 */
package com.alsavo.wecall.uitls;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alsavo.wecall.model.ContactBackupListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtil {

	/**
	 * Object for the raw contact being filled; it stays set between loop iterations so that later
	 * rows of the same raw contact add keys to it.
	 */
	private JSONObject jsonObject;
	private JSONArray jsonArray;

	private Context context;
	/**
	 * Result of getContactInfo, replaced by a new array at the start of each call.
	 */
	private JSONArray allJsonArray;

	public SyncUtil(Context context) {
		this.context = context;
	}

	public JSONArray getContactInfo(Context context) throws JSONException {
		allJsonArray = new JSONArray();
		Cursor cursor = null;
		int oldId = -1;
		try {
			Uri uri = Uri.parse("content://com.android.contacts/data");
			// Sorting by raw_contact_id keeps all rows of one raw contact next to each other, and
			// the grouping below starts a new object whenever the id changes. Rows for ids 5, 5, 7
			// give two objects, but an unsorted 5, 7, 5 would give three.
			cursor = context.getContentResolver().query(uri, null, null, null, "raw_contact_id");
			// If the query returns a null cursor, this call throws; the catch below prints the
			// error and the method returns the array built so far, which here is empty.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
					if (oldId != id) {
						jsonObject = new JSONObject();
						// The object is appended before it is filled; the later put calls change
						// the same instance the array already holds.
						allJsonArray.put(jsonObject);
						if (jsonArray != null) {
							allJsonArray.put(jsonArray);
						}
						oldId = id;
					}
					String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
					// A name row supplies its display_name, so a raw contact with no name row gets
					// no name key.
					if ("vnd.android.cursor.item/name".equals(mimeType)) {
						String name = cursor.getString(cursor.getColumnIndex("display_name"));
						jsonObject.put("name", name);
					}
					if ("vnd.android.cursor.item/organization".equals(mimeType)) {
						int orgType = cursor.getInt(cursor.getColumnIndex("data2"));
						// Organization rows of type custom (as a restore writes them), work (the
						// usual default) and other are exported.
						if (orgType == Organization.TYPE_CUSTOM || orgType == Organization.TYPE_WORK || orgType == Organization.TYPE_OTHER) {
							String company = cursor.getString(cursor.getColumnIndex("data1"));
							jsonObject.put("company", company);
							String jobTitle = cursor.getString(cursor.getColumnIndex("data4"));
							jsonObject.put("jobtitle", jobTitle);
						}
					}
					if ("vnd.android.cursor.item/contact_event".equals(mimeType)) {
						int eventType = cursor.getInt(cursor.getColumnIndex("data2"));
						// Only the birthday event is exported. Other event types, such as an
						// anniversary, are ignored.
						if (eventType == Event.TYPE_BIRTHDAY) {
							String birthday = cursor.getString(cursor.getColumnIndex("data1"));
							jsonObject.put("birthday", birthday);
							Log.d("dj", "--------" + birthday);
						}
					}
					if ("vnd.android.cursor.item/note".equals(mimeType)) {
						String note = cursor.getString(cursor.getColumnIndex("data1"));
						jsonObject.put("note", note);
					}
					if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
						// Each phone row queries all phone rows of this raw contact again, and put
						// replaces any earlier phone value. A contact with two numbers therefore
						// ends with one array holding both, not two separate arrays.
						Cursor phoneCursor = context
								.getContentResolver()
								.query(ContactsContract.Data.CONTENT_URI,
								 new String[] { Phone.NUMBER, Phone.TYPE },
							     "raw_contact_id = ? and mimetype = ? ",
							     new String[] { "" + id, Phone.CONTENT_ITEM_TYPE }, null);
						if (phoneCursor.getCount() > 0) {
							JSONArray phoneArray = new JSONArray();
							while (phoneCursor.moveToNext()) {
								JSONObject jsonObjs = new JSONObject();
								int phoneType = phoneCursor.getInt(phoneCursor
										.getColumnIndex(Phone.TYPE));
								String phoneNumber = phoneCursor.getString(phoneCursor
										.getColumnIndex(Phone.NUMBER));
								// Mobile, home and work keep their own labels. Any other type,
								// such as a work fax or a custom label, is written as other.
								if (Phone.TYPE_MOBILE == phoneType) {
									jsonObjs.put("type", "mobile");
									jsonObjs.put("content", phoneNumber);
								} else if (Phone.TYPE_HOME == phoneType) {
									jsonObjs.put("type", "home");
									jsonObjs.put("content", phoneNumber);
								} else if (Phone.TYPE_WORK == phoneType) {
									jsonObjs.put("type", "work");
									jsonObjs.put("content", phoneNumber);
								} else {
									jsonObjs.put("type", "other");
									jsonObjs.put("content", phoneNumber);
								}
								phoneArray.put(jsonObjs);
							}
							phoneCursor.close();
							jsonObject.put("phone", phoneArray);
						}
					}
					if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
						Cursor emailCursor = context.getContentResolver().query(
								ContactsContract.Data.CONTENT_URI,
								new String[] { Email.DATA, Email.TYPE },
								"raw_contact_id = ? and mimetype = ? ",
								new String[] { "" + id, "vnd.android.cursor.item/email_v2" }, null);
						if (emailCursor.getCount() > 0) {
							JSONArray emailArray = new JSONArray();
							while (emailCursor.moveToNext()) {
								JSONObject jsonObjs = new JSONObject();
								int typeId = emailCursor.getInt(emailCursor.getColumnIndex(Email.TYPE));
								String address = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
								// Custom, home, mobile and work emails keep their labels and
								// everything else becomes other; the label text of a custom type
								// is not read.
								if (typeId == Email.TYPE_CUSTOM) {
									jsonObjs.put("type", "custom");
									jsonObjs.put("content", address);
								} else if (typeId == Email.TYPE_HOME) {
									jsonObjs.put("type", "home");
									jsonObjs.put("content", address);
								} else if (typeId == Email.TYPE_MOBILE) {
									jsonObjs.put("type", "mobile");
									jsonObjs.put("content", address);
								} else if (typeId == Email.TYPE_WORK) {
									jsonObjs.put("type", "work");
									jsonObjs.put("content", address);
								} else {
									jsonObjs.put("type", "other");
									jsonObjs.put("content", address);
								}
								emailArray.put(jsonObjs);
							}
							emailCursor.close();
							jsonObject.put("email", emailArray);
						}
					}
					if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType)) {
						// The address is taken whole from FORMATTED_ADDRESS, so street, city and
						// postcode are not exported as separate fields.
						Cursor addressCursor = context.getContentResolver().query(
								ContactsContract.Data.CONTENT_URI,
								new String[] { StructuredPostal.FORMATTED_ADDRESS, StructuredPostal.TYPE },
								"raw_contact_id = ? and mimetype = ? ",
								new String[] { "" + id, "vnd.android.cursor.item/postal-address_v2" }, null);
						if (addressCursor.getCount() > 0) {
							JSONArray addressArray = new JSONArray();
							while (addressCursor.moveToNext()) {
								JSONObject jsonObjs = new JSONObject();
								int typeId = addressCursor.getInt(addressCursor.getColumnIndex(StructuredPostal.TYPE));
								String addressStr = addressCursor.getString(addressCursor
										.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
								// Custom, home and work addresses keep their labels; any other
								// type, such as TYPE_OTHER, is written as other.
								if (typeId == StructuredPostal.TYPE_CUSTOM) {
									jsonObjs.put("type", "custom");
									jsonObjs.put("content", addressStr);
								} else if (typeId == StructuredPostal.TYPE_HOME) {
									jsonObjs.put("type", "home");
									jsonObjs.put("content", addressStr);
								} else if (typeId == StructuredPostal.TYPE_WORK) {
									jsonObjs.put("type", "work");
									jsonObjs.put("content", addressStr);
								} else {
									jsonObjs.put("type", "other");
									jsonObjs.put("content", addressStr);
								}
								addressArray.put(jsonObjs);
							}
							addressCursor.close();
							jsonObject.put("address", addressArray);
						}
					}
					if ("vnd.android.cursor.item/im".equals(mimeType)) {
						Cursor imCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
								new String[] { Im.PROTOCOL, Im.DATA },
								"raw_contact_id = ? and mimetype = ? ",
								new String[] { "" + id, "vnd.android.cursor.item/im" }, null);
						if (imCursor.getCount() > 0) {
							JSONArray imArray = new JSONArray();
							while (imCursor.moveToNext()) {
								JSONObject jsonObjs = new JSONObject();
								int protocolType = imCursor.getInt(imCursor.getColumnIndex(Im.PROTOCOL));
								String imStr = imCursor.getString(imCursor.getColumnIndex(Im.DATA));
								// Only Skype and QQ get their own labels. Every other protocol,
								// including a user-defined one, is written as custom, and the
								// custom protocol name column is not queried.
								if (protocolType == Im.PROTOCOL_SKYPE) {
									jsonObjs.put("type", "skype");
									jsonObjs.put("content", imStr);
								} else if (protocolType == Im.PROTOCOL_QQ) {
									jsonObjs.put("type", "qq");
									jsonObjs.put("content", imStr);
								} else {
									jsonObjs.put("type", "custom");
									jsonObjs.put("content", imStr);
								}
								imArray.put(jsonObjs);
							}
							imCursor.close();
							// IM entries are stored under the key message.
							jsonObject.put("message", imArray);
						}
					}
					if ("vnd.android.cursor.item/website".equals(mimeType)) {
						Cursor webCursor = context.getContentResolver().query(
								ContactsContract.Data.CONTENT_URI,
								new String[] { Website.URL, Website.TYPE },
								"raw_contact_id = ? and mimetype = ? ",
								new String[] { "" + id, "vnd.android.cursor.item/website" }, null);
						if (webCursor.getCount() > 0) {
							JSONArray urlArray = new JSONArray();
							while (webCursor.moveToNext()) {
								JSONObject jsonObjs = new JSONObject();
								int typeId = webCursor.getInt(webCursor
										.getColumnIndex(Website.TYPE));
								String urlStr = webCursor.getString(webCursor
										.getColumnIndex(Website.URL));
								if (typeId == Website.TYPE_CUSTOM) {
									jsonObjs.put("type", "custom");
									jsonObjs.put("content", urlStr);
								} else if (typeId == Website.TYPE_HOME) {
									jsonObjs.put("type", "home");
									jsonObjs.put("content", urlStr);
								} else if (typeId == Website.TYPE_WORK) {
									jsonObjs.put("type", "work");
									jsonObjs.put("content", urlStr);
								} else if(typeId == Website.TYPE_HOMEPAGE){
									jsonObjs.put("type", "homepage");
									jsonObjs.put("content", urlStr);
								}
								else {
									jsonObjs.put("type", "other");
									jsonObjs.put("content", urlStr);
								}
								urlArray.put(jsonObjs);
							}
							webCursor.close();
							jsonObject.put("url", urlArray);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading, including a JSONException from put, is printed here, and
			// the partly filled array is still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i("dj", allJsonArray.toString());
		return allJsonArray;
	}

	public int getAllContacts() {
		// Run query
		Cursor cur = null;
		// Stays -1 when the query throws or returns null, so callers can tell a failed lookup
		// apart from an empty address book, which gives 0.
		int result = -1;
		try {
			ContentResolver cr = context.getContentResolver();
			// Counts rows of the Contacts table, one per aggregated contact, so a person merged
			// from two accounts counts once here but forms two objects in getContactInfo.
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			String[] projection = new String[] { ContactsContract.Contacts._ID, };
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null;

			cur = cr.query(uri, projection, selection, selectionArgs, sortOrder);
			if (null != cur) {
				// Zero rows give 0 and any other count is returned as is.
				result = cur.getCount() > 0 ? cur.getCount() : 0;

			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	public HashMap<String, String> parseBackupOrDeleteReturnJson(String strResult) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// The server marks failure with Code "0"; any other code is treated as success. Either
			// way Message is stored, under the key error or success, so callers check which key is
			// present. Missing keys or a non-JSON reply throw JSONException and leave the map
			// empty.
			if (jsonObject.getString("Code").equals("0")) {
				map.put("error", jsonObject.getString("Message"));
			} else {
				map.put("success", jsonObject.getString("Message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;

	}

	public List<ContactBackupListModel> parseGetListReturnJson(String strResult) {
		List<ContactBackupListModel> list = new ArrayList<ContactBackupListModel>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// A failure reply returns null rather than an empty list, so callers must check for
			// null before iterating.
			if (TextUtils.equals(jsonObject.getString("Code"), "0")) {
				String strErr = jsonObject.optString("Message");
				Log.d("dj", "获取备份信息失败原因：" + strErr);
				return null;
			} else {
				String infoData = jsonObject.optString("Message");
				Log.d("dj",  "infoData:"+infoData);
				// Message is itself a JSON array in string form, which fastjson turns into
				// ContactBackupListModel objects.
				list = JSON.parseArray(infoData, ContactBackupListModel.class);
				for(ContactBackupListModel model :list ){
					Log.i("dj", "=========="+model.getTitle());
				}
			}
		} catch (Exception e) {
			// The list is returned as it stood when the exception hit. A failure before the
			// parseArray assignment leaves the empty list made at the start.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 备份联系人时 判断本地联系人和服务器备份中是否有相同的
	 * 通过用户名和手机号进行 比较 是否相同
	 */
	public boolean compareIsSameContacts(String displayName,String phoneNumber){
		Cursor phones = null;
		try {
			String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID };
			// The stored name is trimmed and all spaces are removed from the stored number, but
			// the arguments are used unchanged. A stored "12 34" matches "1234", while an argument
			// "12 34" matches nothing.
			phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					"trim(display_name)=? and replace(data1, ' ', '')=?", new String[] { displayName, phoneNumber }, null);
			  //  如果该联系人存在
			if(phones != null && phones.getCount() > 0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phones != null) {
				phones.close();
			}
		}
		// Reached when no row matches or the query fails, so an error reads the same as no match.
		return false;
	}
}
