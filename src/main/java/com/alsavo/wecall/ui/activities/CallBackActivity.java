/*
 * Shows a waiting screen while the server places a callback call between the user's number and a
 * called number, both taken from the launching intent. initView resolves a location label for the
 * called number from the shared lookup databases in HandlerUtil and fills the views. onResume
 * plays a sound, sends the callback request on a background task and starts a 10-second timer that
 * closes the screen. onPause stops the sound and timer, posts the called name and number on
 * EventBus and finishes, so leaving the screen always ends it. A server error or an empty reply is
 * shown in a dialog whose confirm button closes the screen.
 */
package com.alsavo.wecall.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.DatabaseUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.MD5;
import com.alsavo.wecall.uitls.MyAsyncTask;
import com.alsavo.wecall.uitls.StringUtills;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class CallBackActivity extends BaseActivity implements View.OnClickListener {

    public static final String CALLBACK_CALLED = "callback_called";// 要呼叫的号码参数名
    public static final String CALLBACK_CALLED_NAME = "callback_called_name";// 要呼叫的名称参数名
    public static final String CALLBACK_PHONE = "callback_phone";// 被呼叫号码参数名
    public static final String CALLBACK_CALLER = "callback_caller";// 呼叫号码参数名
    @BindView(R.id.callback_called_name)
    TextView calledView;
    @BindView(R.id.callback_called_nulber_or_location)
    TextView calledLocationView;
    @BindView(R.id.callback_icon_animation)
    ImageView iconView;
    @BindView(R.id.callback_caller)
    TextView callerView;
    @BindView(R.id.callback_close_btn)
    Button closeView;
    private Context mContext;
    private String calledNumber;// 被呼叫号码
    private String callerNumber;// 呼叫号码
    private String calledName;
    private AnimationDrawable animationDrawable;
    private MediaPlayer player = null;
    private int soundCount = 0;
    /**
     * Runs 10000 ms in total with 1000 ms ticks. Only onFinish matters: it closes the screen about
     * 10 seconds after onResume starts the timer, unless onClick, onPause or onDestroy cancels it
     * first.
     */
    private CountDownTimer cdTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            CallBackActivity.this.finish();
        }
    };

    public CallBackActivity() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Stored for the lookups, the request task and the dialog, which all use mContext instead
        // of this.
        mContext = this;
        // Both lookup handles are static in HandlerUtil and shared across screens, so each is
        // rebuilt only when it is absent or closed. The location lookups below need locationDbUtil
        // to be open.
        if (HandlerUtil.dbUtil == null || !HandlerUtil.dbUtil.isOpen()) {
            HandlerUtil.dbUtil = new DatabaseUtil(this).open();
        }
        if (HandlerUtil.locationDbUtil == null || !HandlerUtil.locationDbUtil.isOpen()) {
            HandlerUtil.locationDbUtil = new CopyAndZipFileFromRaw(mContext);
            HandlerUtil.locationDbUtil.open();
        }
        callerNumber = getIntent().getStringExtra(CALLBACK_CALLER);
        calledName = getIntent().getStringExtra(CALLBACK_CALLED_NAME);
        calledNumber = getIntent().getStringExtra(CALLBACK_PHONE);
        Log.e("eee", "callerNumber=" + callerNumber + "," + "calledNumber=" + calledNumber);
        closeView.setOnClickListener(this);
        String location = "";
        // Numbers of 7 characters or fewer after parsing get the placeholder text. Longer ones
        // take one of three paths: a 00 prefix is looked up as a country code, a single 0 prefix
        // as an area code, and anything else by its first 7 digits, e.g. 13512345678 is looked up
        // as 1351234.
        String phone = StringUtills.parsePhone(calledNumber);
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            // Country codes differ in length, so prefixes of 3, 4, 5 and then 6 characters are
            // tried until one returns a non-empty name. For a number starting 0044, the first try
            // is 004 and the second is 0044.
            if (phone.startsWith("00")) {
                // 以00开头的本身是无效号码，而这里判断，则属于国际电话。
                location = StringUtills.searchCountryOfPhone(phone.substring(0,
                        3), mContext);
                if (TextUtils.isEmpty(location)) {
                    location = StringUtills.searchCountryOfPhone(phone.substring(0,
                            4), mContext);
                    if (TextUtils.isEmpty(location)) {
                        // 有些国家的电话是5位数的长度
                        location = StringUtills.searchCountryOfPhone(phone
                                .substring(0, 5), mContext);
                        if (TextUtils.isEmpty(location)) {
                            // 有些国家的电话是6位数的长度
                            location = StringUtills.searchCountryOfPhone(phone
                                    .substring(0, 6), mContext);
                        }
                    }
                }
            } else if (phone.startsWith("0")) {
                // 可能是国内的电话 例如：01066118899
                location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone.substring(
                        0, 3));

                // The area lookup result is compared with the chat_user_isnull text; on a match
                // the 4-character prefix is tried instead, e.g. 01066118899 is looked up first as
                // 010 and then, if needed, as 0106.
                if (getResources()
                        .getString(R.string.chat_user_isnull).equals(location)) {
                    // 确定号码为0开头的国内号码
                    location = HandlerUtil.locationDbUtil.getAreaOfPhone(phone
                            .substring(0, 4));
                }

            } else {
                // 其它的可能是移动或者固话号码 例如：13512345678
                location = HandlerUtil.locationDbUtil
                        .getLocationOfPhone(phone.substring(0, 7));
            }
        } else {
            // Empty or short numbers show the same placeholder that the area lookup uses for an
            // unknown prefix.
            location = getResources().getString(R.string.chat_user_isnull);
        }
        // A name that is numeric once passed through replacePlus is itself a number, so the number
        // is not repeated beside the location. A real name gets the number added inside the
        // brackets, and with no name the number becomes the title.
        if (!TextUtils.isEmpty(calledName)) {
            if (StringUtills.isNumeric(StringUtills.replacePlus(calledName))) {
                calledView.setText(calledName);
                calledLocationView.setText("[ " + location + " ]");
            } else {
                calledView.setText(calledName);
                calledLocationView.setText("[ " + calledNumber + " " + location + " ]");
            }
        } else {
            calledView.setText(calledNumber);
            calledLocationView.setText("[ " + location + " ]");
        }
        // Turns the icon a full 360 degrees about its centre every 5000 ms at constant speed. It
        // repeats without end (repeat count -1) and starts 10 ms after it begins.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        iconView.setAnimation(rotateAnimation);
        WeweApplication.toCallStyleSettingActivityFromDialog = false;
        // callback_caller_number is a format string whose placeholder receives the caller number
        // from the intent.
        callerView.setText(String.format(getString(R.string.callback_caller_number), callerNumber));
    }

    /**
     * Each resume creates a fresh MediaPlayer, sends a new callback request and restarts the
     * timer. onPause releases the player, so the two must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        player = MediaPlayer.create(mContext, R.raw.callback);
        player.start();
        requestCallback();

        cdTimer.start();
    }

    @Override
    public void onClick(View view) {
        // Cancelling stops the pending timer from firing after the screen is already finishing.
        if (view.getId() == R.id.callback_close_btn) {
            finish();
            if (cdTimer != null) {
                cdTimer.cancel();
            }
        }
    }

    /**
     * Runs on any pause, not only on close. The sound and timer are stopped, the called name and
     * number are posted as an ok_from_call_back event for EventBus subscribers, and the screen
     * finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        CallerInfo data = new CallerInfo();
        data.setContactName(calledName);
        data.setPhoneNumber(calledNumber);
        EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.ok_from_call_back, data));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // am is set only once the request task runs, so it can still be null here. When it is set,
        // the in-call mode chosen by requestCallback is put back to normal.
        if (am != null) {
            am.setMode(AudioManager.MODE_NORMAL);
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (cdTimer != null) {
            cdTimer.cancel();
        }
    }

    /**
     * Set by the request task and read in onDestroy to restore the audio mode.
     */
    private AudioManager am;

    /**
     * Runs the callback request on a MyAsyncTask. doInBackground builds and posts the form
     * parameters and returns the reply text, and onPostExecute inspects that reply on the main
     * thread.
     */
    void requestCallback() {
        new MyAsyncTask(this, false) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Object... args) {
                // Routes audio to the earpiece in in-call mode and makes the volume keys control
                // the voice-call stream; onDestroy resets the mode.
                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_IN_CALL);
                CallBackActivity.this.setVolumeControlStream(
                        AudioManager.STREAM_VOICE_CALL);
                String userName = GlobalConstant.getLocalUserName(mContext, "");
                String userPhone = GlobalConstant.getLocalPhone(mContext, "");
                // The validate parameter is the MD5 of user name, user phone, called number and a
                // fixed suffix, joined in that order. Changing any part or the order changes the
                // hash the server receives.
                String validateSource = userName + userPhone + calledNumber + "wewe^_^";
                String pwd = StringUtills.getPassword(mContext);
                // The lau parameter is 1 when the device language is Chinese and 2 for any other
                // language.
                String language = "zh".equals(Locale.getDefault().getLanguage()) ? "1" : "2";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("weweid", userName));
                params.add(new BasicNameValuePair("caller", callerNumber));
                params.add(new BasicNameValuePair("called", calledNumber));
                params.add(new BasicNameValuePair("pwd", pwd));
                params.add(new BasicNameValuePair("validate", MD5.toMD5(validateSource)));
                params.add(new BasicNameValuePair("plat", "android"));
                params.add(new BasicNameValuePair("lau", language));
                // Posts the seven parameters to the callback URL, passing 15000 as the limit
                // argument, and hands the reply text to onPostExecute.
                return HttpRequest.post(ApiConstant.callbackUrl, params, mContext, 15000);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.i("lyf", result);
                // An empty reply, as judged by StringUtills.isNULL, counts as failure and shows
                // the init_reg_failture text. A reply without an <error> tag is taken as success,
                // and nothing is shown.
                if (!StringUtills.isNULL(result)) {
                    // The message is the text between the first <error> and </error> tags, e.g. a
                    // reply of <error>busy</error> gives busy.
                    if (result.contains("<error>")) {
                        String error = result.substring(result.indexOf("<error>")
                                + "<error>".length(), result
                                .indexOf("</error>"));
                        createDialog(error);
                    }
                } else {
                    createDialog(getString(R.string.init_reg_failture));
                }
            }
        }.execute();
    }

    /**
     * Shows a one-button dialog with the given message; confirming dismisses it and closes the
     * screen. Any exception while building or showing the dialog is printed and otherwise ignored.
     */
    public void createDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CallBackActivity.this.finish();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
