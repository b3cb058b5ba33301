/*
 * Runs the dial pad of Home_Activity. Key taps insert digits into inputPhone, and its TextWatcher
 * runs a T9 contact search through ContactsUtils, adds call-log numbers that contain the digits,
 * and swaps the list between that result adapter and the call-log cursor adapter fed by
 * HistoryCallDbManager. A location label is looked up on a short-lived thread and posted back
 * through mHandler. Calls go through LinphoneManager, which is created on first need. OkGo
 * requests fetch ads, charge URLs, a one-time notice and sign-in state. EventBus events on the
 * main thread save call records, change the key tone and reload the call log.
 */
package com.alsavo.wecall.ui.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.CheckPermissionWithRationaleAdapter;
import com.alsavo.wecall.adapter.KeyboardCursorAdapter;
import com.alsavo.wecall.base.BaseFragment;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.bean.PayDataBean;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.iviews.IView;
import com.alsavo.wecall.model.AdListModel;
import com.alsavo.wecall.model.Bean;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.CallLogBean;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.model.OneKeyNumber;
import com.alsavo.wecall.model.UserSignModel;
import com.alsavo.wecall.model.signModel;
import com.alsavo.wecall.presenters.DialPresenter;
import com.alsavo.wecall.ui.activities.CallRecordsActivity;
import com.alsavo.wecall.ui.activities.CallWaySettingActivity;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.OneTouchDialingActivity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.CallLogHelper;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.DataSave;
import com.alsavo.wecall.uitls.DensityUtil;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.DisplayUtils;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.HistoryCallDbManager;
import com.alsavo.wecall.uitls.LinphoneManager;
import com.alsavo.wecall.uitls.LoggerUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.AddressText;
import com.alsavo.wecall.views.LooperTextView;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the title-ad and scrolling-ad results as IView.IDialView callbacks, and acts as the
 * long-click listener for the ten digit keys. Long presses on keys 1 to 9 dial a stored speed-dial
 * number, and a long press on 0 inserts "+".
 */
public class Dial_Fragment extends BaseFragment<DialPresenter> implements IView.IDialView, View.OnLongClickListener {
    @BindView(R.id.callList)
    ListView listView;
    /**
     * Public so code outside the fragment can read the typed number. Every edit, whether from a
     * key, paste, backspace or setText, runs the TextWatcher set up in initView.
     */
    @BindView(R.id.inputPhone)
    public AddressText inputPhone;
    @BindView(R.id.phoneArea)
    TextView phoneArea;
    @BindView(R.id.inputLayout)
    LinearLayout inputLayout;
    @BindView(R.id.titlebar_tv)
    TextView titleTv;
    @BindView(R.id.keyboard_number_1)
    RelativeLayout keyboardNumber1;
    @BindView(R.id.keyboard_number_2)
    RelativeLayout keyboardNumber2;
    @BindView(R.id.keyboard_number_3)
    RelativeLayout keyboardNumber3;
    @BindView(R.id.keyboard_number_4)
    RelativeLayout keyboardNumber4;
    @BindView(R.id.keyboard_number_5)
    RelativeLayout keyboardNumber5;
    @BindView(R.id.keyboard_number_6)
    RelativeLayout keyboardNumber6;
    @BindView(R.id.keyboard_number_7)
    RelativeLayout keyboardNumber7;
    @BindView(R.id.keyboard_number_8)
    RelativeLayout keyboardNumber8;
    @BindView(R.id.keyboard_number_9)
    RelativeLayout keyboardNumber9;
    @BindView(R.id.keyboard_number_0)
    RelativeLayout keyboardNumber0;
    /**
     * Holds drawable resource ids and shows the single local image added in initView. It is set as
     * the list's empty view whenever the input is empty, so it appears when the call-log list has
     * no rows.
     */
    @BindView(R.id.banner)
    MZBannerView<Integer> banner;
    /**
     * Rotates the ad names collected in getAdSuccess. Its current tip index is used to pick the
     * matching entry in both loopers and adList when the strip is tapped.
     */
    @BindView(R.id.looperTextView)
    LooperTextView looperTextView;
    @BindView(R.id.looperLayout)
    ConstraintLayout looperLayout;
    @BindView(R.id.tv_close_tips)
    TextView closePermissionTips;
    @BindView(R.id.tv_permission_tips)
    TextView tvPermissionTips;
    /**
     * Banner shown by checkPermission when READ_CALL_LOG is not granted. Its tip text opens the
     * permission dialog, and the close text only hides it.
     */
    @BindView(R.id.rl_permission_tips)
    RelativeLayout permissionTips;
    /*底部信息布局*/
    @BindView(R.id.optionLayout)
    LinearLayout optionLayout;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    /**
     * Shows the title-ad icon. getSignInfo swaps its image between the signed and unsigned states.
     * Taps are handled in onViewClicked.
     */
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    /**
     * Container that showHideKeyboard shows or hides; the null check there covers calls made
     * before the views are bound.
     */
    @BindView(R.id.linear)
    LinearLayout linear;
    private TitleBuilder titleBuilder;
    /**
     * Charge, earn and invite page addresses filled by handleData(AdListModel) from ad types 101,
     * 102 and 103, and item1Url may be replaced by a 111 or 112 address. The title icon opens them
     * with GlobalConstant.H5_params() appended, and skips the page while a value is still empty.
     */
    private String item1Url, item2Url, item3Url;
    Vibrator vibrator;//声明一个振动器对象
    /**
     * 轮播图片数据源
     */
    private List<Integer> images = new ArrayList<>();
    /**
     * calledPhone keeps the last number dialled, for doCallBack. searchkey is the input with
     * spaces removed; getSearchCalls and the location thread read it.
     */
    private String calledPhone = "", searchkey;
    /***存储键盘搜索后的结果**/
    private List<Contact> searchList = new ArrayList<>();
    Home_Activity activity;
    /**
     * Overwritten on every row bind; each row's detail button keeps the instance made for it, so
     * the field itself only points at the last one.
     */
    WeweClickListener clickListener;
    private KeyboardCursorAdapter myCursorAdapter;
    private KeyboardSearchCallAdapter callAdapter;
    private KeyboardSearchAdapter sAdapter;
    private DataSave dataSave;
    /**
     * Key-tone name taken from GlobalConstant at start and replaced by change_ring events;
     * updatePlayPos maps it to playPos.
     */
    private String testMusic = "";
    /**
     * Filled one character per entry by addChars and emptied on every onResume.
     */
    private List<String> charList = new ArrayList<>();
    /**
     * Ad names in the same order as adList, since getAdSuccess builds both from one list; the
     * looper strip click relies on that shared index.
     */
    List<String> loopers = new ArrayList<>();
    /**
     * Guards mToneGenerator, which initView creates, playSysTone uses and onDestroy releases and
     * nulls.
     */
    private Object mToneGeneratorLock = new Object();
    /**
     * 0 means silent. Values 1 to 10 are keys into soundMap, set by updatePlayPos in the same
     * order initTone loads the sounds.
     */
    private int playPos = 0;
    /**
     * Volume percent for the ToneGenerator; initTone also passes it as the SoundPool's third
     * argument.
     */
    private static final int TONE_RELATIVE_VOLUME = 80;
    private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    /**
     * Maps playPos 1 to 10 to the sample ids returned by SoundPool.load in initTone.
     */
    private Map<Integer, Integer> soundMap = new HashMap<>();
    private AudioManager am;
    private SoundPool spool;
    /**
     * Written on the location lookup thread and read on the main thread in the posted Runnable.
     * The earlier value serves as a fallback when a longer prefix finds nothing.
     */
    private String locationText = "";
    /**
     * Speed-dial entries, where index 0 to 8 answers keys 1 to 9. onResume replaces the list from
     * DataSave whenever the stored list is not null.
     */
    private List<OneKeyNumber> listOneKey = new ArrayList<>(9);//固定拨打
    /**
     * Default preferences holding keyboard_init_flag, which decides whether the call-log groups
     * are reloaded at once when permission is found.
     */
    private SharedPreferences spf;
    /**
     * Private preferences, read here for account_username when building ad requests.
     */
    private SharedPreferences spfprv;
    /**
     * Result of the last T9 search with matching call-log entries added after it. It becomes
     * sAdapter's list on each keystroke.
     */
    List<Contact> searchContacts;
    List<Contact> searchCalls;
    /**
     * Snapshot taken from the cursor adapter by getSearchCalls. Its keys are the phone numbers
     * searched for the typed digits.
     */
    private Map<String, Integer> callCount;

    /**
     * The cast means this fragment can only be attached to a Home_Activity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Home_Activity) context;
    }

    /**
     * Set once the title ad turns out to be the sign-in entry (gotoType "3"), so that onResume
     * refreshes the sign icon.
     */
    private boolean isSign = false;
    /**
     * Created with no explicit Looper, so it runs on the thread that builds the fragment. It is
     * handed to HandlerUtil.refreshCallLogHandler, which lets other code request a call-log
     * reload, and it also carries the location label back to the UI.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reloads the call-log groups through the cursor adapter's query handler. The
                // looper strip is shown only when the list has rows, and that count is read 1500
                // ms later instead of right after the request.
                case REFRESH_DATA:
                    dbManager.getGroups(myCursorAdapter.getQueryHandler());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView.getCount() > 0) {
                                looperLayout.setVisibility(View.VISIBLE);
                            } else {
                                looperLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 1500);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Public so keypad code outside this fragment can send it backspace, clear and dial messages;
     * see handleMessage below.
     */
    public MHandler handler = new MHandler();

    /**
     * Created in initData; the text watcher, mHandler, popup delete and permission paths all use
     * it, so they depend on initData having run.
     */
    public HistoryCallDbManager dbManager;
    AdBean adBean;
    /**
     * The only message code mHandler handles; onResume sends it on every resume.
     */
    public static final int REFRESH_DATA = 0;

    /**
     * Static, so the timing is shared by every instance and by each listener that calls
     * isFastClick.
     */
    private static long lastClickTime;
    private static Object lock = new Object();

    /**
     * Returns true when less than FAST_CLICK_DELAY_TIME ms passed since the previous call, and
     * stores the current time on every call, fast or not. For example, calls at 0, 500 and 1400 ms
     * return false, true and false: 500 is under 800, and 900 is not.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isFast = (timeD < FAST_CLICK_DELAY_TIME);
        lastClickTime = time;
        return isFast;
    }

    private static final int FAST_CLICK_DELAY_TIME = 800;

    /**
     * Full ad objects behind the scrolling tips, replaced in getAdSuccess and indexed by the
     * looper strip's current tip.
     */
    List<AdBean> adList;

    @Override
    protected DialPresenter createPresenter() {
        return new DialPresenter(this);
    }

