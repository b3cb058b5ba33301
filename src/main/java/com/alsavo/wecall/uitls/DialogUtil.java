/*
 * Builds and shows the app's dialogs: a progress spinner, bottom menus, a sign-in reward popup
 * with a picture or an ad, status popups that can close on a timer, contact-backup prompts, a
 * call-way chooser, balance and recharge prompts, a hang-up ad popup, and a helper that starts a
 * phone call. Two static fields are shared: dialog holds the one progress dialog, and mDialog
 * holds the newest dialog from the methods that store into it. dismiss() and destroy() close only
 * what those two fields hold, so dialogs kept in locals are closed by their own buttons. Most
 * buttons hand a DialogItem command to CustomDialogListener; others post MessageEvent strings on
 * EventBus. Every method works on views, so callers must be on the UI thread.
 */
package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.AdBean;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.bean.TitleItem;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.CallWaySettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {
    /**
     * The single progress-dialog slot. While it is non-null, createDialog makes no new spinner;
     * only dismiss() or destroy() clears it.
     */
    private static ProgressDialog dialog;

    /**
     * Newest dialog stored by createSignedDialog, both createStatus methods, the View overload of
     * createContactBackupDialog and createContactBackuppingDialog. Each of these overwrites it
     * without closing the previous dialog, so only the latest one can still be reached through
     * dismiss() or destroy().
     */
    private static Dialog mDialog;

    /**
     * Returns null and shows nothing while a spinner is still recorded, so callers must allow for
     * null. Closing the spinner with the back key does not clear the slot, so dismiss() must run
     * before the next spinner can appear.
     */
    public static ProgressDialog createDialog(Context context, String msg) {

        if (dialog != null) {
            return null;
        }

        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.show();

        return dialog;
    }

    /**
     * Unlike destroy(), this closes and clears both slots even when their dialogs are no longer
     * showing, so afterwards both fields are always null.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Builds a menu with one row per item under the title text, and each row sends its item's
     * command to CustomDialogListener. The dialog is returned but kept in no field, so dismiss()
     * cannot reach it.
     */
    public static Dialog createCustomDialog(Context context, TitleItem title, List<DialogItem> items) {
        View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_menu_layout_keyboard_scroll, null);
        LinearLayout linearLayout = layout.findViewById(R.id.dialog_linearlayout);

        // This local shadows the static progress field, so the menu never enters the progress
        // slot.
        final Dialog dialog = new Dialog(context, R.style.mmdialog);
        TextView titleText = layout.findViewById(R.id.text_title);
        titleText.setText(title.getRes());

        int i = 0;
        for (DialogItem item : items) {
            LinearLayout dialogView;
            // ++i counts rows from 1, and only the last item matches the size. With 3 items, rows
            // 1 and 2 use the normal layout and row 3 uses the cancel layout. A single item gets
            // the cancel layout, and an empty list adds no rows.
            if (++i == items.size()) {
                dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog_menu_list_layout_cancel, null);
            } else {
                dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog_menu_list_layout_normal, null);
            }
            TextView text = dialogView.findViewById(R.id.popup_text);
            text.setText(item.getRes());
            text.setOnClickListener(new CustomDialogListener(context, dialog, item.getCommand()));
            linearLayout.addView(dialogView);
        }
        // The window is anchored to the bottom edge, and x and y are offsets from that anchor.
        // These attributes are applied before the content view is set.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        // Asks for a minimum width of 10000 px so the row container grows as wide as its parent
        // allows instead of wrapping its rows.
        linearLayout.setMinimumWidth(10000);
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setContentView(layout);
        // The cast requires an Activity; any other Context type throws ClassCastException here. If
        // the activity is finishing, the dialog is returned without being shown.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 取消所有正在显示的弹窗
     */
    public static void destroy() {
        // Only a slot whose dialog is still showing is cancelled and cleared. A slot holding an
        // already closed dialog keeps its reference, which then still blocks createDialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
                mDialog = null;
            }
        }

    }


    /**
     * 签到奖励弹窗
     */
    public static void createSignedDialog(Activity activity,final Context context, String imageUrl, String gotoUrl, String gotoType,String Reward, String Des, String btn,int kind) {
        Log.i("DialogUtil", "创建签到弹窗gotoType=" + gotoType+",Reward="+Reward+",Des="+Des+",btn="+btn+",kind="+kind);
        // Stored in mDialog, and signedDialog keeps this exact instance for the click handlers.
        // kind and gotoType together pick the layout: the width, whether the reward button
        // appears, and whether a picture or an ad container is shown.
        mDialog = new Dialog(context, R.style.chat_model_tips_dialog);
        final Dialog signedDialog = mDialog;
        View layout = View.inflate(context, R.layout.signed_layout, null);


        mDialog.setContentView(layout);

        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.translucent);
        // kind 2 first sets the window to full width, then narrows it to 315 dp converted by
        // DensityUtil. Any other kind wraps the window to its content.
        if(kind==2){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtil.dip2px(context, 315.0F);
            window.setAttributes(layoutParams);
        }else{
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setGravity(Gravity.CENTER);

        final ImageView iv_ad_pic = layout.findViewById(R.id.iv_ad_pic);
        RelativeLayout rl_view=layout.findViewById(R.id.rl_view);
        final ImageView btnClose = layout.findViewById(R.id.btn_close);
        TextView tv_text_today_reward = layout.findViewById(R.id.tv_text_today_reward);
        TextView tv_text_des = layout.findViewById(R.id.tv_text_des);
        TextView tv_btn = layout.findViewById(R.id.tv_btn);

        // Only kinds other than 2 create a TTAdUtil, and they call loadAd when the popup opens,
        // before any tap. A tap on the button then closes the popup and calls showAd on that same
        // instance.
        if(kind==2){
            tv_btn.setVisibility(View.GONE);
        }else {
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText(btn);

            TTAdUtil videoUtil = new TTAdUtil(activity);
            videoUtil.loadAd();
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoUtil != null) {
                        // Closes this dialog, whatever mDialog holds by then.
                        signedDialog.dismiss();
                        videoUtil.showAd(activity);
                    }
                }
            });
        }

        // A null or empty Des hides the description row entirely.
        if (!TextUtils.isEmpty(Des)) {
            tv_text_des.setText(Des);
            tv_text_des.setVisibility(View.VISIBLE);
        }else {
            tv_text_des.setVisibility(View.GONE);
        }

        tv_text_today_reward.setText(Reward);

        // gotoType must be non-null because equals is called on it. "4" shows the ad container
        // filled by TTAdUtil; any other value shows imageUrl through Glide.
        if(gotoType.equals("4")){
            iv_ad_pic.setVisibility(View.GONE);
            rl_view.setVisibility(View.VISIBLE);

            TTAdUtil ttAdUtil=new TTAdUtil(activity,rl_view);
            ttAdUtil.loadInteractionExpressAd_after_sign(activity);

        }else {
            iv_ad_pic.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.GONE);

            Glide.with(context)
                    .load(imageUrl)
                    .into(iv_ad_pic);
            // Taps for which MyUtils.isFastClick() returns true are ignored. Otherwise the tap
            // opens WebActivity with gotoUrl and a single-space title, then closes the popup.
            iv_ad_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MyUtils.isFastClick()) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("URL", gotoUrl);
                        intent.putExtra("TITLE", " ");
                        context.startActivity(intent);
                        signedDialog.dismiss();
                    }
                }
            });
        }



        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signedDialog.dismiss();
            }
        });
        // Neither the back key nor an outside touch closes this popup. It ends only through the
        // close icon, the picture, or the reward button, which exists only when kind is not 2.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Stored in mDialog. type 1 uses the loading layout with no icon. Types 0, 2 and 3 use the
     * status layout and each picks its own icon; any other type keeps the icon the layout already
     * has.
     */
    public static void createStatusDialog(Context context, int type, String txt) {
        mDialog = new Dialog(context, R.style.chat_model_tips_dialog);
        View layout;
        if (type == 1) {
            layout = View.inflate(context, R.layout.dialog_loading_layout, null);
        } else {
            layout = View.inflate(context, R.layout.dialog_status_layout, null);
        }

        mDialog.setContentView(layout);

        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams p = window.getAttributes();
        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        // The window is sized from the display and shifted 100 px down from the top. For a
        // 1080×1920 display that gives 864×384 px, since the 0.8 and 0.2 products are truncated by
        // the int cast.
        p.width = (int) (width * 0.8);
        p.height = (int) (height * 0.2);
        p.y = 100;
        window.setAttributes(p);

        window.setGravity(Gravity.TOP);

        TextView txtMsg = layout.findViewById(R.id.tv_text);
        // A null or empty txt is replaced by two spaces rather than left blank.
        if (!TextUtils.isEmpty(txt)) {
            txtMsg.setText(txt);
        } else {
            txtMsg.setText("  ");
        }

        if (type != 1) {
            ImageView img = layout.findViewById(R.id.iv_img);
            switch (type) {
                case 0:
                    img.setImageResource(R.mipmap.icon24_ts_jg);
                    break;
                case 2:
                    img.setImageResource(R.mipmap.icon24_ts_cg);
                    break;
                case 3:
                    img.setImageResource(R.mipmap.icon24_ts_sb);
                    break;
            }
        }

        // The close icon may be absent from the chosen layout, hence the null check. Its tap
        // closes whatever mDialog holds at tap time, which is this dialog only if no later call
        // has replaced it.
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);//按返回键可以取消
        mDialog.show();
    }

    /**
     * Builds the same popup as createStatusDialog, but wires no close icon. It can also schedule
     * its own destroy() after timer seconds.
     */
    public static void createStatusDialogAndDismiss(Context context, int type, String txt, int timer) {
        mDialog = new Dialog(context, R.style.chat_model_tips_dialog);

        View layout;
        if (type == 1) {
            layout = View.inflate(context, R.layout.dialog_loading_layout, null);
        } else {
            layout = View.inflate(context, R.layout.dialog_status_layout, null);
        }

        mDialog.setContentView(layout);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams p = window.getAttributes();
        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        p.width = (int) (width * 0.8);
        p.height = (int) (height * 0.2);
        p.y = 100;

        window.setAttributes(p);
        window.setGravity(Gravity.TOP);

        TextView txtMsg = layout.findViewById(R.id.tv_text);
        if (!TextUtils.isEmpty(txt)) {
            txtMsg.setText(txt);
        } else {
            txtMsg.setText("  ");
        }

        if (type != 1) {
            ImageView img = layout.findViewById(R.id.iv_img);
            switch (type) {
                case 0:
                    img.setImageResource(R.mipmap.icon24_ts_jg);
                    break;
                case 2:
                    img.setImageResource(R.mipmap.icon24_ts_cg);
                    break;
                case 3:
                    img.setImageResource(R.mipmap.icon24_ts_sb);
                    break;
            }
        }


        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();

        if (timer > 0) {
            final Dialog statusDialog = mDialog;
            // The no-argument Handler binds to the calling thread's Looper and throws on a thread
            // that has none, so this method must be called from a Looper thread such as the main
            // thread.
            Handler handler = new Handler();
            // A timer above 2147483 overflows timer * 1000 into a negative delay, and postDelayed
            // then runs the task as soon as possible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While mDialog still holds the dialog built here, closes it and the progress
                    // dialog too if it is showing; a dialog stored since is left alone. With
                    // timer <= 0 nothing is scheduled and the dialog stays until it is closed. The
                    // delay is in seconds: 3 gives 3000 ms.
                    if (mDialog == statusDialog)
                        DialogUtil.destroy();
                }
            }, timer * 1000);
        }
    }

    //号码不符合规则时的提示弹窗
    public static void createNotPhoneRuleDialog(Context context, final String phoneNum) {

        // A local dialog, not stored in either field. It appears as a bottom sheet that explains
        // the number breaks the rules and offers a normal call.
        final Dialog dialog = new Dialog(context, R.style.chat_model_tips_dialog);
        dialog.setContentView(R.layout.phone_rule_dialog);

        TextView tip = dialog.findViewById(R.id.tip);
        final Button normalCall = dialog.findViewById(R.id.normalCall);
        Button cancel = dialog.findViewById(R.id.cancel);

        tip.setText(context.getString(R.string.notphonenum, phoneNum));
        normalCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed here, unlike jumpSystemCall.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(R.color.translucent);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    /**
     * Inflates the given layout into a dialog that is 70% of the display width; for a width of
     * 1080, that gives 756 px. Both buttons send their item's command to CustomDialogListener. The
     * dialog is kept in no field.
     */
    public static void createContactBackupDialog(Context mContext, int content_view, DialogItem cancel, DialogItem confirm) {
        Dialog dialog;
        View dialog_view = View.inflate(mContext, content_view, null);
        dialog = new Dialog(mContext, R.style.chat_model_tips_dialog);
        dialog.setContentView(dialog_view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = win.getAttributes();
        WindowManager m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));

        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        p.width = (int) (width * 0.7);
        win.setAttributes(p);
        EditText newTitle = dialog_view.findViewById(R.id.new_backup_contact_title);
        // The backup name is prefilled as the current date in yyyy-MM-dd form, formatted with the
        // default locale, followed by the backups_text string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        newTitle.setText(df.format(new Date()) + mContext.getString(R.string.backups_text));
        // Moves the cursor to the end so typed text is added after the prefilled name.
        newTitle.setSelection(newTitle.getText().length());

        TextView confirmBtn = dialog_view.findViewById(R.id.dialog_edit_confim_btn);
        confirmBtn.setOnClickListener(new CustomDialogListener(mContext, dialog, confirm.getCommand()));
        TextView cancelBtn = dialog_view.findViewById(R.id.dialog_edit_cancel_btn);
        cancelBtn.setOnClickListener(new CustomDialogListener(mContext, dialog, cancel.getCommand()));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//按返回键可以取消
        dialog.show();
    }

    /**
     * The caller supplies the view and wires its buttons. The dialog is stored in mDialog and also
     * returned, so it can be closed either directly or through dismiss() or destroy().
     */
    public static Dialog createContactBackupDialog(Context mContext, View dialog_view) {

        mDialog = new Dialog(mContext, R.style.chat_model_tips_dialog);
        mDialog.setContentView(dialog_view);
        Window win = mDialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = win.getAttributes();
        WindowManager m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));

        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        p.width = (int) (width * 0.7);
        win.setAttributes(p);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);//按返回键可以取消
        mDialog.show();
        return mDialog;
    }

    /**
     * The window is 70% by 24% of the display; for 1080×1920 that is 756×460 px after truncation.
     * Only the acknowledge button is wired, and it sends confirm's command.
     */
    public static void createContactBackupWarnDialog(Context mContext, int content_view, DialogItem confirm) {
        Dialog dialog;
        dialog = new Dialog(mContext, R.style.chat_model_tips_dialog);
        dialog.setContentView(content_view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = win.getAttributes();
        WindowManager m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        p.width = (int) (width * 0.7);
        p.height = (int) (height * 0.24);

        win.setAttributes(p);

        // Lookup goes through the window, which finds the button only because setContentView ran
        // above.
        TextView txtMsg = win.findViewById(R.id.dialog_backup_than_ten_know);
        txtMsg.setOnClickListener(new CustomDialogListener(mContext, dialog, confirm.getCommand()));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//按返回键可以取消
        dialog.show();
    }

    /**
     * Back and outside touches are both disabled, and the dialog sits in mDialog. The only way to
     * close it is dismiss() or destroy(), which must be called once the backup work finishes.
     */
    public static void createContactBackuppingDialog(Context mContext, int content_view) {

        mDialog = new Dialog(mContext, R.style.chat_model_tips_dialog);
        mDialog.setContentView(content_view);
        Window win = mDialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = win.getAttributes();
        WindowManager m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        p.width = (int) (width * 0.7);
        p.height = (int) (height * 0.24);
        win.setAttributes(p);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);//按返回键不可取消
        mDialog.show();
    }

    public static void createCallBackTipsDialog(Context mContext, int content_view, DialogItem gotIt) {
        // Records the prompt both in MobclickAgent and through MyUtils.appStatistic before
        // anything is shown.
        MobclickAgent.onEvent(mContext, "callbackdialprompt");
        MyUtils.appStatistic("callbackdialprompt", "DialogUtil", "专线拨打提示", "callbackdialprompt");
        View dialog_view = View.inflate(mContext, content_view, null);
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        TextView got = dialog_view.findViewById(R.id.got_it);
        got.setOnClickListener(new CustomDialogListener(mContext, dialog, gotIt.getCommand()));
        dialog.setContentView(dialog_view);
        Window win = dialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    /**
     * Shows a bottom sheet with the contact text and two call choices, base and xd, each sending
     * its command to CustomDialogListener. A settings link and a close icon are also wired.
     */
    public static void showCallDialog(Context mContext, int content_view, DialogItem base, DialogItem xd, String contact) {
        View dialog_view = View.inflate(mContext, content_view, null);
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        RelativeLayout zb_btn = dialog_view.findViewById(R.id.dialog_call_zb_btn);
        RelativeLayout xd_btn = dialog_view.findViewById(R.id.dialog_call_zx_btn);
        TextView call_setting = dialog_view.findViewById(R.id.dialog_call_setting);
        TextView contact_txt = dialog_view.findViewById(R.id.contact);
        call_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intnetSetting = new Intent(mContext, CallWaySettingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets mContext be a non-Activity context when starting the
                // activity. The static WeweApplication flag is set before the start call.
                intnetSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WeweApplication.toCallStyleSettingActivityFromDialog = true;
                mContext.startActivity(intnetSetting);
            }
        });
        ImageView close = dialog_view.findViewById(R.id.dialog_call_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        contact_txt.setText(contact);
        zb_btn.setOnClickListener(new CustomDialogListener(mContext, dialog, base.getCommand()));
        xd_btn.setOnClickListener(new CustomDialogListener(mContext, dialog, xd.getCommand()));
        dialog.setContentView(dialog_view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    //广告切换弹窗方法
    public static void showAdSwitchDialog(Context context, String Info) {
        // Both buttons close the dialog, then post a MessageEvent to the default EventBus:
        // "openAD_charge" for recharge and "openAD" for close. What follows is left to the
        // subscribers. The dialog cannot be cancelled, so one of the two buttons must be tapped.
        View view = View.inflate(context, R.layout.dialog_ad_switch, null);
        Dialog dialog = new Dialog(context, R.style.Dialog);
        Button recharge_button = view.findViewById(R.id.recharge_button);
        Button close_button = view.findViewById(R.id.close_button);
        TextView info = view.findViewById(R.id.info);

        info.setText(Info);

        recharge_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("openAD_charge"));
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("openAD"));
            }
        });

        dialog.setContentView(view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A bottom sheet whose two buttons send the recharge or continue_call command to
     * CustomDialogListener. Info supplies the message text.
     */
    public static void showBalanceDialog(Context mContext, int content_view, DialogItem recharge, DialogItem continue_call,String Info) {
        View dialog_view = View.inflate(mContext, content_view, null);
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        Button recharge_button = dialog_view.findViewById(R.id.recharge_now);
        Button continue_call_button = dialog_view.findViewById(R.id.continue_call);
        TextView info = dialog_view.findViewById(R.id.info);

        info.setText(Info);

        recharge_button.setOnClickListener(new CustomDialogListener(mContext, dialog, recharge.getCommand()));
        continue_call_button.setOnClickListener(new CustomDialogListener(mContext, dialog, continue_call.getCommand()));

        dialog.setContentView(dialog_view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    /**
     * Like showBalanceDialog but with the recharge action alone. The dialog stays cancelable by
     * back key and outside touch, which are left at the Dialog defaults.
     */
    public static void showCannotcallDialog(Context mContext, int content_view, DialogItem recharge,String Info) {
        View dialog_view = View.inflate(mContext, content_view, null);
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        TextView recharge_button = dialog_view.findViewById(R.id.recharge_now);

        TextView info = dialog_view.findViewById(R.id.info);
        info.setText(Info);

        recharge_button.setOnClickListener(new CustomDialogListener(mContext, dialog, recharge.getCommand()));
        dialog.setContentView(dialog_view);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    /**
     * Posts "updateAccountAfterCall" on EventBus as soon as the dialog is built, before it is
     * shown. bean.getGotoType() must be non-null because equals is called on it.
     */
    public static void hangUpAdDialog(Context mContext,DialogItem base, String Info, AdBean bean, Activity activity) {
        View dialog_view = View.inflate(mContext, R.layout.dialog_hangupad, null);
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        ImageView ad_image = dialog_view.findViewById(R.id.ad_image);
        ImageView closead = dialog_view.findViewById(R.id.closead);
        TextView minutes = dialog_view.findViewById(R.id.minutes);

        RelativeLayout ad_view=dialog_view.findViewById(R.id.ad_view);

        minutes.setText(Info);

        EventBus.getDefault().post(new MessageEvent("updateAccountAfterCall"));

        closead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This listener is attached in both branches, but with gotoType "4" the image is hidden,
        // so it only gets taps when bean's icon is shown.
        ad_image.setOnClickListener(new CustomDialogListener(mContext, dialog, base.getCommand()));

        // "4" hands ad_view to a TTAdUtil made for the activity. Any other gotoType loads bean's
        // icon into the image with Glide.
        if(bean.getGotoType().equals("4")){
            ad_view.setVisibility(View.VISIBLE);
            ad_image.setVisibility(View.GONE);

            TTAdUtil ttAdUtil=new TTAdUtil(activity,ad_view);
            ttAdUtil.loadInteractionExpressAd(activity);

        }else {
            Glide.with(mContext)
                    .load(bean.getIcoUrl())
                    .into(ad_image);

            ad_view.setVisibility(View.GONE);
            ad_image.setVisibility(View.VISIBLE);

        }
        dialog.setContentView(dialog_view);

        Window win = dialog.getWindow();
        // Unlike the bottom sheets, this dialog wraps its content, sits centered, and keeps the
        // window background from the Dialog style.
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Starts android.intent.action.CALL directly with the given uri, using NEW_TASK so a
     * non-Activity context works. Any exception, such as a SecurityException when the call
     * permission is not granted, is only printed, and the caller gets no signal.
     */
    public static void jumpSystemCall(Context context, Uri uri) {
        try {
            Intent mIntent = new Intent("android.intent.action.CALL");
            mIntent.setData(uri);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
