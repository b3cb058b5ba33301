/*
 * Binds a CallScreen to its call layout. The constructor looks up every required view by id under
 * a root view and stores it in the screen's fields. Seven controls also get a
 * DebouncingOnClickListener that forwards the click to the screen's single onViewClicked method:
 * mute, speaker, record, keypad, end call, call back and delete. Plain display views and the
 * clickable views are bound in the order they appear, so the two kinds are interleaved. unbind
 * nulls every field and detaches each listener, and it throws if bindings were already cleared.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.CircleImageView;

public class CallScreen_ViewBinding  implements Unbinder {
  private CallScreen target;

  /**
   * Each ...ButtonView field holds a view that got a click listener; unbind needs these because it
   * nulls the screen's own fields first.
   */
  private View muteButtonView;

  private View speakerButtonView;

  private View callRecordButtonView;

  private View keypadButtonView;

  private View callEndButtonView;

  private View callBackButtonView;

  private View callDeleteButtonView;

  public CallScreen_ViewBinding(CallScreen target) {
    // Uses the decor view of the screen's window as root, so this constructor works only after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners can capture it; they keep calling
   * onViewClicked on it until unbind removes them.
   */
  public CallScreen_ViewBinding(final CallScreen target, View source) {
    this.target = target;
    // findRequiredViewAsType finds and casts in one step and raises an error carrying the quoted
    // description when the id is absent or the type differs.
    target.keyboard_dtmf = Utils.findRequiredViewAsType(source, R.id.keyboard_dtmf, "field 'keyboard_dtmf'", LinearLayout.class);
    target.remainTimeView = Utils.findRequiredViewAsType(source, R.id.call_remain_time, "field 'remainTimeView'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", CircleImageView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.headName, "field 'headName'", TextView.class);
    target.nameAudio = Utils.findRequiredViewAsType(source, R.id.name_audio, "field 'nameAudio'", TextView.class);
    target.call_end_view = Utils.findRequiredViewAsType(source, R.id.call_end_view, "field 'call_end_view'", TextView.class);
    target.timeAudio = Utils.findRequiredViewAsType(source, R.id.time_audio, "field 'timeAudio'", Chronometer.class);
    target.animCallingIV = Utils.findRequiredViewAsType(source, R.id.anim_calling_iv, "field 'animCallingIV'", ImageView.class);
    target.recordingText = Utils.findRequiredViewAsType(source, R.id.recordingText, "field 'recordingText'", TextView.class);
    target.timeCallRecord = Utils.findRequiredViewAsType(source, R.id.time_call_record, "field 'timeCallRecord'", Chronometer.class);
    target.recordingLayout = Utils.findRequiredViewAsType(source, R.id.recordingLayout, "field 'recordingLayout'", LinearLayout.class);
    target.aboveLayout = Utils.findRequiredViewAsType(source, R.id.call_above_layout, "field 'aboveLayout'", LinearLayout.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", EditText.class);
    target.waitingLayout = Utils.findRequiredViewAsType(source, R.id.waitingLayout, "field 'waitingLayout'", RelativeLayout.class);
    View view;
    // Views that are both fields and click sources are fetched with findRequiredView and then
    // cast, so the same View object can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.call_mute, "field 'mute' and method 'onViewClicked'");
    target.mute = Utils.castView(view, R.id.call_mute, "field 'mute'", ImageView.class);
    muteButtonView = view;
    // Every clickable control routes to the same onViewClicked, so the screen must tell controls
    // apart by the passed view, most likely by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_speaker, "field 'speaker' and method 'onViewClicked'");
    target.speaker = Utils.castView(view, R.id.call_speaker, "field 'speaker'", ImageView.class);
    speakerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_record, "field 'callRecord' and method 'onViewClicked'");
    target.callRecord = Utils.castView(view, R.id.call_record, "field 'callRecord'", ImageView.class);
    callRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container takes no click listener, so it is bound like the display views even though it
    // sits among the buttons.
    target.function_rlayout = Utils.findRequiredViewAsType(source, R.id.call_function_layout1, "field 'function_rlayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call_show_keyboard, "field 'keypad' and method 'onViewClicked'");
    target.keypad = Utils.castView(view, R.id.call_show_keyboard, "field 'keypad'", ImageView.class);
    keypadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_end, "field 'call_end' and method 'onViewClicked'");
    target.call_end = Utils.castView(view, R.id.call_end, "field 'call_end'", ImageView.class);
    callEndButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iconView = Utils.findRequiredViewAsType(source, R.id.callback_icon_animation, "field 'iconView'", ImageView.class);
    // The call-back target is a RelativeLayout, not an ImageView, so a tap anywhere in that layout
    // counts as the click.
    view = Utils.findRequiredView(source, R.id.call_callback_layout, "field 'call_back' and method 'onViewClicked'");
    target.call_back = Utils.castView(view, R.id.call_callback_layout, "field 'call_back'", RelativeLayout.class);
    callBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.call_keyboard_layout = Utils.findRequiredViewAsType(source, R.id.call_keyboard_layout, "field 'call_keyboard_layout'", RelativeLayout.class);
    // The delete control is also a RelativeLayout; its whole area is clickable and forwards to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.call_delete_layout, "field 'callDeleteLayout' and method 'onViewClicked'");
    target.callDeleteLayout = Utils.castView(view, R.id.call_delete_layout, "field 'callDeleteLayout'", RelativeLayout.class);
    callDeleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout, the background image and the frame are bound last, with no listeners.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.call_screen, "field 'mainLayout'", ConstraintLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_screen, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CallScreen target = this.target;
    // Nulling this.target before clearing fields makes any repeat call fail fast at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboard_dtmf = null;
    target.remainTimeView = null;
    target.headImg = null;
    target.headName = null;
    target.nameAudio = null;
    target.call_end_view = null;
    target.timeAudio = null;
    target.animCallingIV = null;
    target.recordingText = null;
    target.timeCallRecord = null;
    target.recordingLayout = null;
    target.aboveLayout = null;
    target.inputText = null;
    target.waitingLayout = null;
    target.mute = null;
    target.speaker = null;
    target.callRecord = null;
    target.function_rlayout = null;
    target.keypad = null;
    target.call_end = null;
    target.iconView = null;
    target.call_back = null;
    target.call_keyboard_layout = null;
    target.callDeleteLayout = null;
    target.mainLayout = null;
    target.ivBg = null;
    target.frameLayout = null;

    // Every view detached here was given a listener in the constructor, so none of these
    // references is null on the first unbind.
    muteButtonView.setOnClickListener(null);
    muteButtonView = null;
    speakerButtonView.setOnClickListener(null);
    speakerButtonView = null;
    callRecordButtonView.setOnClickListener(null);
    callRecordButtonView = null;
    keypadButtonView.setOnClickListener(null);
    keypadButtonView = null;
    callEndButtonView.setOnClickListener(null);
    callEndButtonView = null;
    callBackButtonView.setOnClickListener(null);
    callBackButtonView = null;
    callDeleteButtonView.setOnClickListener(null);
    callDeleteButtonView = null;
  }
}
