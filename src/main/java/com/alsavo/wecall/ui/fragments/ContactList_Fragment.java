/*
 * Shows the phone's contacts as an alphabetically sorted list with a 27-letter touch index on the
 * right, plus a delayed search box. initView builds the index bar and opens the shared
 * DatabaseUtil held in HandlerUtil.dbUtil. It then loads contacts into allList on a worker thread
 * and posts refreshThread to the main handler, which sorts the list and pushes it into the adapter
 * and the indexer. A ContentObserver reloads allList whenever the system contacts change. Typing
 * schedules a TRIGGER_SEARCH message 400 ms later; the search runs on a worker thread, then
 * searchThread switches to the search layout and shows the result count. onDestroy closes the
 * shared database and unregisters the observer.
 */
package com.alsavo.wecall.ui.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.adapter.ContactsListAdapter;
import com.alsavo.wecall.adapter.ContactsSearchAdapter;
import com.alsavo.wecall.base.BaseFragment;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.uitls.DatabaseUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.LoggerUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.ClearEditText;
import com.alsavo.wecall.views.TitleBuilder;
import com.alsavo.wecall.weight.AlphabetSectionIndexer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.util.EncodingUtils;

@Deprecated
public class ContactList_Fragment extends BaseFragment {
    @BindView(R.id.titlebar_tv)
    TextView titleTv;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;

