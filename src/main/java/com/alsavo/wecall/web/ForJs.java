/*
 * Bridges a WebView page to native features: the page's JavaScript calls the @JavascriptInterface
 * methods to share a link, sign in for a daily reward, start a WeChat payment, change the title
 * colour, log out or open a customer-service chat. Sharing dispatches on a string code to a
 * WeChat, Weibo or SMS path. Payment pulls each field out of an '&key=value' string with a regex
 * before building a PayReq. Sign-in posts to the sign endpoint, saves the reward under
 * "today_sign_reward" in the private preferences, then fetches an ad list whose entries handleData
 * folds into one dialog. Some actions only post a MessageEvent on the default EventBus, and only
 * the three-argument constructor sets webView and api.
 */
package com.alsavo.wecall.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.AdListModel;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.model.signModel;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.ActivityManager;
import com.alsavo.wecall.uitls.BitmapUtil;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * JavaScript调用的方法 (分享,设置标题颜色,启动支付等)
 */
public class ForJs {
    /**
     * Context for toasts, resources, preference reads and starting activities; the share and
     * network callbacks read it too.
     */
    private Context context;
    /**
     * Set only by the three-argument constructor; a successful sign-in reloads it so the page
     * shows the new state.
     */
    private WebView webView;
    /**
     * WeChat API used for sharing, created only by the three-argument constructor; wxPay builds
     * its own instance instead.
     */
    private IWXAPI api;
    /**
     * Host activity, needed by the Weibo ShareAction, the WeChat intent handling, the sign dialog
     * and goback's finish.
     */
    private Activity activity;

