/*
 * Shows the user's contact backups stored on the server and lets them create, rename, delete and
 * restore them. initData posts to the list endpoint and handleData parses the reply into
 * contactBackupListModels, then builds the adapter and swipe-delete menu from it. Every change
 * (backup, delete, rename) runs on a MyAsyncTask with backUpHeaders plus its own form params and
 * then calls initData again to reload the list, while restore downloads one backup and writes it
 * to the device. Dialog callbacks hand values to the param builders through shared fields (id,
 * backupName, nums, afterChangeName), so each field must be set before its task starts. Edit mode
 * lives in the static WeweApplication.isEdit, which the adapter, ChangeUi and the click handler
 * all read.
 */
package com.alsavo.wecall.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.ContactBackupListModel;
import com.alsavo.wecall.model.SyncContactInfo;
import com.alsavo.wecall.model.SyncInfo;
import com.alsavo.wecall.uitls.DensityUtil;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.MyAsyncTask;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.NetUtils;
import com.alsavo.wecall.uitls.PhoneInfoUtil;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.SyncUtil;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.uitls.sync_contacts.ContactManager;
import com.alsavo.wecall.views.TitleBuilder;
import com.alsavo.wecall.weight.swipeListView.BaseSwipListAdapter;
import com.alsavo.wecall.weight.swipeListView.SwipeMenu;
import com.alsavo.wecall.weight.swipeListView.SwipeMenuCreator;
import com.alsavo.wecall.weight.swipeListView.SwipeMenuItem;
import com.alsavo.wecall.weight.swipeListView.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity builds the list from contactBackupListModels, whose order is reversed on screen, so
 * every position-to-model lookup here and in the adapter uses size - 1 - position.
 */
