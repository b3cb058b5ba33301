/*
 * Clears the device call log after the user confirms. A click on ll_item1, debounced by
 * MyUtils.isFastClick, opens a bottom popup that getDialogView builds and showNoticeDialog fills
 * in. Both popup buttons restore the window alpha and dismiss the popup; only the confirm button
 * goes on to doDelete. doDelete asks for WRITE_CALL_LOG and, once it is granted, deletes the
 * entries under a progress dialog, then shows a success dialog. Opening the screen also records a
 * "cleardata" statistics event.
 */
package com.alsavo.wecall.ui.activities;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.alsavo.wecall.R;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

public class ClearDataActivity extends BaseActivity {


    /**
     * getDialogView replaces this each time the notice opens, and the button listeners dismiss
     * whichever instance it holds.
     */
    private PopupWindow pop;
    private Context context;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_data;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        context = this;
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.clear_data).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        MobclickAgent.onEvent(context,"cleardata");//友盟自定义事件
        MyUtils.appStatistic("cleardata", "ClearDataActivity", "清除数据", "cleardata");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.ll_item1)
    public void onViewClicked() {
        // Taps in quick succession are ignored, so repeated taps open only one popup.
        if (MyUtils.isFastClick()) {
            return;
        }
        showNoticeDialog();
    }

    /**
     * Deletion runs only when the permission check calls onPermissionOk. On denial nothing happens
     * and no dialog is shown.
     */
    private void doDelete() {

        // 申请权限
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_CALL_LOG, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                try {
                    // This type 1 status dialog shows the deleting text and stays up until
                    // DialogUtil.destroy closes it.
                    DialogUtil.createStatusDialog(context, 1, getString(R.string.delete_ing));

                    // A null projection and null selection return every column of every call log
                    // row.
                    Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "");
                    if (cursor.moveToFirst()) {
                        do {
                            // Deletes by number, so a single call removes every call with that
                            // number. For example, three calls from one number all go at the first
                            // of those rows, and the later rows for it delete nothing.
                            String callNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                            getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?", new String[]{callNumber});
                        } while (cursor.moveToNext());
                        if (!cursor.moveToNext()) {
                            DialogUtil.destroy();
                            DialogUtil.createStatusDialogAndDismiss(
                                    context, 2, getString(R.string.delete_success), 3);
                        }
                    }else{
                        // An empty call log goes straight to the success dialog.
                        DialogUtil.destroy();
                        DialogUtil.createStatusDialogAndDismiss(
                                context, 2, getString(R.string.delete_success), 3);
                    }
                    cursor.close();
                } catch (Exception e) {
                    System.out.print("Exception here ");
                }

            }
            @Override
            public void onPermissionDenied(Permission permission) {

            }
        });
    }

    //显示一个清除确定窗口
    private void showNoticeDialog() {
        // The popup is already on screen when getDialogView returns; the rest of this method only
        // sets its texts and listeners.
        View rootView = getDialogView();

        TextView tv_text = rootView.findViewById(R.id.agreementDes);
        final Button dont_okButton = rootView.findViewById(R.id.dont_agree);
        Button okButton = rootView.findViewById(R.id.agree);
        TextView tv1 = rootView.findViewById(R.id.tv_text1);
        TextView tv_title = rootView.findViewById(R.id.tv_title);

        tv_title.setText(R.string.clear_call_records_confirm);
        tv1.setText(R.string.clear_notice);
        tv_text.setText(R.string.clear_text);
        dont_okButton.setText(R.string.cancel);
        okButton.setText(R.string.text_confirm);
        dont_okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮事件
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                // Restores the full opacity that getDialogView lowered to 0.7.
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                pop.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opacity is restored and the popup dismissed first; only then does the permission
                // check and deletion start.
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);

                pop.dismiss();
                doDelete();
            }
        });
    }


    //加载弹窗视图并在底部显示
    private View getDialogView() {
        View rootview = getWindow().getDecorView();
        View view = getLayoutInflater().inflate(R.layout.pop_agreement, null);
        // Full screen width, height of its content.
        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        // Makes the activity window 70% opaque while the popup is up.
        lp1.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp1);

        // The popup is not focusable and ignores outside touches, so only its two buttons close it
        // and restore the alpha.
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);
        pop.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        return view;
    }
}
