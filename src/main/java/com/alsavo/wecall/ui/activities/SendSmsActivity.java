/*
 * Activity screen for composing and sending a text message, optionally with a recorded voice clip
 * attached. The receiver field is filled from the "receivePhone" intent extra, by typing, or from
 * the contacts picker through onActivityResult. A voice clip runs through initMediaRecord,
 * showRecordDialog, startRecord/startTime, stopRecord and upVoiceData, and the fields hasVoice,
 * voiceTime, recordPath, fileName, isRecording and isPlaying carry its state between these steps
 * and the playback, delete and send handlers. Sending posts the stored account credentials, the
 * receiver, the text and an optional voice JSON to the SMS endpoint. The remaining quota is
 * re-fetched on every resume into WeweApplication.smsUser/smsTotal; a zero value there makes
 * sending open a recharge dialog instead.
 */
package com.alsavo.wecall.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.ResultBean;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.SmsInfo;
import com.alsavo.wecall.uitls.FileUtils;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.OSSManager;
import com.alsavo.wecall.uitls.StoreSizeUtil;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;
import com.wega.library.loadingDialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能简述: 发送短信界面
 */
public class SendSmsActivity extends BaseActivity {
    @BindView(R.id.rl_sms_send_voice)
    RelativeLayout rl_sms_send_voice;
    @BindView(R.id.sv_sms_send)
    ScrollView scrollView;
    @BindView(R.id.iv_sms_send_voice)
    ImageView iv_sms_send_voice;
    @BindView(R.id.iv_sms_send_voice_time)
    TextView iv_sms_send_voice_time;
    @BindView(R.id.iv_sms_send_delete)
    ImageView iv_sms_send_delete;
    @BindView(R.id.tv_sms_send_sure)
    TextView tv_sms_send_sure;
    @BindView(R.id.iv_sms_send_contacts)
    ImageView iv_sms_send_contacts;
    @BindView(R.id.et_sms_send_phone)
    EditText et_sms_send_phone;
    @BindView(R.id.et_sms_send_content)
    EditText et_sms_send_content;
    @BindView(R.id.tv_sms_send_content_num)
    TextView tv_sms_send_content_num;
    @BindView(R.id.tv_sms_send_num)
    TextView tv_sms_send_num;

    /**
     * Numbers of the contact picked last, whitespace removed; contactsClicked clears it before
     * each pick and onActivityResult appends every phone row of the chosen contact.
     */
    List<String> phones;
    /**
     * Display name of the picked contact, shown in the title of the number chooser dialog.
     */
    String name;

    /**
     * Created by startDownTimer for each playback; cancelled when playback is stopped, when the
     * clip is deleted and in onDestroy.
     */
    CountDownTimer countDownTimer = null;//语音播放计时器
    boolean isPlaying = false;//语音播放开关
    //录音
    boolean hasVoice = false;//是否有录音
    /**
     * Length of the recording in seconds, written by the handler on each timer tick; it sets the
     * playback countdown length and is sent as "time" in the voice JSON.
     */
    private int voiceTime = 0;//录音时长
    /**
     * Built in initMediaRecord as "<app dir>/<current millis>.mp3"; cancel, delete and a failed
     * stop reset it to "".
     */
    private String recordPath = "";//录音文件地址
    /**
     * Set only when a recording is saved; sureClicked attaches voice only when this is non-empty
     * and voiceTime is above zero, so a delete that zeroes voiceTime keeps the old name from being
     * sent.
     */
    private String fileName = "";//录音文件名称
    /**
     * Also read by the counting thread in startTime, which ends its loop once this turns false.
     */
    private boolean isRecording = false;//录音开关
    public MediaPlayer mMediaPlayer = null;//播放器
    public MediaRecorder mMediaRecorder = null;//录音
    /**
     * Account values below are read once in initView with "" as default and sent as form
     * parameters by sendSmsMsg.
     */
    private SharedPreferences spfModePrivate;
    private String weweId;
    private String phone;
    private String pwd;
    /**
     * Receiver passed in by the caller; getStringExtra gives null when the extra is absent, which
     * initData checks.
     */
    private String receivePhone = "";
    LoadingDialog loadingDialog;
    /**
     * Both views belong to the recording dialog and are only set once showRecordDialog has run;
     * the handler writes to them.
     */
    TextView tv_sms_record_time;
    ProgressBar progressbar_sms_record;

