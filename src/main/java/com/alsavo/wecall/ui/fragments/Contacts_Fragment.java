/*
 * Shows the device's contacts as an indexed list with sticky headers, plus a search mode that
 * replaces that list. Loading runs through getContactsAll. Util.getContactReturnName reads the
 * contacts on an io thread, and the main thread then fills the adapter's list and wires the letter
 * bar. Finally the list is stored as JSON under "sp_number" and a service is started with the
 * "cn.ruby.service" action. Search works on searchContactListAll, a separate list handed in
 * through upData, and only once WeweApplication.FinishLoadNumber is set. Loads start from
 * onViewCreated, onResume, permission grants and the contacts content observer, and an EventBus
 * message can close search.
 */
package com.alsavo.wecall.ui.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.ContactsSearchAdapter;
import com.alsavo.wecall.adapter.PhoneContactAdapter;
import com.alsavo.wecall.base.BaseFragment;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.service.LoadNumberService;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.RegexChk;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.Util;
import com.alsavo.wecall.views.ClearEditText;
import com.alsavo.wecall.views.QuickIndexBar;
import com.alsavo.wecall.views.StickyHeaderDecoration;
import com.alsavo.wecall.views.TitleBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with LoadNumberService in initView so that upData can replace the search source
 * list.
 */
public class Contacts_Fragment extends BaseFragment implements LoadNumberService.data{


    /**
     * Main contact list; its adapter reads contactLists directly, so changing that list and
     * notifying the adapter is how the screen updates.
     */
    @BindView(R.id.contacts_list)
    RecyclerView contactsListView;
    /**
     * Letter bar whose listener is set again on every delivered load and jumps the main list to
     * the first section for a letter.
     */
    @BindView(R.id.indexer_layout)
    QuickIndexBar indexerLayout;

    private LinearLayoutManager manager;
    /**
     * Backed by contactLists and also the source of section positions for the letter bar and of
     * headers for decoration.
     */
    private PhoneContactAdapter contactAdapter;
    /**
     * Backed by searchContactLists, which findData rebuilds on each keystroke.
     */
    private ContactsSearchAdapter searchAdapter;
    private StickyHeaderDecoration decoration;
    private StickyHeaderDecoration decoration1;
    private LinearLayoutManager searchManager;