    @BindView(R.id.indexer_layout)
    LinearLayout indexerLayout;// 右侧字母条
    @BindView(R.id.contacts_list)
    ListView contactsListView;
    @BindView(R.id.cet_search) // 搜索输入框
            ClearEditText clearEditText;
    @BindView(R.id.section_toast_layout)
    RelativeLayout mSectionToastLayout;// toast图层
    @BindView(R.id.section_toast_text)
    TextView mSectionToastText;// toast内容
    /**
     * The 27 characters, '#' then A to Z, decide how many letters initView adds to the index bar.
     * The touch listener's factor of 27 and its clamp to index 26 depend on this length.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private AlphabetSectionIndexer mIndexer;
    private ContactsListAdapter mAdapter;
    /**
     * The list shown in the main view. Worker threads replace the whole reference rather than
     * editing it, and refreshThread then displays whatever list the field holds at that moment.
     */
    private List<Contact> allList = new ArrayList<Contact>(); // 用于存储所有的联系人
    /**
     * Created when the fragment is constructed, so refreshThread posted here runs on that thread's
     * looper, normally the main thread.
     */
    Handler handler = new Handler();
    ContentResolver resolver = null;
    Observer observer = null;
    private String locationText = "";
    boolean hasNum = false;
    @BindView(R.id.layout_all)
    RelativeLayout layoutAll;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.list_view_search)
    ListView listViewSearch;
    /**
     * Message code shared by afterTextChanged, which queues and cancels it, and handlerSearch,
     * which acts only on this code.
     */
    private final int TRIGGER_SEARCH = 2;
    private ContactsSearchAdapter contactsSearchAdapter;
    @BindView(R.id.tv_search_num)
    TextView tvSearchNum;

    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contactlist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Adds one TextView per alphabet character. The index of a child in indexerLayout equals
        // the character's index in alphabet, and the touch listener relies on this when it calls
        // getChildAt(position).
        for (int i = 0; i < alphabet.length(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setText(alphabet.charAt(i) + "");
            textView.setTextSize(9);
            textView.setTextColor(getResources().getColor(R.color.text_99));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // A height of 1 with a weight of 1 makes all 27 letters split the bar's height
            // equally. This keeps each letter's band at height/27, which is what the touch math
            // assumes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1, 1);
            textView.setLayoutParams(lp);
            indexerLayout.addView(textView);
        }
        // The database helper is a shared static field. It is reused if it is already open, and
        // otherwise replaced by a newly opened one.
        if (HandlerUtil.dbUtil == null || !HandlerUtil.dbUtil.isOpen()) {
            HandlerUtil.dbUtil = new DatabaseUtil(mContext).open();
        }
        // 联系人适配器
        mAdapter = new ContactsListAdapter(mContext, allList);
        contactsListView.setAdapter(mAdapter);
        // 创建字母导航对象(布局和展示文本在其自带适配器中已经封装好)
        mIndexer = new AlphabetSectionIndexer(allList);
        // 设到adapter中
        mAdapter.setIndexer(mIndexer);
        // Loads only when the list is still empty. The read runs off the main thread, and the
        // result is handed back through handler so that the UI is touched only on the handler's
        // thread.
        if (allList.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    allList = HandlerUtil.dbUtil.getContactInfo(mContext);
                    handler.post(refreshThread);
                }
            }).start();
        }
        // 主要原理是通过Handler监听EditText数值变化事件来实现搜索,因为需要和本地数据库进行交互,只有通过监听当前EditText数值即输入的字符的N秒后(此处设置为400毫秒),再找出相应的结果
        // 使用ContentObserver监听通讯录变化事件
        observer = new Observer(new Handler());
        // The Observer was built with a Handler made here, so onChange is delivered on this
        // thread.
        resolver = mContext.getContentResolver();
        // true also reports changes to URIs below CONTENT_URI, so edits to a single contact
        // trigger a reload. onDestroy unregisters this observer.
        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);


        layoutAll.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);

        clearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // trim means a key made only of spaces counts as empty.
                searchKey = s.toString().trim();
                // An empty or all-space key shows the full list and drops a pending search.
                if (searchKey.isEmpty()) {//输入框内容为空
                    handlerSearch.removeMessages(TRIGGER_SEARCH);
                    layoutAll.setVisibility(View.VISIBLE);
                    layoutSearch.setVisibility(View.GONE);
                } else {//输入框内容不为空
                    // Single quotes are stripped from the query. Input made only of quotes, such
                    // as "'", leaves the condition empty: the pending search is cancelled, nothing
                    // new is queued, and the visible layout stays as it was.
                    String condition = clearEditText.getText().toString()
                            .replace("'", "").trim();
                    try {
                        // Removing any queued search before sending a new one gives the debounce.
                        // With keystrokes 100 ms apart, only the last one survives its 400 ms
                        // delay and runs a search.
                        handlerSearch.removeMessages(TRIGGER_SEARCH);
                        if (!condition.equals("")) {
                            Message msg = Message.obtain();
                            Bundle data = new Bundle();
                            data.putString("condition", condition);
                            msg.setData(data);
                            msg.what = TRIGGER_SEARCH;
                            handlerSearch.sendMessageDelayed(msg, 400);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    List<Contact> searchContacts = new ArrayList<Contact>();

    /**
     * Runs on handlerSearch's thread through searchThread. It hides the full list, shows the
     * search layout, and fills the count text with the number of contacts passed in.
     */
    private void setSearchAdapter(List<Contact> contacts) {
        layoutAll.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);
        tvSearchNum.setText(mContext.getString(R.string.search_contacts_num, contacts.size()));
    }


    /**
     * Sets up the title bar after the view exists. Each button checks MyUtils.isFastClick, so a
     * rapid second tap does nothing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new TitleBuilder(view)
                .setTitle(getResources().getString(R.string.contacts))  //设置标题
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_ytxl_b1)
                .setImageRightRes(R.mipmap.icon24_tj_b)
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyUtils.isFastClick()) {
                            // 打开系统新建联系人界面
                            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                            startActivityForResult(intent, 0);
                        }
                    }
                })
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyUtils.isFastClick()) {
                            Intent intent = new Intent(mContext, CloudContactsActivity.class);
                            startActivity(intent);
                        }

                    }
                })
                .build();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }




    /**
     * Closes the shared database. Any exception from that step is caught and printed, so the
     * adapter is still cleared and the observer is still unregistered afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (HandlerUtil.dbUtil.isOpen()) {
                HandlerUtil.dbUtil.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contactsListView.setAdapter(null);
        resolver.unregisterContentObserver(observer);
    }

    // 按字母重新排序
    public void sortForList(List<Contact> list) {
        Collections.sort(list, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return lhs.getSortKey().compareTo(rhs.getSortKey());
            }
        });
    }

    // 刷新数据
    Runnable refreshThread = new Runnable() {
        @Override
        public void run() {
            setCustomerAdapter(allList);
        }
    };
    // 刷新数据
    Runnable searchThread = new Runnable() {
        @Override
        public void run() {
            setSearchAdapter(searchContacts);
        }
    };

    /**
     * Shows the list and sets the search hint to include the contact count. For a non-empty list
     * it also rebuilds the indexer from the sorted data and re-attaches the scroll and index-touch
     * listeners. It then jumps back to the last position where scrolling stopped. For an empty
     * list, only the adapter data is replaced.
     */
    private void setCustomerAdapter(List<Contact> list) {
        sortForList(list);
        if (list != null && list.size() > 0) {
            clearEditText.setHint(mContext.getString(R.string.search_contacts, list.size()));
            // 设置适配器的联系人数据展示
            mAdapter.setContacts(list);
            // 创建字母导航对象(里面封装了去历遍整个集合的方法，所以最好把排完序后的数据传进去,以免每次都重复遍历)
            mIndexer = new AlphabetSectionIndexer(list);
            // 设置导航，并更新适配器
            mAdapter.setIndexer(mIndexer);
            // 设置滑动监听
            contactsListView.setOnScrollListener(null);
            contactsListView.setOnScrollListener(mOnScrollListener);
            contactsListView.setSelection(listHistoryPos);
            // 设置右侧字母列表触摸监听
            indexerLayout.setOnTouchListener(mOnTouchListener);
        } else {
            // 设置适配器的联系人数据展示
            mAdapter.setContacts(list);
        }
    }

    /**
     * The first visible row the last time scrolling went idle. It is restored on each refresh so
     * that a reload keeps the user's place.
     */
    public int listHistoryPos = 0;// 历史数据列表

    // 联系人数据刷新处理线程
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case 0:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LoggerUtil.I("contact刷新！！");
                            allList = HandlerUtil.dbUtil.getContactInfo(mContext);
                            handler.post(refreshThread);
                        }
                    }).start();
                    break;
                case 2:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(refreshThread);
                        }
                    }).start();

                    break;
                case 1:
                    try {
                        Bundle bd = msg.getData();
                        final String newPhone = bd.getString("newPhone");
                        final String newWeweid = bd.getString("newWeweid");
                        LoggerUtil.I("notify handleMessage is >>>>" + newPhone + "---" + newWeweid);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HandlerUtil.dbUtil.insertOrUpdateWeweInfo(newPhone, newWeweid, 1);
                                allList = HandlerUtil.dbUtil.getContactInfo(mContext);
                                handler.post(refreshThread);
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // 联系人数据监听
    class Observer extends ContentObserver {
        public Observer(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            allList = HandlerUtil.dbUtil.getContactInfo(mContext);
            handler.post(refreshThread);
        }
    }

    // 列表滑动监听器
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                // Records the resting position for the next refresh and clears the index bar's
                // highlight background.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    listHistoryPos = contactsListView.getFirstVisiblePosition();
                    indexerLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * The index of the letter last touched, or -1 before the first touch. When the finger moves to
     * another letter, the previous letter's background is reset.
     */
    private int lastSelectedPosition = -1;

    // 注册触摸时间
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        // Maps the touch's y coordinate to one of the 27 letters. It then shows that letter in the
        // overlay and scrolls the list to the first contact of its section. It always returns
        // true, so the bar keeps receiving the whole gesture.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 获取索引的高度
            int height = indexerLayout.getHeight();
            // 触摸处的y值
            float y = event.getY();
            // 计算每个空间的高度
            float singleHeight = y / height;
            // 根据子控件的个数去分类
            singleHeight = singleHeight / 0.037037037f;
            // 获取取到导航的位置
            int position;
            // Touches above or below the bar give values out of range. These are clamped to 0
            // ('#') and 26 ('Z') so that getChildAt and the indexer get a valid index.
            if (singleHeight < 0) {
                position = 0;
            } else if (singleHeight > 26) {
                position = 26;
            } else {
                position = (int) singleHeight;
            }
            if (lastSelectedPosition != position) {
                if (-1 != lastSelectedPosition) {
                    TextView textView = (TextView) indexerLayout.getChildAt(lastSelectedPosition);
                    textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                lastSelectedPosition = position;
            }
            // 获取导航索引的内容
            CharSequence content = mIndexer.getSectionTitle(position);
            // 根据索引的位置获取第一次出现该位置的第一个item的序号
            int listViewPositon = mIndexer.getPositionForSection(position);
            final TextView tv = (TextView) indexerLayout.getChildAt(position);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 改变背景颜色
                    indexerLayout.setBackgroundResource(R.drawable.letterslist_bg);
                    // 显示提示信息
                    mSectionToastLayout.setVisibility(View.VISIBLE);
                    mSectionToastText.setText(content + "");
                    // 滑动listView到当前点击位置
                    contactsListView.setSelection(listViewPositon);
                    break;
                case MotionEvent.ACTION_UP:
                    indexerLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mSectionToastLayout.setVisibility(View.GONE);
                    mSectionToastLayout.setVisibility(View.GONE);
                    break;
                // Any other action, such as a cancelled gesture, hides the overlay but leaves the
                // bar's background as it is.
                default:
                    mSectionToastLayout.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    };

    /**
     * Uses the no-argument Handler constructor, so it runs on the thread that built the fragment.
     * A search fires only when a TRIGGER_SEARCH message survives its 400 ms delay.
     */
    Handler handlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SEARCH) {
                searchStr = msg.getData().getString("condition");
                searchContactsInfo();
            }
        }

    };

    private String searchStr = "";

    /**
     * Runs the database search on a new thread. Each matching id is looked up in allList; for each
     * hit, that contact's phone entries are fetched and added to the results. Finally searchThread
     * is posted back to handlerSearch to show the count.
     */
    private void searchContactsInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Set集合内容无序、不允许重复，List集合内容有序、可以重复
                Set<Integer> contacts = HandlerUtil.dbUtil.searchContactInfo(mContext, searchStr);
                // Filled on the background thread into a list of its own, which replaces
                // searchContacts before searchThread reads it on the handler's thread.
                List<Contact> found = new ArrayList<Contact>();
                for (int id : contacts) {
                    for (Contact contact : allList) {
                        if (id == contact.getId()) {
                            ArrayList<Contact> fastList = HandlerUtil.dbUtil.getPhoneOfId(id, mContext.getContentResolver());
                            // The TreeSet orders entries by name in descending order and treats
                            // equal names as duplicates. For the names Ann, Bob, Ann, the set
                            // keeps Bob then Ann, so only one entry per name is added.
                            Set<Contact> set = new TreeSet<>(new Comparator<Contact>() {
                                @Override
                                public int compare(Contact o1, Contact o2) {
                                    return o2.getName().compareTo(o1.getName());
                                }
                            });
                            set.addAll(fastList);
                            List<Contact> filterList = new ArrayList<Contact>(set);
                            found.addAll(filterList);
                        }
                    }
                }
                searchContacts = found;
                handlerSearch.post(searchThread);
            }
        }).start();

    }

    /**
     * Reads the asset countryCode.txt in full, drops newlines, and splits it into items on ';'.
     * Each item is split on ','; its second field, prefixed with "00", is compared with code, and
     * on a match its third field is returned. For example, the item "a,44,b" matches "0044" and
     * yields "b". If several items match, the last one wins. It returns "" when nothing matches or
     * when reading or parsing throws.
     */
    private String searchCountryOfPhone(String code) {
        String countryName = "";
        try {
            InputStream inputStream = getResources().getAssets().open("countryCode.txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String contentText = EncodingUtils.getString(buffer, "UTF-8");
            contentText = contentText.replaceAll("\n", "");
            String[] oneItem = contentText.split(";");
            for (int i = 0; i < oneItem.length; i++) {
                String country = "00" + oneItem[i].split(",")[1];
                if (country.equals(code)) {
                    countryName = oneItem[i].split(",")[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryName;
    }
}
