/*
 * Shows the user's profile page: picture and nickname, coin and minute balances, call and SMS plan
 * status, today's sign-in state, and entries that open charge pages, call records, help, settings
 * and a WeChat customer service chat. initData reads the user id, phone and language from private
 * preferences and starts four requests, and onResume and EventBus messages refresh balance,
 * sign-in and SMS data. The callbacks fill the views and also set shared fields (payUrl*,
 * item*Url, urlTitle*, isBaoYue) that the click handlers read later, and some values are copied to
 * WeweApplication statics. Nickname and picture edits go through a dialog, the image picker or
 * compression into uploadImgOrName, which fetches the profile again after a successful update.
 */
package com.alsavo.wecall.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseFragment;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.PayDataBean;
import com.alsavo.wecall.bean.TitleItem;
import com.alsavo.wecall.bean.command.ICommand;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.model.AdListModel;
import com.alsavo.wecall.model.LimitlessInfo;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.model.MyBalance;
import com.alsavo.wecall.model.SmsInfo;
import com.alsavo.wecall.model.UserInfo;
import com.alsavo.wecall.model.UserSignModel;
import com.alsavo.wecall.model.updateUserResponse;
import com.alsavo.wecall.ui.activities.CallRecordsActivity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.Base64Util;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.GlideEngine;
import com.alsavo.wecall.uitls.MyAsyncTask;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.CircleImageView;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zs.easy.imgcompress.EasyImgCompress;
import com.zs.easy.imgcompress.listener.OnCompressSinglePicListener;
import com.zs.easy.imgcompress.util.GBMBKBUtil;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class Mine_Fragment_New extends BaseFragment {

    @BindView(R.id.ci_user_header)
    CircleImageView ciUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_number)
    TextView tvUserNumber;
    @BindView(R.id.tv_coin_number)
    TextView tvCoinNumber;
    @BindView(R.id.tv_item1_text)
    TextView tvItem1Text;
    @BindView(R.id.tv_item2_text)
    TextView tvItem2Text;
    @BindView(R.id.tv_item3_text1)
    TextView tvItem3Text1;
    @BindView(R.id.tv_item3_text2)
    TextView tvItem3Text2;
    @BindView(R.id.tv_item4_text)
    TextView tvItem4Text;
    @BindView(R.id.tv_item5_text)
    TextView tvItem5Text;
    @BindView(R.id.tv_minutes_number)
    TextView tvMinutesNumber;
    @BindView(R.id.iv_modify)
    ImageView ivModify;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.ll_item3)
    LinearLayout llItem3;
    @BindView(R.id.ll_item4)
    LinearLayout llItem4;
    @BindView(R.id.ll_item5)
    LinearLayout llItem5;
    @BindView(R.id.tv_kf_btn)
    TextView btnKf;
    @BindView(R.id.iv_mine_plan_bg)
    ImageView iv_mine_plan_bg;
    @BindView(R.id.iv_mine_call_plan)
    ImageView iv_mine_call_plan;
    @BindView(R.id.iv_mine_sms_plan)
    ImageView iv_mine_sms_plan;
    @BindView(R.id.iv_mine_coins_plan)
    ImageView iv_mine_coins_plan;
    @BindView(R.id.iv_mine_call_subscribe)
    ImageView iv_mine_call_subscribe;
    @BindView(R.id.iv_mine_sms_subscribe)
    ImageView iv_mine_sms_subscribe;
    @BindView(R.id.tv_baoyue_text)
    TextView BaoYueText;
    @BindView(R.id.tv_mine_call_plan)
    TextView tv_mine_call_plan;
    @BindView(R.id.tv_mine_call_endTime)
    TextView tv_mine_call_endTime;
    @BindView(R.id.ll_mine_call_endTime)
    LinearLayout ll_mine_call_endTime;

    @BindView(R.id.tv_mine_sms_plan)
    TextView tv_mine_sms_plan;
    @BindView(R.id.tv_mine_sms_endTime)
    TextView tv_mine_sms_endTime;
    @BindView(R.id.ll_mine_sms_endTime)
    LinearLayout ll_mine_sms_endTime;
    @BindView(R.id.ll_mine_sms_plan)
    LinearLayout ll_mine_sms_plan;
    @BindView(R.id.tv_mine_sms_plan_total)
    TextView tv_mine_sms_plan_total;
    @BindView(R.id.tv_mine_sms_plan_use)
    TextView tv_mine_sms_plan_use;

    /**
     * WeChat API handle created in initView and used only by the customer service button. It keeps
     * the app id passed there, not the wxAppId field that handleData updates.
     */
    private IWXAPI api;

    /**
     * True when the last profile had a non-empty HEAD_IMAGE. showOptionHeaderDialog uses it to
     * decide whether to offer the large-image option.
     */
    private boolean hasHeader = false;
    /**
     * Name that uploadImgOrName(false) sends. It is set from the fetched PET_NAME or from the name
     * dialog's input.
     */
    private String nickName = "";
    /**
     * Language code from MyUtils.getInfo. Exactly "ZH" selects the Chinese artwork, the ZH type
     * list in getUrl and the match-by-type branch of handleData. Any other value takes the English
     * or id-based path.
     */
    private String lau = "";
    /**
     * Base64 text of the chosen picture. The picker and compression callbacks fill it just before
     * they call uploadImgOrName(true), which reads it.
     */
    private String img64 = "";
    private String phone;
    private String pwd;
    private String weweId;
    private int version;

    /**
     * Candidate charge URLs filled by handleData. After its loop they are tried in the order 111,
     * 112, 101.
     */
    private String payUrl101 = "";
    private String payUrl111 = "";
    private String payUrl112 = "";
    /**
     * Page targets read by the click handlers. item1Url ends up as the chosen charge URL, and
     * item2Url opens from ll_item3.
     */
    private String item1Url = "";
    private String item2Url = "";
    private String item3Url = "";
    private String item4Url = "";
    /**
     * Titles from the ad list. urlTitle1 labels the charge entry, and jumpToWebActivity compares
     * against it to decide when to save the charge URL.
     */
    private String urlTitle1 = "";
    private String urlTitle2 = "";
    private String urlTitle3 = "";

    /**
     * Replaced by the appId of a PayDataBean entry during handleData, then copied to
     * WeweApplication.wx_appId.
     */
    private String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Profile picture URL from the last user info response. showBigImageDialog loads it, and an
     * empty value clears hasHeader.
     */
    private String head_image;
    private String custom_bg;

    private SharedPreferences spfModePrivate;

    /**
     * Both getLimitlessInfo and getSmsInfo write this flag, so it holds the result of whichever
     * callback ran last. rl_to_buy reads it to choose between the record page and the charge page.
     */
    private boolean isBaoYue = false;

    /**
     * No presenter is used: this class issues every request itself through OkGo or HttpRequest.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initView() {
        // This local shadows the phone field and only labels tvUserNumber. An empty stored number
        // shows the no-number text instead of the register prefix.
        String phone = GlobalConstant.getLocalPhone(mContext, "");
        if (!phone.equals("")) {
            tvUserNumber.setText(String.format("%s%s", getString(R.string.text_register_number), phone));
        } else {
            tvUserNumber.setText(R.string.no_number_loaded);
        }
        // Subscribes reLoadData to MessageEvent posts. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The WeChat API object is needed before tv_kf_btn can query the installed app's supported
        // API level.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
    }


    @Override
    protected void initData() {
        // Loads the identity that every request below sends. Missing keys give empty strings, so
        // the requests then send an empty userId.
        spfModePrivate = WeweApplication.getSpfModePrivate();
        weweId = spfModePrivate.getString("account_username", "");
        phone = spfModePrivate.getString("local_phone", "");
        pwd = spfModePrivate.getString("account_password", "");
        version = VersionUtil.getVersionCode(mContext, getClass());
        lau = MyUtils.getInfo("lau");
        Log.i("Mine_Fragment_New", "userId=" + weweId + ",phone=" + phone);

        // Chooses Chinese or English plan artwork and subscribe buttons. Only the exact value "ZH"
        // gets the Chinese set.
        if (lau.equals("ZH")){
            iv_mine_call_plan.setBackground(getResources().getDrawable(R.mipmap.icon31_dhtc_cn));
            iv_mine_sms_plan.setBackground(getResources().getDrawable(R.mipmap.icon51_dxtc_cn));
            iv_mine_coins_plan.setBackground(getResources().getDrawable(R.mipmap.icon51_wbtc_cn));
            iv_mine_call_subscribe.setImageResource(R.mipmap.btn32_ljkt);
            iv_mine_sms_subscribe.setImageResource(R.mipmap.btn32_ljkt);
        }else{
            iv_mine_call_plan.setBackground(getResources().getDrawable(R.mipmap.icon31_dhtc_en));
            iv_mine_sms_plan.setBackground(getResources().getDrawable(R.mipmap.icon51_dxtc_en));
            iv_mine_coins_plan.setBackground(getResources().getDrawable(R.mipmap.icon51_wbtc_en));
            iv_mine_call_subscribe.setImageResource(R.mipmap.btn32_ljkt_en);
            iv_mine_sms_subscribe.setImageResource(R.mipmap.btn32_ljkt_en);
        }

        // Center-crops the plan background to the view and then rounds its corners with a 60 pixel
        // radius.
        Glide.with(getContext())
                .load(getContext().getResources().getDrawable(R.mipmap.bg355))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(60)))
                .into(iv_mine_plan_bg);

        // These four requests run asynchronously and their callbacks arrive in any order. Each one
        // writes only its own views, apart from the shared fields noted above.
        getUserInfo(weweId);
        getUrl();
        getUserSign();
        getLimitlessInfo(weweId);
    }
    /**
     * Asks whether the user has signed in today and writes the answer to tvItem3Text2. An item1 of
     * "0" shows the not-signed text and "1" shows the signed text. Any other value, a null body or
     * a failed request leaves the text unchanged.
     */
    private void getUserSign() {
        OkGo.<String>get(ApiConstant.getUserSign)
                .tag(this)
                .params("userId", weweId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson g = new Gson();
                        String body = response.body();
                        if (body != null) {
                            UserSignModel model = g.fromJson(body, UserSignModel.class);
                            if (model.getData().getItem1().equals("0")) {
                                tvItem3Text2.setText(R.string.today_not_sign);
                            } else if (model.getData().getItem1().equals("1")){
                                if (tvItem3Text2!=null)
                                tvItem3Text2.setText(R.string.today_signed);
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
    public void onResume() {
        // Refreshes balance, sign-in state and the SMS plan each time the page resumes, using the
        // weweId read in initData. getSmsInfo runs only here, while user info, the ad list and the
        // call plan load only in initData.
        super.onResume();
        getMyAccount();
        getUserSign();
        getSmsInfo(weweId);
    }

    /**
     * Runs on the main thread so it can touch views. "updateAccount" refreshes the balance and
     * sign-in state. The two post-charge and post-call messages refresh only the balance, and any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadData(MessageEvent event) {
        if (event.getMessage().equals("updateAccount")) {
            getMyAccount();
            getUserSign();
        }
        if (event.getMessage().equals("updateAccountAfterCharge") || event.getMessage().equals("updateAccountAfterCall")) {
            getMyAccount();
        }
    }

    /**
     * Posts the account form with HttpRequest on a background thread and parses the XML reply in
     * onPostExecute on the main thread. Each content element overwrites the same two views, so the
     * last one parsed is what stays shown. An empty reply changes nothing.
     */
    private void getMyAccount() {
        new MyAsyncTask() {
            @Override
            protected String doInBackground(Object... objects) {
                return HttpRequest.post(ApiConstant.getMyAccount, getMyAccountParams(), mContext);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!TextUtils.isEmpty(result)) {
                    Log.i("Mine_Fragment_New", "账户数据" + result.toString());
                    ArrayList<MyBalance> balances = parseBalanceXml(result);
                    for (MyBalance balance : balances) {
                        String btData = balance.getAccountbalance();
                        // Caps the display: "12345.6" parses above 9999.99 and is shown as "9999",
                        // with no dot and so no span. "12.5" is kept, and changTVsize shrinks its
                        // ".5".
                        if (Double.parseDouble(btData) > 9999.99) {
                            btData = "9999";
                        }
                        // When tvCoinNumber is null, both setText calls are skipped.
                        if (tvCoinNumber != null) {
                            tvCoinNumber.setText(changTVsize(btData));
                            tvMinutesNumber.setText(mContext.getString(R.string.mine_coins_plan_min,balance.getTimebalance()));
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Draws the decimal point and every character after it at half size. For "12.50", indexOf(".")
     * is 2, so characters 2 to 5 (".50") get 0.5x and "12" keeps full size. Text without a dot
     * comes back with no span.
     */
    private SpannableString changTVsize(String btData) {
        SpannableString ss = new SpannableString(btData);
        if (btData.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(0.5f), btData.indexOf("."), btData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Form fields for the account request. validate is the MD5 of weweId followed by a fixed
     * suffix, so it changes only with the user id. version is sent as its decimal string.
     */
    public List<NameValuePair> getMyAccountParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lau", lau));
        nameValuePairs.add(new BasicNameValuePair("uid", weweId));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        nameValuePairs.add(new BasicNameValuePair("plat", "android"));
        nameValuePairs.add(new BasicNameValuePair("version", version + ""));
        nameValuePairs.add(new BasicNameValuePair("mark", VersionUtil.getMarketCode(mContext, getClass())));
        nameValuePairs.add(new BasicNameValuePair("validate", StringUtills.MD5(weweId + "YOUR_VALIDATE_SALT")));
        return nameValuePairs;
    }

    /**
     * Walks the reply with a namespace-aware pull parser and builds one MyBalance for each content
     * element from its monthfree, monthfreelast, accountbalance and timebalance children. The list
     * is created at START_DOCUMENT, so an exception before that returns null. A later exception,
     * such as a child tag outside content reaching the null balance, is printed and the list
     * collected so far is returned.
     */
    public ArrayList<MyBalance> parseBalanceXml(String xml) {
        ArrayList<MyBalance> balances = null;
        try {
            //获取实例
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            //获取解析器
            XmlPullParser parser = factory.newPullParser();
            //设置解析的数据源
            parser.setInput(new StringReader(xml));
            //获取当前事件
            int eventType = parser.getEventType();
            //存放对象
            MyBalance balance = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        balances = new ArrayList<MyBalance>();
                        break;

                    case XmlPullParser.START_TAG:
                        // A new content start replaces the current balance object, and END_TAG of
                        // content adds it to the list.
                        if (parser.getName().equals("content")) {
                            balance = new MyBalance();
                        } else if (parser.getName().equals("monthfree")) {
                            //获取文本事件
                            parser.next();
                            // The preceding next() moves from the start tag to its text event, so
                            // getText() returns the element's body.
                            balance.setMonthfree(parser.getText());
                        } else if (parser.getName().equals("monthfreelast")) {
                            parser.next();
                            balance.setMonthfreelast(parser.getText());
                        } else if (parser.getName().equals("accountbalance")) {
                            parser.next();
                            balance.setAccountbalance(parser.getText());
                        } else if (parser.getName().equals("timebalance")) {
                            parser.next();
                            balance.setTimebalance(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("content")) {
                            // 将balance添加到balances集合，清空balance对象，再循环下一次
                            balances.add(balance);
                            // Clearing balance means a child tag that appears before the next
                            // content start fails instead of writing into the object already
                            // added.
                            balance = null;
                        }
                        break;
                }
                //获取下一个事件
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balances;
    }

    /**
     * 获取用户信息
     *
     * @param weweId
     */
    private void getUserInfo(String weweId) {
        // Fetches the profile, logs it and passes it to handleUserInfo. A failed request shows a
        // status dialog with the user-info error text. It runs from initData and again after a
        // successful update, which refreshes the header and name after an edit.
        OkGo.<String>get(ApiConstant.getUserInfo)
                .tag(this)
                .params("userId", weweId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson g = new Gson();
                        String body = response.body();
                        if (body != null) {
                            Log.i("Mine_Fragment_New", "用户个人信息" + body);
                            UserInfo userInfo = g.fromJson(body, UserInfo.class);
                            handleUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtil.createStatusDialog(mContext, 3, getString(R.string.exception_in_obtaining_user_info));
                    }
                });
    }

    private void handleUserInfo(UserInfo ui) {
        head_image = ui.getData().getHEAD_IMAGE();
        String petName = ui.getData().getPET_NAME();
        // An empty HEAD_IMAGE only clears hasHeader and leaves the current picture in
        // ciUserHeader. A URL loads through Glide, with the default avatar shown while it loads.
        if (TextUtils.isEmpty(head_image))
            hasHeader = false;
        else {
            hasHeader = true;
            Glide.with(mContext)
                    .load(head_image)
                    .placeholder(R.mipmap.icon54_mrtx)
                    .into(ciUserHeader);
        }
        // An empty name or the literal text "null" shows the set-name prompt and leaves nickName
        // unchanged.
        if (TextUtils.isEmpty(petName) || petName.equals("null")) {
            tvUserName.setText(R.string.set_name);
        } else {
            tvUserName.setText(petName);
            nickName = petName;
        }
    }

    private void getUrl() {
        // The requested type list depends on lau, and the market code goes as the channel. Only a
        // reply code of "1" reaches handleData. Other codes, a null body and errors leave every
        // URL and title as it was.
        OkGo.<String>get(ApiConstant.getAdList)
                .tag(this)
                .params("userId", weweId)
                .params("channel", VersionUtil.getMarketCode(mContext, getClass()))
                .params("version", version)
                .params("plat", "android")
                .params("type", lau.equals("ZH") ? "100,101,102,103,111,112" : "100,1010,1020,1030,111,112")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson g = new Gson();
                        String body = response.body();
                        Log.i("Mine_Fragment_New", "充值配置" + body);
                        if (body != null) {
                            AdListModel adListModel = g.fromJson(body, AdListModel.class);
                            String code = adListModel.getCode();
                            if (code.equals("1")) {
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
     * Chinese ("ZH") entries are matched by their type string and all others by numeric id.
     * Unknown types or ids change nothing. After the loop the charge URL is picked in
     * the order payUrl111, then payUrl112, then payUrl101. For example, if 111 is empty and 112
     * holds a URL, chargeUrl and item1Url both become that URL. If all three are empty, both keep
     * their earlier values.
     */
    private void handleData(AdListModel adListModel) {
        int length = adListModel.getData().size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (lau.equals("ZH")) {
                    // Types 100 and 103 are requested but take no action here.
                    switch (adListModel.getData().get(i).getType()) {
                        case "100":
                            break;
                        case "101":
                            urlTitle1 = adListModel.getData().get(i).getName();
                            tvItem1Text.setText(urlTitle1);
                            payUrl101 = adListModel.getData().get(i).getGotoUrl().toString();
                            break;
                        case "102":
                            urlTitle2 = adListModel.getData().get(i).getName();
                            tvItem3Text1.setText(urlTitle2);
                            item2Url = adListModel.getData().get(i).getGotoUrl().toString();
                            break;
                        case "103":
                            break;
                        case "111":
                            // For these entries the name field holds a JSON object, which is
                            // parsed as PayDataBean to get its gotoUrl and appId.
                            PayDataBean dataBean = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                            payUrl111 = dataBean.getGotoUrl();
                            item1Url = payUrl111;
                            wxAppId = dataBean.getAppId();
                            break;
                        case "112":
                            PayDataBean dataBean112 = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                            payUrl112 = dataBean112.getGotoUrl();
                            break;
                    }
                } else {
                    // Outside ZH, entries are matched by numeric id. 253, 254, 307 and 309 set the
                    // same fields as ZH types 101, 102, 111 and 112, except that 307 leaves
                    // item1Url to the selection after the loop.
                    switch (adListModel.getData().get(i).getId()) {
                        case 253:
                            urlTitle1 = adListModel.getData().get(i).getName();
                            tvItem1Text.setText(urlTitle1);
                            payUrl101 = adListModel.getData().get(i).getGotoUrl().toString();
                            break;
                        case 254:
                            urlTitle2 = adListModel.getData().get(i).getName();
                            tvItem3Text1.setText(urlTitle2);
                            item2Url = adListModel.getData().get(i).getGotoUrl().toString();
                            break;
                        case 255:
                            break;
                        case 256:
                            break;
                        case 257:
                            break;
                        case 307:
                            PayDataBean dataBean = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                            payUrl111 = dataBean.getGotoUrl();
                            wxAppId = dataBean.getAppId();
                            break;
                        case 308:
                            break;
                        case 309:
                            PayDataBean dataBean309 = new Gson().fromJson(adListModel.getData().get(i).getName(), PayDataBean.class);
                            payUrl112 = dataBean309.getGotoUrl();
                            break;
                        case 211:
                            break;
                    }
                }
            }
            // 将WEB充值链接赋予item1
            if (!TextUtils.isEmpty(payUrl111))
                WeweApplication.chargeUrl = item1Url = payUrl111;
            else if (!TextUtils.isEmpty(payUrl112))
                WeweApplication.chargeUrl = item1Url = payUrl112;
            else if (!TextUtils.isEmpty(payUrl101))
                WeweApplication.chargeUrl = item1Url = payUrl101;
            // Written whenever the list is non-empty, so with no PayDataBean entry it republishes
            // wxAppId's current value.
            WeweApplication.wx_appId = wxAppId;
        }
    }

    /**
     * Runs the Alipay SDK's PayTask.payV2 on a new thread, because that call blocks while the
     * payment flow runs. The returned result map is not read here. DialogUtil.destroy is called
     * before the thread starts.
     */
    public void zfbPay(String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口
                alipay.payV2(payInfo, true);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        DialogUtil.destroy();
        payThread.start();
    }

    /**
     * Handles taps on every entry of the page. Most branches also log an analytics event through
     * MobclickAgent and MyUtils.appStatistic, and the remaining ones only navigate.
     */
    @OnClick({R.id.ll_item1, R.id.ll_item2, R.id.ll_item3, R.id.ll_item4, R.id.ll_item5,
            R.id.ci_user_header, R.id.tv_user_name, R.id.tv_kf_btn, R.id.ll_mine_coins_plan, R.id.iv_mine_call_subscribe, R.id.rl_to_buy,R.id.iv_mine_sms_subscribe})
    public void onViewClicked(View view) {
        // A tap for which MyUtils.isFastClick() returns true is dropped entirely.
        if (!MyUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_user_name:
                    showOptionNameDialog();
                    MobclickAgent.onEvent(mContext, "name");
                    MyUtils.appStatistic("name", "mine_fragment", "点击名称", "name");
                    break;
                case R.id.ci_user_header:
                    showOptionHeaderDialog();
                    MobclickAgent.onEvent(mContext, "photo");
                    MyUtils.appStatistic("photo", "mine_fragment", "点击头像", "photo");
                    break;
                case R.id.iv_mine_call_subscribe:
                    // Both subscribe buttons, ll_item1 and the non-plan branch of rl_to_buy open
                    // item1Url under urlTitle1, so each of them also stores the charge URL in
                    // preferences.
                    jumpToWebActivity(urlTitle1, item1Url);
                    MobclickAgent.onEvent(mContext, "torecharge");
                    MyUtils.appStatistic("torecharge", "mine_fragment", "电话套餐", "torecharge");
                    break;
                case R.id.iv_mine_sms_subscribe:
                    jumpToWebActivity(urlTitle1, item1Url);
                    MobclickAgent.onEvent(mContext, "torecharge");
                    MyUtils.appStatistic("torecharge", "mine_fragment", "短信套餐", "torecharge");
                    break;
                case R.id.ll_item1:
                    jumpToWebActivity(urlTitle1, item1Url);
                    MobclickAgent.onEvent(mContext, "torecharge");
                    MyUtils.appStatistic("torecharge", "mine_fragment", "去充值", "torecharge");
                    break;
                case R.id.ll_item2:
                    // goActivity comes from BaseFragment, and the call records entry logs no
                    // analytics event.
                    goActivity(CallRecordsActivity.class);
                    break;
                case R.id.ll_item3:
                    jumpToWebActivity(urlTitle2, item2Url);
                    MobclickAgent.onEvent(mContext, "earnmins");
                    MyUtils.appStatistic("earnmins", "mine_fragment", "赚话费", "earnmins");
                    break;
                case R.id.ll_item5:
                    MobclickAgent.onEvent(mContext, "setting");
                    MyUtils.appStatistic("setting", "mine_fragment", "设置", "setting");
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case R.id.ll_item4:
                    // Help opens the fixed help URL with the H5 parameters appended, without going
                    // through jumpToWebActivity, so it never saves a charge URL.
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("TITLE", getString(R.string.help_advice));
                    intent.putExtra("URL", ApiConstant.urlHelp + GlobalConstant.H5_params());
                    MobclickAgent.onEvent(mContext, "helpfeedback");
                    MyUtils.appStatistic("helpfeedback", "SettingActivity", "帮助与反馈", "helpfeedback");
                    startActivity(intent);
                    break;
                case R.id.tv_kf_btn:
                    // The chat request is sent only if the installed WeChat reports an API level
                    // of at least SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT. Otherwise a toast appears.
                    int wxSdkVersion = api.getWXAppSupportAPI();
                    if (wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID";// 企业ID
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";// 客服URL
                        api.sendReq(req);
                    } else {
                        ToastUtils.showToast(getContext(), "跳转微信失败");
                    }
                    break;
                case R.id.ll_mine_coins_plan:
                    // This title makes jumpToWebActivity append &type=1 to the record URL.
                    jumpToWebActivity("微币", ApiConstant.urlRecord);
                    MobclickAgent.onEvent(mContext, "minrecord");
                    MyUtils.appStatistic("minrecord", "mine_fragment", "点击微币", "minrecord");
                    break;
                case R.id.rl_to_buy:
                    // With isBaoYue set by either plan callback, the buy row opens the charge
                    // record page under a blank title, which never matches urlTitle1, so nothing
                    // is saved. Otherwise it opens the charge page.
                    if (isBaoYue) {
                        jumpToWebActivity(" ", ApiConstant.czRecord);
                    } else {
                        jumpToWebActivity(urlTitle1, item1Url);
                    }
                    break;
            }
        }
    }

    /**
     * 跳转到网页页面
     *
     * @param title
     * @param url
     */
    private void jumpToWebActivity(String title, String url) {
        // Appends GlobalConstant.H5_params() to url and opens WebActivity with TITLE and URL
        // extras. The title "分钟数" adds &type=2 and "微币" adds &type=1. When url is still empty, as
        // before the ad list arrives, only the parameters are passed.
        Log.i("mine_fragment", "url=" + url + ",title=" + title);
        String h5Params = GlobalConstant.H5_params();
        String url_item = url + h5Params;
        if (title.equals("分钟数")) {
            url_item = url_item + "&type=2";
        } else if (title.equals("微币")) {
            url_item = url_item + "&type=1";
        }
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url_item);
        // The full URL is saved under chargeUrl only when the title equals urlTitle1. Before the
        // ad list loads, urlTitle1 is "" and no caller passes an empty title.
        if (title.equals(urlTitle1)) {
            WeweApplication.getSpfModePrivate().edit().putString("chargeUrl", url_item).apply();
        }
        startActivity(intent);
    }

    private void getLimitlessInfo(String weweId) {
        // Loads the unlimited call plan. It acts only when data exists and item1 or item2 is
        // non-empty. A non-blank item2 marks the plan active, and a blank one restores the
        // inactive text and subscribe button. When both are empty, the views and isBaoYue stay
        // untouched.
        OkGo.<String>get(ApiConstant.getUserUnLimitDetail)
                .tag(this)
                .params("userId", weweId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson g = new Gson();
                        String body = response.body();
                        Log.i("Mine_Fragment_New", String.valueOf(body));
                        if (body != null) {
                            LimitlessInfo info = g.fromJson(body, LimitlessInfo.class);

                            if (info.getData() != null) {
                                if (!TextUtils.isEmpty(info.getData().getItem1()) || !TextUtils.isEmpty(info.getData().getItem2())) {
                                    if (info.getData().getItem2() != null && !TextUtils.isEmpty(info.getData().getItem2().trim())) {
                                        tv_mine_call_plan.setText(getResources().getString(R.string.text_mine_plan_valid));
                                        iv_mine_call_subscribe.setVisibility(View.GONE);
                                        ll_mine_call_endTime.setVisibility(View.VISIBLE);
                                        // Drops the first five characters of the trimmed end time.
                                        // A 15-character value shows its last 10 characters, so
                                        // the value must be at least five characters long.
                                        tv_mine_call_endTime.setText(info.getData().getItem2().trim().substring(5));
                                        isBaoYue = true;
                                    } else {
                                        isBaoYue = false;
                                        tv_mine_call_plan.setText(getResources().getString(R.string.text_mine_plan_not_valid));
                                        iv_mine_call_subscribe.setVisibility(View.VISIBLE);
                                        ll_mine_call_endTime.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void getSmsInfo(String weweId) {
        // Loads the SMS package. A non-empty endTime shows the usable and total counts and the end
        // time, hides the subscribe entry, and publishes both counts to WeweApplication. An empty
        // endTime zeroes them and shows the subscribe entry. A null data object changes nothing.
        OkGo.<String>get(ApiConstant.getSmsPackage)
                .tag(this)
                .params("userId", weweId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson g = new Gson();
                        String body = response.body();
                        Log.i("Mine_Fragment_New", String.valueOf(body));
                        if (body != null) {
                            SmsInfo info = g.fromJson(body, SmsInfo.class);

                            if (info.getData() != null) {
                                // 有短信套餐
                                if (!TextUtils.isEmpty(info.getData().getEndTime())) {
                                    ll_mine_sms_plan.setVisibility(View.VISIBLE);
                                    // The string concatenation turns the numeric counts into text.
                                    // For useAble 30 and total 100 the row reads "30" and "/100".
                                    tv_mine_sms_plan_use.setText(""+info.getData().getUseAble());
                                    tv_mine_sms_plan_total.setText("/"+info.getData().getTotal());
                                    tv_mine_sms_plan.setVisibility(View.GONE);
                                    iv_mine_sms_subscribe.setVisibility(View.GONE);
                                    ll_mine_sms_endTime.setVisibility(View.VISIBLE);
                                    tv_mine_sms_endTime.setText(info.getData().getEndTime().trim());
                                    WeweApplication.smsUser = info.getData().getUseAble();
                                    WeweApplication.smsTotal = info.getData().getTotal();
                                    isBaoYue = true;
                                } else {
                                    isBaoYue = false;
                                    WeweApplication.smsUser = 0;
                                    WeweApplication.smsTotal = 0;
                                    ll_mine_sms_plan.setVisibility(View.GONE);
                                    tv_mine_sms_plan.setVisibility(View.VISIBLE);
                                    iv_mine_sms_subscribe.setVisibility(View.VISIBLE);
                                    ll_mine_sms_endTime.setVisibility(View.GONE);
                                }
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
     * 修改个人名称对话框
     */
    private void showOptionNameDialog() {
        // Builds a name dialog with cancel and confirm buttons and a centered, wrap-content window
        // that closes on an outside touch.
        View v = View.inflate(mContext, R.layout.dialog_new_name, null);
        Dialog dialog = new Dialog(mContext, R.style.dialogStyle);
        dialog.setContentView(v);
        TextView btnNO = dialog.findViewById(R.id.dialog_edit_cancel_btn);
        TextView btnYes = dialog.findViewById(R.id.dialog_edit_confirm_btn);
        EditText etName = dialog.findViewById(R.id.new_name);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input after trimming only shows a toast and keeps the dialog open. A
                // non-blank name becomes nickName, the update is sent and the dialog closes.
                String input = etName.getText().toString().trim();
                if (input.equals("") || TextUtils.isEmpty(input)) {
                    Toast.makeText(mContext, R.string.input_name_nikename, Toast.LENGTH_SHORT).show();
                } else {
                    nickName = input;
                    DialogUtil.createStatusDialog(mContext, 1, getString(R.string.modifying));
                    uploadImgOrName(false);
                    dialog.dismiss();
                }

            }
        });

        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showOptionHeaderDialog() {
        // The two arrays share the shoot and album labels. The view-larger label comes first only
        // when a picture exists.
        String[] optionArray = new String[]{getString(R.string.view_larger_img), getString(R.string.shoot), getString(R.string.local_album)};
        String[] optionHeader = new String[]{getString(R.string.shoot), getString(R.string.local_album)};
        int length = hasHeader ? optionArray.length : optionHeader.length;
        List<DialogItem> list = new ArrayList<>();

        if (hasHeader) {
            // Runs length + 1 times so that the last index adds a cancel item with no command.
            // With a header that gives four items (three options and cancel), and without one it
            // gives three.
            for (int i = 0; i < length + 1; i++) {
                if (i == 3) {
                    list.add(new DialogItem(mContext.getString(R.string.cancle), null));
                } else {
                    String optionItem = optionArray[i];
                    list.add(new DialogItem(optionItem, new ICommand() {
                        @Override
                        public void excute() {
                            // Matches the displayed label against these English and Chinese
                            // literals. A resource text that differs from all of them leaves the
                            // item with no action.
                            switch (optionItem) {
                                case "View large image":
                                case "查看大图":
                                    showBigImageDialog(1);
                                    break;
                                case "shooting":
                                case "拍摄":
                                    pictureUtil(1);
                                    break;
                                case "Local album":
                                case "本地相册":
                                    pictureUtil(2);
                                    break;
                            }
                        }
                    }));
                }
            }
        } else {
            for (int i = 0; i < length + 1; i++) {
                if (i == 2) {
                    list.add(new DialogItem(mContext.getString(R.string.cancle), null));
                } else {
                    String optionItem = optionHeader[i];
                    list.add(new DialogItem(optionItem, new ICommand() {
                        @Override
                        public void excute() {
                            switch (optionItem) {
                                case "shooting":
                                case "拍摄":
                                    pictureUtil(1);
                                    break;
                                case "Local album":
                                case "本地相册":
                                    pictureUtil(2);
                                    break;
                            }
                        }
                    }));
                }
            }
        }
        DialogUtil.createCustomDialog(mContext, new TitleItem(mContext.getString(R.string.change_header)), list);
    }

    /**
     * 查看大图
     *
     * @param code
     */
    private void showBigImageDialog(int code) {
        // Shows the current profile picture in a square as wide as the default display, inside a
        // centered, wrap-content dialog.
        Dialog dialog = new Dialog(mContext, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_big_image);
        ImageView ivBigImage = dialog.findViewById(R.id.iv_big_image);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivBigImage.getLayoutParams();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = wm.getDefaultDisplay().getWidth();
        ivBigImage.setLayoutParams(lp);
        //调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
            if (lParams != null) {
                lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lParams.gravity = Gravity.CENTER;
            }
        }
        switch (code) {
            case 1:
                // Only code 1 loads an image. Skipping both Glide caches fetches head_image again
                // each time, so a new picture at the same URL is shown.
                Glide.with(mContext).load(head_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivBigImage);
                break;
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void pictureUtil(int action) {
        // Action 2 opens the album after a permission check, and any other value opens the camera.
        // The permission checked is READ_MEDIA_IMAGES from API 33 (Android 13) and
        // READ_EXTERNAL_STORAGE below that.
        switch (action) {
            case 2:
                //先获取权限
                String permission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                } else {
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                // Without the permission, the album does not open: DialogAndToSetting explains and
                // asks for it instead.
                if (SoulPermission.getInstance().checkSinglePermission(permission).isGranted()) {
                    openGallery();
                } else {
                    DialogAndToSetting(permission);
                }
                break;
            default:
                takeCamera();
                break;
        }
    }

    private void openGallery() {
        // Opens a single-image gallery without camera entry, GIF, WebP or BMP, and compresses the
        // pick with Luban before returning it.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .isGif(false)
                .isWebp(false)
                .isBmp(false)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(500) makes Luban leave files of 500 KB or less uncompressed.
                        // Each file's result goes back to PictureSelector through call.
                        Luban.with(context).load(source).ignoreBy(500).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    // A compression error reports a null path, so the result has
                                    // no compress path and onResult falls back to the real path.
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();

                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Single selection mode with a maximum of one means the result holds one
                        // item, and index 0 reads it.
                        LocalMedia localMedia = result.get(0);
                        Log.i("Mine_Fragment_New", "图片地址Path()=" + localMedia.getPath());
                        Log.i("Mine_Fragment_New", "图片地址CutPath()=" + localMedia.getCutPath());
                        Log.i("Mine_Fragment_New", "图片地址OriginalPath()=" + localMedia.getOriginalPath());
                        Log.i("Mine_Fragment_New", "图片地址RealPath=" + localMedia.getRealPath());
                        Log.i("Mine_Fragment_New", "图片地址CompressPath=" + localMedia.getCompressPath());
                        // The compressed file is preferred. If its path is empty, the original
                        // real path is encoded instead, and either way the upload starts.
                        String path = localMedia.getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            img64 = Base64Util.imageToBase64(path);
                            Log.i("Mine_Fragment_New", "开始上传path = " + path);
                            uploadImgOrName(true);
                        } else {
                            img64 = Base64Util.imageToBase64(localMedia.getRealPath());
                            Log.i("Mine_Fragment_New", "开始上传path= " + localMedia.getRealPath());
                            uploadImgOrName(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 拍摄照片
     */
    private void takeCamera() {
        // Opens the camera for one photo and compresses it with Luban (same 500 KB threshold). The
        // result is handled the same way as a gallery pick.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        Luban.with(context).load(source).ignoreBy(500).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();

                    }
                })
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia localMedia = result.get(0);
                        Log.i("Mine_Fragment_New", "图片地址Path()=" + localMedia.getPath());
                        Log.i("Mine_Fragment_New", "图片地址CutPath()=" + localMedia.getCutPath());
                        Log.i("Mine_Fragment_New", "图片地址OriginalPath()=" + localMedia.getOriginalPath());
                        Log.i("Mine_Fragment_New", "图片地址RealPath=" + localMedia.getRealPath());
                        Log.i("Mine_Fragment_New", "图片地址CompressPath=" + localMedia.getCompressPath());
                        String path = localMedia.getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            img64 = Base64Util.imageToBase64(path);
                            Log.i("Mine_Fragment_New", "开始上传path = " + path);
                            uploadImgOrName(true);
                        } else {
                            img64 = Base64Util.imageToBase64(localMedia.getRealPath());
                            Log.i("Mine_Fragment_New", "开始上传path= " + localMedia.getRealPath());
                            uploadImgOrName(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 相册权限未授予时的dialog
     *
     * @param per
     */
    private void DialogAndToSetting(String per) {
        // Explains why album access is wanted. Agreeing requests the permission, and declining
        // does nothing.
        new AlertDialog.Builder(getActivity()).setTitle("“微微”希望获取相册权限").setMessage("“微微”申请使用你的相册权限用于上传头像，是否同意")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both listeners are empty, so the gallery does not open after a grant.
                        // The album option has to be chosen again.
                        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(per),
                                new CheckRequestPermissionsListener() {
                                    @Override
                                    public void onAllPermissionOk(Permission[] allPermissions) {

                                    }

                                    @Override
                                    public void onPermissionDenied(Permission[] refusedPermissions) {

                                    }
                                });
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 909 is handled. The first selected item's real path is
        // compressed and then uploaded, and an empty selection does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 909:
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    Log.i("Mine_Fragment_New", "图片数量" + selectList.size());
                    if (selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        Log.i("Mine_Fragment_New", "图片地址Path()=" + localMedia.getPath());
                        Log.i("Mine_Fragment_New", "图片地址CutPath()=" + localMedia.getCutPath());
                        Log.i("Mine_Fragment_New", "图片地址OriginalPath()=" + localMedia.getOriginalPath());
                        Log.i("Mine_Fragment_New", "图片地址RealPath=" + localMedia.getRealPath());
                        Log.i("Mine_Fragment_New", "图片地址CompressPath=" + localMedia.getCompressPath());
                        String filePath = localMedia.getRealPath();
                        DialogUtil.createStatusDialog(mContext, 1, "上传中...");
                        compressImage(filePath);

                    }
                    break;
            }
        }
    }

    /**
     * Compresses one picture with EasyImgCompress toward maxSize(200), then encodes the output
     * file as Base64 and uploads it. A failure is only logged.
     */
    private void compressImage(String path) {
        Log.i("Mine_Fragment_New", "压缩图片");
        EasyImgCompress.withSinglePic(mContext, path) // 设置要压缩的图片
                .maxSize(200) // 图片最大大小
                .setOnCompressSinglePicListener(new OnCompressSinglePicListener() {
                    @Override
                    public void onStart() {
                        Log.i("Mine_Fragment_New", "压缩开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        //开始上传
                        img64 = Base64Util.imageToBase64(file.getAbsolutePath());
                        Log.i("Mine_Fragment_New", "onSuccess size = " + GBMBKBUtil.getSize(file.length()) + " getAbsolutePath= " + file.getAbsolutePath());
                        uploadImgOrName(true);
                    }

                    @Override
                    public void onError(String text) {
                        Log.i("Mine_Fragment_New", "压缩失败error=" + text);
                    }
                }).start();
    }

    private void uploadImgOrName(boolean ifImg) {
        // Sends either the image or the name, never both: the other field goes as an empty string.
        // The language is read again from MyUtils rather than from the lau field.
        DialogUtil.createStatusDialog(mContext, 1, "上传中...");
        String headImg = "";
        String newName = "";
        if (ifImg) {
            // Prefixes the Base64 text with a PNG data URI header, whatever the source file
            // format.
            headImg = "data:image/png;base64," + img64;
        } else {
            newName = nickName;
        }
        OkGo.<String>post(ApiConstant.updateUser)
                .tag(mContext)
                .params("userId", weweId)
                .params("nickName", newName)
                .params("lau", MyUtils.getInfo("lau"))
                .params("headImg", headImg)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("Mine_Fragment_New", "头像上传成功");
                        DialogUtil.destroy();
                        Gson gson = new Gson();
                        String body = response.body();
                        if (body != null) {
                            updateUserResponse r = gson.fromJson(body, updateUserResponse.class);
                            // errNo 0 shows success and reloads the profile so the new picture or
                            // name appears. Any other code or a null body shows the failure
                            // dialog.
                            if (r.getErrNo() == 0) {
                                DialogUtil.createStatusDialog(mContext, 2, getString(R.string.modify_success));
                                getUserInfo(weweId);
                            } else {
                                DialogUtil.createStatusDialog(mContext, 3, getString(R.string.modify_fail));
                            }
                        } else {
                            DialogUtil.createStatusDialog(mContext, 3, getString(R.string.modify_fail));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("Mine_Fragment_New", "头像上传失败");
                        DialogUtil.destroy();
                        // A network failure closes the progress dialog and shows the
                        // abnormal-update message.
                        DialogUtil.createStatusDialog(mContext, 0, getString(R.string.modify_abnormal));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription made in initView, so reLoadData stops receiving events
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}
