/*
 * Runs one network call from dialing to teardown. initView reads the intent extras, fills the
 * header, applies the chosen background, wires the DTMF keys, registers on EventBus and attaches a
 * MyCallStatusListener; initData then places the call with CallSDK.call. onCallStatus maps the
 * status events to the status line, and onConnected starts the talk timer. onViewClicked handles
 * mute, speaker, recording, the DTMF pad, hang-up and the switch to a callback. The ended flag
 * makes callEnded the single teardown point shared by the end events, the hang-up key and
 * onDestroy.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.CallLogBean;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.model.PictureModel;
import com.alsavo.wecall.uitls.BeemIntent;
import com.alsavo.wecall.uitls.FileUtils;
import com.alsavo.wecall.uitls.MyCallListener;
import com.alsavo.wecall.uitls.MyCallStatusListener;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.ray.CallSDK;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The network (VoIP) call screen, started by LinphoneManager with the extras number, nikeName,
 * isLimitless and balance. It places the call through CallSDK and follows the status events
 * ("1" calling, "2" ringing, "3" connected, "4" failed, "5"/"6" ended) that MyCallStatusListener
 * posts. When the call ends it is handed to Dial_Fragment for the history (save_zhibo_call_log)
 * and ACTION_HANGUP is broadcast with the talk time as mm:ss.
 */
public class CallScreen extends BaseActivity {

    LinearLayout keyboard_dtmf;
    TextView remainTimeView;
    CircleImageView headImg;
    TextView headName;
    TextView nameAudio;
    TextView call_end_view;
    Chronometer timeAudio;
    ImageView animCallingIV;
    TextView recordingText;
    Chronometer timeCallRecord;
    LinearLayout recordingLayout;
    LinearLayout aboveLayout;
    EditText inputText;
    RelativeLayout waitingLayout;
    ImageView mute;
    ImageView speaker;
    ImageView callRecord;
    LinearLayout function_rlayout;
    ImageView keypad;
    ImageView call_end;
    ImageView iconView;
    RelativeLayout call_back;
    RelativeLayout call_keyboard_layout;
    RelativeLayout callDeleteLayout;
    ConstraintLayout mainLayout;
    ImageView ivBg;
    FrameLayout frameLayout;

    /**
     * Both come from the intent. They are reused for the header, the recording file name, the call
     * log entry and the callback hand-off.
     */
    private String number;
    private String nikeName;
    /**
     * The listener passed to CallSDK.call; initView attaches its status listener and onDestroy
     * clears it.
     */
    private final MyCallListener callListener = new MyCallListener();
    /**
     * Created on the main thread, since it is a field of the activity. It is used only for the
     * delayed finish, whose pending message onDestroy removes.
     */
    private final Handler handler = new Handler();
    /**
     * Set only by status "3". callEnded uses it to decide whether the talk timer's base gives a
     * real duration or the duration is 0.
     */
    private boolean connected;
    private boolean ended;
    private boolean muted;
    private boolean speakerOn;
    /**
     * Non-null exactly while a recording runs, and the record key uses it to choose between start
     * and stop.
     */
    private MediaRecorder recorder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_screen;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean statusBarFont() {
        return false;
    }

    @Override
    protected void initView() {
        setTopbarColor(R.color.black, true);
        Intent intent = getIntent();
        number = intent.getStringExtra("number");
        nikeName = intent.getStringExtra("nikeName");
        // Shows the number when no nickname was passed or the nickname is empty.
        headName.setText(TextUtils.isEmpty(nikeName) ? number : nikeName);
        nameAudio.setText(R.string.calling);
        if (intent.getBooleanExtra("isLimitless", false)) {
            remainTimeView.setText(R.string.call_plan_valid);
        } else {
            // balance defaults to 0 when the extra is missing.
            remainTimeView.setText(getString(R.string.call_minutes_left, intent.getIntExtra("balance", 0)));
        }
        // The call background chosen in the personal settings; the default one has no picture.
        for (PictureModel picture : WeweApplication.dataSave.getDataList("callBgData", PictureModel.class)) {
            // Every checked picture that has a path is loaded into ivBg, so if several were
            // checked, each later load replaces the earlier one.
            if (picture.isChecked() && !TextUtils.isEmpty(picture.getPath())) {
                Glide.with(this).load(picture.getPath()).into(ivBg);
            }
        }
        bindDtmfKeys(keyboard_dtmf);
        // Registered before the call starts so no status event is missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This status listener posts the MessageEvents that onCallStatus handles.
        callListener.SetListener(new MyCallStatusListener());
    }

    @Override
    protected void initData() {
        CallSDK.call(number, callListener);
    }

