/*
 * Startup screen that opens the shared databases and then, after a 2000 ms delay, either shows the
 * privacy agreement dialog or routes straight on. Accepting the dialog stores a date under
 * "init_first_date", starts two SDKs and runs a two-page welcome walkthrough. The second "next"
 * tap of the walkthrough calls jump(), which is also the direct route on later launches. Declining
 * the dialog finishes the screen with no routing. The agreement links are custom spans that pick
 * their page from the stored "languageid" and open WebActivity. The canOpenAgreement flag, which
 * onResume resets, limits each visit to one open.
 */
package com.alsavo.wecall.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.CheckPermissionsWithRationaleAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.DatabaseUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.OneKeyLoginUtils;
import com.alsavo.wecall.uitls.SolarEngineTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitActivity extends BaseActivity {

    /**
     * These view fields are filled by InitActivity_ViewBinding through required lookups, and the
     * walkthrough rewrites them in place.
     */
    @BindView(R.id.rl_init)
    RelativeLayout rl_init;
    @BindView(R.id.frame_layout)
    RelativeLayout frameLayout;
    @BindView(R.id.iv_welcome_top)
    ImageView iv_welcome_top; // 引导页顶部的图片
    @BindView(R.id.iv_pager_point1)
    ImageView iv_pager_point1; // 引导页点1
    @BindView(R.id.iv_pager_point2)
    ImageView iv_pager_point2; // 引导页点2
    @BindView(R.id.tv_init_text1)
    TextView tv_init_text1; // 引导页文字提示1
    @BindView(R.id.tv_init_text2)
    TextView tv_init_text2; // 引导页文字提示2
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * Current walkthrough page. It starts at 1 and each btn_next tap adds one: 2 shows the second
     * page, and anything above 2 routes onward.
     */
    int page = 1;
    /**
     * Both URLs are rewritten on every link tap from the language setting. They stay empty until
     * the first tap.
     */
    private String agreementUrl1 = "";
    private String agreementUrl2 = "";
    // 防止点击协议多次开启activity
    private boolean canOpenAgreement = true;
    //是否提示权限
    private boolean permissionFlag = true;

    @Override
    protected void onResume() {
        super.onResume();
        // A link tap clears canOpenAgreement, so a fast double tap starts only one WebActivity.
        // Resetting it on every resume lets the links work again after returning from that page.
        canOpenAgreement = true;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen works directly on preferences, databases and views.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected void initView() {
        setTopbarColor(R.color.transparent, false);
        // Databases are opened during view setup, so they are ready whichever route initData later
        // takes.
        initDB();
    }

    /**
     * Any EventBus post of a MessageEvent whose message is "initDb" reruns initDB on the main
     * thread. The message must be non-null, since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void initDb(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("initDb")) {
            initDB();
        }
    }

    /**
     * Can be called repeatedly: each handle lives in a static HandlerUtil field and is rebuilt
     * only when it is null or closed. The location database comes from the phoneland raw resource
     * and is opened before InstallDatabase runs.
     */
    private void initDB() {
        if (HandlerUtil.dbUtil == null || !HandlerUtil.dbUtil.isOpen()) {
            HandlerUtil.dbUtil = new DatabaseUtil(this).open();
        }

        if (HandlerUtil.locationDbUtil == null || !HandlerUtil.locationDbUtil.isOpen()) {
            HandlerUtil.locationDbUtil = new CopyAndZipFileFromRaw(this, R.raw.phoneland);
            HandlerUtil.locationDbUtil.open();
            HandlerUtil.locationDbUtil.InstallDatabase();// 判断是否需要安装数据库
        }


    }

    /**
     * Only emptiness of "init_first_date" is checked, not the date. It is written (as yyyy-MM-dd)
     * when the agreement is accepted or the permission tips button is tapped, so from then on the
     * dialog is skipped. Both branches wait the same 2000 ms, and do nothing once the screen is
     * closing (back pressed meanwhile).
     */
    @Override
    protected void initData() {
        // Read from the default preferences, which the agree button writes.
        String signLastDate = WeweApplication.getSpfDafault().getString("init_first_date", "");
        Log.i("InitActivity", "=======================signLastDate:启动" + signLastDate);
        if (TextUtils.isEmpty(signLastDate)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) {
                        showPop();
                    }
                }
            }, 2000);

        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) {
                        jump();
                    }
                }
            }, 2000);
        }


    }

    private void requestGroupPermissions() {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                //拒绝后重新申请
                new CheckPermissionsWithRationaleAdapter(getResources().getString(R.string.permission_phone_state), new Runnable() {
                    @Override
                    public void run() {
                        requestGroupPermissions();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }) {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                    }
                });
    }

    /**
     * Shows a full-width dialog at the bottom of the screen. The link text is filled only after
     * show(), once the view is attached to the dialog.
     */
    private void showPop() {
        Log.i("InitActivity", "隐私弹窗");
        View popLayout = View.inflate(this, R.layout.pop_agreement, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(popLayout);
        // Back and outside touches do not close it: the two buttons are the way on.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); // 设置窗口显示在底部
        dialog.show();
        TextView agreementDes = popLayout.findViewById(R.id.agreementDes);
        setAllAgreement(agreementDes);
        Button dont_agree = popLayout.findViewById(R.id.dont_agree);
        Button agree = popLayout.findViewById(R.id.agree);
        dont_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before finish() removes the dialog window before its activity goes
                // away.
                dialog.dismiss();
                finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Acceptance is stored first, so the next launch routes directly even if the
                // walkthrough is never finished.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SharedPreferences.Editor editor = WeweApplication.getSpfDafault().edit();
                editor.putString("init_first_date", sdf.format(new Date()));
                editor.apply();

                // These SDKs start only after consent on this path. They get the application
                // context, so these calls hand them no reference to this activity.
                OneKeyLoginUtils.initShanyanSDK(getApplicationContext());
                SolarEngineTracker.initializeIfNeeded(getApplicationContext());
                // Puts this activity's window back to full opacity with FLAG_DIM_BEHIND before the
                // walkthrough appears.
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp2);
                showWelcomePage();
            }
        });
    }

    private void showPermissionTips() {
        View popLayout = View.inflate(this, R.layout.dialog_permisson_tips, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        TextView tv_btn = popLayout.findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SharedPreferences.Editor editor = WeweApplication.getSpfDafault().edit();
                editor.putString("init_first_date", sdf.format(new Date()));
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.setContentView(popLayout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A non-empty "account_username" in the private preferences leads to Home_Activity. An empty
     * or missing one leads to SMSLogin_Activity.
     */
    private void jump() {
        String username = WeweApplication.getSpfModePrivate().getString("account_username", "");
        if (!TextUtils.isEmpty(username)) {
            startActivity(Home_Activity.class, true);
        } else {
            startActivity(SMSLogin_Activity.class, true);
        }
    }

    /**
     * The hrefs 'agreement2' and 'agreement1' are not real URLs but keys that
     * TextViewURLSpan.onClick compares against. In the text, the agreement2 link comes before
     * agreement1.
     */
    private void setAllAgreement(TextView textView) {

        String text = getResources().getString(R.string.pop_agreement_text2) +
                "<a style=\"color:blue;text-decoration:none;\" href='agreement2'>" + " 《" + getResources().getString(R.string.agreement2) + "》" + "</a>" +
                getResources().getString(R.string.pop_agreement_text3) +
                "<a style=\"color:blue;text-decoration:none;\" href='agreement1'>" + " 《" + getResources().getString(R.string.agreement1) + "》" + "</a>" +
                getResources().getString(R.string.pop_agreement_text4);


        // Html.fromHtml turns each anchor into a URLSpan over its text, and those spans are
        // collected below.
        Spanned result = Html.fromHtml(text);
        textView.setText(result);
        // The movement method makes the ClickableSpans receive taps. It also switches the TextView
        // to a spannable buffer, which the Spannable cast below depends on.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text_content = textView.getText();
        int end = text_content.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
        // The copy keeps the text, and clearSpans drops every span. Only the link ranges then get
        // a TextViewURLSpan, so a tap runs onClick below rather than a plain URLSpan opening its
        // href as a link.
        SpannableStringBuilder style = new SpannableStringBuilder(text_content);
        style.clearSpans();

        for (URLSpan url : urls) {
            TextViewURLSpan tvWithClick = new TextViewURLSpan(url.getURL());
            style.setSpan(tvWithClick, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);


    }

    /**
     * Link span that carries the href key and opens the matching agreement page.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String clickString;

        public TextViewURLSpan(String clickString) {
            this.clickString = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(InitActivity.this, R.color.bluePrimary));//设置字体颜色
            ds.setUnderlineText(false); //设置去掉字体下划线
        }

        @Override
        public void onClick(View widget) {
            // The id 0 selects USERPOLICY/PRIVACYPOLICY and 1 selects the TRANSLATE pair. The id
            // -1, the default and also LanguageActivity's "System Language" entry, chooses by the
            // device locale: "en" gets the TRANSLATE pair. Any other id leaves both fields as they
            // were.
            int languageId = WeweApplication.getSpfDafault().getInt("languageid", -1);
            if (languageId == 0) {
                agreementUrl1 = ApiConstant.USERPOLICY;
                agreementUrl2 = ApiConstant.PRIVACYPOLICY;
            } else if (languageId == 1) {
                agreementUrl1 = ApiConstant.USERTRANSLATE;
                agreementUrl2 = ApiConstant.PRIVACYTRANSLATE;
            } else if (languageId == -1) {
                if (Locale.getDefault().getLanguage().equals("en")) {
                    agreementUrl1 = ApiConstant.USERTRANSLATE;
                    agreementUrl2 = ApiConstant.PRIVACYTRANSLATE;
                } else {
                    agreementUrl1 = ApiConstant.USERPOLICY;
                    agreementUrl2 = ApiConstant.PRIVACYPOLICY;
                }
            }
            // The intent is only started when the key matches and the guard is open.
            Intent intent = new Intent(InitActivity.this, WebActivity.class);
            if (clickString.equals("agreement1")) {
                if (canOpenAgreement) {
                    // Flips the guard to false, so further taps are ignored until onResume sets it
                    // back.
                    canOpenAgreement = !canOpenAgreement;
                    intent.putExtra("TITLE", getResources().getString(R.string.agreement1));
                    intent.putExtra("URL", agreementUrl1);
                    startActivity(intent);
                }

            } else if (clickString.equals("agreement2")) {
                if (canOpenAgreement) {
                    canOpenAgreement = !canOpenAgreement;
                    intent.putExtra("TITLE", getResources().getString(R.string.agreement2));
                    intent.putExtra("URL", agreementUrl2);
                    startActivity(intent);
                }
            }


        }


    }

    /**
     * Shows page 1 with the first dot highlighted. The single listener then handles every later
     * tap by reading page.
     */
    private void showWelcomePage() {
        frameLayout.setVisibility(View.VISIBLE);
        rl_init.setBackground(getResources().getDrawable(R.mipmap.welcome1));
        iv_welcome_top.setBackground(getResources().getDrawable(R.mipmap.txt192_ydy1));
        tv_init_text1.setText("隐藏本机号码打电话");
        tv_init_text2.setText("解除误会，挽回感情");
        iv_pager_point1.setBackground(getResources().getDrawable(R.drawable.bg_oval_21b6ff));
        iv_pager_point2.setBackground(getResources().getDrawable(R.drawable.bg_oval_dadada));
        btn_next.setText("下一步");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: page 1 becomes 2 on the first tap, which swaps in the second page and the
                // highlighted second dot. The next tap makes it 3, which is above 2, so jump()
                // routes onward.
                page++;
                if (page == 2) {
                    rl_init.setBackground(getResources().getDrawable(R.mipmap.welcome2));
                    iv_welcome_top.setBackground(getResources().getDrawable(R.mipmap.txt192_ydy2));
                    tv_init_text1.setText("可发送文本内容和语音");
                    tv_init_text2.setText("解除误会，被拉黑也能送达，并可看见是否已读");
                    btn_next.setText("进入微微");
                    iv_pager_point1.setBackground(getResources().getDrawable(R.drawable.bg_oval_dadada));
                    iv_pager_point2.setBackground(getResources().getDrawable(R.drawable.bg_oval_21b6ff));
                } else if (page > 2) {
                    jump();
                }
            }

        });
    }
}
