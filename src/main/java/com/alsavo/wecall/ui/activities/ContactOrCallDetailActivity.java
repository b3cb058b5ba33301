/*
 * Shows details for one phone number or one device contact: recent call log rows, the contact's
 * name, photo or initial and phone list, and actions to send an SMS, call over the network or by
 * callback, add, edit or delete the contact. initView reads the launch extras into
 * whereIsComePage, phoneNum and contactId. initData runs on every onResume and rebuilds the screen
 * from those fields, so they must be set first. A broadcast receiver, registered in initView and
 * unregistered in onDestroy, turns a hang-up into an ad request and a callback broadcast into
 * doCallBack; the ad success callback shows a dialog with the rounded call minutes.
 */
package com.alsavo.wecall.ui.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.ContactPhoneAdapter;
import com.alsavo.wecall.adapter.DetailCallLogAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.CallLogInfo;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.PhoneInfo;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.iviews.IView;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.presenters.DialPresenter;
import com.alsavo.wecall.uitls.ActivityManager;
import com.alsavo.wecall.uitls.BitmapUtil;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.LinphoneManager;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.LoggerUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.CircleImageView;
import com.alsavo.wecall.views.ConstraintHeightListView;
import com.alsavo.wecall.views.ScrollInnerListView;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactOrCallDetailActivity extends BaseActivity<DialPresenter> implements IView.IDialView {
    /**
     * Replaced by the record loaded in initData. The edit sheet reads its lookup key, so before a
     * load it holds an empty Contact.
     */
    private Contact contactInfo = new Contact();
    /**
     * Device contact id; 0 or less means the number has no contact, which hides the edit button
     * and phone list and shows the add-contact layout instead.
     */
    private long contactId;

    String phoneNum = "";
    /**
     * 1 means opened with a phone number and the call log is shown; 2 means opened with a contact
     * id and the call log is hidden; any other value finishes the activity in initView.
     */
    int whereIsComePage = 1;

    @BindView(R.id.detail_photo)
    CircleImageView detailPhoto;
    @BindView(R.id.titlebar_tv_right)
    TextView edit;
    @BindView(R.id.detail_photo_name)
    TextView detailPhotoName;
    @BindView(R.id.contact_name)
    TextView contactName;
    @BindView(R.id.call_detailList)
    ConstraintHeightListView callDetailList;
    @BindView(R.id.phone_listView)
    ScrollInnerListView phoneListView;
    @BindView(R.id.notContactLayout)
    LinearLayout notContactLayout;

    /**
     * Created in the constructor so it exists before registerReceiver in initView; onDestroy
     * unregisters this same instance.
     */
    private HangUpReceiver hangUpReceiver;
    DetailCallLogAdapter callLogAdapter;
    ContactPhoneAdapter contactPhoneAdapter;

    public ContactOrCallDetailActivity() {
        hangUpReceiver = new HangUpReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_or_calldetail;
    }

    @Override
    protected DialPresenter createPresenter() {
        return new DialPresenter(this);
    }

    @Override
    protected void initView() {
        LinphoneManager.destroy();
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.contact_detial).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setTextRight(getResources().getString(R.string.edit))
                .setTextRightColor(R.color.text_99)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog();
                    }
                }).build();
        //注册一个广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsavo.wecall.intent.action.ACTION_HANGUP");
        intentFilter.addAction("com.alsavo.wecall.intent.action.ACTION_CALLBACK");
        registerReceiver(hangUpReceiver, intentFilter);
        Intent intent = getIntent();
        // A missing extra defaults to 1, so a launch that carries only PHONE is treated as the
        // number case.
        whereIsComePage = intent.getIntExtra("come_page", 1);
        if (whereIsComePage == 1) {
            phoneNum = intent.getStringExtra("PHONE");
            // The contact id is looked up from the number; a result of 0 or less later selects the
            // not-a-contact layout.
            contactId = HandlerUtil.dbUtil.getContactIdByPhone(phoneNum, this);

        } else if (whereIsComePage == 2) {
            // Read as an int and widened to long; a missing extra gives 0, which initData treats
            // as no contact. phoneNum stays empty on this path.
            contactId = intent.getIntExtra("contact_id", 0);
        } else {
            finish();
        }

    }

    /**
     * Bottom sheet with edit, delete and cancel.
     */
    private void showEditDialog() {
        View view = View.inflate(this, R.layout.dialog_editcontact, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        LinearLayout editContact = view.findViewById(R.id.editContact);
        LinearLayout deleteContact = view.findViewById(R.id.deleteContact);
        LinearLayout cancel = view.findViewById(R.id.cancel);

        editContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lookupKey = contactInfo.getLookupKey();
                LogE("lookupKey:" + lookupKey);
                Intent it = new Intent("android.intent.action.EDIT");
                // Builds the contact's lookup URI from contactId plus the lookup key of the
                // contactInfo loaded in initData, and opens the system editor on it.
                it.setData(ContactsContract.Contacts.getLookupUri(contactId, lookupKey));
                startActivity(it);
                dialog.dismiss();
            }
        });
        deleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete confirmation opens as its own dialog before this sheet is dismissed.
                showDeleteDialog();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // A full-width, content-height window pinned to the bottom with the AnimBottom animation
        // gives the bottom-sheet look; showDeleteDialog uses the same setup.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

    }

    private void showDeleteDialog() {
        View view = View.inflate(this, R.layout.dialog_delete_contact, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        Button delete = view.findViewById(R.id.delete);
        Button cancel = view.findViewById(R.id.cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes first, then posts a MessageEvent carrying initData to EventBus
                // subscribers, then finishes because the shown contact no longer exists.
                delete(contactId);
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("initData"));
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume makes changes made in screens opened from here, such as the
        // contact editor, appear on return.
        initData();
    }

    @Override
    protected void initData() {
        LoggerUtil.E("hu-->contact_id=" + contactId);
        if (whereIsComePage == 1) {
            callDetailList.setVisibility(View.VISIBLE);
        } else if (whereIsComePage == 2) {
            callDetailList.setVisibility(View.GONE);
        }
        List<CallLogInfo> calllog = new ArrayList<>();
        // phoneNum is empty when the screen was opened by contact id; the list is still built, but
        // its view is hidden.
        calllog.addAll(getCallLogByNumber(StringUtills.replacePlus(phoneNum)));
        // Newest first: dates are compared as decimal strings with o2 before o1, so "5000" sorts
        // ahead of "4000"; strings of equal length order the same way as the numbers.
        Collections.sort(calllog, new Comparator<CallLogInfo>() {
            @Override
            public int compare(CallLogInfo o1, CallLogInfo o2) {
                return String.valueOf(o2.getLogDate()).compareTo(String.valueOf(o1.getLogDate()));
            }
        });

        if (whereIsComePage == 1) {
            // An empty log hides the list instead of showing an empty adapter.
            if (calllog.size() > 0) {
                callLogAdapter = new DetailCallLogAdapter(this, calllog);
                callDetailList.setAdapter(callLogAdapter);
            } else {
                callDetailList.setVisibility(View.GONE);
            }
        }
        if (contactId > 0) {
            notContactLayout.setVisibility(View.GONE);
            phoneListView.setVisibility(View.VISIBLE);
            // Reloads the full contact by id each time: name, phones, portrait and lookup key.
            contactInfo = HandlerUtil.dbUtil.getContactDetailOfContactId(this, String.valueOf(contactId));
            // A null result leaves the header and the phone list as they were.
            if (contactInfo != null) {
                String name = contactInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    contactName.setText(name);
                    setMyAdapter(contactInfo.getPhones());
                    // Stored portrait bytes take priority. Otherwise the first character of the
                    // name with spaces removed is shown, e.g. "Ann Lee" becomes "AnnLee" and then
                    // "A".
                    if (contactInfo.getPortrait() != null) {
                        detailPhoto.setImageBitmap(BitmapUtil.Bytes2Bimap(contactInfo.getPortrait()));
                    } else {
                        //截取首字
                        name = name.replaceAll(" ", "");
                        String nameIcon = "";
                        if (!TextUtils.isEmpty(name)) {
                            nameIcon = name.substring(0, 1);
                        }
                        detailPhotoName.setText(nameIcon);
                    }
                } else {
                    // A contact whose name is empty closes the screen.
                    finish();
                }

            }
        } else {
            edit.setVisibility(View.GONE);
            // Not a contact: the title shows the formatted number, and edit is hidden because
            // there is no contact to edit or delete.
            contactName.setText(StringUtills.splitPhone(phoneNum));
            notContactLayout.setVisibility(View.VISIBLE);
            phoneListView.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the given phones in a new ContactPhoneAdapter on each call, replacing any earlier
     * adapter on the list.
     */
    public void setMyAdapter(List<PhoneInfo> phones) {
        //    显示listvoew对应的item
        contactPhoneAdapter = new ContactPhoneAdapter(this, phones);
        phoneListView.setAdapter(contactPhoneAdapter);
    }

    @OnClick({R.id.sendSMSLayout, R.id.callOnlineLayout, R.id.callBackLayout, R.id.addContactLayout})
    public void onViewClicked(View view) {
        // Every action uses phoneNum, which is empty when the screen was opened by contact id.
        switch (view.getId()) {
            case R.id.sendSMSLayout:
                Intent smsIntent = new Intent(this, SendSmsActivity.class);
                smsIntent.putExtra("receivePhone", phoneNum);
                startActivity(smsIntent);
                break;
            case R.id.callOnlineLayout:
                // initView and onDestroy both destroy the Linphone manager, so it is created on
                // demand before dialing. The third argument to newOutgoingCall is 1 for this
                // network call and 2 for the callback call below.
                if (LinphoneManager.getInstance() == null) {
                    LinphoneManager.createAndStart(this);
                }
                // Records the tap with Umeng analytics and with the app's own statistic call
                // before dialing.
                MobclickAgent.onEvent(this, "privatenetworkdial");
                MyUtils.appStatistic("privatenetworkdial", "ContactOrCallDetailActivity", "个人资料网络拨打", "privatenetworkdial");
                LinphoneManager.getInstance().newOutgoingCall(phoneNum, this, 1);
                Log.e("直播电话", "直播电话");
                break;
            case R.id.callBackLayout:
                if (LinphoneManager.getInstance() == null) {
                    LinphoneManager.createAndStart(this);
                }
                MobclickAgent.onEvent(this, "callbackdialprivate");
                MyUtils.appStatistic("callbackdialprivate", "ContactOrCallDetailActivity", "个人资料专线拨打", "callbackdialprivate");
                LinphoneManager.getInstance().newOutgoingCall(phoneNum, this, 2);
                Log.e("回拨电话", "回拨电话");
                break;
            case R.id.addContactLayout:
                // Opens the system insert-contact screen with phoneNum prefilled as the phone.
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNum);
                MobclickAgent.onEvent(this, "privatecreatnewcontack");
                MyUtils.appStatistic("privatecreatnewcontack", "ContactOrCallDetailActivity", "个人资料新增联系人", "privatecreatnewcontack");
                startActivity(intent);
                break;
        }
    }

    /**
     * @return 通过号码查询该通话记录
     */
    public List<CallLogInfo> getCallLogByNumber(String number) {
        List<CallLogInfo> callLogInfos = new ArrayList<>();
        String[] projects = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        Cursor cursor = null;
        try {
            // Matches rows whose duration is above -1 and whose NUMBER column equals the argument
            // exactly, newest first by the provider's default order (date descending).
            String selection = "duration>-1 and number=?";
            String[] selectionArgs = new String[]{number};
            String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    projects, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return callLogInfos;
            }
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CallLogInfo callLogInfo = new CallLogInfo();
                // Each entry takes the queried number, not the NUMBER column of the row.
                callLogInfo.setNumber(number);
                callLogInfo.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                callLogInfo.setLogDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                callLogInfo.setDuration(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                callLogInfos.add(callLogInfo);

                LogE(callLogInfo.toString());
                //每个号码只查询最近的5条通话记录
                if (callLogInfos.size() == 5) {
                    // The cursor is closed and set to null before the early return at five rows,
                    // so the finally block does not close it a second time.
                    cursor.close();
                    cursor = null;
                    return callLogInfos;
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Any query or read error is swallowed, and the rows collected so far are returned.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogInfos;
    }

    @Override
    public void getAdSuccess(List<AdBean> beans) {

    }

    @Override
    public void getAdFailed(String msg) {

    }

    @Override
    public void getTitleAdSuccess(AdBean bean) {
        // A null ad shows nothing.
        if (bean == null) {
            return;
        }
        // Command run from the ad dialog; gotoType "2" opens gotoUrl in WebActivity with a blank
        // title.
        DialogItem dialogItem = new DialogItem(1, "", "", new ICommand() {
            @Override
            public void excute() {
                String gotoType = bean.getGotoType();
                if (gotoType.equals("1")) {
                    String gotoUrl = bean.getGotoUrl();
                    if (gotoUrl.equals("recharge")) {
                        //充值

                    } else if (gotoUrl.equals("getmoney")) {
                        //赚钱

                    } else if (gotoUrl.equals("systemset")) {
                        //系统设置

                    } else if (gotoUrl.equals("welcome")) {
                        //进入欢迎页

                    }
                } else if (gotoType.equals("2")) {
                    //跳转一个新界面
                    Intent intent = new Intent(ContactOrCallDetailActivity.this, WebActivity.class);
                    intent.putExtra("URL", bean.getGotoUrl());
                    intent.putExtra("TITLE", " ");
                    startActivity(intent);

                } else if (gotoType.equals("3")) {
                }
            }
        });
        ActivityManager manager = ActivityManager.getInstance();
        // The dialog appears only while ActivityManager reports this activity as current, and
        // never for channel "212". minutes is the rounded-up length of the last call, set by
        // HangUpReceiver.
        if (manager.getCurrentActivity() == this) {
            String channel = VersionUtil.getChannel(this, 0);
            if (channel.equals("212")) {
                return;
            }
            DialogUtil.hangUpAdDialog(this, dialogItem, minutes + "", bean, this);
        }
    }

    @Override
    public void getTitleAdFailed(String msg) {

    }

    /**
     * Rounded-up length of the last call in minutes, taken from the hang-up broadcast; it keeps
     * its earlier value if parsing fails.
     */
    private int minutes = 0;

    /**
     * 接收通话结束广播，弹出相应广告
     */
    private class HangUpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerUtil.E("1111111111" + context);
            if (intent.getAction().equals("com.alsavo.wecall.intent.action.ACTION_HANGUP")) {


                try {
                    // time is expected as minutes:seconds, and any leftover second counts as a
                    // full minute: "3:20" gives 3 + 1 = 4 and "5:00" gives 5. A missing extra or a
                    // malformed value throws, and the exception is ignored.
                    String time = intent.getStringExtra("time");
                    String[] split = time.split(":");
                    minutes = Integer.parseInt(split[0]);
                    if (Integer.parseInt(split[1]) > 0) {
                        minutes = minutes + 1;
                    }
                    LogE(time + "-" + Integer.parseInt(split[0]) + "-" + Integer.parseInt(split[1]) + "-" + minutes);

                } catch (Exception e) {
                }
                // Ad request parameters are the market channel code, the platform, type 3, the
                // saved account username (empty if none) and the app version code. The request is
                // sent even when time parsing failed.
                Map<String, Object> map = new HashMap<>();
                String marketCode = VersionUtil.getMarketCode(ContactOrCallDetailActivity.this, this.getClass());
                map.put("channel", marketCode);
                map.put("plat", "android");
                map.put("type", 3);
                String userId = WeweApplication.getSpfModePrivate().getString("account_username", "");
                map.put("userId", userId);
                int version = VersionUtil.getVersionCode(ContactOrCallDetailActivity.this, this.getClass());
                map.put("version", version);
                presenter.getTitleAd(map);

            } else if (intent.getAction().equals("com.alsavo.wecall.intent.action.ACTION_CALLBACK")) {

                doCallBack();
            }
        }
    }

    /**
     * Does nothing when no Linphone manager exists; otherwise passes phoneNum and the manager's
     * current call info to getNumberAndTime2.
     */
    public void doCallBack() {
        if (LinphoneManager.getInstance() == null) {
            return;
        }
        LinphoneManager.getInstance().getNumberAndTime2(phoneNum, LinphoneManager.getInstance().getCurrentCallInfo(), true, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, then destroys the Linphone manager.
        unregisterReceiver(hangUpReceiver);
        LinphoneManager.destroy();
    }

    /**
     * 根据联系人ID，删除联系人 （可删除关联删除字段信息）
     *
     * @param contactId 联系人的id.
     */
    public void delete(long contactId) {
        LogE("contactId:" + contactId);
        Cursor cursor = null;
        try {
            // Finds the raw contacts of this aggregate contact id; only the first raw contact's id
            // is kept for the data-row delete below.
            cursor = getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.CONTACT_ID + "="
                            + contactId,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID));

                LogE("RAW_CONTACT_ID:" + rawContactId);
                // Removes every raw contact row with this contact id, then the data rows of the
                // first raw contact found. With no raw contacts, nothing is deleted.
                getContentResolver().delete(
                        ContactsContract.RawContacts.CONTENT_URI,
                        ContactsContract.RawContacts.CONTACT_ID + "=?",
                        new String[]{String.valueOf(contactId)
                        });

                getContentResolver().delete(
                        ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.RAW_CONTACT_ID + "=?",
                        new String[]{String.valueOf(rawContactId)
                        });

            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller still posts its event and finishes.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