    /** Each key of the DTMF pad sends its character and shows it in the input line. */
    private void bindDtmfKeys(ViewGroup group) {
        // Walks the pad recursively: each Button becomes a key, nested groups are searched, and
        // other views are ignored.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                // Only the first character of a button's label is sent, so a label of "1" sends
                // '1'. charAt(0) needs the label to be non-empty.
                final char key = ((Button) child).getText().charAt(0);
                child.setOnClickListener(v -> {
                    CallSDK.sendDtmf(key);
                    inputText.append(String.valueOf(key));
                });
            } else if (child instanceof ViewGroup) {
                bindDtmfKeys((ViewGroup) child);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStatus(MessageEvent event) {
        // Statuses arrive as strings, and any value not listed is ignored. "4" only changes the
        // text and does not close the screen, which then waits for "5", "6" or the hang-up key.
        switch (event.getMessage()) {
            case "1":
                nameAudio.setText(R.string.calling);
                break;
            case "2":
                nameAudio.setText(R.string.ringing);
                break;
            case "3":
                onConnected();
                break;
            case "4":
                nameAudio.setText(R.string.unconnected);
                break;
            case "5":
            // Both end codes take the same path. Because callEnded ignores repeats, receiving "5"
            // and then "6" tears down only once.
            case "6":
                callEnded();
                break;
        }
    }

    private void onConnected() {
        connected = true;
        nameAudio.setText(R.string.in_call);
        // The base is reset to now so the chronometer counts from 00:00, and callEnded computes
        // the talk time from this same base.
        timeAudio.setBase(SystemClock.elapsedRealtime());
        timeAudio.setVisibility(View.VISIBLE);
        timeAudio.start();
        // "Vibrate on connect" from the call settings.
        if (WeweApplication.getSpfModePrivate().getBoolean("vibrate", false)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A single 500 ms vibration.
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * Each toggle flips its flag, passes the new state to CallSDK, and sets the highlight drawable
     * or 0, which clears the background.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_mute:
                muted = !muted;
                CallSDK.mute(muted);
                mute.setBackgroundResource(muted ? R.drawable.bg_oval_21b6ff : 0);
                break;
            case R.id.call_speaker:
                speakerOn = !speakerOn;
                CallSDK.speaker(speakerOn);
                speaker.setBackgroundResource(speakerOn ? R.drawable.bg_oval_21b6ff : 0);
                break;
            case R.id.call_record:
                // One key both starts and stops recording; a null recorder means recording is
                // idle.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
                break;
            case R.id.call_show_keyboard:
                showDtmf(true);
                break;
            case R.id.call_delete_layout:
                showDtmf(false);
                break;
            case R.id.call_end:
                hangUp();
                break;
            case R.id.call_callback_layout:
                // Ends this call and goes the callback way (Dial_Fragment runs LinphoneManager.jumpCallBack).
                CallerInfo info = new CallerInfo();
                info.setPhoneNumber(number);
                info.setContactName(nikeName);
                hangUp();
                EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.jump_to_call_back, info));
                break;
        }
    }

    private void showDtmf(boolean show) {
        // The pad and the function row swap places. The delete area becomes INVISIBLE rather than
        // GONE, so it keeps its layout space.
        keyboard_dtmf.setVisibility(show ? View.VISIBLE : View.GONE);
        function_rlayout.setVisibility(show ? View.GONE : View.VISIBLE);
        callDeleteLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Records to <epochMillis>_<number>_.wav in the recordings folder (AAC in an ADTS stream). */
    private void startRecording() {
        File file = new File(FileUtils.createSDDir(this, WeweApplication.WEWE_RECORDS_DIR),
                System.currentTimeMillis() + "_" + number + "_.wav");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            // If any step fails, for example when the microphone is busy, the recorder is
            // released, the file is deleted and a toast is shown. recorder stays null, so the next
            // tap tries again.
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            file.delete();
            ToastUtils.showToast(this, getString(R.string.call_record_toast2));
            return;
        }
        // Assigned only after start succeeds, so a non-null recorder always means a running one.
        recorder = mediaRecorder;
        callRecord.setBackgroundResource(R.drawable.bg_oval_21b6ff);
        recordingLayout.setVisibility(View.VISIBLE);
        timeCallRecord.setBase(SystemClock.elapsedRealtime());
        timeCallRecord.start();
    }

    private void stopRecording() {
        // Returns at once when nothing is recording, which lets callEnded call this without
        // checking first.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after the start leaves no usable recording.
        }
        // Release and reset happen even when stop threw, so the key goes back to idle either way.
        recorder.release();
        recorder = null;
        timeCallRecord.stop();
        recordingLayout.setVisibility(View.GONE);
        callRecord.setBackgroundResource(0);
    }

    private void hangUp() {
        CallSDK.hangUp();
        callEnded();
    }

    /** Runs once per call, whichever of the hang-up key and the end events comes first. */
    private void callEnded() {
        if (ended) {
            return;
        }
        // Set before any other work, so a later end event, hang-up or onDestroy finds the call
        // already ended.
        ended = true;
        stopRecording();
        // Counts whole seconds since the connect moment, so a call connected 125.7 s ago gives
        // 125. A call that never connected logs 0.
        int duration = connected ? (int) ((SystemClock.elapsedRealtime() - timeAudio.getBase()) / 1000) : 0;
        timeAudio.stop();
        call_end_view.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new BusEvent<>(GlobalConstant.eventCode.save_zhibo_call_log,
                new CallLogBean(nikeName, number, duration)));
        Intent hangUp = new Intent(BeemIntent.ACTION_HANGUP);
        // Limits the broadcast to receivers in this app.
        hangUp.setPackage(getPackageName());
        // Formats the duration as mm:ss, so 125 s gives "02:05". Minutes are not capped at 59, so
        // 3725 s gives "62:05".
        hangUp.putExtra("time", String.format(Locale.ROOT, "%02d:%02d", duration / 60, duration % 60));
        sendBroadcast(hangUp);
        // The end state stays visible for one second before the screen closes.
        handler.postDelayed(this::finish, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the call.
        if (!ended) {
            // This posts the log entry and the broadcast and schedules a finish, and that
            // scheduled finish is dropped just below.
            hangUp();
        }
        callListener.SetListener(null);
        // Drops any pending delayed finish.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