    /**
     * 录音进度数据handler
     **/
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            voiceTime = (int) msg.obj;
            tv_sms_record_time.setText(voiceTime + "''");
            progressbar_sms_record.setProgress(voiceTime);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_sms;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        phones = new ArrayList<>();
        spfModePrivate = WeweApplication.getSpfModePrivate();
        weweId = spfModePrivate.getString("account_username", "");
        phone = spfModePrivate.getString("local_phone", "");
        pwd = spfModePrivate.getString("account_password", "");

        OSSManager.getInstance().Init(getApplicationContext());//初始化oss
        loadingDialog = new LoadingDialog(this);
        Log.i("SendSmsActivity", "userId=" + weweId + ",phone=" + phone);
        receivePhone = getIntent().getStringExtra("receivePhone");

        mMediaPlayer = new MediaPlayer();
    }

    /**
     * 功能描述：等待弹出软键盘
     */
    private void waitPop() {
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.showSoftInput(et_sms_send_phone, 0);
            }
        }, 300);
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field currently holds
     * focus.
     */
    private void hideSoftInput() {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void initData() {
        tv_sms_send_num.setText(getString(R.string.sms_sent_plan, (WeweApplication.smsUser) + "", (WeweApplication.smsTotal) + ""));
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.sms_send).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back arrow: with text typed, a confirm dialog asks whether to leave;
                        // with an empty body the screen closes at once.
                        hideSoftInput();
                        if (et_sms_send_content.getText().toString().length() > 0) {
                            showHintDialog(getResources().getString(R.string.sms_exit_hint));
                        } else {
                            finish();
                        }

                    }
                })
                .build();

        if (receivePhone != null) {
            // Whitespace is stripped so a formatted number such as "138 0000 0000" becomes the 11
            // characters that sureClicked requires.
            et_sms_send_phone.setText(receivePhone.replaceAll("\\s+", ""));
        }

        et_sms_send_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after any change, including text set from the
                // contacts picker or the chooser.
                if (s.length() > 0) {
                    et_sms_send_phone.setSelection(s.length());
                }
            }
        });

        et_sms_send_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty body enables the send button and relabels it; emptying the body
                // disables it again. The "/500" is only part of the counter text; this watcher
                // does not cut the input.
                if (s.length() > 0) {
                    // Every non-empty change registers another layout listener; each later layout
                    // pass posts a scroll to the bottom, so growing text stays in view after the
                    // keyboard or lines change the layout.
                    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollView.post(new Runnable() {

                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);//将 ScrollView 调整至底部
                                }
                            });
                        }
                    });

                    tv_sms_send_sure.setBackground(getResources().getDrawable(R.drawable.bg_radius25_21b6ff));
                    tv_sms_send_sure.setEnabled(true);
                    tv_sms_send_sure.setText(getResources().getString(R.string.sms_sent_sure));
                } else {
                    tv_sms_send_sure.setBackground(getResources().getDrawable(R.drawable.bg_radius25_da));
                    tv_sms_send_sure.setEnabled(false);
                    tv_sms_send_sure.setText(getResources().getString(R.string.sms_sent_content));
                }
                tv_sms_send_content_num.setText(s.length() + "/" + "500");
            }
        });
        et_sms_send_phone.setFocusable(true);
        et_sms_send_phone.setFocusableInTouchMode(true);
        et_sms_send_phone.requestFocus();
        waitPop();
    }

    /**
     * Shows the clip state: with a saved clip of positive length the pill shows the duration and
     * the delete icon, otherwise it shows the "add voice" label and hides delete.
     */
    public void updateVoice() {
        //更据录音状态判断播放控件是否可显示
        Log.i("SendSmsActivity", "hasVoice=" + hasVoice + ",voiceTime=" + voiceTime);
        if (hasVoice && voiceTime > 0) {
            rl_sms_send_voice.setBackground(getResources().getDrawable(R.drawable.bg_radius20_21b6ff));
            iv_sms_send_voice.setImageResource(R.mipmap.icon15_yy1);

            iv_sms_send_voice_time.setText(voiceTime + "''");
            iv_sms_send_voice_time.setTextColor(getResources().getColor(R.color.white));
            iv_sms_send_delete.setVisibility(View.VISIBLE);
        } else {
            rl_sms_send_voice.setBackground(getResources().getDrawable(R.drawable.bg_radius20_f6));
            iv_sms_send_voice.setImageResource(R.mipmap.icon15_yy3);
            iv_sms_send_voice.setBackground(getResources().getDrawable(R.color.transparent));

            iv_sms_send_voice_time.setText(getResources().getString(R.string.sms_sent_add));
            iv_sms_send_voice_time.setTextColor(getResources().getColor(R.color.text_99));
            iv_sms_send_delete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the quota each time the screen returns to the foreground, for example after
        // the recharge web page opened from showChargeDialog.
        getSmsInfo(weweId);
    }

    @OnClick({R.id.iv_sms_send_contacts})
    public void contactsClicked() {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        phones.clear();
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Log.i("SendSmsActivity", "权限未开通" + refusedPermissions.length);
                        ToastUtils.showToast(SendSmsActivity.this, "");
                    }
                });
    }

    @OnClick({R.id.tv_sms_send_sure})
    public void sureClicked() {
        String str = "";
        if (!fileName.isEmpty() && voiceTime > 0) {
            JSONObject object = new JSONObject();
            object.put("time", voiceTime);
            object.put("filePath", fileName);
            str = object.toJSONString();
        }
        String receiver = et_sms_send_phone.getText().toString();
        String content = et_sms_send_content.getText().toString();
        if (receiver.length() == 11 && !content.isEmpty()) {
            // A zero in either the usable or the total quota opens the recharge dialog instead of
            // sending.
            if (WeweApplication.smsUser==0||WeweApplication.smsTotal==0){
                showChargeDialog();
                return;
            }
            sendSmsMsg(receiver, content, str);
        }
    }

    @OnClick({R.id.rl_sms_send_voice})
    public void voiceClicked() {
        if (hasVoice) {
            // While playing, the player is stopped and startDownTimer, seeing isPlaying true,
            // cancels the countdown and restores the idle look.
            if (isPlaying && mMediaPlayer != null) {
                mMediaPlayer.stop();
                startDownTimer();
                return;
            }

            // reset returns the reused player to its idle state, which setDataSource needs after
            // an earlier playback; playback and the countdown begin in the prepared listener.
            mMediaPlayer.reset();
            Log.i("SendSmsActivity", "播放文件recordPath=" + recordPath);
            try {
                mMediaPlayer.setDataSource(recordPath);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        startDownTimer();
                    }
                });
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // A file that cannot be opened surfaces as an unchecked exception from the click
                // handler.
                throw new RuntimeException(e);
            }
            return;
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 33 storage permissions are requested along with the microphone; from API 33
        // only RECORD_AUDIO is requested. Both branches then run the same steps.
        if (currentapiVersion < Build.VERSION_CODES.TIRAMISU) {
            SoulPermission.getInstance().checkAndRequestPermissions(
                    Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                    new CheckRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] allPermissions) {
                            //记录权限操作
                            boolean sdCardAvailable = StoreSizeUtil.externalMemoryAvailable();
                            // Recording only starts when external storage reports available;
                            // otherwise a toast is shown. A refused permission does nothing.
                            if (sdCardAvailable) {
                                Log.i("SendSmsActivity", "初始化录音");
                                MobclickAgent.onEvent(SendSmsActivity.this, "record");
                                MyUtils.appStatistic("record", "SendSmsActivity", "录音", "record");
                                initMediaRecord();

                            } else {
                                Toast.makeText(SendSmsActivity.this, R.string.call_record_toast2, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPermissionDenied(Permission[] refusedPermissions) {

                        }
                    }
            );
        } else {
            SoulPermission.getInstance().checkAndRequestPermissions(
                    Permissions.build(Manifest.permission.RECORD_AUDIO),
                    new CheckRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] allPermissions) {
                            //记录权限操作
                            boolean sdCardAvailable = StoreSizeUtil.externalMemoryAvailable();
                            if (sdCardAvailable) {
                                Log.i("SendSmsActivity", "初始化录音");
                                MobclickAgent.onEvent(SendSmsActivity.this, "record");
                                MyUtils.appStatistic("record", "SendSmsActivity", "录音", "record");
                                initMediaRecord();

                            } else {
                                Toast.makeText(SendSmsActivity.this, R.string.call_record_toast2, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onPermissionDenied(Permission[] refusedPermissions) {

                        }
                    }
            );
        }
    }

    private void startDownTimer() {
        // Acts as a toggle on isPlaying. Starting counts down voiceTime seconds in 1 s ticks, e.g.
        // voiceTime 8 gives an 8000 ms timer whose ticks show the remaining seconds; the countdown
        // drives only the display and does not stop the player.
        if (!isPlaying) {
            isPlaying = true;
            rl_sms_send_voice.setBackground(getResources().getDrawable(R.drawable.bg_radius20_frame_21b6ff));
            iv_sms_send_voice.setBackground(getResources().getDrawable(R.color.bluePrimary));
            iv_sms_send_voice.setImageResource(R.mipmap.icon15_yy2);
            iv_sms_send_voice_time.setTextColor(getResources().getColor(R.color.bluePrimary));
            countDownTimer = new CountDownTimer(voiceTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    //把毫秒转换成秒
                    iv_sms_send_voice_time.setText(MyUtils.getVoiceTime((int) (l / 1000)));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the pill goes back to the saved-clip look and shows
                    // the full length again.
                    isPlaying = false;
                    rl_sms_send_voice.setBackground(getResources().getDrawable(R.drawable.bg_radius20_21b6ff));
                    iv_sms_send_voice.setBackground(getResources().getDrawable(R.color.transparent));
                    iv_sms_send_voice.setImageResource(R.mipmap.icon15_yy1);
                    iv_sms_send_voice_time.setTextColor(getResources().getColor(R.color.white));
                    iv_sms_send_voice_time.setText(MyUtils.getVoiceTime(voiceTime));
                }
            };
            countDownTimer.start();
        } else {
            // Stop path, reached from voiceClicked while playing: cancels the countdown and
            // restores the same idle look as onFinish.
            isPlaying = false;
            countDownTimer.cancel();
            rl_sms_send_voice.setBackground(getResources().getDrawable(R.drawable.bg_radius20_21b6ff));
            iv_sms_send_voice.setBackground(getResources().getDrawable(R.color.transparent));
            iv_sms_send_voice.setImageResource(R.mipmap.icon15_yy1);
            iv_sms_send_voice_time.setTextColor(getResources().getColor(R.color.white));
            iv_sms_send_voice_time.setText(MyUtils.getVoiceTime(voiceTime));
        }
    }

    @OnClick({R.id.iv_sms_send_delete})
    public void deleteClicked() {
        showDeleteDialog();
    }

    /**
     * Centered recharge prompt. Confirming opens the web page at chargeUrl plus the H5 parameters
     * and stores that full URL under "chargeUrl"; with no chargeUrl it only closes.
     */
    public void showChargeDialog() {
        View contentView = View.inflate(this, R.layout.dialog_sms_charge, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        TextView sureView = contentView.findViewById(R.id.tv_charge_sure);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!WeweApplication.chargeUrl.isEmpty()) {
                    Intent intent = new Intent(SendSmsActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", getString(R.string.text_charge_title));
                    intent.putExtra("URL", WeweApplication.chargeUrl + GlobalConstant.H5_params());
                    WeweApplication.getSpfModePrivate().edit().putString("chargeUrl", WeweApplication.chargeUrl + GlobalConstant.H5_params()).apply();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Bottom dialog that drives one recording. It also publishes its time label and progress bar
     * to the fields the handler updates, so it must be shown before startTime posts any tick.
     */
    public void showRecordDialog() {
        View contentView = View.inflate(this, R.layout.dialog_sms_record, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        progressbar_sms_record = contentView.findViewById(R.id.progressbar_sms_record);
        tv_sms_record_time = contentView.findViewById(R.id.tv_sms_record_time);
        TextView recordStartView = contentView.findViewById(R.id.tv_sms_record_start);
        TextView recordCancelView = contentView.findViewById(R.id.tv_sms_record_cancel);

        recordStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second press saves: the recorder is stopped before updateVoice so a failed stop,
                // which clears hasVoice, shows the empty state; the file name is then derived from
                // the path and the file uploaded.
                if (isRecording) {
                    dialog.dismiss();
                    stopRecord();
                    updateVoice();
                    fileName = FileUtils.getFileNameFromPath(recordPath);
                    upVoiceData(fileName, recordPath);
                } else {
                    // First press relabels the button as "save", starts the recorder and then the
                    // counting thread, which only counts while isRecording is true.
                    recordStartView.setText(getResources().getString(R.string.sms_voice_save));
                    recordStartView.setBackground(getResources().getDrawable(R.drawable.bg_radius25_ff6565));
                    startRecord();
                    startTime();
                }
            }
        });

        recordCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the clip state and stops the recorder if it is running.
                dialog.dismiss();
                hasVoice = false;
                recordPath = "";
                voiceTime = 0;
                stopRecord();
            }
        });

        // Back or a tap outside the dialog cancels it as the cancel button does, so a running
        // recorder is stopped and released.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                recordCancelView.performClick();
            }
        });
    }

    /**
     * Confirming a delete clears the clip state and, if the clip is playing, stops the player and
     * its countdown before the pill is redrawn as empty.
     */
    public void showDeleteDialog() {
        View contentView = View.inflate(this, R.layout.dialog_sms_record_delete, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView sureView = contentView.findViewById(R.id.tv_record_delete_sure);
        TextView cancelView = contentView.findViewById(R.id.tv_record_delete_cancel);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hasVoice = false;
                recordPath = "";
                voiceTime = 0;
                if (isPlaying) {
                    isPlaying = false;
                    mMediaPlayer.stop();
                    countDownTimer.cancel();
                }
                updateVoice();

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the delete dialog layout as a leave prompt: the "sure" button is relabeled to keep
     * editing and only closes the dialog, while the "cancel" button is relabeled to exit, restyled
     * with the filled background and white text, and closes the screen.
     */
    public void showHintDialog(String title) {
        View contentView = View.inflate(this, R.layout.dialog_sms_record_delete, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView titleView = contentView.findViewById(R.id.tv_sms_detail_title);
        TextView sureView = contentView.findViewById(R.id.tv_record_delete_sure);
        TextView cancelView = contentView.findViewById(R.id.tv_record_delete_cancel);
        titleView.setText(title);
        sureView.setText(getResources().getString(R.string.sms_send_edit));
        cancelView.setText(getResources().getString(R.string.sms_exit_sure));


        sureView.setTextColor(getResources().getColor(R.color.text_66));
        cancelView.setTextColor(getResources().getColor(R.color.white));
        cancelView.setBackground(getResources().getDrawable(R.drawable.bg_radius25_ff6565));

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows only the first two entries of the list, so callers must pass at least two numbers;
     * onActivityResult calls it only with two raw or at least two distinct numbers. Choosing a row
     * copies that number into the receiver field.
     */
    public void showSelectPhoneDialog(List<String> phoneList) {
        View contentView = View.inflate(this, R.layout.dialog_sms_phone_select, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView titleView = contentView.findViewById(R.id.tv_phone_select_title);
        TextView phoneView1 = contentView.findViewById(R.id.tv_phone_select_phone1);
        TextView phoneView2 = contentView.findViewById(R.id.tv_phone_select_phone2);
        TextView closeView = contentView.findViewById(R.id.tv_phone_select_close);
        RelativeLayout rl_sms_select_phone1 = contentView.findViewById(R.id.rl_phone_select_phone1);
        RelativeLayout rl_sms_select_phone2 = contentView.findViewById(R.id.rl_phone_select_phone2);
        Log.i("SendSmsActivity", "phoneList.size=" + phoneList.size());
        titleView.setText(getResources().getString(R.string.sms_phone_contact, name));
        phoneView1.setText(phoneList.get(0));
        phoneView2.setText(phoneList.get(1));
        rl_sms_select_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_sms_send_phone.setText(phoneList.get(0));
                dialog.dismiss();
            }
        });

        rl_sms_select_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_sms_send_phone.setText(phoneList.get(1));
                dialog.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SendSmsActivity", "点击关闭");
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the loading dialog and posts the form to the SMS endpoint, tagged with this activity.
     * errNo 0 broadcasts a send-success event on EventBus, shows a toast and closes the screen;
     * any other errNo shows the server's message.
     */
    private void sendSmsMsg(String receiver, String content, String voiceContent) {
        String address = ApiConstant.sendSmsMsg;

        Log.i("SendSmsActivity", "userId=" + weweId + ",phone=" + phone);
        loadingDialog.loading();
        OkGo.<String>post(address)
                .tag(this)
                .params("userId", weweId)
                .params("phone", phone)
                .params("pwd", pwd)
                .params("voice_content", voiceContent)
                .params("recivePhone", receiver)
                .params("cont", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.cancel();
                        String body = response.body();
                        Log.i("Sms_Fragment", "发送短信" + body);
                        // A null body only closes the loading dialog, which already happened
                        // above.
                        if (body != null) {
                            ResultBean bean = JSON.parseObject(body, ResultBean.class);
                            if (bean.getErrNo() == 0) {
                                EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.sms_send_success, null));
                                ToastUtils.showToast(SendSmsActivity.this, "短信发送成功");
                                finish();
                            } else {
                                ToastUtils.showToast(SendSmsActivity.this, bean.getErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.cancel();
                        ToastUtils.showToast(SendSmsActivity.this, "短信发送失败");
                    }
                });
    }

    /**
     * Fetches the SMS package for the user. The quota globals change only when the response has
     * data with a non-empty end time; otherwise the cached values stay. Failures are ignored.
     */
    private void getSmsInfo(String userId) {
        OkGo.<String>get(ApiConstant.getSmsPackage)
                .tag(this)
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String result = response.body();
                        Log.i("SendSmsActivity", result);
                        if (result != null) {
                            SmsInfo smsInfo = gson.fromJson(result, SmsInfo.class);
                            if (smsInfo.getData() != null && !TextUtils.isEmpty(smsInfo.getData().getEndTime())) {
                                WeweApplication.smsUser = smsInfo.getData().getUseAble();
                                WeweApplication.smsTotal = smsInfo.getData().getTotal();
                                // Guards against the quota view being null when the response
                                // arrives.
                                if (tv_sms_send_num != null) {
                                    tv_sms_send_num.setText(getString(R.string.sms_sent_plan, (WeweApplication.smsUser) + "", (WeweApplication.smsTotal) + ""));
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
     * 功能描述：初始化录音文件
     */
    private void initMediaRecord() {
        try {
            mMediaRecorder = new MediaRecorder();
            long uMilliseconds = System.currentTimeMillis();
            File file = FileUtils.createSDDir(this, "wewe");
            // The dialog opens only when the directory exists; the recorder is configured in
            // either case, with MediaRecorder's required order of source, output format, encoder
            // and output file. Any exception ends in the failure toast.
            if (file.exists()) {
                recordPath = file.getPath() + "/" + uMilliseconds + ".mp3";
                Log.i("SendSmsActivity", "创建文件recordPath=" + recordPath);
                showRecordDialog();
            }
            // 设置音频录入源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置音频输出的格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            // 设置音频记录的取样率
            mMediaRecorder.setAudioSamplingRate(44100);
            // 设置音频的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置音频记录的比特率
            mMediaRecorder.setAudioEncodingBitRate(96000);
            // 设置输出文件
            mMediaRecorder.setOutputFile(recordPath);

        } catch (Exception e) {
            Toast.makeText(this, "录音失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 功能描述：录音计时
     */
    private void startTime() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                int i = 0;

                while (i <= 90) {
                    if (!isRecording) {
                        break;
                    }
                    i++;
                    //发送消息 修改UI线程中的组件
                    Message myMessage = handler.obtainMessage();
                    myMessage.obj = i;
                    handler.sendMessage(myMessage);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 功能描述：开始录音
     */
    private void startRecord() {
        // A second start while recording is ignored. hasVoice is set before prepare, so a later
        // cancel, delete or failed stop has to clear it.
        if (isRecording) {
            return;
        }
        hasVoice = true;
        isRecording = true;
        try {
            // 准备、开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 功能描述：停止录音
     */
    private void stopRecord() {
        // Only acts during a recording. The recorder is released and nulled every time, so the
        // next recording needs initMediaRecord to build a new one.
        if (isRecording) {
            isRecording = false;

            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop throws when no audio was taken yet (save pressed right after start):
                    // the file holds nothing, so the recording is dropped as cancel drops it.
                    hasVoice = false;
                    recordPath = "";
                    voiceTime = 0;
                }
                Log.i("SendSmsActivity", "停止录音");
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 功能描述：录音上传
     *
     * @param name 录音名称
     * @param path 录音地址
     */
    private void upVoiceData(String name, String path) {
        Log.i("SendSmsActivity", "上传开始：" + "name=" + name + ",path=" + path);
        OSSManager.getInstance().uploadMp3(SendSmsActivity.this, name, path, new OSSManager.UploadLishener() {
            @Override
            public void onSuccess(String objectKey) {
                Log.i("SendSmsActivity", "上传结果：" + objectKey);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) { // 选择联系人
            ContentResolver resolver = getContentResolver();
            Uri contactData = data.getData();
            // The cursor comes from managedQuery, so it is not closed here; the phone cursor below
            // is queried directly and closed after the loop.
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            try {
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                name = username;
                while (phoneCursor.moveToNext()) {
                    String usernumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.add(usernumber.replaceAll("\\s+", ""));
                    Log.i("SendSmsActivity", "phones.size=" + phones.size() + ",usernumber=" + usernumber);
                }
                phoneCursor.close();

                // One number fills the field directly. Exactly two numbers open the chooser. More
                // than two are first de-duplicated in their original order: one left fills the
                // field, otherwise the chooser shows only the first two entries.
                if (phones.size() == 1) {
                    et_sms_send_phone.setText(phones.get(0));
                } else if (phones.size() == 2) {
                    showSelectPhoneDialog(phones);
                } else if (phones.size() > 2) {
                    // Example: A, B, A gives distinct A, B and the chooser; A, A, A gives just A,
                    // which fills the field. Two raw entries A, A skip this step and the chooser
                    // shows A twice.
                    List<String> distinctPhones = new ArrayList<>();
                    for (String str : phones) {
                        if (distinctPhones.contains(str)) {
                            continue;
                        }
                        distinctPhones.add(str);
                    }
                    if (distinctPhones.size() == 1) {
                        et_sms_send_phone.setText(distinctPhones.get(0));
                    } else {
                        showSelectPhoneDialog(distinctPhones);
                    }
                }
            } catch (Exception e) {
                et_sms_send_phone.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