    /**
     * Container of the full list; findData hides it while results are shown and shows it again for
     * an empty key.
     */
    @BindView(R.id.layout_all)
    RelativeLayout layoutAll;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.list_view_search)
    RecyclerView searchListView;
    @BindView(R.id.cet_search)
    ClearEditText clearEditText;
    /**
     * Shows the result count that findData formats after each search.
     */
    @BindView(R.id.tv_search_num)
    TextView tvSearchNum;
    /**
     * Visible only while READ_CONTACTS is not granted; tapping it opens the permission dialog.
     */
    @BindView(R.id.tv_btn_permission)
    TextView tvBtnPermission;
    @BindView(R.id.titlebar_tv)
    TextView titleTv;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;

    /**
     * Passed to both adapters and chooses which title bar onViewCreated builds; false for the
     * no-argument constructor.
     */
    private boolean choiceFlag = false;

    /**
     * Both stay null until the contacts observer is registered, which is why onDestroy checks
     * resolver1 before unregistering.
     */
    ContentResolver resolver1 = null;
    Observer1 observer1 = null;

    /**
     * Backing list of contactAdapter; only getContactsAll clears and refills it.
     */
    ArrayList<Contact> contactLists = new ArrayList<>();
    /**
     * Backing list of searchAdapter; holds the same Contact objects as searchContactListAll, so
     * match fields set during search are visible in both.
     */
    ArrayList<Contact> searchContactLists = new ArrayList<>();
    /**
     * Each load hands a new contactListAll to Util.getContactReturnName. contactListAll2
     * receives its contents in onComplete and is what gets written to preferences.
     */
    ArrayList<Contact> contactListAll = new ArrayList<>();
    ArrayList<Contact> contactListAll2 = new ArrayList<>();
    /**
     * Source for every search; starts empty, so findData does nothing until upData supplies a
     * list.
     */
    ArrayList<Contact> searchContactListAll = new ArrayList<>();

    /**
     * Last text typed in the search box, updated before each findData call.
     */
    private String searchKey = "";


    public Contacts_Fragment() {

    }

    /**
     * Sets the mode flag before the view exists, so the adapters and title bar created later pick
     * it up.
     */
    public Contacts_Fragment(boolean choiceFlag) {
        this.choiceFlag = choiceFlag;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // With permission, watches the contacts URI including descendant URIs so any edit triggers
        // Observer1 to reload. Without it, only the permission button is shown and no load starts
        // here.
        if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CONTACTS).isGranted()) {
            observer1 = new Observer1(new Handler());
            resolver1 = mContext.getContentResolver();
            resolver1.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer1);
            tvBtnPermission.setVisibility(View.GONE);
        } else {
            tvBtnPermission.setVisibility(View.VISIBLE);
            tvBtnPermission.setEnabled(true);
        }

        manager = new LinearLayoutManager(mContext);
        contactsListView.setLayoutManager(manager);
        contactsListView.setHasFixedSize(true);
        // The adapter is given contactLists itself, so later clear/addAll calls on that field
        // change what it shows.
        contactAdapter = new PhoneContactAdapter(mContext, contactLists, choiceFlag);

        //搜索
        searchManager = new LinearLayoutManager(mContext);
        searchListView.setLayoutManager(searchManager);
        searchListView.setHasFixedSize(true);
        searchAdapter = new ContactsSearchAdapter(mContext, searchContactLists, choiceFlag);
        // Sticky headers are attached to the main list only; the search list has no decoration.
        decoration = new StickyHeaderDecoration(contactAdapter);
        contactsListView.setAdapter(contactAdapter);
        contactsListView.addItemDecoration(decoration);
        searchListView.setAdapter(searchAdapter);

        // Any touch on the list hides the keyboard; returning false leaves the touch to the
        // RecyclerView so scrolling still works.
        contactsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change runs a full search, including the empty text set by searchOff.
                searchKey = editable.toString();
                findData(searchKey);
            }
        });

        // Paired with the unregister in onDestroy; searchOff and onEventBusCome receive events
        // only after this.
        EventBus.getDefault().register(this);

        LoadNumberService.setData(this); // 注册监听

    }

    /**
     * Empties the current source list object, then swaps the field to the list in the bundle's
     * "list" entry; the results shown are not refreshed until the next findData.
     */
    @Override
    public void upData(Bundle bundle) {
        searchContactListAll.clear();
        searchContactListAll = (ArrayList<Contact>) bundle.getSerializable("list");
    }

    @OnClick(R.id.tv_btn_permission)
    public void onViewClicked() {
        DialogAndToSetting(); // 联系人权限
    }

    /**
     * The positive button requests READ_CONTACTS and WRITE_CONTACTS together. onAllPermissionOk
     * fires only when both are granted, and a partial grant leads to the settings screen.
     */
    private void DialogAndToSetting() {
        new AlertDialog.Builder(getActivity()).setTitle("“微微”希望获取通讯录权限").setMessage(
                "授予通讯录权限，以便您可以在微微中使用通讯录一键拨打电话，您也可以在微微中管理通讯录。").setPositiveButton("允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoulPermission.getInstance().checkAndRequestPermissions(
                                Permissions.build(Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS), new CheckRequestPermissionsListener() {
                                    @Override
                                    public void onAllPermissionOk(Permission[] allPermissions) {
                                        // Same steps as initView's granted branch, plus a load,
                                        // since initView found no permission and registered
                                        // nothing.
                                        observer1 = new Observer1(new Handler());
                                        resolver1 = mContext.getContentResolver();
                                        resolver1.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer1);
                                        tvBtnPermission.setVisibility(View.GONE);
                                        getContactsAll(mContext);
                                    }

                                    @Override
                                    public void onPermissionDenied(Permission[] refusedPermissions) {
                                        /**
                                         * 失败，如果需要，可以跳转到应用程序详细信息，手动打开权限
                                         */
                                        SoulPermission.getInstance().goApplicationSettings(new GoAppDetailCallBack() {
                                            @Override
                                            public void onBackFromAppDetail(Intent data) {
                                                /**
                                                 * 判断权限是否成功授权
                                                 */
                                                if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CONTACTS).isGranted()) {
                                                    observer1 = new Observer1(new Handler());
                                                    resolver1 = mContext.getContentResolver();
                                                    resolver1.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer1);
                                                    tvBtnPermission.setVisibility(View.GONE);
                                                    getContactsAll(mContext);
                                                }
                                            }

                                        });

                                    }
                                });
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchOff(MessageEvent msgEvent) {
        if (msgEvent.getMessage().equals("searchOff")) {
            // setText runs the TextWatcher at once, so findData sees an empty key. When loading
            // has finished and the source is non-empty, that call shows the full list again.
            // Otherwise it shows a toast or returns without changing views.
            clearEditText.setText("");
            //搜索
            searchContactLists.clear();
            // Results are cleared without notifying searchAdapter; the search layout is hidden, so
            // the stale rows are not seen.
            layoutSearch.setVisibility(View.GONE);
        }else if (msgEvent.getMessage().equals("initData")){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    public void onEventBusCome(BusEvent msgEvent) {
        // Only logs; granting permission through this event does not start a load here.
        if (msgEvent != null && msgEvent.getCode() == GlobalConstant.eventCode.permission_contact) {
            Log.i("Contacts_Fragment", "获取到通讯录权限");
        }

    }

    /**
     * Builds searchContactLists from searchContactListAll for the typed key and switches between
     * the full list and the results view.
     */
    private void findData(String searchKey) {
        // Search is refused with a toast until the number loading flag in the application is set.
        if (!WeweApplication.FinishLoadNumber) {
            ToastUtils.showToast(getContext(), getString(R.string.search_tips));
            return;
        }
        // With no source data the views are left as they are, so earlier results stay on screen.
        if (searchContactListAll.size() == 0) {
            return;
        }
        String key = searchKey.trim();
        // A blank or all-space key, such as "  ", resets match types and returns to the full list.
        if (TextUtils.isEmpty(key) || key.equals("")) {
            resetSearchData();
            layoutAll.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.GONE);
            return;
        }
        // Results are rebuilt from scratch, and every source contact's match type goes back to 0
        // before the matchers set it on hits.
        searchContactLists.clear();
        resetSearchData();
        // Only pure-letter keys go through the pinyin matcher; digits, Chinese and anything mixed
        // use plain substring search on names and numbers.
        if (RegexChk.isNumeric(key)) {
            // 数字查询
            findDataByNumberOrCN(key);
        } else if (RegexChk.isContainChinese(key)) {
            // 中文查询
            findDataByNumberOrCN(key);
        } else if (RegexChk.isEnglishAlphabet(key)) {
            findDataByEN(key);
        } else {
            // 其他特殊符号的查询
            findDataByNumberOrCN(key);
        }

        // The count comes from the rebuilt list, e.g. 3 hits formats search_contacts_num with 3.
        searchAdapter.notifyDataSetChanged();
        // 显示搜索结果数量
        tvSearchNum.setText(mContext.getString(R.string.search_contacts_num, searchContactLists.size()));

        layoutAll.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);
    }


    /**
     * A name hit wins: a contact's numbers are searched only if its name does not contain the key.
     * For type 1 the highlight offsets index into the name. For type 2 they index into the first
     * number that contains the key, whose list position is stored as the show and match index.
     * Example: key "138" in number "+86 13812345678" gives start 4, end 7.
     */
    private void findDataByNumberOrCN(String key) {
        for (int i = 0; i < searchContactListAll.size(); i++) {
            Contact contact = searchContactListAll.get(i);
            if (!TextUtils.isEmpty(contact.getName()) && contact.getName().contains(key)) {
                contact.setMatchType(1);
                contact.setHighlightedStart(contact.getName().indexOf(key));
                contact.setHighlightedEnd(contact.getHighlightedStart() + key.length());
                searchContactLists.add(contact);
            } else if (contact.getNumberList().size() > 0) {
                for (int j = 0; j < contact.getNumberList().size(); j++) {
                    String number = contact.getNumberList().get(j);
                    if (TextUtils.isEmpty(number) || !number.contains(key))
                        continue;
                    contact.setShowNumberIndex(j);
                    contact.setMatchIndex(j);
                    contact.setMatchType(2);
                    contact.setHighlightedStart(number.indexOf(key));
                    contact.setHighlightedEnd(contact.getHighlightedStart() + key.length());
                    searchContactLists.add(contact);
                    break;
                }
            }

        }
    }

    /**
     * Converts the letters with Util.transformPinYin, then tries four matchers per contact in
     * order and stops at the first hit. The first is a substring of getMatchPin, with offsets in
     * characters. The second is a syllable of getNamePinyinList starting with the key. The third
     * is a run of whole syllables starting with the key. The last, only for names of more than two
     * syllables, mixes syllables with characters of getMatchPin.
     */
    private void findDataByEN(String key) {
        String pinyin = Util.transformPinYin(key);
        int keyLength = pinyin.length();
        String firstPinYin = pinyin.charAt(0) + "";
        for (int i = 0; i < searchContactListAll.size(); i++) {
            Contact contact = searchContactListAll.get(i);
            // Every contact gets match type 1 here, whether or not it is added to the results.
            contact.setMatchType(1);
            // Offsets here are character positions in getMatchPin; for the other three matchers
            // they are syllable indexes.
            if (contact.getMatchPin().contains(pinyin)) {
                contact.setHighlightedStart(contact.getMatchPin().indexOf(pinyin));
                contact.setHighlightedEnd(contact.getHighlightedStart() + keyLength);
                searchContactLists.add(contact);
            } else {
                boolean matchWhole = false;
                // The first syllable starting with the key wins; e.g. syllables ["zhang","san"]
                // and key "sa" give start 1, end 2.
                for (int j = 0; j < contact.getNamePinyinList().size(); j++) {
                    String item = contact.getNamePinyinList().get(j);
                    if (TextUtils.isEmpty(item) || !item.startsWith(pinyin)) {
                        continue;
                    }
                    contact.setHighlightedStart(j);
                    contact.setHighlightedEnd(j + 1);
                    searchContactLists.add(contact);
                    matchWhole = true;
                    break;
                }
                if (!matchWhole) {
                    // getNamePinYin only gates this matcher; the match is made against syllables
                    // joined from each start index i1 onward.
                    if (!TextUtils.isEmpty(contact.getNamePinYin()) && contact.getNamePinYin().contains(pinyin)) {
                        for (int i1 = 0; i1 < contact.getNamePinyinList().size(); i1++) {
                            StringBuilder startPin = new StringBuilder();
                            for (int i2 = i1; i2 < contact.getNamePinyinList().size(); i2++) {
                                startPin.append(contact.getNamePinyinList().get(i2));
                            }
                            if (startPin.toString().startsWith(pinyin)) {
                                contact.setHighlightedStart(i1);
                                // The end is the first syllable where the summed lengths reach the
                                // key length. Example: ["zhang","san","feng"] with key "zhangsa"
                                // gives i1 0, running lengths 5 then 8, so start 0 and end 2.
                                int endTag = 0;
                                for (int i2 = i1; i2 < contact.getNamePinyinList().size(); i2++) {
                                    endTag += contact.getNamePinyinList().get(i2).length();
                                    if (endTag >= keyLength) {
                                        contact.setHighlightedEnd(i2 + 1);
                                        break;
                                    }
                                }
                                searchContactLists.add(contact);
                                matchWhole = true;
                                break;
                            }
                        }
                    }
                    // For each start syllable k, tries three shapes against the key, each compared
                    // for equality. The first is syllable k followed by getMatchPin characters
                    // from k+1. The second is syllables 0..k followed by those characters. The
                    // third is syllables k..i1 followed by getMatchPin characters from i1+1.
                    // Example: syllables ["zhang","san","feng"], getMatchPin "zsf" and key
                    // "zhangsf" match at k 0, j 2, giving start 0 and end 3.
                    if (!matchWhole && contact.getNamePinyinList().size() > 2) { // 大于两组发音
                        for (int k = 0; k < contact.getNamePinyinList().size(); k++) {
                            StringBuilder startPin = new StringBuilder();
                            startPin.append(contact.getNamePinyinList().get(k));
                            // The character loops run only while at least two syllables follow k.
                            if (k < contact.getNamePinyinList().size() - 2) {
                                for (int j = k + 1; j < contact.getMatchPin().length(); j++) {
                                    startPin.append(contact.getMatchPin().charAt(j));
                                    if (startPin.toString().equals(pinyin)) {
                                        contact.setHighlightedStart(k);
                                        contact.setHighlightedEnd(j + 1);
                                        searchContactLists.add(contact);
                                        matchWhole = true;
                                        break;
                                    }
                                }
                            }
                            if (matchWhole) {
                                break;
                            }
                            // 拼音开头，往下逐增
                            StringBuilder endPin = new StringBuilder();
                            // Joins all syllables up to and including k, so at k 0 this builds the
                            // same string as startPin.
                            for (int i1 = 0; i1 <= k; i1++) {
                                endPin.append(contact.getNamePinyinList().get(i1));
                            }

                            if (k < contact.getNamePinyinList().size() - 2) {
                                for (int j = k + 1; j < contact.getMatchPin().length(); j++) {
                                    endPin.append(contact.getMatchPin().charAt(j));
                                    if (endPin.toString().equals(pinyin)) {
                                        contact.setHighlightedStart(k);
                                        contact.setHighlightedEnd(j + 1);
                                        searchContactLists.add(contact);
                                        matchWhole = true;
                                        break;
                                    }
                                }
                            }
                            if (matchWhole) {
                                break;
                            }
                            // Stops the scan once fewer than three syllables remain from k, before
                            // the middle-run attempt.
                            if (k >= contact.getNamePinyinList().size() - 2) {
                                break;
                            }
                            StringBuilder midPin = new StringBuilder();
                            midPin.append(contact.getNamePinyinList().get(k));
                            for (int i1 = k + 1; i1 < contact.getNamePinyinList().size(); i1++) {
                                midPin.append(contact.getNamePinyinList().get(i1));
                                // A fresh copy for each i1, so the characters appended for one run
                                // length do not carry into the next.
                                StringBuilder midPin1 = new StringBuilder(midPin.toString());
                                if (k < contact.getNamePinyinList().size() - 2) {
                                    for (int j = i1 + 1; j < contact.getMatchPin().length(); j++) {
                                        midPin1.append(contact.getMatchPin().charAt(j));
                                        if (midPin1.toString().equals(pinyin)) {
                                            contact.setHighlightedStart(k);
                                            contact.setHighlightedEnd(j + 1);
                                            searchContactLists.add(contact);
                                            matchWhole = true;
                                            break;
                                        }
                                    }
                                }
                                if (matchWhole) {
                                    break;
                                }
                            }
                            if (matchWhole) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the match type; highlight offsets and number indexes keep their last values
     * until a matcher sets them again.
     */
    private void resetSearchData() {
        for (int i = 0; i < searchContactListAll.size(); i++) {
            Contact contact = searchContactListAll.get(i);
            contact.setMatchType(0);
        }
    }


    /**
     * 加载所有联系人信息
     */
    private void getContactsAll(Context mContext) {
        // The lists are emptied and the adapter told at once, so the screen is blank until onNext
        // delivers. Each call starts its own load into a list of its own; a load that a newer one
        // has replaced in contactListAll delivers nothing.
        contactLists.clear();
        contactListAll = new ArrayList<>();
        // Captures this call's list so onNext and onComplete can tell whether a newer call has
        // since replaced contactListAll.
        ArrayList<Contact> loading = contactListAll;
        contactListAll2.clear();
        contactAdapter.notifyDataSetChanged();
        Observable.create(new ObservableOnSubscribe<ArrayList<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Contact>> emitter) throws Exception {
                // Skips the read when the subscription was already disposed before this io-thread
                // code ran.
                if (emitter.isDisposed()) {
                    return;
                }
                // Runs on the io thread. This load's list is passed into the loader and is what
                // onComplete later copies.
                emitter.onNext(Util.getContactReturnName(mContext, loading));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Contact>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<Contact> list) {
                        // A stale load returns here, leaving the newer load's data and the search
                        // hint as they are.
                        if (loading != contactListAll) {
                            return;
                        }
                        Log.e("Contacts_Fragment", list.size() + "___size");
                        contactLists.clear();
                        contactLists.addAll(list);
                        contactAdapter.notifyDataSetChanged();

                        // Flags the contacts as changed in ContactsUtils after each delivered
                        // load.
                        ContactsUtils.getInstance().setContactsChanged(true);
                        // The hint shows how many contacts were loaded, e.g. 120 formats
                        // search_contacts with 120.
                        clearEditText.setHint(mContext.getString(R.string.search_contacts, contactLists.size()));

                        // Set after data exists so the scan below walks the current contactLists;
                        // each load replaces the previous listener.
                        indexerLayout.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
                            @Override
                            public void onLetterChange(String s) {

                                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

                                for (int j = 0; j < contactLists.size(); j++) {
                                    // Finds the first contact whose pinyin initial equals the
                                    // tapped letter, then asks the adapter for that section's
                                    // position. A letter with no contacts, or a position of -1,
                                    // leaves the scroll unchanged.
                                    if (s.equals("" + contactLists.get(j).getPinyinFirst())) {
                                        int positionForSection = contactAdapter.getPositionForSection(contactLists.get(j).getPinyinFirst().charAt(0));
                                        if (positionForSection != -1) {
                                            manager.scrollToPositionWithOffset(positionForSection, 0);
                                        }
                                        break;
                                    }
                                }

                            }

                            @Override
                            public void onReset() {
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the lists stay as cleared at the start of the
                        // call.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Stale loads stop here too, so only the newest load is stored and starts
                        // the service.
                        if (loading != contactListAll) {
                            return;
                        }

                        contactListAll2.clear();
                        contactListAll2.addAll(contactListAll);

                        // An empty result stores nothing and starts no service, so the preference
                        // keeps the previous JSON.
                        if (contactListAll2.size() > 0) {

                            Gson gson = new Gson();
                            // Writes the whole list as one JSON string with apply, which returns
                            // before the write reaches disk.
                            String sp_numberkey = gson.toJson(contactListAll2);
                            WeweApplication.getSpfModePrivate().edit().putString("sp_number", sp_numberkey).apply();

                            // Explicit package plus the "loadNumber" extra; the service is started
                            // after each successful non-empty load.
                            Intent intent = new Intent();
                            intent.setAction("cn.ruby.service");
                            intent.setPackage(mContext.getPackageName());
                            intent.putExtra("loadNumber", "loadNumber");
                            mContext.startService(intent);
                            Log.w("ruby", "启动服务、。。。。");
                        }

                    }

                });
    }


    // 动态申请权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles request code 1 only; a grant of the first permission loads contacts, and any
        // other result shows the permission text.
        if (requestCode == 1){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请成功，加载联系人
                    getContactsAll(mContext);
            }else {
                Toast.makeText(mContext,R.string.permission_text,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads at once when READ_CONTACTS is already granted; onResume follows with a second
        // call, and if this load has not delivered yet its results are dropped by the identity
        // check in getContactsAll.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            getContactsAll(mContext);
        }
        // Both bars open the system insert-contact screen on the right; the left icon finishes the
        // activity in choice mode and opens CloudContactsActivity otherwise, each behind
        // MyUtils.isFastClick.
        if (choiceFlag) {
            new TitleBuilder(view)
                    .setTitle(getResources().getString(R.string.contacts))
                    .setTitleColor(R.color.text_33)
                    .setImageLeftRes(R.mipmap.icon24_fh_w)
                    .setImageRightRes(R.mipmap.icon24_tj_b)
                    .setRightListener(v -> {
                        if (!MyUtils.isFastClick()){
                            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setLeftListener(v -> {
                        if (!MyUtils.isFastClick())
                            requireActivity().finish();
                    })
                    .build();
        } else {
            new TitleBuilder(view)
                    .setTitle(getResources().getString(R.string.contacts))
                    .setTitleColor(R.color.text_33)
                    .setImageLeftRes(R.mipmap.icon24_ytxl_b1)
                    .setImageRightRes(R.mipmap.icon24_tj_b)
                    .setRightListener(v -> {
                        if (!MyUtils.isFastClick()){
                            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setLeftListener(v -> {
                        if (!MyUtils.isFastClick()){
                            Intent intent = new Intent(mContext, CloudContactsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .build();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resolver1 != null) {
            // Unregisters the last observer assigned to observer1.
            resolver1.unregisterContentObserver(observer1);
        }
        // Must stay paired with the register in initView; without it the bus would keep delivering
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while permission is held, so returning from the insert-contact
        // screen refreshes the list.
        if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CONTACTS)
                .isGranted()) {
            Log.i("Contacts_Fragment", "有通讯录权限");
            tvBtnPermission.setVisibility(View.GONE);
            getContactsAll(mContext);
        } else {
            Log.i("Contacts_Fragment", "没有通讯录权限");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    /**
     * The Handler passed in is created on the thread calling initView or the permission callbacks,
     * so onChange runs on that thread's looper.
     */
    class Observer1 extends ContentObserver {
        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on.
         */
        public Observer1(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Each change notification starts a full reload; several quick changes start several
            // loads, and only the last one is applied.
            getContactsAll(mContext);

        }
    }


}
