/*
 * Lists call log entries in a ListView; each row shows a type icon, the call time as month-day and
 * hour:minute, and either the talk time or a status text. getView reuses rows through a
 * ButterKnife ViewHolder stored as the view's tag. It formats each CallLogInfo with convertDate
 * and getCallType. getCallDates separately turns a date into a relative day label using the
 * context's string resources.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsavo.wecall.R;
import com.alsavo.wecall.bean.CallLogInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailCallLogAdapter extends BaseAdapter {

    private Context context;
    private List<CallLogInfo> list;
    private LayoutInflater inflater;


    public DetailCallLogAdapter(Context context, List<CallLogInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its holder is kept as the tag
        // so later reuse skips the lookup.
        if (view == null) {
            view = inflater.inflate(R.layout.item_detail_calllog, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CallLogInfo callLogInfo = list.get(position);

        // Formats with month, day and 24-hour time, leaving out the year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String newCallLogDate = formatter.format(callLogInfo.getLogDate());
        holder.callTime.setText(newCallLogDate);
        holder.callDuration.setText(convertDate(callLogInfo.getType(), callLogInfo.getDuration()));
        holder.callTypeImg.setImageResource(getCallType(callLogInfo.getType()));
        return view;
    }

    /**
     * Compares year, then month, then day of month against now: an earlier year gives yyyy-MM-dd,
     * an earlier month or a day three or more back gives MM-dd, two back and one back give the
     * beforeyesterday and yesterday strings, and anything else gives today.
     */
    public String getCallDates(DateFormat date, Date dates) {

        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();    //今天
        current.setTime(dates);

        today.setTime(today.getTime());
        int year = current.get(Calendar.YEAR);
        int monty = current.get(Calendar.MONTH);
        int day = current.get(Calendar.DAY_OF_MONTH);
        int t_Year = today.get(Calendar.YEAR);
        int t_month = today.get(Calendar.MONTH);
        int t_day = today.get(Calendar.DAY_OF_MONTH);
        if (year < t_Year) {
            return new SimpleDateFormat("yyyy-MM-dd").format(dates);
        } else {
            if (monty < t_month) {
                return new SimpleDateFormat("MM-dd").format(dates);
            } else {
                if (day < (t_day - 2)) {
                    return new SimpleDateFormat("MM-dd").format(dates);
                } else {
                    if (day == (t_day - 2)) {
                        return context.getResources().getString(R.string.beforeyesterday);
                    } else if (day == (t_day - 1)) {
                        return context.getResources().getString(R.string.yesterday);
                    } else {
                        return context.getResources().getString(R.string.today);
                    }
                }
            }
        }

    }

    /**
     * 根据type和duration，返回通话时长/或显示类型
     */
    public String convertDate(int type, long duration) {
        // Missed is checked first, so a missed call shows the missed text whatever its duration;
        // any other type with zero seconds shows the unconnected text.
        if (type == CallLog.Calls.MISSED_TYPE) {
            return context.getResources().getString(R.string.misscall);
        } else if (duration == 0) {
            return context.getResources().getString(R.string.unconnected);
        } else {
            // Splits seconds into units: 3725 gives 1 hour 2 minutes 5 seconds. The bounds are
            // strict, so exactly 3600 takes the minute branch as 60 minutes 0 seconds and exactly
            // 60 shows 60 seconds.
            if (duration > 3600) {
                return duration / 3600 + context.getResources().getString(R.string.hour) + (duration % 3600) / 60
                        + context.getResources().getString(R.string.minute) + (duration % 60)
                        + context.getResources().getString(R.string.second);
            } else if (duration > 60) {
                return duration / 60 + context.getResources().getString(R.string.minute) + duration % 60
                        + context.getResources().getString(R.string.second);
            } else {
                return duration + context.getResources().getString(R.string.second);
            }
        }
    }

    /**
     * Maps call log types to icons; any type other than incoming, outgoing or missed gets the
     * incoming icon.
     */
    private int getCallType(int type) {

        if (CallLog.Calls.INCOMING_TYPE == type) {
            return R.mipmap.icon24_jl_hr1;
        } else if (CallLog.Calls.OUTGOING_TYPE == type) {
            return R.mipmap.icon24_jl_hc;
        } else if (CallLog.Calls.MISSED_TYPE == type) {
            return R.mipmap.icon24_jl_hr2;
        } else {
            return R.mipmap.icon24_jl_hr1;
        }

    }

    /**
     * Fields are filled by ButterKnife.bind through DetailCallLogAdapter$ViewHolder_ViewBinding,
     * which needs every bound id present in the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.callTypeImg)
        ImageView callTypeImg;
        @BindView(R.id.callTime)
        TextView callTime;
        @BindView(R.id.callDuration)
        TextView callDuration;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