    /**
     * Builds the title bar, registers for EventBus, and starts the background thread used to save
     * call records. onDestroy unregisters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBuilder = new TitleBuilder(view).setTitle(getResources().getString(R.string.app_name)).setTitleColor(R.color.text_33);
        titleBuilder.build();
        EventBus.getDefault().register(this);
        /**使用新的线程对象值保存呼叫记录*/
        HandlerThread mHandlerThread = new HandlerThread("Call11Manager");
        // The thread must be started before its Looper is requested; getLooper waits until the
        // looper exists.
        mHandlerThread.start();
        // Runnables posted here run off the main thread; callFinish uses it to save
        // ok_from_call_back records.
        saveRecordHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Reads the chosen key tone, builds the tone players, the banner, the list listeners and the
     * TextWatcher, then asks the activity to show its keypad view.
     */
    @Override
    protected void initView() {
        // updatePlayPos needs testMusic, so testMusic is assigned before that call.
        testMusic = GlobalConstant.testMusic;
        spf = WeweApplication.getSpfDafault();
        searchCalls = new ArrayList<Contact>();
        updatePlayPos();
        initTone();
        // The ToneGenerator constructor can throw RuntimeException, for example when the audio
        // system refuses it. The field then stays null, and playSysTone returns early.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, TONE_RELATIVE_VOLUME);
                    // Lets the hardware volume keys adjust the music stream while this screen is
                    // shown.
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                } catch (RuntimeException e) {
                    mToneGenerator = null;
                }
            }
        }
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        dataSave = new DataSave(mContext, WeweApplication.OneKey_List_name);
        spfprv = WeweApplication.getSpfModePrivate();
        // The screen size array; index 0 (the width) sizes and offsets the long-press popup.
        screenDispaly = DensityUtil.getScreenDispaly(mContext);
        images.add(R.mipmap.banner);
        // With only the one local image added above, looping stays off.
        if (images.size() < 2) {
            banner.setCanLoop(false);
        }
        banner.setPages(images, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        // A row tap dials the number stored as the tag of the row's name view, which getView sets
        // (or the cursor adapter does). Taps within 800 ms of the previous click only log. The
        // keypad is hidden either way.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isFastClick()) {
                    LogE("快速点击");
                } else {
                    TextView tv = view.findViewById(R.id.name);
                    if (tv != null) {
                        if (!TextUtils.isEmpty(tv.getTag().toString())) {
                            calledPhone = tv.getTag().toString();
                            if (LinphoneManager.getInstance() == null)
                                LinphoneManager.createAndStart(mContext);
                            LinphoneManager.getInstance().newOutgoingCall(tv.getTag().toString(), mContext);
                        }
                    }
                }
                // The keypad is hidden in three places: an event for subscribers, this fragment's
                // linear container, and the activity's keypad view.
                EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.keyboard_hide, null));
                showHideKeyboard(false);
                activity.hideKeyboardView();
            }
        });
        // Long press on a row opens a small popup whose "right" view deletes that number's
        // call-log entries.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //popwindow 显示位置
                nameTV = view.findViewById(R.id.name);
                TextView nameTextView = view.findViewById(R.id.name);
                initPopupWindow(nameTV, nameTextView.getTag().toString());
                // Placed 60% of the screen width to the right of the row and 70 dp above its
                // bottom. On a 1080 px wide screen that is an x offset of 648 px, with a popup of
                // 324 by 108 px.
                mPopupWindow.showAsDropDown(view, (int) (screenDispaly[0] * 0.6), -DensityUtil.dip2px(mContext, 70));
                return true;
            }
        });
        // Starting a touch scroll hides the keypad in the same three places as a row tap, so the
        // list can be browsed.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    //隐藏键盘
                    EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.keyboard_hide, null));
                    showHideKeyboard(false);
                    activity.hideKeyboardView();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The keypad, paste, backspace and speed dial all change inputPhone, and this watcher
        // reacts to each change in afterTextChanged.
        inputPhone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) { //当删除了搜索框内容之后还是需要隐藏清除按钮

                // Spaces are removed before searching. For example, "138 0013" becomes "1380013".
                searchkey = s.toString().replace(" ", "");
                LogE("输入号码 searchkey=" + searchkey);
                // Cleared on every edit; onResume keeps the typed text only when some other code
                // has set this flag back to true.
                WeweApplication.toCallStyleSettingActivityFromDialog = false;

                // Empty input: hide the call button and the options, and fall back to the banner
                // as the list's empty view.
                if (s == null || ("").equals(searchkey)) {
                    activity.hideCallBtn();
                    inputLayout.setVisibility(View.GONE);
                    listView.setEmptyView(banner);
                    optionLayout.setVisibility(View.GONE);
                    if (listView.getCount() > 0) {
                        looperLayout.setVisibility(View.VISIBLE);
                    } else {
                        looperLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Non-empty input: show the call button and number bar, and make the
                    // add-contact/new-contact/SMS options the empty view, so they appear when
                    // nothing matches.
                    activity.showCallBtn();
                    inputLayout.setVisibility(View.VISIBLE);
                    inputPhone.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    looperLayout.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.VISIBLE);
                    inputPhone.setListView(listView);
                    listView.setEmptyView(optionLayout);
                }
                // Non-empty key: search contacts, add call-log matches, show them through a new
                // KeyboardSearchAdapter, and look up the location label.
                if (!TextUtils.isEmpty(searchkey)) {
                    WeweApplication.inputHasNum = true;
                    //这里是对搜索后存入结果集ARRAYLIST<searchContacts> 中
                    ContactsUtils.getInstance().parseT9InputSearchContacts(searchkey);//进入进行逻辑判断搜索符合的联系人
                    searchContacts = ContactsUtils.getInstance().getSearchContacts();
                    LogE("size" + "=" + searchContacts.size());
                    // Call-log numbers that equal a matched contact's number are removed, so each
                    // number is listed once, under the contact. For example, with contact
                    // 13800138000 and log numbers 13800138000 and 13900139000, only 13900139000 is
                    // added after the contacts.
                    searchCalls = getSearchCalls();
                    if (searchContacts.size() > 0) {
                        for (Contact contact : searchContacts) {
                            Iterator<Contact> it = searchCalls.iterator();
                            while (it.hasNext()) {
                                Contact call = it.next();
                                if (call.getNumber().equals(contact.getNumber())) {
                                    it.remove();
                                }
                            }
                        }
                        searchContacts.addAll(searchCalls);
                    } else {
                        searchContacts.addAll(searchCalls);
                    }
                    // A new adapter is built on each keystroke instead of filtering the old one.
                    sAdapter = new KeyboardSearchAdapter(searchContacts, mContext);//通过搜索出来的联系人集合进行适配显示
                    listView.setAdapter(sAdapter);
                    listView.invalidate();//重新绘制
                    // The location database sits in a static field on HandlerUtil. It is opened
                    // here when missing or closed, getView also reads it, and onDestroy closes it.
                    if (HandlerUtil.locationDbUtil == null || !HandlerUtil.locationDbUtil.isOpen()) {
                        HandlerUtil.locationDbUtil = new CopyAndZipFileFromRaw(mContext);
                        HandlerUtil.locationDbUtil.open();
                    }
                    //查询归属地
                    if (searchkey.length() > 2) {
                        // Lookups need more than two digits; shorter input shows the fixed
                        // unknown-location text at the else branch. Each keystroke starts its own
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Numbers starting "00" use the country-code asset and are only
                                // looked up up to six digits. At three digits the lookup is an
                                // exact match. At four to six digits an empty result keeps the
                                // earlier label. For example, "0086" can set a country, and
                                // "00861" keeps it if no entry has code 861.
                                if (searchkey.startsWith("00")) {
                                    if (searchkey.length() <= 6) {
                                        if (searchkey.length() == 3) {
                                            locationText = searchCountryOfPhone(searchkey);
                                        } else if (searchkey.length() > 3) {
                                            String oldLocation = locationText;
                                            locationText = searchCountryOfPhone(searchkey);
                                            if (TextUtils.isEmpty(locationText))
                                                locationText = oldLocation;
                                        }
                                        if (TextUtils.isEmpty(locationText))//没查到
                                            locationText = "";
                                    }
                                } else if (searchkey.startsWith("0")) {//固定
                                    // Numbers starting "0" query the area database at three and
                                    // four digits only. At four digits, a not-found result (the
                                    // chat_user_isnull string) falls back to the three-digit
                                    // label; for example, "0105" keeps the label found for "010".
                                    if (searchkey.length() < 5) {

                                        if (searchkey.length() == 3) {//前三个查一次，  010
                                            locationText = HandlerUtil.locationDbUtil.getAreaOfPhone(searchkey);
                                        } else if (searchkey.length() == 4) {//前四个查一次，0105
                                            String oldLocation = locationText;
                                            locationText = HandlerUtil.locationDbUtil.getAreaOfPhone(searchkey);
                                            if (mContext.getString(R.string.chat_user_isnull).equals(locationText))
                                                locationText = oldLocation;
                                        }
                                        if (mContext.getString(R.string.chat_user_isnull).equals(locationText))
                                            locationText = getString(R.string.chat_user_isnull);
                                    }
                                } else if (searchkey.startsWith("1")) {//手机
                                    // Numbers starting "1" are queried at 3, 7 and 11 digits; 11
                                    // digits reuse the first 7. Any other length leaves the
                                    // previous label, so at 8 digits the 7-digit result stays
                                    // shown.
                                    if (searchkey.length() == 3) {//前三个查一次，， 173
                                        long start = System.currentTimeMillis();
                                        locationText = HandlerUtil.locationDbUtil.getPhoneType(searchkey);
                                        long end = System.currentTimeMillis();
                                        LogE("query:" + (end - start));
                                    } else if (searchkey.length() == 7) {//前七个  查一次
                                        locationText = HandlerUtil.locationDbUtil.getLocationOfPhone(searchkey);
                                    } else if (searchkey.length() == 11) {//11位  取前七位查一次
                                        LogE("HandlerUtil.locationDbUtil+++++++++++" + HandlerUtil.locationDbUtil);
                                        locationText = HandlerUtil.locationDbUtil.getLocationOfPhone(searchkey.substring(0, 7));
                                    }
                                    if (mContext.getString(R.string.chat_user_isnull).equals(locationText))
                                        locationText = getString(R.string.chat_user_isnull);
                                } else {
                                    //其他未知
                                    locationText = getString(R.string.chat_user_isnull);
                                }
                                // The label is set from the worker thread through mHandler,
                                // because views can only be changed on their own thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        phoneArea.setText(locationText);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // One or two digits skip the lookup and show the fixed unknown-location
                        // text.
                        phoneArea.setText("未知归属地");
                    }
                } else {
                    // Empty input clears the T9 search, restores the call-log adapter, resets the
                    // query condition and reloads the groups.
                    WeweApplication.inputHasNum = false;
                    ContactsUtils.getInstance().parseT9InputSearchContacts(null);
                    listView.setAdapter(myCursorAdapter);
                    listView.invalidate();
                    dbManager.setInputCondition("");
                    dbManager.getGroups(myCursorAdapter.getQueryHandler());
                    listView.setVisibility(View.VISIBLE);//恢复原有的数据列表
                    LogE("--------banner 3-------");
                }
            }
        });
        activity.showKeyboardView();
    }

    /**
     * Builds a search entry for each call-log number that contains searchkey anywhere, not only at
     * the start. Name and number are both the number, and type 1 makes getView highlight the name
     * view. An empty or missing call count gives an empty list.
     */
    public List<Contact> getSearchCalls() {
        List<Contact> calls = new ArrayList<>();
        // Refreshed from the cursor adapter on every search, so it follows whatever the adapter
        // last loaded.
        callCount = myCursorAdapter.getCallCount();
        if (callCount != null && callCount.size() > 0) {
            for (String number : callCount.keySet()) {
                // Plain substring test; only the first occurrence, found by indexOf below, is
                // highlighted.
                if (number.contains(searchkey)) {
                    Contact call = new Contact();
                    call.setName(number);
                    call.setNumber(number);
                    call.setLocation("");
                    call.setCompany("");
                    call.setType(1);
                    // The highlight starts where the digits were found. The end is inclusive, and
                    // getView adds 1 when it sets the span. For example, key "777" in
                    // "13377778888" gives start 3 and end 5.
                    int start = number.indexOf(searchkey);
                    call.setStartPostion(start);
                    call.setEndPostion(start + searchkey.length() - 1);
                    calls.add(call);
                }
            }

        }
        return calls;
    }

    /**
     * Requests charge URLs, wires the long presses, creates the call-log database manager and
     * adapter, loads the ads, checks call-log permission, and fetches the notice until the user
     * has confirmed it once.
     */
    @Override
    protected void initData() {
        getDes();
        keyboardNumber0.setOnLongClickListener(this);
        keyboardNumber1.setOnLongClickListener(this);
        keyboardNumber2.setOnLongClickListener(this);
        keyboardNumber3.setOnLongClickListener(this);
        keyboardNumber4.setOnLongClickListener(this);
        keyboardNumber5.setOnLongClickListener(this);
        keyboardNumber6.setOnLongClickListener(this);
        keyboardNumber7.setOnLongClickListener(this);
        keyboardNumber8.setOnLongClickListener(this);
        keyboardNumber9.setOnLongClickListener(this);
        dbManager = new HistoryCallDbManager(mContext);
        // Starts with no cursor; rows arrive when getGroups is run through the adapter's query
        // handler.
        myCursorAdapter = new KeyboardCursorAdapter(null, getActivity(), dbManager);
        listView.setEmptyView(banner);
        getTitlead();
        getad();
        checkPermission();
        // notice_showed is set only by the OK button in showDialog, so the notice is requested on
        // every start until then.
        if (!WeweApplication.getSpfModePrivate().getBoolean("notice_showed", false)) {
            getNotice();
        }
    }

    /**
     * Handles three call events on the main thread. Other BusEvent codes fall through, because
     * onEventBusCome and receiveMessage receive the same event type and filter by code too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callFinish(BusEvent busEvent) {
        if (busEvent != null) {
            // The event data must be a CallerInfo; LinphoneManager is created first if no instance
            // exists yet.
            if (busEvent.getCode() == GlobalConstant.eventCode.jump_to_call_back) {
                CallerInfo callerInfo = (CallerInfo) busEvent.getData();
                if (LinphoneManager.getInstance() == null) {
                    LinphoneManager.createAndStart(mContext);
                }
                LinphoneManager.getInstance().jumpCallBack(callerInfo, mContext);
            } else if (busEvent.getCode() == GlobalConstant.eventCode.ok_from_call_back) {
                CallerInfo callerInfo = (CallerInfo) busEvent.getData();
                String name = callerInfo.getContactName();
                String number = callerInfo.getPhoneNumber();
                saveRecordHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CallLogHelper.saveHistoryRecord(number, TextUtils.isEmpty(name) ? number : name, mContext);
                    }
                });
            } else if (busEvent.getCode() == GlobalConstant.eventCode.save_zhibo_call_log) {
                CallLogBean callLogBean = (CallLogBean) busEvent.getData();
                String name = callLogBean.getName();
                String number = callLogBean.getNumber();
                int duration = callLogBean.getDuration();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CallLogHelper.saveHistoryRecord(number, TextUtils.isEmpty(name) ? number : name, duration, mContext);
                    }
                });
            }
        }
    }

    /**
     * All bound clicks arrive here. Digit keys play the chosen tone and then insert the digit at
     * the cursor.
     */
    @OnClick({R.id.keyboard_number_1, R.id.keyboard_number_2, R.id.keyboard_number_3, R.id.keyboard_number_4, R.id.keyboard_number_5
            , R.id.keyboard_number_6, R.id.keyboard_number_7, R.id.keyboard_number_8, R.id.keyboard_number_9, R.id.keyboard_number_0
            , R.id.keybord_paste_btn
            , R.id.keybord_character_func, R.id.clear_text, R.id.addContact, R.id.newContact, R.id.sendSMS, R.id.looperLayout, R.id.titlebar_iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.keyboard_number_0:
                playtone();
                appendKey("0");
                break;
            case R.id.keyboard_number_1:
                com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "当前按键音:testMusic=" + testMusic);
                playtone();
                appendKey("1");

                break;
            case R.id.keyboard_number_2:
                com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "当前按键音:testMusic=" + testMusic);
                playtone();
                appendKey("2");
                break;
            case R.id.keyboard_number_3:
                com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "当前按键音:testMusic=" + testMusic);
                playtone();
                appendKey("3");

                break;
            case R.id.keyboard_number_4:
                playtone();
                appendKey("4");
                break;
            case R.id.keyboard_number_5:
                //播放按键音
                playtone();
                appendKey("5");
                break;
            case R.id.keyboard_number_6:
                playtone();
                appendKey("6");
                break;
            case R.id.keyboard_number_7:
                playtone();
                appendKey("7");
                break;
            case R.id.keyboard_number_8:
                playtone();
                appendKey("8");
                break;
            case R.id.keyboard_number_9:
                playtone();
                appendKey("9");
                break;
            // Setting empty text runs the watcher's empty branch, which hides the call button and
            // restores the call-log list.
            case R.id.clear_text:
                inputLayout.setVisibility(View.GONE);
                phoneArea.setText("未知归属地");
                inputPhone.setText("");
                break;
            case R.id.keybord_paste_btn:
                pasteToResult();
                break;
            case R.id.keybord_character_func://显示功能列表
                showFuntionDialog();
                break;
            // ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing
            // contact, and the typed number is prefilled as a work phone.
            case R.id.addContact://添加到现有联系人
                Intent intent0 = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent0.setType("vnd.android.cursor.item/contact");
                intent0.putExtra(ContactsContract.Intents.Insert.PHONE, inputPhone.getText().toString());
                intent0.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,

                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

                MobclickAgent.onEvent(mContext, "addtoexistingcontact");
                MyUtils.appStatistic("addtoexistingcontact", "Dial_Fragment", "添加到现有联系人", "addtoexistingcontact");
                startActivity(intent0);
                break;
            // Opens the system new-contact screen with the typed number prefilled.
            case R.id.newContact://新建联系人
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, inputPhone.getText().toString());
                MobclickAgent.onEvent(mContext, "creatnewcontack");
                MyUtils.appStatistic("creatnewcontack", "Dial_Fragment", "新建联系人", "creatnewcontack");
                startActivity(intent);
                break;
            // Opens an SMS composer addressed to the raw input text, including any spaces or "+".
            case R.id.sendSMS:
                //启动内置短信应用编写短信
                String number = inputPhone.getText().toString();
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:"
                                + number));
                MobclickAgent.onEvent(mContext, "sendmessages");
                MyUtils.appStatistic("sendmessages", "Dial_Fragment", "发送短信", "sendmessages");
                startActivity(sendIntent);
                break;
            // Tapping the scrolling tip reads the current tip index into adList. gotoType "2"
            // toasts the tip and opens its URL in WebActivity; types "1" and "3" lead to no
            // action.
            case R.id.looperLayout:
                if (isFastClick()) {

                } else {
                    MobclickAgent.onEvent(mContext, "scrollmessage");
                    MyUtils.appStatistic("scrollmessage", "Dial_Fragment", "滚动消息", "scrollmessage");
                    // With no tips loaded the tap only records the analytics event.
                    if (loopers == null || loopers.size() <= 0) {

                    } else {
                        String gotoType = adList.get(looperTextView.getCurTipIndex()).getGotoType();
                        if (gotoType.equals("1")) {
                            String gotoUrl = adList.get(looperTextView.getCurTipIndex()).getGotoUrl();
                            if (gotoUrl.equals("recharge")) {
                            } else if (gotoUrl.equals("getmoney")) {
                            } else if (gotoUrl.equals("systemset")) {
                            } else if (gotoUrl.equals("welcome")) {
                            }
                        } else if (gotoType.equals("2")) {//跳转H5
                            ToastUtils.showToast(getContext(), loopers.get(looperTextView.getCurTipIndex()));
                            Intent intent1 = new Intent(getActivity(), WebActivity.class);
                            Log.i("广告", "广告地址GotoUrl=" + adList.get(looperTextView.getCurTipIndex()).getGotoUrl());
                            intent1.putExtra("URL", adList.get(looperTextView.getCurTipIndex()).getGotoUrl());
                            intent1.putExtra("TITLE", " ");
                            MobclickAgent.onEvent(mContext, "scrollmessagetime");
                            MyUtils.appStatistic("scrollmessagetime", "Dial_Fragment", "滚动消息详情", "scrollmessagetime");
                            startActivity(intent1);
                        } else if (gotoType.equals("3")) {
                        }
                    }
                }
                break;
            // Acts on the title ad from getTitleAdSuccess, guarded by the 800 ms fast-click check.
            case R.id.titlebar_iv_right:
                if (isFastClick()) {
                } else {
                    String gotoType = adBean.getGotoType();
                    // gotoType "1" maps keyword URLs to pages. "recharge", "getmoney" and
                    // "welcome" use the addresses from getDes, "systemset" opens settings, and
                    // other keywords are ignored.
                    if (gotoType.equals("1")) {
                        String gotoUrl = adBean.getGotoUrl();
                        if (gotoUrl.equals("recharge")) {
                            //充值
                            if (!TextUtils.isEmpty(item1Url)) {
                                Intent intent1 = new Intent(getActivity(), WebActivity.class);
                                intent1.putExtra("URL", item1Url + GlobalConstant.H5_params());
                                intent1.putExtra("TITLE", " ");
                                startActivity(intent1);
                            }

                        } else if (gotoUrl.equals("getmoney")) {
                            if (!TextUtils.isEmpty(item2Url)) {
                                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                                intent2.putExtra("URL", item2Url + GlobalConstant.H5_params());
                                intent2.putExtra("TITLE", " ");
                                startActivity(intent2);
                            }
                        } else if (gotoUrl.equals("systemset")) {
                            //个人设置
                            goActivity(SettingActivity.class);
                        } else if (gotoUrl.equals("welcome")) {
                            if (!TextUtils.isEmpty(item3Url)) {
                                Intent intent3 = new Intent(getActivity(), WebActivity.class);
                                intent3.putExtra("URL", item3Url + GlobalConstant.H5_params());
                                intent3.putExtra("TITLE", " ");
                                startActivity(intent3);
                            }
                        }
                    } else if (gotoType.equals("2")) {//跳转H5
                        Intent intent4 = new Intent(getActivity(), WebActivity.class);
                        intent4.putExtra("URL", adBean.getGotoUrl());
                        intent4.putExtra("TITLE", " ");
                        startActivity(intent4);
                    } else if (gotoType.equals("3")) {//签到
                        if (adBean.getName().equals("签到")) {
                            SignBefore();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Filled from the sign status in SignBefore and passed to Sign; a failed or empty response
     * leaves the previous values.
     */
    private boolean ordinarySign = false;
    private boolean videoSign = false;

    /**
     * Shows a loading dialog, fetches today's sign status, and then always closes the dialog and
     * calls Sign. With a null body, Sign runs on the flags left from the last call.
     */
    private void SignBefore() {
        DialogUtil.createStatusDialog(mContext, 1, getString(R.string.loading));
        OkGo.<String>get(ApiConstant.getUserSign)
                .tag(this)
                .params("userId", MyUtils.getInfo("weweId"))
                .params("channel", VersionUtil.getMarketCode(getContext(), getClass()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        // If item4 is "0", no video step is offered and only the ordinary reward
                        // (item5) is kept, also stored as today_sign_reward. Otherwise the video
                        // step is on, with both rewards kept for the dialogs.
                        if (data != null) {
                            UserSignModel userSignModel = gson.fromJson(data, UserSignModel.class);
                            UserSignModel.DataBean dataBean = userSignModel.getData();
                            String item4 = dataBean.getItem4();//item4:是否显示看视频
                            // Set from item1: "0" (not signed today) leaves it false, so Sign
                            // reaches androidSign; any other value means signed already.
                            ordinarySign = !dataBean.getItem1().equals("0");
                            if (item4.equals("0")) {
                                minutes1 = userSignModel.getData().getItem5();
                                WeweApplication.getSpfModePrivate().edit().putString("today_sign_reward", minutes1).apply();
                                videoSign = false;

                            } else {
                                videoSign = true;
                                minutes1 = userSignModel.getData().getItem5();
                                minutes2 = userSignModel.getData().getItem6();
                            }
                        }
                        DialogUtil.destroy();
                        Sign(ordinarySign, videoSign);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.destroy();
                        // A request error replaces the loading dialog with a type-0 status dialog
                        // instead of calling Sign.
                        DialogUtil.createStatusDialog(mContext, 0, "request_error");
                    }
                });

    }

    /**
     * minutes1 holds the ordinary sign reward. minutes2 holds the video reward shown in the
     * finished dialog.
     */
    private String minutes1 = "";
    private String minutes2 = "";

    /**
     * Picks one outcome from the two flags. Not signed and no video starts the daily sign request.
     * Signed and no video shows the signed dialog. Video on, either way, shows the cached finished
     * dialog.
     */
    private void Sign(boolean ordinary, boolean video) {
        LoggerUtil.E("o=" + ordinary + ",v=" + video);
        if (!ordinary && !video) {
            androidSign(1);
        }
        if (ordinary && !video) {
            showSignedAd(1, "");
        }
        // Uses the icon, link and type that handleData cached from ad type 55. With no cached
        // icon, a toast is shown instead of the dialog.
        if (video) {
            String icoUrl = WeweApplication.getSpfModePrivate().getString("allSignFinished_icoUrl", "");
            String gotoUrl = WeweApplication.getSpfModePrivate().getString("allSignFinished_gotoUrl", "");
            String gotoType = WeweApplication.getSpfModePrivate().getString("allSignFinished_gotoType", "");
            if (!TextUtils.isEmpty(icoUrl)) {
                com.alsavo.wecall.uitls.Log.e("devlog", icoUrl);
                DialogUtil.createSignedDialog(getActivity(), mContext, icoUrl, gotoUrl, gotoType, "", getString(R.string.sing_reward_2, minutes2), "", 2);
            } else {
                ToastUtils.showToast(getContext(), getString(R.string.all_sign_finished));
            }
        }
    }

    /**
     * Posts the daily sign request with stored credentials. On code "1" it saves the reward text,
     * posts a sticky updateAccount event, opens the signed-ad dialog and refreshes the title icon.
     * On success the loading dialog stays up until showSignedAd's callback closes it.
     */
    private void androidSign(int type) {
        DialogUtil.createStatusDialog(mContext, 1, "正在签到...");
        SharedPreferences preferences = WeweApplication.getSpfModePrivate();
        String userId = preferences.getString("account_username", "");
        String pass = preferences.getString("account_password", "");

        String userPhone = preferences.getString("local_phone", "");
        int version = VersionUtil.getVersionCode(mContext, getClass());

        HttpParams params = new HttpParams();
        params.put("channel", VersionUtil.getMarketCode(mContext, getClass()));
        params.put("lau", MyUtils.getInfo("lau"));
        params.put("pass", pass);
        params.put("plat", "android");
        params.put("userId", userId);
        params.put("userPhone", userPhone);
        params.put("version", version);
        // Only type 1 adds the sign-type fields, sent with empty sign and signTran values.
        if (type == 1) {//每日签到
            params.put("signType", 1);
            params.put("sign", "");
            params.put("signTran", "");
        }
        OkGo.<String>post(ApiConstant.sign)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Gson gson = new Gson();
                        signModel signModel = gson.fromJson(data, signModel.class);
                        // Any code other than "1" shows the server's data text as the error
                        // message.
                        if (signModel.getCode().equals("1")) {
                            String extra = signModel.getData();
                            WeweApplication.getSpfModePrivate().edit().putString("today_sign_reward", extra).apply();
                            EventBus.getDefault().postSticky(new MessageEvent("updateAccount"));
                            MobclickAgent.onEvent(mContext, "dailycheckin");
                            MyUtils.appStatistic("dailycheckin", "WebActivity", "日常签到", "dailycheckin");
                            showSignedAd(1, "");
                            getSignInfo(adBean);
                        } else {
                            DialogUtil.destroy();
                            DialogUtil.createStatusDialog(mContext, 3, signModel.getData());
                            MobclickAgent.onEvent(mContext, "signinerror");
                            MyUtils.appStatistic("signinerror", "WebActivity", "签到失败", "signinerror");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.destroy();
                        DialogUtil.createStatusDialog(mContext, 3, "签到失败");
                        MobclickAgent.onEvent(mContext, "signinerror");
                        MyUtils.appStatistic("signinerror", "WebActivity", "签到失败", "signinerror");
                    }
                });
    }

    /**
     * Fetches the pieces of the reward dialog. Sign type 1 asks for ad types 50 to 53, and any
     * other type asks for 55 and 56. reward is passed through as the description.
     */
    private void showSignedAd(final int signType, final String reward) {
        String userId = WeweApplication.getSpfModePrivate().getString("account_username", "");
        int version = VersionUtil.getVersionCode(mContext, getClass());
        String type;
        if (signType == 1) {
            type = "50,51,52,53";
        } else {
            type = "55,56";
        }

        OkGo.<String>get(ApiConstant.getAdList)
                .tag(this)
                .params("userId", userId)
                .params("channel", VersionUtil.getMarketCode(mContext, getClass()))
                .params("version", version)
                .params("plat", "android")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        Log.i("Dial_Fragment", "广告=" + data);
                        // The loading dialog closes before parsing, so it goes away even when the
                        // body is null or the code is not "1".
                        DialogUtil.destroy();
                        if (data != null) {
                            AdListModel adListModel = gson.fromJson(data, AdListModel.class);
                            if (adListModel.getCode().equals("1")) {
                                handleData(adListModel, signType, reward);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.destroy();
                    }
                });
    }

    /**
     * 最后对数据进行处理
     */

    private void handleData(AdListModel adListModel, int signType, String reward) {

        // Builds one dialog from all returned items. For daily sign (type 1): 50 gives icon and
        // link, 51 the title, 52 the description, 53 the button text. For the video case: 55 gives
        // icon and link (also cached for Sign), 56 the title, and every item sets the description
        // to reward. A later item of the same type overwrites an earlier one.
        int size = adListModel.getData().size();
        if (size > 0) {
            String gotoType = "";
            String gotoUrl = "";
            String iconUrl = "";
            String buttonText = "";
            String title = "";
            String des = "";
            for (int i = 0; i < size; i++) {
                AdListModel.DataBean dataBean = adListModel.getData().get(i);
                String type = dataBean.getType();
                if (signType == 1) {

                    if (type.equals("50")) {
                        if (dataBean.getIcoUrl() != null)
                            iconUrl = (String) dataBean.getIcoUrl();
                        if (dataBean.getGotoUrl() != null)
                            gotoUrl = dataBean.getGotoUrl();
                        gotoType = dataBean.getGotoType();

                    } else if (type.equals("51")) {
                        // The placeholder in the name is replaced with the stored
                        // today_sign_reward, or "0" if none is stored. For example, a reward of
                        // "10" turns "{分钟}" into "10".
                        title = dataBean.getName().replace("{分钟}", WeweApplication.getSpfModePrivate().getString("today_sign_reward", "0"));

                    } else if (type.equals("52")) {
                        des = dataBean.getName();

                    } else if (type.equals("53")) {
                        buttonText = dataBean.getName();
                    }
                } else {
                    // These preferences feed Sign's video branch, so the finished dialog can be
                    // shown later without a new request.
                    if (type.equals("55")) {
                        if (dataBean.getIcoUrl() != null) {
                            iconUrl = (String) dataBean.getIcoUrl();
                            WeweApplication.getSpfModePrivate().edit().putString("allSignFinished_icoUrl", iconUrl).apply();
                        }
                        if (dataBean.getGotoUrl() != null) {
                            gotoUrl = dataBean.getGotoUrl();
                            WeweApplication.getSpfModePrivate().edit().putString("allSignFinished_gotoUrl", gotoUrl).apply();
                        }
                        gotoType = dataBean.getGotoType();
                        WeweApplication.getSpfModePrivate().edit().putString("allSignFinished_gotoType", gotoType).apply();
                        des = reward;
                    } else if (type.equals("56")) {
                        title = dataBean.getName();
                        des = reward;
                    } else {
                        des = reward;
                    }
                }
            }
            // Only one dialog is made, after the loop; an empty data list shows none.
            DialogUtil.createSignedDialog(getActivity(), mContext, iconUrl, gotoUrl, gotoType, title, des, buttonText, signType);
        }
    }

    /**
     * Handles two string events. One requests the video-watch reward, and the other sets up the
     * call-log list once READ_CALL_LOG is granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent busEvent) {
        if (busEvent.getMessage().equals("showAdFinishDialog_Home_Activity")) {
            getWatchVideoReward();
        }
        if (busEvent.getMessage().equals("load_call_log")) {
            if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CALL_LOG).isGranted()) {
                // keyboard_init_flag defaults to true, so the first setup skips the direct reload;
                // every later run reloads at once, because the flag is then stored as false.
                if (!spf.getBoolean("keyboard_init_flag", true))
                    dbManager.getGroups(myCursorAdapter.getQueryHandler());
                SharedPreferences.Editor ed = spf.edit();
                ed.putBoolean("keyboard_init_flag", false);
                ed.apply();
                //has permission,show list
                listView.setAdapter(myCursorAdapter);
                // Registering mHandler here lets other code trigger REFRESH_DATA reloads of this
                // list.
                HandlerUtil.refreshCallLogHandler = mHandler;
                ContactsUtils.getInstance();
            }
        }
    }

    /**
     * 获取看视频的奖励
     */

    private void getWatchVideoReward() {
        // Requests the reward for a watched video (sign type 2). On code "1" it shows the type-2
        // reward dialog with the server's data as the description.
        DialogUtil.createStatusDialog(mContext, 1, "");
        HttpParams params = new HttpParams();
        params.put("pass", MyUtils.getInfo("pwd"));
        params.put("userId", MyUtils.getInfo("weweId"));
        params.put("channel", VersionUtil.getMarketCode(mContext, getClass()));
        params.put("version", MyUtils.getInfo("version"));
        params.put("plat", "android");
        params.put("lau", MyUtils.getInfo("lau"));
        params.put("signType", "2");
        params.put("userPhone", MyUtils.getInfo("userPhone"));
        OkGo.<String>get(ApiConstant.getSignVideoResult)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        DialogUtil.destroy();
                        if (data != null) {
                            Bean bean = gson.fromJson(data, Bean.class);
                            if (bean.getCode().equals("1")) {
                                showSignedAd(2, bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.destroy();
                    }
                });

    }

    /**
     * Bottom sheet of tools. One-touch dialling and cloud contacts are guarded by
     * MyUtils.isFastClick, a separate check from this class's isFastClick. The call-record entry
     * goes through a storage permission check first.
     */
    private void showFuntionDialog() {
        MobclickAgent.onEvent(mContext, "tools");
        MyUtils.appStatistic("tools", "Dial_Fragment", "工具", "tools");
        View contentView = View.inflate(mContext, R.layout.dialog_keyboard_funtion, null);
        Dialog bottomDialog = new Dialog(mContext, R.style.Dialog);

        LinearLayout goOneKeyCall = contentView.findViewById(R.id.goOneKeyCall);
        LinearLayout goCloudContact = contentView.findViewById(R.id.goCloudContact);
        LinearLayout goCallRecord = contentView.findViewById(R.id.goCallRecord);
        LinearLayout goCallSetting = contentView.findViewById(R.id.goCallSetting);
        ImageView closeFuntionDialog = contentView.findViewById(R.id.closeFuntionDialog);

        goOneKeyCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is ignored and the sheet stays open.
                if (MyUtils.isFastClick()) {

                } else {
                    goActivity(OneTouchDialingActivity.class);
                    bottomDialog.dismiss();
                }
            }
        });
        goCloudContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.isFastClick()) {

                } else {
                    Intent intent = new Intent(mContext, CloudContactsActivity.class);
                    startActivity(intent);
                    bottomDialog.dismiss();
                }
            }
        });
        goCallRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissionAndJumpToCallRecordsActivity(bottomDialog);
            }
        });
        goCallSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(CallWaySettingActivity.class);
                bottomDialog.dismiss();
            }
        });
        closeFuntionDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        // Full width at the bottom of the screen, with the bottom slide animation.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        bottomDialog.show();
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE before opening call records. Without it, a rationale
     * dialog requests both read and write storage, and opens the records only when all are
     * granted.
     */
    private void getPermissionAndJumpToCallRecordsActivity(Dialog bottomDialog) {
        if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE).isGranted()) {
            goActivity(CallRecordsActivity.class);
        } else {
            //没有权限
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.PermissionTipDialog)
                    .setTitle("存储空间权限")
                    .setMessage("请授予存储空间权限，以便存储录音文件。")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On full grant the records screen opens, an initDb event is posted
                            // and the tools sheet is dismissed. A refusal does nothing.
                            SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new CheckRequestPermissionsListener() {
                                @Override
                                public void onAllPermissionOk(Permission[] allPermissions) {
                                    goActivity(CallRecordsActivity.class);
                                    EventBus.getDefault().post(new MessageEvent("initDb"));
                                    bottomDialog.dismiss();
                                }

                                @Override
                                public void onPermissionDenied(Permission[] refusedPermissions) {

                                }
                            });

                        }
                    })
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Vibrates for 16 ms, shows the number bar and inserts the key at the cursor. For example,
     * "1358" with the cursor at 2 and key "9" becomes "13958". The edit runs the TextWatcher.
     */
    private void appendKey(String s) {
        vibrator.vibrate(16);
        inputLayout.setVisibility(View.VISIBLE);
        int index = inputPhone.getSelectionStart();//获取光标位置
        Editable editable = inputPhone.getEditableText();//获取EditText的文字
        // A negative selection (no cursor) or a cursor at the end both append.
        if (index < 0 || index >= editable.length()) {
            editable.append(s);
        } else {
            editable.insert(index, s);//光标
        }
    }


    /**
     * At most one popup is tracked; closePopupWindow dismisses it and clears the field.
     */
    private PopupWindow mPopupWindow;
    /**
     * Screen size from DensityUtil; only index 0, the width, is read here.
     */
    private int[] screenDispaly;
    /**
     * The name view of the last long-pressed row, set in the long-click listener.
     */
    TextView nameTV;
    /**
     * Bound to the Call11Manager thread's looper in onViewCreated, so record saves do not block
     * the UI.
     */
    private Handler saveRecordHandler;

    //初始化popwindow
    private void initPopupWindow(TextView nameTextView, String number) {
        // Builds a fresh popup for each long press, sized at 30% by 10% of the screen width.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.pupwindow_view_longclick_callfragment, null, false);
        //设置获取焦点
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        //设置popWindow的宽高
        //先获取屏幕的宽高
        mPopupWindow = new PopupWindow(popView, (int) (screenDispaly[0] * 0.3), (int) (screenDispaly[0] * 0.1));//宽高自己根据实际情况设置
        // Focusable, so the popup takes key and touch focus while shown.
        mPopupWindow.setFocusable(true);
        //false时，popwindow一直不会消失
        mPopupWindow.setOutsideTouchable(false);
        // Touching the popup content closes it. Returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });

        // The "right" view closes the popup and deletes the call-log entries for the pressed row.
        TextView right = popView.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
                deleteCalllog(nameTextView);
            }
        });

    }

    /**
     * Requests WRITE_CALL_LOG. The rationale adapter gets a Runnable that runs this method again,
     * so a retry goes through the same check. Rows are deleted only after the grant.
     */
    private void deleteCalllog(TextView nameTextView) {
        //检查是否拥有“WRITE_CALL_LOG”权限，如果没有，系统会弹出权限授予框
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_CALL_LOG, new CheckPermissionWithRationaleAdapter(mContext.getResources().getString(R.string.permission_calllog_denied_tips), new Runnable() {
            @Override
            public void run() {
                deleteCalllog(nameTextView);
            }
        }) {
            // The number comes from the row tag; a missing view or tag deletes nothing.
            @Override
            public void onPermissionOk(Permission permission) {
                if (nameTextView != null && nameTextView.getTag() != null) {
                    String number = nameTextView.getTag().toString().trim();
                    // sqlEscapeString wraps the number in single quotes and doubles any quote
                    // inside, so the text cannot break the where clause; for example, 138'00
                    // becomes '138''00'.
                    String whereClause = CallLog.Calls.NUMBER + "=" + DatabaseUtils.sqlEscapeString(number);

                    // The delete goes through the adapter's query handler, like the reloads.
                    dbManager.deleteGroup(myCursorAdapter.getQueryHandler(), whereClause);
                }
            }
        });

    }

    /**
     * 关闭popwindow
     */
    private void closePopupWindow() {
        // Safe to call repeatedly; after the first dismiss the field is null and later calls do
        // nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Row adapter for the T9 results. Type 1 entries highlight the name and type 2 entries
     * highlight the number. Each row shows a bracketed location and a detail button.
     */
    private class KeyboardSearchAdapter extends BaseAdapter implements Filterable {
        private List<Contact> list, searchContacts;
        private Context context;

        /**
         * The searchContacts field starts as the same list object as list.
         */
        public KeyboardSearchAdapter(List<Contact> dials, Context context) {
            this.list = dials;
            this.searchContacts = this.list;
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
            return position;
        }

        class ViewHolder {
            TextView nameView, phoneView, locationView;
            RelativeLayout detailView;
        }


        /**
         * Reuses row views through ViewHolder tags, so findViewById runs only when a row is first
         * inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            long l = System.currentTimeMillis();
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_call_group_model_t9, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.name);
                holder.phoneView = convertView.findViewById(R.id.phone);
                holder.locationView = convertView.findViewById(R.id.area);
                holder.detailView = convertView.findViewById(R.id.call_detail_btn);
                convertView.setTag(holder);
                com.alsavo.wecall.uitls.Log.e("2222", "" + (System.currentTimeMillis() - l));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null entry leaves the recycled row showing its old content.
            Contact c = list.get(position);
            if (c != null) {
                String name = c.getName();
                String number = c.getNumber();
                int startPos = c.getStartPostion();
                int endPos = c.getEndPostion();
                SpannableStringBuilder nameBuild = new SpannableStringBuilder(name);
                SpannableStringBuilder phoneBuild = new SpannableStringBuilder(number);
                // The span covers start through end inclusive; SPAN_EXCLUSIVE_INCLUSIVE also
                // stretches it over text added at its end.
                if (c.getType() == 1) {
                    nameBuild.setSpan(new ForegroundColorSpan(getColorBackground()), startPos, endPos + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                } else if (c.getType() == 2) {
                    phoneBuild.setSpan(new ForegroundColorSpan(getColorBackground()), startPos, endPos + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                // The tag carries the number read by the row click, the long click and
                // deleteCalllog.
                holder.nameView.setTag(number);
                holder.nameView.setText(nameBuild);
                holder.phoneView.setText(phoneBuild);
                //根据号码查询归属地
                String loc = "";
                // Location is looked up synchronously on the main thread for each bound row, using
                // the same shared database as the text watcher.
                String numAfter = number.replaceAll(" ", "");
                // "00" numbers use a prefix match against the country asset, which re-reads the
                // file on every bind.
                if (numAfter.startsWith("00")) {
                    loc = searchCountry(numAfter);
                } else if (numAfter.startsWith("0")) {
                    if (numAfter.length() > 5) {
                        loc = HandlerUtil.locationDbUtil.getAreaOfPhone(numAfter.substring(0, 3));
                        if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                            loc = HandlerUtil.locationDbUtil.getAreaOfPhone(numAfter.substring(0, 4));
                        if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                            loc = getString(R.string.chat_user_isnull);
                    }
                } else if (numAfter.startsWith("1")) {
                    // Mobile numbers are looked up only at exactly 11 digits, by their first
                    // seven; other lengths show "[]".
                    if (numAfter.length() == 11) {
                        loc = HandlerUtil.locationDbUtil.getLocationOfPhone(numAfter.substring(0, 7));
                    }
                    if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                        loc = getString(R.string.chat_user_isnull);
                }
                // The label is always bracketed, so an empty lookup shows "[]".
                holder.locationView.setText("[" + loc + "]");
                // The detail screen receives the space-free number after StringUtills.replacePlus.
                String finalNum = StringUtills.replacePlus(numAfter);
                // A new listener per bind, so a recycled row always opens the number it currently
                // shows.
                clickListener = new WeweClickListener(finalNum);
                holder.detailView.setOnClickListener(clickListener);
            }


            return convertView;
        }

        /**
         * Each call makes a new Filter that takes the current ContactsUtils results rather than
         * filtering by constraint.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // The static lock serializes both adapters' filter runs, which write the
                    // shared searchList field.
                    synchronized (lock) {
                        searchList = ContactsUtils.getInstance().getSearchContacts();
                        filterResults.values = searchList;
                        filterResults.count = searchList.size();
                        return filterResults;
                    }

                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    searchContacts = (ArrayList<Contact>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    /**
     * Same row layout and location lookup as KeyboardSearchAdapter, but only type 1 entries are
     * highlighted. The phone view shows the location instead of the number, and publishResults
     * writes the fragment's searchContacts through the outer reference.
     */
    private class KeyboardSearchCallAdapter extends BaseAdapter implements Filterable {
        private List<Contact> list, searchCalls;
        private Context context;

        public KeyboardSearchCallAdapter(List<Contact> calls, Context context) {
            this.list = calls;
            this.searchCalls = this.list;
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
            return position;
        }

        class ViewHolder {
            TextView nameView, phoneView, locationView;
            RelativeLayout detailView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            long l = System.currentTimeMillis();
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_call_group_model_t9, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.name);
                holder.phoneView = convertView.findViewById(R.id.phone);
                holder.locationView = convertView.findViewById(R.id.area);
                holder.detailView = convertView.findViewById(R.id.call_detail_btn);
                convertView.setTag(holder);
                com.alsavo.wecall.uitls.Log.e("2222", "" + (System.currentTimeMillis() - l));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            Contact c = list.get(position);
            if (c != null) {
                String name = c.getName();
                String number = c.getNumber();
                int startPos = c.getStartPostion();
                int endPos = c.getEndPostion();
                SpannableStringBuilder nameBuild = new SpannableStringBuilder(name);
                if (c.getType() == 1) {
                    nameBuild.setSpan(new ForegroundColorSpan(getColorBackground()), startPos, endPos + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                holder.nameView.setTag(number);
                holder.nameView.setText(nameBuild);


                //根据号码查询归属地
                String loc = "";
                String numAfter = number.replaceAll(" ", "");
                if (numAfter.startsWith("00")) {
                    loc = searchCountry(numAfter);
                } else if (numAfter.startsWith("0")) {
                    if (numAfter.length() > 5) {
                        loc = HandlerUtil.locationDbUtil.getAreaOfPhone(numAfter.substring(0, 3));
                        if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                            loc = HandlerUtil.locationDbUtil.getAreaOfPhone(numAfter.substring(0, 4));
                        if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                            loc = getString(R.string.chat_user_isnull);
                    }
                } else if (numAfter.startsWith("1")) {
                    if (numAfter.length() == 11) {
                        loc = HandlerUtil.locationDbUtil.getLocationOfPhone(numAfter.substring(0, 7));
                    }
                    if (mContext.getString(R.string.chat_user_isnull).equals(loc))
                        loc = getString(R.string.chat_user_isnull);
                }
                // The phone line here shows the location text, so the number itself is only in the
                // name view tag.
                holder.phoneView.setText(loc);
                holder.locationView.setText("[" + loc + "]");
                String finalNum = StringUtills.replacePlus(numAfter);
                clickListener = new WeweClickListener(finalNum);
                holder.detailView.setOnClickListener(clickListener);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    synchronized (lock) {
                        searchList = ContactsUtils.getInstance().getSearchContacts();
                        filterResults.values = searchList;
                        filterResults.count = searchList.size();
                        return filterResults;
                    }

                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Dial_Fragment.this.searchContacts = (ArrayList<Contact>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    /**
     * 声明播放按键音的对象
     */
    private ToneGenerator mToneGenerator;

    /**
     * Adds each character as its own string; for example, "12a" adds "1", "2" and "a". Null or
     * empty input adds nothing.
     */
    private void addChars(String allString) {
        if (!TextUtils.isEmpty(allString)) {
            char[] array = allString.toCharArray();
            for (int i = 0; i < array.length; i++) {
                charList.add(array[i] + "");
            }
        }

    }

    /**
     * Synchronized on the fragment. playPos 0 ("none") takes the silent path, and every other
     * value plays that SoundPool sample; the ToneGenerator is not used here.
     */
    public synchronized void playtone() {
        com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "当前按键音:" + "testMusic=" + testMusic);
        if (playPos == 0) {
            play(playPos, false);
        } else {
            play(playPos, true);
        }
    }


    /**
     * Names not in this chain leave playPos unchanged. The numbers must match the soundMap keys
     * set in initTone.
     */
    private void updatePlayPos() {
        if (testMusic.equals("none")) {
            playPos = 0;
        } else if (testMusic.equals("metal")) {
            playPos = 1;
        } else if (testMusic.equals("dingdong")) {
            playPos = 2;
        } else if (testMusic.equals("dog")) {
            playPos = 3;
        } else if (testMusic.equals("spring")) {
            playPos = 4;
        } else if (testMusic.equals("game")) {
            playPos = 5;
        } else if (testMusic.equals("pig")) {
            playPos = 6;
        } else if (testMusic.equals("clang")) {
            playPos = 7;
        } else if (testMusic.equals("duck")) {
            playPos = 8;
        } else if (testMusic.equals("wind")) {
            playPos = 9;
        } else if (testMusic.equals("shutter")) {
            playPos = 10;
        }
    }

    /**
     * 播放音频
     *
     * @param tone TONE_CDMA_PIP 声音的类型
     */
    private void playSysTone(int tone) {
        // Plays a 100 ms system tone; after onDestroy releases and nulls the generator, calls just
        // return.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {//因release()被置为null
                return;
            }           // Start the new tone (will stop any playing tone)
            mToneGenerator.startTone(tone, 100);
        }
    }

    /**
     * 播放指定的音乐
     *
     * @param audible
     * @param tone
     */
    private void play(int tone, boolean audible) {
        // Only audible calls play anything. Volume is scaled so a full music stream gives 5 times
        // the base. For example, a max of 15 with current 3 gives 5 / 15 × 3 = 1.0, and current 1
        // gives about 0.33.
        if (audible) {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxSoundVolume = 5;
            float value = maxSoundVolume / (float) max * current;
            com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "按键音播放:value=" + value);
            // Priority 1, no loop, normal rate. The stream's volume is then overridden with the
            // scaled value.
            int streamID = spool.play(soundMap.get(tone), 1, 1, 1, 0, 1f);
            spool.setVolume(streamID, value, value);
        }

    }

    /**
     * Keeps the key tone in sync when another screen posts change_ring with the new tone name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BusEvent busEvent) {
        if (busEvent != null && busEvent.getCode() == GlobalConstant.eventCode.change_ring) {
            testMusic = (String) busEvent.getData();
            com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "改变按键音:" + "testMusic=" + testMusic);
            updatePlayPos();
        }
    }

    /**
     * Sticky, so an x5_init_finish_in_application event posted before registration still reaches
     * this fragment on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMessage(BusEvent busEvent) {
        if (busEvent != null && busEvent.getCode() == GlobalConstant.eventCode.x5_init_finish_in_application) {
            if (!WeweApplication.x5TbsInit) {
                boolean showDialog = WeweApplication.getSpfModePrivate().getBoolean("x5_notice_show", true);
                if (showDialog) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Shows a bottom popup and dims the activity to 40% until it is dismissed. "Yes" requests
     * permissions. "No" saves x5_notice_show as false only if "no more" was toggled on. The close
     * icon just dismisses.
     */
    private void showX5InitDiaLog() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_x5init_notice, null);
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView yes = popView.findViewById(R.id.tv_yes);
        TextView no = popView.findViewById(R.id.tv_no);
        TextView noMore = popView.findViewById(R.id.tv_no_more);
        ImageView close = popView.findViewById(R.id.iv_close);
        // Grey marks "no more" as off and dark marks it as on, and the click handler below keeps
        // the color and noMoreShow in step.
        noMore.setTextColor(Color.parseColor("#999999"));
        yes.setOnClickListener(v -> {
            window.dismiss();
            getPermissions();
        });
        close.setOnClickListener(v -> {
            window.dismiss();
        });
        no.setOnClickListener(v -> {
            if (noMoreShow) {
                SharedPreferences.Editor edit = WeweApplication.getSpfModePrivate().edit();
                edit.putBoolean("x5_notice_show", false);
                edit.apply();
            }
            window.dismiss();
        });
        noMore.setOnClickListener(v -> {
            noMoreShow = !noMoreShow;
            if (noMoreShow) {
                noMore.setTextColor(Color.parseColor("#333333"));
            } else {
                noMore.setTextColor(Color.parseColor("#999999"));
            }
        });
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.PopupAnimation2);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Restores full brightness on every dismiss path, including the close icon and the yes and
        // no buttons.
        window.setOnDismissListener(() -> {
            DisplayUtils.backgroundAlpha(getActivity(), 1f);
        });
        DisplayUtils.backgroundAlpha(getActivity(), 0.4f);
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Toggled by the "no more" text; read only by the "no" button.
     */
    private boolean noMoreShow = false;

    /**
     * Requests phone state and storage together. Only a refusal gives feedback, as a toast, and a
     * full grant does nothing further.
     */
    private void getPermissions() {
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                Toast.makeText(getContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On each resume: restart the banner, reload the call-log groups, reload speed-dial numbers,
     * clear leftover input, and refresh the sign icon for a sign-in title ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.start();
        // Sent through mHandler, so the reload and the delayed looper-strip check happen on the
        // handler thread.
        Message message = new Message();
        message.what = REFRESH_DATA;
        mHandler.sendMessage(message);
        charList.clear();
        // A null result keeps the current speed-dial list.
        List<OneKeyNumber> dataList = dataSave.getDataList(WeweApplication.OneKey_List_name, OneKeyNumber.class);
        if (dataList != null)
            listOneKey = dataList;
        // Typed text is kept only when WeweApplication.toCallStyleSettingActivityFromDialog is
        // true; any edit resets it to false in the watcher.
        if (!TextUtils.isEmpty(inputPhone.getText())) {
            if (!WeweApplication.toCallStyleSettingActivityFromDialog)
                inputPhone.setText("");
        }
        if (isSign) {
            getSignInfo(adBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.pause();//暂停轮播
    }

    /**
     * Also mirrors the state into WeweApplication.KeyPadIsShow. Calls before the views are bound
     * change neither.
     */
    public void showHideKeyboard(boolean show) {
        if (linear != null)
            if (show) {
                linear.setVisibility(View.VISIBLE);
                WeweApplication.KeyPadIsShow = true;
            } else {
                linear.setVisibility(View.GONE);
                WeweApplication.KeyPadIsShow = false;
            }
    }


    /**
     * Keeps the title ad. Type "3" (sign-in) loads its icon through getSignInfo and marks isSign.
     * Other types show the ad icon directly, except in channel "123", where the icon is not made
     * visible.
     */
    @Override
    public void getTitleAdSuccess(AdBean list) {
        if (list != null) {
            adBean = list;
            LoggerUtil.E("devlog--->adBean=" + adBean.toString());
            if (adBean.getGotoType().equals("3")) {
                getSignInfo(adBean);
                isSign = true;
            } else {
                if (VersionUtil.getChannel(mContext, 0).equals("123")) {

                } else {
                    Glide.with(this).load(list.getIcoUrl()).into(titlebarIvRight);
                    titlebarIvRight.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches today's sign status. An item1 of "0" shows the ad's icon; any other value shows the
     * image at the ad's getPackgeName value. The icon is made visible except in channel "123".
     * Errors leave the icon as it was.
     */
    private void getSignInfo(AdBean adBean) {
        OkGo.<String>get(ApiConstant.getUserSign)
                .tag(this)
                .params("userId", MyUtils.getInfo("weweId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        if (data != null) {
                            UserSignModel userSignModel = gson.fromJson(data, UserSignModel.class);
                            UserSignModel.DataBean dataBean = userSignModel.getData();

                            String item1 = dataBean.getItem1();//item1:每日签到
                            if (item1.equals("0"))
                                Glide.with(Dial_Fragment.this).load(adBean.getIcoUrl()).into(titlebarIvRight);
                            else
                                Glide.with(Dial_Fragment.this).load(adBean.getPackgeName()).into(titlebarIvRight);
                            if (!VersionUtil.getChannel(mContext, 0).equals("123")) {
                                titlebarIvRight.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void getTitleAdFailed(String message) {

    }

    /**
     * Replaces adList but appends names to loopers, then hands the list to the scrolling tip view.
     */
    @Override
    public void getAdSuccess(List<AdBean> adBeans) {
        adList = adBeans;
        if (adBeans.size() > 0) {
            for (AdBean s : adBeans) {
                loopers.add(s.getName());
                LogE(s.getName());
            }
            // The view is given the activity before its tip list is set.
            looperTextView.setAcrivity(getActivity());
            looperTextView.setTipList(loopers);
        }
    }


    @Override
    public void getAdFailed(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dial;
    }

    /**
     * Opens the contact or call detail screen for the number captured when the row was bound.
     */
    private class WeweClickListener implements View.OnClickListener {
        String number = "";

        WeweClickListener(String s) {
            number = s;
        }

        @Override
        public void onClick(View view) {
            // Only the detail button id acts; other views using this listener do nothing.
            switch (view.getId()) {
                case R.id.call_detail_btn:
                    Intent intent = new Intent(mContext, ContactOrCallDetailActivity.class);
                    intent.putExtra("PHONE", number);
                    mContext.startActivity(intent);

                    break;

            }
        }
    }

    /**
     * Keys 1 to 9 map to speed-dial slots 0 to 8.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.keyboard_number_1:
                FixedDialingNumber(0);
                break;
            case R.id.keyboard_number_2:
                FixedDialingNumber(1);
                break;
            case R.id.keyboard_number_3:
                FixedDialingNumber(2);
                break;
            case R.id.keyboard_number_4:
                FixedDialingNumber(3);
                break;
            case R.id.keyboard_number_5:
                FixedDialingNumber(4);
                break;
            case R.id.keyboard_number_6:
                FixedDialingNumber(5);
                break;
            case R.id.keyboard_number_7:
                FixedDialingNumber(6);
                break;
            case R.id.keyboard_number_8:
                FixedDialingNumber(7);
                break;
            case R.id.keyboard_number_9:
                FixedDialingNumber(8);
                break;
            // Key 0 inserts "+" and consumes the long press.
            case R.id.keyboard_number_0:
                appendKey("+");
                return true;
        }
        // Keys 1 to 9 return false whether or not a number was dialled, so the long press is left
        // unconsumed.
        return false;
    }

    /**
     * Fills the input with the stored number, moves the cursor to its end and dials it. An empty
     * list or an empty slot returns false without dialling. The filled text also runs the search
     * watcher.
     */
    private boolean FixedDialingNumber(int pos) {
        if (listOneKey == null || listOneKey.size() <= 0 || TextUtils.isEmpty(listOneKey.get(pos).getContactPhone()))
            return false;
        inputPhone.setText(listOneKey.get(pos).getContactPhone());
        inputPhone.setSelection(listOneKey.get(pos).getContactPhone().length());
        if (LinphoneManager.getInstance() == null) {
            LinphoneManager.createAndStart(mContext);
        }
        LinphoneManager.getInstance().newOutgoingCall(listOneKey.get(pos).getContactPhone(), mContext);
        return true;
    }

    /**
     * Charge URLs from ad types 101, 111 and 112, kept apart so handleData can choose among them
     * after its loop.
     */
    private String payUrl101 = "", payUrl111 = "", payUrl112 = "";

    /**
     * Binds drawable resource ids from images into the banner's image view.
     */
    public class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }


        @Override
        public void onBind(Context context, int position, Integer data) {
            mImageView.setImageResource(data);
        }
    }

    /**
     * Requests the charge, earn and invite addresses (types 101, 102, 103) and the two pay entries
     * (111, 112) for handleData(AdListModel).
     */
    private void getDes() {
        OkGo.<String>get(ApiConstant.getAdList)
                .tag(this)
                .params("userId", MyUtils.getInfo("weweId"))
                .params("channel", VersionUtil.getMarketCode(mContext, getClass()))
                .params("version", MyUtils.getInfo("version"))
                .params("plat", "android")
                .params("type", "101,102,103,111,112")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        Log.i("Dial_Fragment", "支付地址数据" + data);
                        if (data != null) {
                            AdListModel adListModel = gson.fromJson(data, AdListModel.class);
                            if (adListModel.getCode().equals("1")) {
                                handleData(adListModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 最后对数据进行处理
     */
    private void handleData(AdListModel adListModel) {
        // Stores the address for each known type. Type 103 is also saved as invitationUrl. For 111
        // and 112 the ad name holds JSON, which is parsed into a PayDataBean to get its URL.
        int size = adListModel.getData().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String type = adListModel.getData().get(i).getType();
                if (type.equals("101")) {
                    item1Url = adListModel.getData().get(i).getGotoUrl().toString();
                    payUrl101 = adListModel.getData().get(i).getGotoUrl().toString();
                } else if (type.equals("102")) {
                    item2Url = adListModel.getData().get(i).getGotoUrl().toString();
                } else if (type.equals("103")) {
                    item3Url = adListModel.getData().get(i).getGotoUrl().toString();
                    WeweApplication.getSpfModePrivate().edit().putString("invitationUrl", item3Url).apply();
                } else if (type.equals("111")) {
                    // The name text must be valid PayDataBean JSON.
                    PayDataBean payDataBean = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                    payUrl111 = payDataBean.getGotoUrl();

                } else if (type.equals("112")) {
                    PayDataBean payDataBean = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                    payUrl112 = payDataBean.getGotoUrl();
                }
            }

            // 优先级：111 > 112 > 101
            if (!TextUtils.isEmpty(payUrl111)) {
                item1Url = payUrl111;
            } else if (!TextUtils.isEmpty(payUrl112)) {
                item1Url = payUrl112;
            } else if (!TextUtils.isEmpty(payUrl101)) {
                item1Url = payUrl101;
            }
            // Saved as ChargeURL. For example, with 111 empty and 112 set, the 112 address wins;
            // with all three empty, item1Url keeps the raw 101 value set in the loop.
            WeweApplication.getSpfModePrivate().edit().putString("ChargeURL", item1Url).apply();
        }
    }

    /**
     * Requests notice ad types 109 and 1090, and shows a notice when the stored language matches.
     */
    private void getNotice() {
        OkGo.<String>get(ApiConstant.getAdList)
                .tag(this)
                .params("userId", MyUtils.getInfo("weweId"))
                .params("channel", VersionUtil.getMarketCode(mContext, getClass()))
                .params("version", MyUtils.getInfo("version"))
                .params("plat", "android")
                .params("type", "109,1090")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String data = response.body();
                        if (data != null) {
                            AdListModel adListModel = gson.fromJson(data, AdListModel.class);
                            if (adListModel.getCode().equals("1")) {
                                handleDataAndShow(adListModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Type 109 opens a notice with Chinese labels when the language is "ZH", and 1090 one with
     * English labels when it is "EN". Other languages show nothing, and each matching item opens
     * its own popup.
     */
    private void handleDataAndShow(AdListModel adListModel) {

        int size = adListModel.getData().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                AdListModel.DataBean dataBean = adListModel.getData().get(i);
                String type = dataBean.getType();
                if (type.equals("109") && MyUtils.getInfo("lau").equals("ZH")) {
                    String des = dataBean.getDescripe();
                    showDialog(des, 1);

                } else if (type.equals("1090") && MyUtils.getInfo("lau").equals("EN")) {
                    String des = dataBean.getDescripe();
                    showDialog(des, 2);
                }
            }
        }
    }

    /**
     * Centered popup with dimmed background. Outside touches do not close it, so only the button
     * dismisses it.
     */
    private void showDialog(String content, int lau) {
        com.alsavo.wecall.uitls.Log.e("eee", "showDialog");
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_notice, null);
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView yes = popView.findViewById(R.id.tv_yes);
        TextView tvTitle = popView.findViewById(R.id.tv_title);
        TextView tvText = popView.findViewById(R.id.tv_text);
        if (lau == 1) {
            tvTitle.setText("赠送提醒");
            tvText.setText(content);
            yes.setText("知道了");
        } else {
            tvTitle.setText("Tips");
            tvText.setText(content);
            yes.setText("OK");
        }

        // Confirming sets notice_showed, which stops initData from fetching the notice again.
        yes.setOnClickListener(v -> {
            SharedPreferences.Editor ed = WeweApplication.getSpfModePrivate().edit();
            ed.putBoolean("notice_showed", true);
            ed.apply();
            window.dismiss();
        });
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.PopupAnimation2);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setOnDismissListener(() -> {
            DisplayUtils.backgroundAlpha(getActivity(), 1f);
        });
        DisplayUtils.backgroundAlpha(getActivity(), 0.4f);
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Unregisters from EventBus, closes the adapter's cursor, stops vibration, releases the tone
     * generator and closes the shared location database.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myCursorAdapter != null && myCursorAdapter.getCursor() != null) {
            myCursorAdapter.getCursor().close();
        }
        vibrator.cancel();
        // Release happens under the lock and the field is nulled, so a concurrent playSysTone sees
        // null instead of a released generator.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
        // The database is static on HandlerUtil; the text watcher reopens it when it finds it
        // missing or closed.
        if (HandlerUtil.locationDbUtil != null && HandlerUtil.locationDbUtil.isOpen()) {
            HandlerUtil.locationDbUtil.close();
        }
    }

    /**
     * Pastes the first 11-digit number starting with 1 found in the clipboard's first item,
     * stripped to digits, and puts the cursor at its end. With no clip or no match, it shows the
     * copy_text toast.
     */
    private void pasteToResult() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.hasPrimaryClip()) {
            CharSequence text;
            if (cm.getPrimaryClip() != null && cm.getPrimaryClip().getItemCount() != 0) {
                text = cm.getPrimaryClip().getItemAt(0).coerceToText(getActivity());
            } else {
                text = null;
            }
            String phone = "";
            if (text != null) {
                //提取剪贴板中的11位手机号
                Matcher matcher = Pattern.compile("(?<!\\d)1(?:\\D{0,4}\\d){10}(?!\\d)").matcher(text.toString());
                // The pattern allows up to four non-digit characters before each of the ten digits
                // after the leading 1, and the lookarounds reject a match with a digit right
                // before or after it. For example, "tel 138-0013-8000." gives "13800138000".
                if (matcher.find()) {
                    phone = matcher.group().replaceAll("\\D", "");
                }
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getContext().getString(R.string.copy_text));
                return;
            }
            inputPhone.setText(phone);
            inputPhone.setSelection(phone.length());
            return;
        }
        ToastUtils.showToast(getContext().getString(R.string.copy_text));
    }

    /**
     * Exact match: input "0086" matches the entry whose second field is "86", and the third field
     * is returned. If several entries match, the last one wins. Any exception, such as a missing
     * asset or an entry with fewer than three fields, returns what was found before it, or "".
     */
    public String searchCountryOfPhone(String searchphone) {

        String location = "";
        try {
            InputStream inputStream = getResources().getAssets().open("countryCode.txt");

            byte[] buffer = new byte[inputStream.available()];

            inputStream.read(buffer);
            String content = EncodingUtils.getString(buffer, "UTF-8");
            // Newlines are dropped so that entries are split only on ";" and fields on ",".
            content = content.replaceAll("\n", "");

            String[] entries = content.split(";");
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split(",");
                if (("00" + fields[1]).equals(searchphone)) {
                    location = fields[2];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return location;
    }

    /**
     * Prefix match for full numbers: "008613800138000" matches an entry with code "86". Every
     * entry is checked and the last match in file order is kept, so shorter codes listed later can
     * replace longer ones.
     */
    public String searchCountry(String searchphone) {

        String location = "";
        try {
            InputStream inputStream = getResources().getAssets().open("countryCode.txt");

            byte[] buffer = new byte[inputStream.available()];

            inputStream.read(buffer);
            String content = EncodingUtils.getString(buffer, "UTF-8");
            content = content.replaceAll("\n", "");

            String[] entries = content.split(";");
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split(",");
                if (searchphone.startsWith("00" + fields[1])) {
                    location = fields[2];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return location;
    }

    /**
     * Explains why the call log is needed before the system prompt. On grant it hides the tips and
     * sets up the list like checkPermission. On refusal it opens the app's settings page and
     * rechecks on return.
     */
    private void getPermission() {

        AlertDialog dialog2 = new AlertDialog.Builder(getActivity(), R.style.PermissionTipDialog)
                .setTitle("“微微”希望获取通话记录权限")
                .setMessage(R.string.permission_calllog_denied_tips1)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_CALL_LOG, new CheckRequestPermissionListener() {
                            @Override
                            public void onPermissionOk(Permission permission) {
                                //得到授权后
                                permissionTips.setVisibility(View.GONE);
                                // Same first-run rule as in Event: the direct reload is skipped
                                // until keyboard_init_flag has been stored as false.
                                if (!spf.getBoolean("keyboard_init_flag", true))
                                    dbManager.getGroups(myCursorAdapter.getQueryHandler());
                                SharedPreferences.Editor ed = spf.edit();
                                ed.putBoolean("keyboard_init_flag", false);
                                ed.apply();
                                //has permission,show list
                                listView.setAdapter(myCursorAdapter);
                                HandlerUtil.refreshCallLogHandler = mHandler;
                                ContactsUtils.getInstance();
                            }

                            @Override
                            public void onPermissionDenied(Permission permission) {
                                // The banner is shown and the list hidden right away; the list
                                // adapter is set only if the permission is found granted after
                                // returning from settings.
                                SoulPermission.getInstance().goApplicationSettings(new GoAppDetailCallBack() {
                                    @Override
                                    public void onBackFromAppDetail(Intent data) {
                                        if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CALL_LOG).isGranted()) {
                                            listView.setAdapter(myCursorAdapter);
                                            HandlerUtil.refreshCallLogHandler = mHandler;
                                            ContactsUtils.getInstance();
                                        }
                                    }
                                });
                                banner.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        });
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog2.show();

    }

    /**
     * With READ_CALL_LOG granted, the call-log adapter is shown and mHandler is registered for
     * reloads. Otherwise the permission banner appears with its click handlers.
     */
    private void checkPermission() {
        if (SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_CALL_LOG).isGranted()) {
            //has permission,show list
            if (!spf.getBoolean("keyboard_init_flag", true))
                dbManager.getGroups(myCursorAdapter.getQueryHandler());
            // Written after the check, so only the very first granted setup skips the direct
            // reload.
            SharedPreferences.Editor ed = spf.edit();
            ed.putBoolean("keyboard_init_flag", false);
            ed.apply();
            listView.setAdapter(myCursorAdapter);
            HandlerUtil.refreshCallLogHandler = mHandler;
            ContactsUtils.getInstance();
        } else {
            //没有权限
            permissionTips.setVisibility(View.VISIBLE);
            // Listeners are attached only when the banner is shown.
            permissionTipsAddListener();
        }
    }

    private void permissionTipsAddListener() {
        tvPermissionTips.setOnClickListener(v -> {
            getPermission();
        });
        closePermissionTips.setOnClickListener(v -> {
            permissionTips.setVisibility(View.GONE);
        });
    }

    /**
     * Builds the type-2 (scrolling tip) ad request and passes it to DialPresenter.getAd.
     */
    private void getad() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("channel", VersionUtil.getMarketCode(getActivity(), getClass()));
        maps.put("plat", "android");
        maps.put("type", 2);
        maps.put("userId", spfprv.getString("account_username", ""));
        maps.put("version", VersionUtil.getVersionCode(getActivity(), getClass()));
        presenter.getAd(maps);
    }

    /**
     * Builds the type-1 (title icon) ad request, which also sends the user's phone, and passes it
     * to DialPresenter.getTitleAd.
     */
    private void getTitlead() {

        Map<String, Object> maps = new HashMap<>();
        maps.put("channel", VersionUtil.getMarketCode(getActivity(), getClass()));
        maps.put("plat", "android");
        maps.put("type", 1);
        maps.put("userId", spfprv.getString("account_username", ""));
        maps.put("version", VersionUtil.getVersionCode(getActivity(), getClass()));
        maps.put("phone", MyUtils.getInfo("userPhone"));
        presenter.getTitleAd(maps);
    }

    /**
     * Creates the SoundPool and loads one sample per key tone. Up to 10 streams can play at once
     * on the system stream. SoundPool.load is asynchronous, so a tap before a sample finishes
     * loading may play nothing.
     */
    private void initTone() {
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // 设置声音池
        spool = new SoundPool(10, AudioManager.STREAM_SYSTEM, TONE_RELATIVE_VOLUME);//第一个参数：是可支持池内同时播放音频个数。第二个参数：是类型。第三个参数：是音频的品质，参考系统设置
        // Keys 1 to 10 follow the same order as updatePlayPos, from metal to shutter.
        soundMap.put(1, spool.load(mContext, R.raw.metal, 0));
        soundMap.put(2, spool.load(mContext, R.raw.dingdong, 0));
        soundMap.put(3, spool.load(mContext, R.raw.dog, 0));
        soundMap.put(4, spool.load(mContext, R.raw.spring, 0));
        soundMap.put(5, spool.load(mContext, R.raw.game, 0));
        soundMap.put(6, spool.load(mContext, R.raw.pig, 0));
        soundMap.put(7, spool.load(mContext, R.raw.clang, 0));
        soundMap.put(8, spool.load(mContext, R.raw.duck, 0));
        soundMap.put(9, spool.load(mContext, R.raw.wind, 0));
        soundMap.put(10, spool.load(mContext, R.raw.shutter, 0));
    }

    /**
     * Does nothing without a LinphoneManager instance. Otherwise it passes the last number dialled
     * from this screen with the current call info.
     */
    public void doCallBack() {
        if (LinphoneManager.getInstance() == null)
            return;

        LinphoneManager.getInstance().getNumberAndTime2(calledPhone, LinphoneManager.getInstance().getCurrentCallInfo(), true, mContext);
    }

    /**
     * Handles the keypad's backspace (273), clear (274) and dial (276) messages on the main
     * thread.
     */
    public final class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Vibrates only when the text is not blank, then removes the one character just
                // before the cursor. For example, "1358" with the cursor at 2 becomes "158", and a
                // cursor at 0 deletes nothing.
                case 273:
                    //退格
                    String s = inputPhone.getText().toString();
                    if (!"".equals(s.trim())) {
                        vibrator.vibrate(16);
                    }
                    if (s != null && s.length() > 0) {
                        int index = inputPhone.getSelectionStart();

                        if (index > 0) {
                            Editable deleteText = inputPhone.getText();
                            deleteText.delete(index - 1, index);
                        }
                    }
                    break;
                // Clears the input, which runs the watcher's empty branch, and resets both the
                // cached and shown location.
                case 274:
                    //清除
                    vibrator.vibrate(20);
                    inputPhone.setText("");
                    locationText = "";
                    phoneArea.setText("未知归属地");
                    break;
                // Dials the input exactly as shown, spaces included, and stores it as calledPhone
                // for doCallBack. Empty input does nothing.
                case 276: //拨号
                    com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "拨号");
                    if (!TextUtils.isEmpty(inputPhone.getText().toString())) {
                        calledPhone = inputPhone.getText().toString();
                        if (LinphoneManager.getInstance() == null) {
                            com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "创建LinphoneManager");
                            LinphoneManager.createAndStart(mContext);
                        }
                        com.alsavo.wecall.uitls.Log.i("Dial_Fragment", "调用newOutgoingCall");
                        LinphoneManager.getInstance().newOutgoingCall(calledPhone, mContext);
                    }
                    break;
            }
        }
    }
}