    //分享结果回调
    private UMShareListener shareListener = new UMShareListener() {
        // Called by the share SDK after a Weibo share; every callback here answers with a long
        // toast.
        @Override
        public void onResult(SHARE_MEDIA media) {
            Toast.makeText(context, R.string.share_s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable e) {
            // The error toast appends the throwable's message to a fixed prefix string.
            Toast.makeText(context, "2131690022" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_LONG).show();
        }

        // Nothing is shown when a share starts.
        @Override
        public void onStart(SHARE_MEDIA media) {
        }
    };

    /**
     * Leaves webView and api null, so a successful sign-in and WeChat sharing need the other
     * constructor.
     */
    public ForJs(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public ForJs(Context context, WebView webView, Activity activity) {
        this.context = context;
        this.webView = webView;
        this.activity = activity;
        // Created from the application context; registerApp is called later, just before each
        // share is sent.
        api = WXAPIFactory.createWXAPI(WeweApplication.getContext(), "YOUR_WECHAT_APP_ID");
    }

    // --------------- 分享APP ----------------

    /**
     * 分享功能
     *
     * @param textResId 要分享的文字
     * @param shareUrl  要分享的网址
     * @param shareType 分享类型
     */
    @JavascriptInterface
    public void share(String shareType, String shareUrl, String textResId) {
        Log.i("ForJs", "type="+shareType +",url="+shareUrl+textResId);
        // A null shareType would throw here; an empty one, or any code outside "1" to "4", does
        // nothing.
        if (!shareType.isEmpty()) {
            // "1" goes to WeChat, "3" to Weibo and "4" to SMS; every handler takes the text first
            // and the URL second.
            switch (shareType) {
                case "1":
                    shareToWeChat(textResId,shareUrl);
                    break;
                case "2":
                    shareToQQ(textResId,shareUrl);
                    break;
                case "3":
                    shareToWeibo(textResId,shareUrl);
                    break;
                case "4":
                    shareToSms(textResId,shareUrl);
                    break;
            }
        }
    }


    /**
     * Opens the SMS composer with the text and URL joined with no separator, so content "Hi" and
     * url "u" give the body "Hiu".
     */
    private void shareToSms(String content,String url) {
        // An empty smsto: address leaves the recipient for the user to choose.
        Uri smsToUri = Uri.parse("smsto:");  //联系人地址
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        //设置短信内容
        mIntent.putExtra("sms_body", content+url);
        //跳转页面
        context.startActivity(mIntent);
    }

    private void shareToWeibo(String content,String url) {

        // Shares only when the Weibo client is installed; otherwise a short toast asks the user to
        // install it.
        if (MyUtils.isWeiBoClientAvailable(context)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(VersionUtil.getAppName(context));//标题
            UMImage image = new UMImage(context, R.mipmap.wewe);//缩略图
            web.setThumb(image);
            web.setDescription(content);//描述
            // Sends a web card titled with the app name, with the app icon as both thumbnail and
            // extra image media; results reach shareListener.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                    .withMedia(web)
                    .withMedia(image)
                    .setCallback(shareListener).share();
        } else {
            Toast.makeText(context, R.string.install_wb_notice, Toast.LENGTH_SHORT).show();
        }

    }

    private void shareToQQ(String content,String url) {
    }

    private void shareToWeChat(String content,String url) {
        // Lets the API process the host activity's current intent; any WeChat response found there
        // is toasted by WXEventHandler.
        api.handleIntent(activity.getIntent(), new WXEventHandler());
        //分享URL
        if (api.isWXAppInstalled()) {
            // Registration is repeated on every share, right before the request is built and sent.
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = VersionUtil.getAppName(context);
            msg.description = content;
            // The app icon is decoded and converted to thumbnail bytes by BitmapUtil, called with
            // true.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wewe);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "wewe" followed by the current milliseconds, such as
            // "wewe123".
            req.transaction = buildTransaction("wewe");
            req.message = msg;
            // WXSceneSession sends the card to a chat rather than to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            Toast.makeText(context, R.string.install_wechat_notice, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 签到
     */
    @JavascriptInterface
    public void signType(int signType) {
        // signType 1 means the page allows signing in now, so the network sign-in runs; any other
        // value skips it and shows the type-1 ad dialog directly.
        Log.i("ForJs", "h5调用签到");

        if (signType == 1) {
            // 可以签到
            androidSign(1);
        } else {
            showSignedAd(1, "");
        }
        // Analytics are recorded on every call, whatever the signType and before any network
        // result.
        MobclickAgent.onEvent(context, "signin");
        MyUtils.appStatistic("signin", "WebActivity", "签到", "signin");
    }

    @JavascriptInterface
    public void logoutByH5Success() {
        MobclickAgent.onEvent(context, "cancelaccountsuccess");
        MyUtils.appStatistic("cancelaccountsuccess", "WebActivity", "注销账号成功", "cancelaccountsuccess");
        // Clearing the whole private preferences file removes the stored account, so InitActivity
        // starts with no user.
        SharedPreferences mPrivateSpf = WeweApplication.getSpfModePrivate();
        SharedPreferences.Editor editor = mPrivateSpf.edit();
        editor.clear();//清楚SharedPreferences缓存
        editor.apply();
        Intent intent = new Intent();
        intent.setClass(context, InitActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return to
        // logged-in pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void logoutByH5Failed() {
        // Only records the failure; no stored state changes.
        MobclickAgent.onEvent(context, "cancelaccounterror");
        MyUtils.appStatistic("cancelaccounterror", "WebActivity", "注销账号失败", "cancelaccounterror");
    }


    @JavascriptInterface
    public String getH5_params() {
        // Hands the page whatever string GlobalConstant.H5_params() builds.
        Log.i("ForJs", "调用本方法getH5_params");
        return GlobalConstant.H5_params();
    }

    private String buildTransaction(String req) {
        // A null prefix gives only the milliseconds; otherwise the prefix is prepended, e.g.
        // "wewe" gives "wewe123".
        return (req == null) ? String.valueOf(System.currentTimeMillis()) : req + System.currentTimeMillis();
    }

    /**
     * 微信支付
     *
     * @param payInfo 参数
     */
    @JavascriptInterface
    public void wechatPay(String payInfo) {
        // The whole payInfo string is logged before it is parsed.
        Log.i("ForJs", "h5调用微信支付sdk:" + payInfo);
        wxPay(payInfo);
    }

    /**
     * 支付回调
     */
    @JavascriptInterface
    public void goback() {
        Log.i("ForJs", "支付返回调用:");
        // A stored non-empty chargeUrl posts "reloadChargeUrl" for a subscriber; an empty or
        // absent one closes the host activity through ActivityManager.
        SharedPreferences preferences = WeweApplication.getSpfModePrivate();
        String chargeUrl = preferences.getString("chargeUrl", "");
        if (!chargeUrl.equals("")) {
            EventBus.getDefault().post(new MessageEvent("reloadChargeUrl"));
        } else {
            ActivityManager.getInstance().finishActivity(activity);
        }
    }

    //js调用支付功能
    private void wxPay(String payInfo) {
        //解析js回传回来的支付参数
        String appId = getParamValue(payInfo, "appid");
        // Each field is parsed on its own from an "&key=value" string, e.g. "&appid=wx1&mchid=9"
        // gives appId "wx1" and partnerId "9"; a missing field becomes "".
        String partnerId = getParamValue(payInfo, "mchid");
        String prepayId = getParamValue(payInfo, "prepayid");
        String nonceStr = getParamValue(payInfo, "noncestr");
        String timeStamp = getParamValue(payInfo, "timestamp");
        String sign = getParamValue(payInfo, "sign");
        // The order number is kept in the static WebActivity.orderNo, so it outlives this object.
        WebActivity.orderNo = getParamValue(payInfo, "orderNo");
        //注册APP_ID
        IWXAPI msgApi;
        // A fresh API with a null app id; the appid parsed from payInfo is registered on the next
        // line.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp(appId);
        // Only installation of WeChat is checked before the pay request is sent.
        boolean isPaySupported = msgApi.isWXAppInstalled();
        if (isPaySupported) {
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            //微信包名 package=Sign%3DWXPay修改为 packageValue=Sign%3DWXPay 不要加任何特殊符号或字符串
            request.packageValue = "Sign=WXPay";
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            //调用微信支付
            msgApi.sendReq(request);
        } else {
            // Shown through ToastUtils with text read from the application context.
            ToastUtils.showToast(WeweApplication.getContext().getString(R.string.install_wechat_notice));
        }
    }

    /**
     * Receives what handleIntent finds in shareToWeChat; incoming requests are only logged.
     */
    private class WXEventHandler implements IWXAPIEventHandler {
        @Override
        public void onReq(BaseReq baseReq) {
            switch (baseReq.getType()) {
                case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:  // 从微信获取消息
                    Log.d("zh", "COMMAND_GETMESSAGE_FROM_WX");
                    break;
            }
        }

        @Override
        public void onResp(BaseResp resp) {
            int result;
            // OK, user cancel and auth denied get their own messages; any other code shows the
            // unknown message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    result = R.string.errcode_unknown;
                    break;
            }
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    }

    //从支付参数中解析指定字段的值
    private String getParamValue(String data, String key) {
        // An unknown key keeps this empty pattern, which matches an empty string at position 0, so
        // the result is "".
        String reg = "";
        if ("appid".equals(key)) {
            // The lookbehind needs "&" before the key, so "appid=wx1" at the very start is not
            // found; \w* stops at the first non-word character, so "&sign=AB+C" gives "AB".
            reg = "(?<=&appid\\=)(\\w*)";
        } else if ("mchid".equals(key)) {
            reg = "(?<=&mchid\\=)(\\w*)";
        } else if ("prepayid".equals(key)) {
            reg = "(?<=&prepayid\\=)(\\w*)";
        } else if ("noncestr".equals(key)) {
            reg = "(?<=&noncestr\\=)(\\w*)";
        } else if ("timestamp".equals(key)) {
            reg = "(?<=&timestamp\\=)(\\w*)";
        } else if ("sign".equals(key)) {
            reg = "(?<=&sign\\=)(\\w*)";
        } else if ("orderNo".equals(key)) {
            reg = "(?<=&orderNo\\=)(\\w*)";
        }
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(data);
        // Only the first occurrence counts; a key with nothing after "=" gives "".
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Bound to the looper of the thread that builds this ForJs; logs msg.obj as a String when what
     * is 1 and ignores other codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.d("wewe", (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    //设置顶部标题颜色与状态栏颜色
    @JavascriptInterface
    public void setThemeColor(String color) {
        // The colour string is posted unchecked under the "setTopColor" key; the EventBus
        // subscriber does the work.
        Log.i("ForJs", "color="+color);
        EventBus.getDefault().post(new MessageEvent("setTopColor", color));
    }

    /**
     * 签到
     */
    private void androidSign(int signType) {
        //签到
        DialogUtil.createStatusDialog(context, 1, "正在签到...");
        SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
        // userId comes from the stored account name, or "" when none is stored.
        String username = sharedPreferences.getString("account_username", "");
        sharedPreferences.getString("local_phone", "");
        int version = VersionUtil.getVersionCode(context, this.getClass());
        sharedPreferences.getString("account_password", "");
        HttpParams params = new HttpParams();
        params.put("userId", username);
        // extra is "android-versionCode-marketCode", e.g. "android-12-abc" for version 12 on
        // market "abc".
        params.put("extra", "android" + "-" + version + "-" + VersionUtil.getMarketCode(context, this.getClass()));
        // Tagged with this object, so OkGo can cancel these requests by tag.
        OkGo.<String>post(ApiConstant.sign_new)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        //使用GSON直接解析
                        signModel signResult = gson.fromJson(body, signModel.class);
                        // Code "1" means success and data is the reward; any other code shows data
                        // as the message of a type-3 dialog.
                        if (signResult.getCode().equals("1")) {
                            //签到成功返回奖励
                            String reward = signResult.getData();
                            // The reward is saved so a later signType-1 ad dialog can put it into
                            // its type-51 title.
                            SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("today_sign_reward", reward);
                            editor.apply();
                            // The signed path requests the type-2 ads, with this reward sentence
                            // as the dialog text.
                            showSignedAd(2, "恭喜您获得" + reward + "微币，每日签到都有奖励。奖励可以叠加，有效期2年。");
                            // webView is set only by the three-argument constructor.
                            webView.reload();
                        } else {
                            // The loading dialog is destroyed before the result dialog opens.
                            DialogUtil.destroy();
                            DialogUtil.createStatusDialog(context, 3, signResult.getData());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure replaces the loading dialog with a fixed failure
                        // message and is recorded in analytics.
                        DialogUtil.destroy();
                        DialogUtil.createStatusDialog(context, 3, "签到失败");
                        MobclickAgent.onEvent(context, "signinerror");
                        MyUtils.appStatistic("signinerror", "WebActivity", "签到失败", "signinerror");
                    }

                });
    }

    /**
     * 获取签到广告
     */
    private void showSignedAd(int signType, String resetStr) {
        Log.i("ForJs", "触发穿山甲签到");
        SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
        String username = sharedPreferences.getString("account_username", "");
        int version = VersionUtil.getVersionCode(context, this.getClass());
        String requestSign;
        // signType 1 asks for ad types 50 to 53 and any other value for 55 and 56; handleData
        // reads the same codes.
        if (signType == 1) {
            requestSign = "50,51,52,53";
        } else {
            requestSign = "55,56";
        }
        // GET with the user, channel (market code), version code, platform and the type list.
        OkGo.<String>get(ApiConstant.getAdList)
                .tag(this)
                .params("userId", username)
                .params("channel", VersionUtil.getMarketCode(context, this.getClass()))
                .params("version", version)
                .params("plat", "android")
                .params("type", requestSign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        String body = response.body();
                        // The loading dialog is closed on every successful response, even one with
                        // an empty body.
                        DialogUtil.destroy();
                        // A null body, or a code other than "1", shows no dialog.
                        if (body != null) {
                            //使用GSON直接解析
                            AdListModel adListModel = gson.fromJson(body, AdListModel.class);

                            if (adListModel.getCode().equals("1")) {
                                handleData(adListModel, signType, resetStr);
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

    private void handleData(AdListModel adListModel, int signType, String resetStr) {
        int dataSize = adListModel.getData().size();
        // An empty ad list shows no dialog.
        if (dataSize > 0) {
            String imageUrl = "";
            String dialogType = "";
            String imageTitle = "";
            String rewardText = "";
            String rewardValue = "";
            String gotoUrl = "";
            // Entries are folded into one set of fields, so if a type appears twice the later
            // entry wins.
            for (int i = 0; i < dataSize; i++) {
                AdListModel.DataBean dataBean = adListModel.getData().get(i);
                String type = dataBean.getType();
                if (signType == 1) {
                    // Type 50 supplies image, link and dialog type; a null image or link keeps the
                    // earlier value, "" at first.
                    if (type.equals("50")) {
                        if (dataBean.getIcoUrl() != null) {
                            imageUrl = (String) dataBean.getIcoUrl();
                        }
                        if (dataBean.getGotoUrl() != null) {
                            gotoUrl = dataBean.getGotoUrl();
                        }
                        dialogType = dataBean.getGotoType();
                    } else if (type.equals("51")) {
                        SharedPreferences sharedPreferences = WeweApplication.getSpfModePrivate();
                        String todayReward = sharedPreferences.getString("today_sign_reward", "0");
                        // Type 51's name is a template: "{分钟}" becomes the stored reward, "0" if
                        // none, so "Got {分钟}" with reward 5 gives "Got 5".
                        imageTitle = dataBean.getName().replace("{分钟}", todayReward);
                    } else if (type.equals("52")) {
                        rewardText = dataBean.getName();
                    } else if (type.equals("53")) {
                        rewardValue = dataBean.getName();
                    }
                } else {
                    // In the signed path every entry sets rewardText to resetStr, so the passed
                    // sentence is the text and rewardValue stays "".
                    if (type.equals("55")) {
                        if (dataBean.getIcoUrl() != null) {
                            imageUrl = (String) dataBean.getIcoUrl();
                        }
                        if (dataBean.getGotoUrl() != null) {
                            gotoUrl = dataBean.getGotoUrl();
                        }
                        dialogType = dataBean.getGotoType();
                        rewardText = resetStr;
                    } else if (type.equals("56")) {
                        imageTitle = dataBean.getName();
                        rewardText = resetStr;
                    } else {
                        rewardText = resetStr;
                    }
                }
            }
            //创建对话框
            DialogUtil.createSignedDialog(activity, context, imageUrl, gotoUrl, dialogType, imageTitle, rewardText, rewardValue, signType);
        }
    }

    // --------------- 联系客服 ----------------

    /**
     * 拉起客服会话
     */
    @JavascriptInterface
    public void wxCustomerService() {
        Log.i("WebActivity", "拉起客服会话");
        // The stored account name becomes the customised id of the chat, "" when no account is
        // stored.
        String user = WeweApplication.getSpfModePrivate().getString("account_username", "");
        // The intent is built on the application context but started with this object's context.
        Intent intent = new MQIntentBuilder(WeweApplication.getContext()).setCustomizedId(user).build();
        context.startActivity(intent);
    }
}
