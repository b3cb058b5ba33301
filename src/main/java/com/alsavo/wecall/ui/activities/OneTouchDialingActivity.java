/*
 * Manages a grid of nine speed-dial slots, each holding a contact name and phone. The slots are
 * kept as one list saved through DataSave. On first use, when the preference flag is still false,
 * nine empty slots with ids 1 to 9 are appended, saved and published in
 * WeweApplication.oneKeyNumberList, and the flag is set. Tapping a slot opens a dialog that either
 * clears it or launches ContactsChoiceActivity with request code 100. In that case the zero-based
 * slot is remembered in slotIndex, which survives recreation, so onActivityResult can fill it in.
 * Every change rewrites the whole list and refreshes the adapter, which shares the same list.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.TitleItem;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.model.OneKeyNumber;
import com.alsavo.wecall.uitls.DataSave;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.views.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class OneTouchDialingActivity extends BaseActivity {
    @BindView(R.id.grid_view_num)
    GridView gridViewNum;

    private Context context;
    /**
     * True once the nine initial slots have been saved. It is read from the isFirstUseOneKey
     * preference, despite that key's name.
     */
    private boolean slotsStored;
    /**
     * Replaced in initData by the stored list. The adapter then holds that same list object, so
     * any change to it appears after notifyDataSetChanged.
     */
    private List<OneKeyNumber> list = new ArrayList<>(9);
    private DataSave dataSave;
    private SharedPreferences spf;
    private SharedPreferences.Editor editor;
    private OneKeyNumberAdapter adapter;
    /**
     * The zero-based list position of the slot waiting for a contact; -1 until a slot is chosen.
     * Slot id n maps to position n - 1.
     */
    private int slotIndex = -1;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_touch_dialing;
    }

    @Override
    protected void initView() {
        context = this;
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.onekey_call).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }


    @Override
    protected void initData() {
        spf = PreferenceManager.getDefaultSharedPreferences(context);
        editor = spf.edit();
        // Defaults to false, so a first launch creates the empty slots.
        slotsStored = spf.getBoolean(WeweApplication.isFirstUseOneKey, false);
        dataSave = new DataSave(context, WeweApplication.OneKey_List_name);
        // Loaded before the first-use check, so the nine new slots are appended to whatever
        // getDataList returns.
        list = dataSave.getDataList(WeweApplication.OneKey_List_name, OneKeyNumber.class);
        if (!slotsStored) {
            OneKeyNumber oneKeyNumber;
            // Ids run 1 to 9, and positions come back from them by subtracting 1. For example,
            // slot 5 is list.get(4).
            for (int i = 0; i < 9; i++) {
                oneKeyNumber = new OneKeyNumber();
                oneKeyNumber.setId(i + 1);
                oneKeyNumber.setContactPhone("");
                oneKeyNumber.setContactName("");
                list.add(oneKeyNumber);
            }
            // The flag is written before the list itself is saved; both happen on this same first
            // pass.
            editor.putBoolean(WeweApplication.isFirstUseOneKey, true);//标识已经存储过初始化的9宫格数据
            editor.apply();
            dataSave.setDataList(WeweApplication.OneKey_List_name, list);
            // The shared application field is assigned here only on the first-use pass.
            WeweApplication.oneKeyNumberList = list;
        }
        adapter = new OneKeyNumberAdapter(list);
        gridViewNum.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slot being filled outlives a recreation while the contact picker is open.
        if (savedInstanceState != null) {
            // Restores the slot chosen before recreation; the default is -1 if the key is absent.
            slotIndex = savedInstanceState.getInt("id", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", slotIndex);
    }

    private void showPop(final OneKeyNumber oneKey) {
        List<DialogItem> dialogItems = new ArrayList<>();
        String[] array = new String[]{getString(R.string.select_from_contacts), getString(R.string.delete_number)};
        // Builds three entries: positions 0 and 1 take the two labels from the array, and position
        // 2 is a cancel entry with no command.
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                DialogItem dialogItem = new DialogItem(context.getString(R.string.cancle), null);
                dialogItems.add(dialogItem);
            } else {
                final String s = array[i];
                DialogItem dialogItem = new DialogItem(s, new ICommand() {
                    @Override
                    public void excute() {
                        // Dispatches on the label text itself, in Chinese or English. If the
                        // string resources resolve to any other text, the tap matches no case and
                        // does nothing.
                        switch (s) {
                            case "从通讯录选择":
                            case "Select from contacts":
                                //点击从通讯录选择
                                Intent contactsIntent = new Intent(context, ContactsChoiceActivity.class);
                                startActivityForResult(contactsIntent, 100);
                                // Set right after launching the picker. The result arrives later,
                                // and by then slotIndex names the tapped slot.
                                slotIndex = oneKey.getId() - 1;
                                break;
                            case "删除号码":
                            case "Delete number":
                                //点击删除号码
                                list.get(oneKey.getId() - 1).setContactName("");
                                list.get(oneKey.getId() - 1).setContactPhone("");
                                dataSave.setDataList(WeweApplication.OneKey_List_name, list);
                                adapter.notifyDataSetChanged();
                                break;
                        }

                    }
                });
                dialogItems.add(dialogItem);
            }
        }
        DialogUtil.createCustomDialog(context, new TitleItem(context.getString(R.string.tip)), dialogItems);
    }

    private class OneKeyNumberAdapter extends BaseAdapter {
        private List<OneKeyNumber> numbers;
        private LayoutInflater inflater;
        /**
         * One holder field is reused by every getView call. It is reassigned from the new view or
         * the recycled view's tag before use.
         */
        private ViewHolder holder;

        public OneKeyNumberAdapter(List<OneKeyNumber> numbers) {
            this.numbers = numbers;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the item's root layout parameters are not applied.
                convertView = inflater.inflate(R.layout.item_one_key, null);
                holder = new ViewHolder();
                holder.addIv = convertView.findViewById(R.id.iv_item_add);
                holder.rlItem = convertView.findViewById(R.id.rl_item);
                holder.tvItemNumber = convertView.findViewById(R.id.tv_item_num);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvPhoneNumber = convertView.findViewById(R.id.tv_phone_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OneKeyNumber oneKey = numbers.get(position);
            // Shows the slot's id, 1 to 9, not its position.
            holder.tvItemNumber.setText(oneKey.getId() + "");
            // A slot counts as empty if the name or the phone is empty. An empty slot shows the
            // add icon and blank texts.
            if (TextUtils.isEmpty(oneKey.getContactName()) || TextUtils.isEmpty(oneKey.getContactPhone())) {
                holder.addIv.setVisibility(View.VISIBLE);
                holder.tvName.setText("");
                holder.tvPhoneNumber.setText("");
            } else {
                holder.addIv.setVisibility(View.GONE);
                holder.tvName.setText(oneKey.getContactName());
                holder.tvPhoneNumber.setText(oneKey.getContactPhone());
            }
            // The listener is replaced on every bind, so a recycled view always opens the dialog
            // for the slot it currently shows.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(oneKey);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rlItem;
            TextView tvItemNumber;
            ImageView addIv;
            TextView tvName;
            TextView tvPhoneNumber;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful contact pick from request 100 that carries data. A cancelled
        // pick leaves the slot unchanged.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            String name = data.getStringExtra("name");
            // The picker returns the contact under the extras "name" and "number", and they are
            // written to the slot at slotIndex.
            String number = data.getStringExtra("number");
            list.get(slotIndex).setContactName(name);
            list.get(slotIndex).setContactPhone(number);
            dataSave.setDataList(WeweApplication.OneKey_List_name, list);
            adapter.notifyDataSetChanged();
        }
    }
}