public class CloudContactsActivity extends BaseActivity {
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv)
    TextView titlebarTv;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_left)
    TextView titlebarTvLeft;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.titlebar_bg)
    RelativeLayout titlebarBg;
    @BindView(R.id.tv_create_backups)
    TextView tvCreateBackups;
    @BindView(R.id.rl_new_create_backups)
    RelativeLayout rlNewCreateBackups;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.list_view_contact_sync)
    SwipeMenuListView listView;
    /**
     * Set to this in initView; the adapter, dialogs and async tasks use it as their Context.
     */
    Context context;
    @BindView(R.id.ll_have_data)
    LinearLayout llHaveData;
    /**
     * Read from the private preferences in initView, with "" as the default. It goes into every
     * request's headers, the validate hash and the form params.
     */
    private String weweId;//微微id
    private String phone;//手机号
    /**
     * Captured once in initView and reused in every request's "time" header and validate hash, and
     * as the "time" field of each backup body. Every request made during one visit therefore
     * carries the same value.
     */
    private long time;//备份时间发送给服务器的时间
    private String backupName;//备份名称
    private long time1;//备份上传的时间
    private long time2;
    /**
     * Filled on the background thread by syncUtil.getAllContacts. onPostExecute branches on -1, 0
     * or a positive count to pick which dialog to show.
     */
    private int nums;//通讯录联系人数量
    /**
     * Set by handleData from the parsed list size, or 0 when nothing came back. showBackupsDialog
     * compares it against the limit of 10, and ChangeUi uses it to decide whether to show the
     * create row and the edit button.
     */
    private int backupsNum;//备份的数量
    private ContactBackupInfoAdapter contactBackupInfoAdapter;
    private SyncUtil syncUtil;


    private PopupWindow pop = null;
    private SharedPreferences defaultSharePref;
    /**
     * Loaded from the default preferences, true when the key is missing. It is set to false only
     * when the user taps agree in showFirstUsePop, and that value is persisted there.
     */
    private boolean isFirstUse;
    private int version;
    /**
     * Server id of the backup that a delete or rename acts on. It is written by the swipe-delete
     * handler and by the rename click, then read by deleteParams and changeParams on the worker
     * thread.
     */
    private String id;
    /**
     * Title shown on the row when the rename dialog opens. It prefills the dialog and is compared
     * with afterChangeName to skip a rename that changes nothing.
     */
    private String beforeChangeName;//修改之前的名称
    private String afterChangeName;//修改之后的名称


    /**
     * Replaced with a new list on every handleData. The adapter gets this same list object, so the
     * swipe-delete removal below updates what the adapter shows until the next reload.
     */
    private List<ContactBackupListModel> contactBackupListModels = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_contacts;
    }

    @Override
    protected void initView() {
        context = this;
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.cloud_contact).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                })
                .setTextRight(getResources().getString(R.string.edit))
                .setTextRightColor(R.color.text_99);


        SharedPreferences spfModePrivate = WeweApplication.getSpfModePrivate();
        weweId = spfModePrivate.getString("account_username", "");
        phone = spfModePrivate.getString("local_phone", "");
        // Default shared preferences, which hold only the first-use flag for this screen.
        defaultSharePref = PreferenceManager.getDefaultSharedPreferences(this);//第一次使用控制
        // The preference key is the String.valueOf of WeweApplication.isFirstUseCloudContacts, so
        // that field's value must stay the same for the saved flag to be found again.
        isFirstUse = defaultSharePref.getBoolean(String.valueOf(WeweApplication.isFirstUseCloudContacts), true);
        time = System.currentTimeMillis();
        syncUtil = new SyncUtil(this);
        //获取版本号
        version = VersionUtil.getVersionCode(this, getClass());

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void initData() {
        // A loading status dialog (type 1). A successful response destroys it; a failed one
        // replaces it with a type 3 failure dialog.
        DialogUtil.createStatusDialog(this, 1, getString(R.string.loading));
        HttpHeaders headers = new HttpHeaders();
        headers.put("uid", weweId);
        headers.put("phone", phone);
        headers.put("time", time + "");
        // The validate header is an MD5 of uid, phone and time concatenated with a fixed suffix.
        // backUpHeaders builds the same hash, so the two must change together.
        headers.put("validate", StringUtills.MD5(weweId + phone + time + "VALIDATE_SALT_PLACEHOLDER"));
        OkGo.<String>post(ApiConstant.getListUrl)
                .tag(this)
                .headers(headers)
                .params("uid", weweId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // A null body skips handleData, so the list and views keep their state
                        // from the previous load.
                        if (s != null) {
                            handleData(s);
                        }
                        DialogUtil.destroy();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.createStatusDialog(CloudContactsActivity.this, 3, getString(R.string.get_data_f));
                    }
                });
    }

    private void handleData(String s) {
        // syncUtil does the parsing; a null result falls through to the empty branch below, the
        // same as an empty list.
        contactBackupListModels = syncUtil.parseGetListReturnJson(s);
        if (contactBackupListModels != null && contactBackupListModels.size() > 0) {
            llHaveData.setVisibility(View.VISIBLE);
            titlebarTvRight.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            // Stored so that showBackupsDialog and ChangeUi can read the count without the list.
            backupsNum = contactBackupListModels.size();
            contactBackupInfoAdapter = new ContactBackupInfoAdapter(context, contactBackupListModels);
            listView.setAdapter(contactBackupInfoAdapter);
            // Each row gets a single swipe item, a 60dp red "delete" button, which is why the
            // click handler only handles index 0.
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(DensityUtil.dip2px(context, 60));
                    deleteItem.setTitle(getString(R.string.delete));

                    deleteItem.setTitleSize(16);
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };

            // set creator
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            // delete
                            id = contactBackupListModels.get(contactBackupListModels.size() - 1 - position).getId();
                            // The row is removed locally before the server answers.
                            // deleteBackupInfo reloads through initData whatever the result, which
                            // brings the list back in line with the server.
                            contactBackupListModels.remove(contactBackupListModels.size() - 1 - position);
                            // The logged index is computed after the removal, so with 5 backups
                            // and position 0 it prints 4, which was the removed index.
                            Log.d("dj", "position:" + position + ",contactBackupDetailInfo的位置：" + (contactBackupListModels.size() - position));
                            contactBackupInfoAdapter.notifyDataSetChanged();
                            deleteBackupInfo();
                            break;
                    }
                    return false;
                }
            });
        } else {
            llHaveData.setVisibility(View.GONE);
            titlebarTvRight.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            backupsNum = 0;
            WeweApplication.isEdit = false;
            ChangeUi();
        }
    }

    /**
     * Reads the id field when it is called, which happens on the delete task's worker thread. id
     * must not change between the swipe and that moment.
     */
    public List<NameValuePair> deleteParams() {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("id", id));
        parmas.add(new BasicNameValuePair("uid", weweId));
        parmas.add(new BasicNameValuePair("plat", "android"));
        parmas.add(new BasicNameValuePair("version", version + ""));
        Log.d("dj", "deleteParms: " + parmas);
        return parmas;

    }

    /**
     * Posts the delete on a worker thread, shows a toast for success or failure, and always
     * reloads the list.
     */
    private void deleteBackupInfo() {
        new MyAsyncTask() {
            private HashMap<String, String> rtData;

            @Override
            protected String doInBackground(Object... params) {
                // HttpRequest.post runs inside doInBackground, so the network call stays off the
                // UI thread. An empty or null result is treated as a failure below.
                String result = HttpRequest.post(ApiConstant.deleteUrl, deleteParams(), backUpHeaders(), context);
                Log.d("dj", "result:" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (!StringUtills.isNULL(result)) {
                    rtData = syncUtil.parseBackupOrDeleteReturnJson(result);
                    // Success is judged only by whether syncUtil put a "success" key in the parsed
                    // map.
                    if (rtData.get("success") != null) {
                        Toast.makeText(context, getString(R.string.delete_s), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.delete_f), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.delete_f), Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome. After a failed delete this reload brings back the row
                // that was already removed locally.
                initData();
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onProgressUpdate(Integer[] values) {
                super.onProgressUpdate(values);
            }
        }.execute(new Object());
    }

    /**
     * Shows the backup list newest-last-first: row position p displays list index size - 1 - p. In
     * edit mode each row offers a remove icon and a rename action; otherwise it offers restore.
     */
    public class ContactBackupInfoAdapter extends BaseSwipListAdapter {
        /**
         * The same list object the activity holds in contactBackupListModels, as passed in by
         * handleData.
         */
        private List<ContactBackupListModel> list;
        private Context mContext;


        public ContactBackupInfoAdapter(Context mContext, List<ContactBackupListModel> list) {
            this.mContext = mContext;
            this.list = list;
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
            // The row position doubles as the item id, since the models' ids are strings.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated only when no recycled view is given. The ViewHolder
            // constructor stores itself as the view's tag, which the cast below relies on.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.contact_backup_info_list_item, null);
                new ViewHolder(view, position);
            }

            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            // The index is reversed here. For example, with 3 backups, row 0 shows index 2 and row
            // 2 shows index 0.
            viewHolder.titleTV.setText(list.get(list.size() - position - 1).getTitle());
            /*
            得到模型类中的数据
             */
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            viewHolder.dateTV.setText(formatter2.format((list.get(list.size() - position - 1).getTime())));
            // The count is shown with a "人" suffix, matching the nums the backup body reported.
            viewHolder.numTV.setText(list.get(list.size() - position - 1).getNums() + "人");
            viewHolder.brandTV.setText(list.get(list.size() - position - 1).getBrand() + " " + list.get(list.size() - position - 1).getModel());
            // Listeners are set again on every getView, so a recycled row always acts on its
            // current position and on the current edit mode. Changing mode only needs
            // notifyDataSetChanged.
            if (!WeweApplication.isEdit) {
                viewHolder.removeIV.setVisibility(View.GONE);
                viewHolder.downOrEditIV.setImageResource(R.mipmap.icon26_ytxl_xz);
                viewHolder.downOrEditIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("dj", "点击了还原:" + (list.get(list.size() - position - 1).getId()));
                        View view = View.inflate(context, R.layout.dialog_contact_restore, null);
                        final Dialog dialog = DialogUtil.createContactBackupDialog(context, view);
                        TextView tv = view.findViewById(R.id.dialog_restore_text_view);
                        // The backup title is shown in 【】 brackets before the recovery warning
                        // text.
                        tv.setText("【" + list.get(list.size() - position - 1).getTitle() + "】" + getString(R.string.recovery_notice));
                        TextView recoveryBtn = view.findViewById(R.id.dialog_edit_confim_btn);
                        recoveryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restore is keyed by the model's server id, looked up with the
                                // same reversed index as the displayed row.
                                restoreContacts(list.get(list.size() - position - 1).getId());
                                MobclickAgent.onEvent(context, "restorecontacts");
                                MyUtils.appStatistic("restorecontacts", "CloudContactsActivity", "恢复联系人", "restorecontacts");
                                dialog.dismiss();
                            }

                        });
                        TextView cancelBtn = view.findViewById(R.id.dialog_edit_cancel_btn);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                viewHolder.removeIV.setVisibility(View.VISIBLE);
                viewHolder.removeIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the remove icon opens this row's swipe menu, so deletion still
                        // goes through the menu's delete item.
                        listView.smoothOpenMenu(position);
                        MyUtils.closeSoftKeyboard(context);
                    }
                });
                viewHolder.downOrEditIV.setImageResource(R.mipmap.icon26_ytxl_bj);
                viewHolder.downOrEditIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old title is taken from the displayed text view and the target id
                        // from the reversed index. Both fields must be set before
                        // createChangeDialog reads them.
                        beforeChangeName = viewHolder.titleTV.getText().toString();
                        id = contactBackupListModels.get(contactBackupListModels.size() - 1 - position).getId();
                        createChangeDialog();
                    }
                });
            }
            return view;
        }


        /**
         * Caches the row's child views; the instance is attached to the row with setTag.
         */
        class ViewHolder {
            ImageView removeIV;
            TextView titleTV;
            TextView dateTV;
            TextView numTV;
            TextView brandTV;
            ImageView downOrEditIV;

            public ViewHolder(View view, int position) {
                removeIV = view.findViewById(R.id.item_remove_image);
                titleTV = view.findViewById(R.id.item_title);
                dateTV = view.findViewById(R.id.item_date);
                numTV = view.findViewById(R.id.item_num);
                brandTV = view.findViewById(R.id.item_brand);
                downOrEditIV = view.findViewById(R.id.item_down_or_edit_image);
                view.setTag(this);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind after super.onCreate so the @BindView fields and the @OnClick handler point at the
        // inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Click handler for the bound views; the switch dispatches on view id.
     */
    @OnClick({2131231777, 2131231829, 2131231567, 2131231778})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_new_create_backups:
                // Creating a backup from this row first checks READ_CONTACTS. Without it,
                // DialogAndToSetting asks for permission before any dialog opens.
                if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CONTACTS).isGranted()) {
                    // Taps that MyUtils.isFastClick reports as fast are ignored, so repeated taps
                    // do not stack dialogs.
                    if (!MyUtils.isFastClick()) {
                        showBackupsDialog();
                    }
                } else {
                    DialogAndToSetting();
                }

                break;
            case R.id.tv_create_backups:
                if (!MyUtils.isFastClick()) {
                    // On first use the agreement popup comes first; its agree button then opens
                    // the backup dialog.
                    if (isFirstUse) {
                        showFirstUsePop();
                    } else {
                        showBackupsDialog();
                    }
                }
                break;
            // Flips the global edit flag. When leaving edit mode, any open swipe menu is closed
            // and the keyboard hidden before the rows redraw.
            case R.id.titlebar_tv_right:
                if (!WeweApplication.isEdit) {
                    WeweApplication.isEdit = true;
                } else {
                    if (listView != null) {
                        listView.smoothCloseMenu();
                        MyUtils.closeSoftKeyboard(context);
                    }
                    WeweApplication.isEdit = false;
                }
                // The adapter exists only after a non-empty list has loaded, hence the null check.
                if (contactBackupInfoAdapter != null) {
                    contactBackupInfoAdapter.notifyDataSetChanged();
                }
                ChangeUi();
                break;
            default:
                break;
        }
    }

    //编辑与完成界面转换
    private void ChangeUi() {
        if (WeweApplication.isEdit) {
            titlebarIvLeft.setVisibility(View.INVISIBLE);
            titlebarTvRight.setText(R.string.share_note_submit);
            titlebarTv.setText(R.string.backup_manage);
            rlNewCreateBackups.setVisibility(View.GONE);
        } else {
            titlebarIvLeft.setVisibility(View.VISIBLE);
            titlebarTvRight.setText(R.string.edit);
            titlebarTv.setText(R.string.cloud_contact);
            // In browsing mode the create row and edit button come back only when backups exist;
            // with none, only the edit button is hidden.
            if (backupsNum > 0) {
                rlNewCreateBackups.setVisibility(View.VISIBLE);
                titlebarTvRight.setVisibility(View.VISIBLE);
            } else {
                titlebarTvRight.setVisibility(View.GONE);
            }
        }
    }

    private void showBackupsDialog() {
        // At most 10 backups. With 9 existing the dialog opens for a tenth; at 10 or more a
        // warning dialog shows instead.
        if (backupsNum < 10) {
            View view = View.inflate(this, R.layout.dialog_new_contact_backup, null);
            final Dialog dialog = DialogUtil.createContactBackupDialog(this, view);
            final EditText newBackupContactName = view.findViewById(R.id.new_backup_contact_title);
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = formatter2.format(new Date());
            // The name field is prefilled with the current time as "yyyy-MM-dd HH:mm", and the
            // cursor is placed at its end.
            newBackupContactName.setText(date);
            newBackupContactName.setSelection(newBackupContactName.getText().length());
            TextView dialogConfirm = view.findViewById(R.id.dialog_edit_confim_btn);
            dialogConfirm.requestFocus();
            dialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank name falls back to a fresh timestamp in the same format. For
                    // example, an empty field at 14:05 gives a name like "yyyy-MM-dd 14:05".
                    if (StringUtills.isNULL(newBackupContactName.getText().toString())) {
                        backupName = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    } else {
                        backupName = newBackupContactName.getText().toString();
                    }
                    MobclickAgent.onEvent(context, "backup");
                    MyUtils.appStatistic("backup", "CloudContactsActivity", "新建云备份", "backup");
                    // backupName is set above before the task starts, because backUpParams reads
                    // the field on the worker thread.
                    backupContacts();
                    dialog.dismiss();
                    MyUtils.closeSoftKeyboard(CloudContactsActivity.this);

                }
            });
            TextView dialogCancel = view.findViewById(R.id.dialog_edit_cancel_btn);
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    MyUtils.closeSoftKeyboard(CloudContactsActivity.this);
                }
            });
            // Opens the soft keyboard on the name field 500 ms later, giving the dialog time to
            // appear. The task runs on the Timer's thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    MyUtils.openSoftKeyboard(newBackupContactName);
                }
            }, 500);
        } else {
            // Shown when the backup limit is reached.
            DialogUtil.createContactBackupWarnDialog(this, R.layout.dialog_new_contact_backup_than_ten, new DialogItem("", null));
        }
    }

    /**
     * Auth headers shared by the delete, backup, restore and rename requests: uid, phone, the
     * fixed session time, and the same MD5 validate value that initData builds.
     */
    public Map<String, String> backUpHeaders() {
        //校验参数
        Map<String, String> map = new HashMap<>();
        map.put("uid", weweId);
        map.put("phone", phone);
        map.put("time", time + "");
        map.put("validate", StringUtills.MD5(weweId + phone + time + "VALIDATE_SALT_PLACEHOLDER"));
        return map;
    }

    /**
     * Counts contacts and, if there are any, uploads them. onPreExecute shows a "backing up"
     * dialog, and every path through onPostExecute destroys it before showing its own result.
     */
    public void backupContacts() {
        new MyAsyncTask() {
            private HashMap<String, String> rtData;

            @Override
            protected String doInBackground(Object... params) {
                // The count is stored in the field so onPostExecute, back on the UI thread, can
                // tell why the result is empty.
                nums = syncUtil.getAllContacts();
                String result = "";
                // Nothing is uploaded unless there is at least one contact. In that case result
                // stays "" and onPostExecute takes the empty-result branch.
                if (nums > 0) {
                    time1 = System.currentTimeMillis();
                    // backUpParams runs here on the worker thread, including reading every
                    // contact's details through syncUtil.getContactInfo.
                    result = HttpRequest.post(ApiConstant.backupUrl, backUpParams(), backUpHeaders(), CloudContactsActivity.this);

                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (!StringUtills.isNULL(result)) {
                    rtData = syncUtil.parseBackupOrDeleteReturnJson(result);
                    Log.e("1_1", String.valueOf(rtData));
                    // On success the list is reloaded, so backupsNum and the rows pick up the new
                    // backup.
                    if (rtData.get("success") != null) {
                        DialogUtil.destroy();
                        Log.d("CloudContactsActivity", "备份成功");
                        time2 = System.currentTimeMillis();
                        ToastUtils.showToast(getString(R.string.more_sync_backup_prodig_success_title));
                        initData();
                    } else {
                        DialogUtil.destroy();
                        View view = View.inflate(CloudContactsActivity.this, R.layout.dialog_backup_failure, null);
                        final Dialog dialog = DialogUtil.createContactBackupDialog(CloudContactsActivity.this, view);
                        TextView tv = view.findViewById(R.id.dialog_failure);
                        if (rtData.get("error") != null) {
                            // The server's "超过限制" error is replaced with a localized message; any
                            // other error text is shown as is. With no "error" key, the layout's
                            // default text stays.
                            if (rtData.get("error").trim().equals("超过限制")) {
                                tv.setText(getString(R.string.more_sync_backup_prodig_content));
                            } else {
                                tv.setText(rtData.get("error"));
                            }
                        }
                        // The failure dialog closes itself after 3 seconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 3000);
                    }
                } else {
                    DialogUtil.destroy();
                    // A count of -1 and a count of 0 both show the same contacts-permission
                    // warning layout.
                    if (nums == -1) {
                        DialogItem dialogItem = new DialogItem("", null);
                        DialogUtil.createContactBackupWarnDialog(CloudContactsActivity.this, R.layout.dialog_warn_isopen_permission, dialogItem);
                    } else if (nums == 0) {
                        DialogItem dialogItem = new DialogItem("", null);
                        DialogUtil.createContactBackupWarnDialog(CloudContactsActivity.this, R.layout.dialog_warn_isopen_permission, dialogItem);
                    } else {
                        DialogUtil.createContactBackuppingDialog(CloudContactsActivity.this, R.layout.dialog_backup_failure);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.destroy();
                            }
                        }, 1000);
                    }
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                DialogUtil.createContactBackuppingDialog(CloudContactsActivity.this, R.layout.dialog_contact_backupping);
            }

            @Override
            protected void onProgressUpdate(Integer[] values) {
                super.onProgressUpdate(values);
            }
        }.execute(new Object());
    }

    /**
     * Packs the backup as one JSON string in the "body" field, plus uid, plat and version. Its
     * "time" is the activity's start time, not the moment of upload.
     */
    public List<NameValuePair> backUpParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", backupName);
            obj.put("time", time);
            obj.put("nums", nums);
            obj.put("brand", PhoneInfoUtil.getBrand());
            obj.put("model", PhoneInfoUtil.getModel());
            obj.put("osversion", PhoneInfoUtil.getVersion());
            obj.put("os", "android");
            obj.put("status", 1);
            obj.put("uid", weweId);
            // The "details" value is built from every contact on the device. This call is the
            // expensive part of backUpParams.
            obj.put("details", syncUtil.getContactInfo(this));
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and whatever fields were already put
            // are still sent.
            e.printStackTrace();
        }
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("body", obj.toString()));
        parmas.add(new BasicNameValuePair("uid", weweId));
        parmas.add(new BasicNameValuePair("plat", "android"));
        parmas.add(new BasicNameValuePair("version", version + ""));

        return parmas;
    }


    /**
     * Shows the backup agreement as a bottom popup over the dimmed window. Because it is neither
     * focusable nor outside-touchable, it closes only through its two buttons, and both restore
     * the window alpha to 1.
     */
    private void showFirstUsePop() {
        View parent = getWindow().getDecorView();
        //加载popwindow的布局
        View popView = getLayoutInflater().inflate(R.layout.pop_agreement, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha 0.7 with FLAG_DIM_BEHIND dims the screen while the popup is shown.
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setContentView(popView);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        //初始化控件

        TextView agreementDes = popView.findViewById(R.id.agreementDes);
        Button dont_agree = popView.findViewById(R.id.dont_agree);
        Button agree = popView.findViewById(R.id.agree);
        TextView text1 = popView.findViewById(R.id.tv_text1);
        TextView title = popView.findViewById(R.id.tv_title);

        title.setText(R.string.backup_notice);
        text1.setText(R.string.backup_text1);
        dont_agree.setText(R.string.cancel);
        agree.setText(R.string.text_confirm);


        dont_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还原背景色为正常
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                // Both the field and the preference are set to false, so neither this visit nor
                // later ones show the agreement again.
                isFirstUse = false;
                SharedPreferences.Editor editor = defaultSharePref.edit();
                editor.putBoolean(String.valueOf(WeweApplication.isFirstUseCloudContacts), isFirstUse);
                editor.apply();
                pop.dismiss();
                // Agreeing goes straight on to the new-backup dialog.
                showBackupsDialog();
            }
        });
    }

    /**
     * Unlike deleteParams and changeParams, this takes the backup id as an argument instead of
     * reading the id field.
     */
    public List<NameValuePair> getRestoreParams(String id) {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("id", id));
        parmas.add(new BasicNameValuePair("uid", weweId));
        parmas.add(new BasicNameValuePair("plat", "android"));
        parmas.add(new BasicNameValuePair("version", version + ""));
        return parmas;
    }


    /**
     * Checks for a network, then posts the restore request with a "recovering" status dialog open.
     * That dialog stays open through batchAddContact and is closed there once the contacts are
     * written.
     */
    public void restoreContacts(final String groupId) {
        try {
            if (NetUtils.isNetworkAvailable(CloudContactsActivity.this)) {
                new MyAsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        DialogUtil.createStatusDialog(CloudContactsActivity.this.context, 1, getString(R.string.recovering));
                    }

                    @Override
                    protected String doInBackground(Object... params) {

                        return HttpRequest.post(ApiConstant.restoreUrl, getRestoreParams(groupId), backUpHeaders(), CloudContactsActivity.this.context);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        Log.d("zh", result);
                        if (!StringUtills.isNULL(result)) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            // The reply is parsed with fastjson. Only a "Code" string equal to "1"
                            // counts as success, and then "Message" holds the backup as SyncInfo
                            // JSON.
                            if (TextUtils.equals(jsonObject.getString("Code"), "1")) {
                                SyncInfo syncInfo = JSON.parseObject(jsonObject.getString("Message"), SyncInfo.class);
                                List<SyncContactInfo> details = syncInfo.getDetails();
                                batchAddContact(details);
                            } else {
                                // On failure the recovering dialog is replaced by a type 3 failure
                                // dialog, which closes after 1 second.
                                DialogUtil.destroy();
                                DialogUtil.createStatusDialog(CloudContactsActivity.this.context, 3, getString(R.string.recovery_f));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.destroy();
                                    }
                                }, 1000);
                            }
                        } else {
                            DialogUtil.destroy();
                            DialogUtil.createStatusDialog(CloudContactsActivity.this.context, 3, getString(R.string.recovery_f));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.destroy();
                                }
                            }, 1000);
                        }
                        super.onPostExecute(result);

                    }

                    @Override
                    protected void onProgressUpdate(Integer[] values) {
                        super.onProgressUpdate(values);
                    }
                }.execute(new Object());

            } else {
                Toast.makeText(this, R.string.init_reg_not_net, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the restored contacts through ContactManager.doRestoreContacts on a worker thread and
     * reports the outcome. A result of 0 or 1 counts as success; any other value shows the
     * restore-permission warning.
     */
    public void batchAddContact(final List<SyncContactInfo> listInfo) {

        new MyAsyncTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Object... params) {
                long startTime = System.currentTimeMillis();
                int result = ContactManager.doRestoreContacts(CloudContactsActivity.this, context, listInfo);
                Log.i("zh", "恢复联系人耗时：" + (System.currentTimeMillis() - startTime));
                // Closes the recovering dialog opened in restoreContacts once the write finishes.
                DialogUtil.destroy();
                return String.valueOf(result);
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // For example, a result of "1" shows the type 2 success dialog for 1 second,
                    // while a result of "2" shows the permission warning dialog.
                    if (!result.equals("0") && !result.equals("1")) {
                        DialogItem dialogItem = new DialogItem("", null);
                        DialogUtil.createContactBackupWarnDialog(CloudContactsActivity.this.context, R.layout.dialog_warn_restore_isopen_permission, dialogItem);
                    } else {
                        DialogUtil.createStatusDialog(CloudContactsActivity.this.context, 2, getString(R.string.recovery_s));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.destroy();
                            }
                        }, 1000);
                    }
                }
            }
        }.execute();

    }


    /**
     * Reuses the new-backup layout as a rename dialog: the title is changed, the prompt is hidden
     * and the field is prefilled with beforeChangeName.
     */
    private void createChangeDialog() {
        View view = View.inflate(context, R.layout.dialog_new_contact_backup, null);
        final Dialog dialog = DialogUtil.createContactBackupDialog(context, view);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.edit_recovery_name);
        TextView dialogPrompt = view.findViewById(R.id.dialog_content_prompt);
        dialogPrompt.setVisibility(View.GONE);
        final EditText newChangeContactName = view.findViewById(R.id.new_backup_contact_title);
        //获取到dialog中的历史标题，以备后续判断内容是否被修改
        newChangeContactName.setText(beforeChangeName);
        newChangeContactName.setSelection(newChangeContactName.getText().length());
        TextView dialogConfirm = view.findViewById(R.id.dialog_edit_confim_btn);
        dialogConfirm.requestFocus();
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry keeps the old name. The request is sent only when the name
                // actually differs, so confirming an unchanged title does nothing.
                if (StringUtills.isNULL(newChangeContactName.getText().toString())) {
                    afterChangeName = beforeChangeName;
                } else {
                    afterChangeName = newChangeContactName.getText().toString();
                }
                if (!TextUtils.equals(beforeChangeName, afterChangeName)) {
                    changeBackupInfoTitle();
                }
                dialog.dismiss();
                MyUtils.closeSoftKeyboard(context);

            }
        });
        TextView dialogCancel = view.findViewById(R.id.dialog_edit_cancel_btn);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyUtils.closeSoftKeyboard(context);
            }
        });
        // Same 500 ms delayed keyboard opening as in showBackupsDialog.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                MyUtils.openSoftKeyboard(newChangeContactName);
            }
        }, 500);

    }

    /**
     * Reads the id and afterChangeName fields at call time, on the rename task's worker thread.
     */
    public List<NameValuePair> changeParams() {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("id", id));
        parmas.add(new BasicNameValuePair("title", afterChangeName));
        parmas.add(new BasicNameValuePair("uid", weweId));
        parmas.add(new BasicNameValuePair("plat", "android"));
        parmas.add(new BasicNameValuePair("version", version + ""));
        Log.d("dj", "changeParms: " + parmas);
        return parmas;
    }


    /**
     * Posts the new title, shows a toast for success or failure, and reloads the list whatever the
     * result, so the row shows the server's title.
     */
    private void changeBackupInfoTitle() {
        new MyAsyncTask() {
            private HashMap<String, String> rtData;

            @Override
            protected String doInBackground(Object... params) {
                String result = HttpRequest.post(ApiConstant.changeUrl, changeParams(), backUpHeaders(), context);
                Log.d("dj", "result:" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (!StringUtills.isNULL(result)) {
                    rtData = syncUtil.parseBackupOrDeleteReturnJson(result);
                    Log.e("1_1", String.valueOf(rtData));
                    // As with delete, success means syncUtil's parsed map contains a "success"
                    // key.
                    if (rtData.get("success") != null) {
                        Toast.makeText(context, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
                }
                initData();
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onProgressUpdate(Integer[] values) {
                super.onProgressUpdate(values);
            }
        }.execute(new Object());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEdit is static on the application, so it is reset here; otherwise the next visit to
        // this screen would open in edit mode.
        WeweApplication.isEdit = false;
    }

    /**
     * 进入权限认证，跳转到应用权限管理界面进行权限设置
     */
    private void DialogAndToSetting() {
        new AlertDialog.Builder(this).setTitle("“微微”希望获取通讯录权限")
                .setMessage("授予通讯录权限，以便您可以在微微中使用通讯录备份功能")
                // 设置正面按钮
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoulPermission.getInstance().checkAndRequestPermissions(
                                Permissions.build(
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS),
                                new CheckRequestPermissionsListener() {
                                    @Override
                                    public void onAllPermissionOk(Permission[] allPermissions) {
                                        // Other EventBus subscribers receive permission_contact
                                        // here, in addition to this screen opening the backup
                                        // dialog.
                                        EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.permission_contact, null));
                                        Log.i("Contacts_Fragment", "获取到通讯录权限");
                                        showBackupsDialog();
                                    }

                                    @Override
                                    public void onPermissionDenied(Permission[] refusedPermissions) {
                                        SoulPermission.getInstance().goApplicationSettings(new GoAppDetailCallBack() {

                                            @Override
                                            public void onBackFromAppDetail(Intent data) {
                                                // When the user returns from the settings screen,
                                                // READ_CONTACTS is checked again. No dialog opens
                                                // from here; the user has to tap create again.
                                                SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CONTACTS).isGranted();
                                            }

                                        });
                                    }

                                });

                    }
                })
                // 设置反面按钮
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }
}
