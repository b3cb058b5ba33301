/*
 * Shows a selectable list of call styles and saves the chosen row index in the default shared
 * preferences under "call_set_flag". initView reads the saved index, builds the CallSetting array
 * with loadCallSets and hands it to CallSetAdapter, which checks the row whose position equals
 * selectPosition. A row click updates selectPosition, saves it and calls notifyDataSetChanged so
 * the adapter redraws the check marks. The class is marked deprecated.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.VersionUtil;

/**
 * 类的用途：呼叫样式设置页面（已弃用）
 */
@Deprecated
public class CallStyleSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Saved values of "call_set_flag"; each equals the list position of its row, so a clicked
     * position is stored directly as the style.
     */
    public static final int CALL_STYLE_ONE = 0;
    public static final int CALL_STYLE_TWO = 1;
    public static final int CALL_STYLE_THREE = 2;
    private Button returnBtn;
    /**
     * The preferences and their editor are set once in initView, and every write in this class
     * goes through that one editor.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    private String marketCode;
    /**
     * Position of the checked row. CallSetAdapter.getView reads it, so it must change before
     * notifyDataSetChanged is called.
     */
    private int selectPosition = 0;

    private CallSetAdapter callSetAdapter;

    /**
     * Filled by loadCallSets before the adapter is built; it holds two or three entries depending
     * on marketCode.
     */
    private CallSetting[] callSet;

    @BindView(R.id.call_set_list_view)
    ListView listView;

    private Context mContext;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callset;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mContext = this;
        share = PreferenceManager.getDefaultSharedPreferences(this);
        edit = share.edit();
        // With no saved value, the second row (index 1) starts checked.
        selectPosition = share.getInt("call_set_flag", CALL_STYLE_TWO);
        // Must be read before loadCallSets, which sizes the list from it.
        marketCode = VersionUtil.getMarketCode(this, this.getClass());

        listView = findViewById(R.id.call_set_list_view);
        loadCallSets();
        callSetAdapter = new CallSetAdapter(mContext, callSet);
        listView.setAdapter(callSetAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                LogE("position: " + selectPosition);
                // Picking the third row shows a tips dialog. The "is_first_callstyle" flag is set
                // right away, so later picks of that row skip the dialog.
                if (position == 2 && !share.getBoolean("is_first_callstyle", false)) {
                    DialogItem di = new DialogItem("", null);
                    DialogUtil.createCallBackTipsDialog(mContext, R.layout.dialog_callback_tips_cancel, di);
                    edit.putBoolean("is_first_callstyle", true);
                    edit.apply();
                }
                // commit writes synchronously, so the choice is stored before the list redraws.
                edit.putInt("call_set_flag", selectPosition);
                edit.commit();

                callSetAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Example: marketCode "107" gives len 2 with rows 0 and 1. Any other value, null included,
     * gives len 3 with a third row. With two rows, a saved index of 2 checks no row.
     */
    private void loadCallSets() {
        int len;
        if ("107".equals(marketCode)) {
            len = 2;
        } else {
            len = 3;
        }
        callSet = new CallSetting[len];
        callSet[0] = new CallSetting(mContext.getString(R.string.more_call_set_choice_title1),
                mContext.getString(R.string.more_call_set_choice_des1), R.mipmap.call_style_1);
        callSet[1] = new CallSetting(mContext.getString(R.string.more_call_set_choice_title3),
                mContext.getString(R.string.more_call_set_choice_des3), R.mipmap.call_style_2);

        // 107 渠道不显示回拨选项
        if (!"107".equals(marketCode)) {
            callSet[2] = new CallSetting(mContext.getString(R.string.more_call_set_choice_title4),
                    mContext.getString(R.string.more_call_set_choice_des4), R.mipmap.call_style_3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Row data: title text, description text and an icon resource id, all fixed at construction.
     */
    class CallSetting {
        private String title;
        private String descrise;
        private int icon;

        public CallSetting(String title, String descrise, int icon) {
            this.title = title;
            this.descrise = descrise;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescrise() {
            return descrise;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Binds CallSetting rows to item_call_set_listview views and reuses recycled views through a
     * ViewHolder kept in the view's tag.
     */
    private class CallSetAdapter extends ArrayAdapter {

        private LayoutInflater inflater;
        private static final int RESOURCE = R.layout.item_call_set_listview;

        public CallSetAdapter(Context context, CallSetting[] resource) {
            super(context, RESOURCE, resource);
            inflater = LayoutInflater.from(context);


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated and its children looked up once. A recycled view reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(RESOURCE, null);
                holder = new ViewHolder();

                holder.title = convertView.findViewById(R.id.more_call_set_choice_title);
                holder.descrise = convertView.findViewById(R.id.more_call_set_choice_descrise);
                holder.btn = convertView.findViewById(R.id.more_call_set_choice_btn);
                holder.icon = convertView.findViewById(R.id.more_call_set_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CallSetting item = (CallSetting) getItem(position);
            if (item != null) {
                holder.title.setText(item.getTitle());
                holder.descrise.setText(item.getDescrise());
                holder.icon.setImageResource(item.getIcon());

                // The checked row gets the title color from getColorBackground() and the checked
                // icon. Every other row is reset, because a recycled view may still show a
                // previous row's checked state.
                if (selectPosition == position) {
                    holder.title.setTextColor(getColorBackground());
                    holder.btn.setImageResource(R.mipmap.new_msg_warn_voice_checked);
                } else {
                    holder.title.setTextColor(getResources().getColor(R.color.text_33));
                    holder.btn.setImageResource(R.mipmap.new_msg_warn_voice_normal);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView descrise;
            ImageView btn;
            ImageView icon;
        }

    }


}
