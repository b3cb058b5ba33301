/*
 * Shows call-log entries in a list, one row per phone number. A caller starts a query through
 * getQueryHandler(). When the result arrives, onQueryComplete merges rows that share a normalized
 * number, counts them in mapCount, looks up a location for each kept number and swaps in a
 * MatrixCursor with that extra column. bindView then reads the MatrixCursor by column index and
 * takes the "(n)" count from mapCount. The raw query cursor stays open and observed in mCursor
 * until the next result replaces it. The location and contact databases are static handles on
 * HandlerUtil that are opened lazily.
 */
package com.alsavo.wecall.adapter;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.uitls.CallogNameLoader;
import com.alsavo.wecall.uitls.CallogPhoneLoader;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.DatabaseUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.HistoryCallDbManager;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.StringUtills;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class KeyboardCursorAdapter extends CursorAdapter {
    Activity mContext;
    private AsyncQueryHandler queryHandler;
    /**
     * Maps a number, after replacePlus, to the number of raw rows with that number; it is rebuilt
     * on every query result and is null before the first one.
     */
    private Map<String, Integer> mapCount;
    private List<Contact> searchContacts;
    private String displayName;
    private String weweNumber;

    private SharedPreferences spf;
    private ChangeObserver mChangeObserver;
    private CallogNameLoader callogNameLoader;
    private CallogPhoneLoader callogPhoneLoader;
    private String searchKey;
    /**
     * Raw cursor from the last query, kept apart from the adapter's own cursor so that it can be
     * observed and closed here.
     */
    private Cursor mCursor;
    WeweClickListener clickListener;



    public KeyboardCursorAdapter(Cursor c, Activity context, HistoryCallDbManager dbmanager) {
        super(context,c);
        mContext = context;
        spf = PreferenceManager.getDefaultSharedPreferences(context);
        mChangeObserver = new ChangeObserver();



        callogNameLoader = new CallogNameLoader(context);
        callogPhoneLoader = new CallogPhoneLoader(context);

        queryHandler = new AsyncQueryHandler(context.getContentResolver()) {
            MatrixCursor matrixCursor;

            @Override
            protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
                // A null result leaves the current list and counts as they are.
                if (cursor == null){
                    return;
                }
                // The raw cursor is handed over before it is read; the next result closes it
                // through changeMyCursor.
                changeMyCursor(cursor);
                if (HandlerUtil.locationDbUtil==null || !HandlerUtil.locationDbUtil.isOpen()) {
                    HandlerUtil.locationDbUtil = new CopyAndZipFileFromRaw(mContext);
                    HandlerUtil.locationDbUtil.open();
                }
                matrixCursor = new MatrixCursor(dbmanager.getGroupProjectionExtend());
               Set<String> phones = new HashSet<>();
               mapCount = new HashMap<>();
               searchContacts = new ArrayList<>();
               try{
                   while (cursor.moveToNext()) {
                       String _phone = cursor.getString(1);
                       _phone = StringUtills.replacePlus(_phone);
                       if (TextUtils.isEmpty(_phone)) {
                           continue;
                       }
                       // This tests the raw column 1, not the normalized _phone, and skips values
                       // made of a minus sign followed by at most four digits.
                       if (Pattern.compile("^-[0-9]{0,4}$").matcher(cursor.getString(1)).find()) {
                           continue;
                       }

                       if (phones.contains(_phone)) {
                           int _count = mapCount.get(_phone);
                           mapCount.put(_phone, _count+1);
                           continue;
                       }

                       // Only the first row seen for each number is kept; every later row with
                       // that number only raises its count.
                       phones.add(_phone);
                       mapCount.put(_phone, 1);
                       String _location=null;
                       String _phoneHead;
                       // parsePhone runs after the number is stored as a key, so mapCount keys
                       // stay in the replacePlus form that bindView looks up.
                       _phone =  StringUtills.parsePhone(_phone);
                       // Numbers of seven or fewer characters skip the lookup and show the
                       // chat_user_isnull text as their location.
                       if (TextUtils.isEmpty(_phone) || _phone.length()<=7) {
                           _location = mContext.getString(R.string.chat_user_isnull);
                       } else {
                           // With a leading 0, the first three digits are tried as an area code
                           // first ("01012345678" gives "010"). If that returns chat_user_isnull,
                           // four digits are tried ("075512345678" gives "0755"). The length check
                           // above keeps both substrings in range.
                           if (_phone.startsWith("0")){
                               _phoneHead = _phone.substring(0,3);
                               _location =  HandlerUtil.locationDbUtil.getAreaOfPhone(_phoneHead);
                               if (mContext.getString(R.string.chat_user_isnull).equals(_location)) {
                                   _phoneHead = _phone.substring(0,4);
                                   _location = HandlerUtil.locationDbUtil.getAreaOfPhone(_phoneHead);
                               }
                           }else{
                               // A number without a leading 0 is looked up by its first seven
                               // digits, for example "1381234" from "13812345678".
                               _phoneHead = _phone.substring(0,7);
                               _location = HandlerUtil.locationDbUtil.getLocationOfPhone(_phoneHead);
                           }
                       }

                       if (HandlerUtil.dbUtil == null || !HandlerUtil.dbUtil.isOpen()) {
                           HandlerUtil.dbUtil = new DatabaseUtil(mContext).open();
                       }
                       // Copies query columns 0 to 5 unchanged and appends the location as column
                       // 6, which bindView reads back.
                       matrixCursor.addRow(new Object[]{cursor.getInt(0),cursor.getString(1),
                               cursor.getString(2),cursor.getString(3), cursor.getLong(4),
                               cursor.getInt(5),_location});
                   }
               }catch(Exception e){
                   e.printStackTrace();
               }
                // CursorAdapter.changeCursor closes the previous MatrixCursor; the raw query
                // cursor is handled only by changeMyCursor.
                changeCursor(matrixCursor);


            }

        };

    }

    private void setSearchKey(String searchKey){
        this.searchKey = searchKey;

    }
    /**
     * Swaps the observed raw cursor. The previous one is unregistered and closed. Passing the
     * current cursor again does nothing, so the open cursor is not closed.
     */
    private void changeMyCursor(Cursor cursor)
    {
        if (cursor == mCursor) {
            return;
        }
        if (mCursor != null) {
            mCursor.unregisterContentObserver(mChangeObserver);
            mCursor.close();
            mCursor = null;
        }
        mCursor = cursor;
        if (cursor != null) {
            cursor.registerContentObserver(mChangeObserver);
        }
    }
    /**
     * May return null if no query has completed yet.
     */
    public Map<String, Integer> getCallCount() {
        return this.mapCount;
    }

    public AsyncQueryHandler getQueryHandler() {
        return queryHandler;
    }



    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so the layout root's layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.history_call_group_model, null);
        ViewHolder holder = new ViewHolder();
        holder.nameView = view.findViewById(R.id.name);
        holder.countView = view.findViewById(R.id.records_amount);
        holder.timeView = view.findViewById(R.id.call_time);
        holder.typeView = view.findViewById(R.id.call_type);
        holder.detailView = view.findViewById(R.id.call_detail_btn);
        holder.locationView = view.findViewById(R.id.keybord_area);
        holder.callDay = view.findViewById(R.id.call_day);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();


        String rawNumber = cursor.getString(1);
        cursor.getString(2);
        if (HandlerUtil.dbUtil == null) {
            HandlerUtil.dbUtil = new DatabaseUtil(context);
        }
        if (!HandlerUtil.dbUtil.isOpen()) {
            HandlerUtil.dbUtil.open();
        }
        // Normalized the same way as the mapCount keys, so that the count lookup below matches.
        String _number = StringUtills.replacePlus(rawNumber);
        holder.typeView.setImageResource(getCallType(cursor.getInt(5)));
        callogNameLoader.displayName(cursor.getInt(0), cursor.getString(1), holder.nameView);
        // call Count
        if (mapCount.containsKey(_number)) {
            int _count = mapCount.get(_number);
            holder.countView.setText("("+String.valueOf(_count)+")");
        }
        // missed Call
        if (cursor.getInt(5) == CallLog.Calls.MISSED_TYPE) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
            holder.countView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.countView.setTextColor(context.getResources().getColor(R.color.black));
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Column 3 must hold epoch milliseconds as a numeric string; anything else throws
        // NumberFormatException.
        holder.callDay.setText(getCallDates(dateFormat,new Date(Long.parseLong(cursor.getString(3)))));
        holder.timeView.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(cursor.getString(3)))));
        holder.nameView.setTag(_number);
        // A new listener is made on each bind, so a recycled row always opens the number it
        // currently shows.
        clickListener = new WeweClickListener(_number, weweNumber);
        holder.detailView.setOnClickListener(clickListener);
        // Shows the location that onQueryComplete added as column 6.
        holder.locationView.setText(cursor.getString(6));

    }

    /**
     * 通过日期展示格式
     */
    public String getCallDates(DateFormat df, Date date) {
        // mCalendar holds the call time and mCalendar2 the current time, and only their year,
        // month and day fields are compared. For example, on 10 March a call on 10 March gives
        // today, one on 9 March gives yesterday, 8 March gives beforeyesterday, 5 March gives
        // "03-05", and a call from the previous year gives the full "yyyy-MM-dd" date.
        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar2 = Calendar.getInstance();
        int yearStart = 0;
        int monthStart = 0;
        int dayStart = 0;
        int yearEnd = 0;
        int monthEnd = 0;
        int dayEnd = 0;
        mCalendar.setTime(date);
        mCalendar2.setTime(mCalendar2.getTime());

        yearStart = mCalendar.get(Calendar.YEAR);
        monthStart = mCalendar.get(Calendar.MONTH);
        dayStart = mCalendar.get(Calendar.DAY_OF_MONTH);// 开始时间 的年月日

        yearEnd = mCalendar2.get(Calendar.YEAR);
        monthEnd = mCalendar2.get(Calendar.MONTH);
        dayEnd = mCalendar2.get(Calendar.DAY_OF_MONTH);// 结束时间 的年月日

        // 当天， 昨天，前天， 月 日，年 月 日
        if (yearStart < yearEnd) {

            return new SimpleDateFormat("yyyy-MM-dd").format(date);

        } else if (monthStart < monthEnd) {

            return new SimpleDateFormat("MM-dd").format(date);
        } else if (dayStart < dayEnd - 2) {

            return new SimpleDateFormat("MM-dd").format(date);
        } else if(dayStart == dayEnd - 2){

            return mContext.getResources().getString(R.string.beforeyesterday);
        }else if (dayStart == dayEnd - 1) {

            return mContext.getResources().getString(R.string.yesterday);
        } else {

            return mContext.getResources().getString(R.string.today);
        }
    }

    /**
     * Any other type gets the incoming icon.
     */
    private int getCallType(int type) {

        if (CallLog.Calls.INCOMING_TYPE == type) {

            return R.mipmap.icon24_jl_hr1;
        } else if (CallLog.Calls.OUTGOING_TYPE == type) {

            return R.mipmap.icon24_jl_hc;
        } else if (CallLog.Calls.MISSED_TYPE == type) {

            return R.mipmap.icon24_jl_hr2;
        }
        return R.mipmap.icon24_jl_hr1;
    }

    class ViewHolder {
        TextView nameView;
        TextView countView;
        TextView timeView;
        TextView locationView;
        TextView callDay;
        ImageView typeView;
        RelativeLayout detailView;
    }
    /**
     * Observer registered on the raw query cursor. It accepts its own notifications, and its
     * onChange takes no action.
     */
    private class ChangeObserver extends ContentObserver {
        public ChangeObserver()
        {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
        }
    }
    private class WeweClickListener implements View.OnClickListener {

        String number;
        String weweNumber;

        WeweClickListener(String phone, String weweNumber) {

            number = phone;
            this.weweNumber = weweNumber;
        }

        @Override
        public void onClick(View v) {
            WeweApplication.toCallStyleSettingActivityFromDialog = false;
            // The static flag above is reset even when isFastClick suppresses the navigation.
            if (!MyUtils.isFastClick())
            {
                // Opens the detail screen with the row's normalized number and a come_page value
                // of 1.
                Intent intent = new Intent(mContext, ContactOrCallDetailActivity.class);
                intent.putExtra("PHONE",number);
                intent.putExtra("come_page",1);
                mContext.startActivity(intent);
            }

        }
    }
}
