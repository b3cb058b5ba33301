/*
 * Runs the SMS code entry screen: initView reads the phone number and country code from the
 * starting intent, starts a 60-second countdown on the resend button, and sends the login request
 * once the full code is typed. getRegInfo posts regParams, parses the XML reply with parseRegXml,
 * and then either saves the returned account and password and opens the home screen or shows the
 * server's error. Tapping resend runs getValidateCode with codeParams, and parseCodeXml's result
 * either restarts the countdown or shows an error. The timer field is replaced each time a
 * countdown starts and is cancelled in onDestroy.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.uitls.MyAsyncTask;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.PhoneInfoUtil;
import com.alsavo.wecall.uitls.SolarEngineTracker;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.PasswordInputView;
import com.alsavo.wecall.views.TipDialog;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SMSVerify_Activity extends BaseActivity {

  @BindView(R.id.passwordInputView)
  PasswordInputView passwordInputView;

  @BindView(R.id.reGetCode)
  Button reGetCode;
  @BindView(R.id.phone)
  TextView phone;

  /**
   * The countdown that currently drives reGetCode's label; a new one replaces it after each
   * confirmed resend.
   */
  private CountTimer timer;

  /**
   * Both come from intent extras in initView; codeParams calls replace on countryCode, so that
   * extra must be present before resend is tapped.
   */
  private String phoneNum;
  private String countryCode;

  /**
   * Holds the last parsed resend reply; getRegInfo uses its own local map instead.
   */
  HashMap<String, String> map = null;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_smsverify;
  }

  @Override
  protected void initData() {

  }

  /**
   * No presenter: this screen sends its requests directly through MyAsyncTask.
   */
  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void initView() {

    new TitleBuilder(this)
        .setImageLeftRes(R.mipmap.icon24_fh_w)
        .setLeftListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                finish();
              }
            });

    // 开启1分钟倒计时
    timer = new CountTimer(60 * 1000, 1000);
    // Runs for 60,000 ms with 1,000 ms ticks; onTick relabels the button each second and onFinish
    // enables it again.
    timer.start();

    countryCode = getIntent().getStringExtra("countryCode");
    phoneNum = getIntent().getStringExtra("phone");
    phone.setText(phoneNum);
    // The listener receives the complete code, which goes straight into regParams and then
    // getRegInfo.
    passwordInputView.setInputListener(
        new PasswordInputView.InputListener() {
          @Override
          public void onInputCompleted(String code) {
            // 请求注册页面获取登录参数。
            getRegInfo(regParams(code));
          }
        });

    // The view is made focusable in touch mode before requestFocus so it can take focus without a
    // tap, giving the keyboard request in waitPop a focused view to target.
    passwordInputView.setFocusable(true);
    passwordInputView.setFocusableInTouchMode(true);
    passwordInputView.requestFocus();

    waitPop();
  }

  /** 延迟弹出软键盘 */
  private void waitPop() {

    // Schedules the keyboard request 300 ms after initView, on the Timer's own thread.
    new Timer().schedule(
        new TimerTask() {

          @Override
          public void run() {

            InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(passwordInputView, 0);
          }
        },
        300);
  }

  /**
   * Only reGetCode is wired here; the button is disabled while a request is in flight and during a
   * countdown, so taps in those periods do nothing.
   */
  @OnClick(R.id.reGetCode)
  public void onViewClicked() {
    // 获取短信验证码
    getValidateCode(codeParams());
  }

  /** 构造短信登录请求参数 */
  public List<NameValuePair> regParams(String codeStr) {

    // area keeps countryCode exactly as received, unlike codeParams, which rewrites the plus sign;
    // the language falls back to "CN" here.
    List<NameValuePair> vaules = new ArrayList<NameValuePair>(7);
    vaules.add(new BasicNameValuePair("phone", phoneNum));
    vaules.add(new BasicNameValuePair("code", codeStr));
    vaules.add(
        new BasicNameValuePair(
            "lau", WeweApplication.getSpfDafault().getString("language", "CN")));
    vaules.add(new BasicNameValuePair("area", countryCode));
    vaules.add(new BasicNameValuePair("sys", PhoneInfoUtil.getVersion()));
    vaules.add(new BasicNameValuePair("vender", PhoneInfoUtil.getBrand()));
    vaules.add(new BasicNameValuePair("device", PhoneInfoUtil.getModel()));
    vaules.add(new BasicNameValuePair("imei", PhoneInfoUtil.getPhoneIMEI(this)));
    vaules.add(new BasicNameValuePair("imsi", PhoneInfoUtil.getPhoneIMSI(this)));
    vaules.add(new BasicNameValuePair("flag", VersionUtil.getMarketCode(this, getClass())));
    // validate is the MD5 of phone, then code, then a fixed suffix; for phone 5551234 and code
    // 1234 the hashed input is 55512341234 followed by the suffix.
    vaules.add(
        new BasicNameValuePair("validate", StringUtills.MD5(phoneNum + codeStr + "wewe^_^")));
    vaules.add(new BasicNameValuePair("version", VersionUtil.getVersionCode(this, getClass()) + ""));
    return vaules;
  }

  public void getRegInfo(final List<NameValuePair> vaules) {

    new MyAsyncTask<Object, String>(this, true) {

      @Override
      protected String doInBackground(Object... params) {
        // Returns the raw reply body; a null or empty body is treated below as a failed request.
        return HttpRequest.post(ApiConstant.regUrl, vaules, SMSVerify_Activity.this);
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);

        HashMap<String, String> map = parseRegXml(result);

        // A null or empty reply shows the generic registration failure dialog and reads nothing
        // from the map.
        if (result == null || result.equals("")) {
          TipDialog.getInstance(
                  getSupportFragmentManager(), getResources().getString(R.string.init_reg_failture))
              .show();
        } else {
          // Success needs both acct and pwd; a reply that has only one of them and no error leaves
          // the screen unchanged and shows no message.
          if (map.get("acct") != null && map.get("pwd") != null) {
            // Stores the returned credentials together with the phone number and country code;
            // apply writes asynchronously while the home screen starts right after.
            SharedPreferences.Editor editor = WeweApplication.getSpfModePrivate().edit();
            editor.putString("account_username", map.get("acct"));
            editor.putString("account_password", map.get("pwd"));
            editor.putString("local_phone", phoneNum);
            editor.putInt("lphone_flag", 1);
            editor.putString("COUNTRY_CODE", countryCode);
            editor.apply();

            Log.i("SMSVerify_Activity", "登录结果old=" + map.get("old"));
            // An old value of "0" passes false; any other value, including a missing old tag,
            // passes true.
            if ("0".equals(map.get("old"))) {
              SolarEngineTracker.trackRegister(false);
            } else {
              SolarEngineTracker.trackRegister(true);
            }

            ToastUtils.showToast(
                SMSVerify_Activity.this, getResources().getString(R.string.login_success));

            // 关闭登录界面
            EventBus.getDefault().post(new MessageEvent("closeActivity"));
            // Hands old on to Home_Activity and finishes this screen, removing it from the back
            // stack.
            startMainActivity(map.get("old"));

          } else if (map.get("error") != null) {

            // 验证码错误设置输入框为空
            if (map.get("error").contains(getResources().getString(R.string.verifycode))) {
              // The match is a substring test against the localized verifycode string, so it only
              // works when the server's error text contains that string in the current language;
              // other errors keep the entered digits.
              passwordInputView.setText("");
            }
            TipDialog.getInstance(getSupportFragmentManager(), map.get("error")).show();
            MobclickAgent.onEvent(SMSVerify_Activity.this, "smsloginerror");
            MyUtils.appStatistic(
                "smsloginerror", "SMSVerify_Activity", "短信登录失败", "smsloginerror");
          }
        }
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }
    }.execute(new Object());
  }

  /**
   * Puts the first trimmed text inside each acct, pwd, old and error element into the map under
   * the same key, and a later element with the same name overwrites an earlier one. If parsing
   * throws, the stack trace is printed and the entries found so far are returned, so a malformed
   * reply yields a partial or empty map instead of an exception.
   */
  public HashMap<String, String> parseRegXml(String result) {
    HashMap<String, String> map = new HashMap<String, String>();
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xmlPullParser = factory.newPullParser();
      xmlPullParser.setInput(new StringReader(result));
      int event = xmlPullParser.getEventType();

      while (event != XmlPullParser.END_DOCUMENT) {
        switch (event) {
          case XmlPullParser.START_TAG:
            // 每个标签只取第一段文本
            if (xmlPullParser.getName().equals("acct")) {
              // Scans forward to the first TEXT event; the loop stops at the first END_TAG, so an
              // empty element stores nothing.
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("acct", xmlPullParser.getText().trim());
                  break;
                }
              }
            } else if (xmlPullParser.getName().equals("pwd")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("pwd", xmlPullParser.getText().trim());
                  break;
                }
              }
            } else if (xmlPullParser.getName().equals("old")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("old", xmlPullParser.getText().trim());
                  break;
                }
              }
            } else if (xmlPullParser.getName().equals("error")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("error", xmlPullParser.getText().trim());
                  break;
                }
              }
            }
            break;
        }

        // Moves past the current event; events other than START_TAG pass through the switch with
        // no effect.
        event = xmlPullParser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /** 构造获取短信验证码的请求参数 */
  public List<NameValuePair> codeParams() {

    // Each + becomes 00, so "+44" is sent as "0044"; a code without + is sent unchanged.
    String area = countryCode.replace("+", "00");
    List<NameValuePair> vaules = new ArrayList<NameValuePair>(7);
    vaules.add(new BasicNameValuePair("phone", phoneNum));
    vaules.add(new BasicNameValuePair("area", area));
    vaules.add(new BasicNameValuePair("sign", ""));
    vaules.add(new BasicNameValuePair("lau", WeweApplication.getSpfDafault().getString("language", "EN")));
    vaules.add(new BasicNameValuePair("plat", "android"));
    vaules.add(new BasicNameValuePair("from", VersionUtil.getMarketCode(this, getClass())));
    vaules.add(new BasicNameValuePair("version", VersionUtil.getVersionCode(this, getClass()) + ""));
    // Here validate hashes the converted area, then the phone number, then the fixed suffix, which
    // is a different order from regParams; the language falls back to "EN".
    vaules.add(new BasicNameValuePair("validate", StringUtills.MD5(area + phoneNum + "wewe^_^")));
    return vaules;
  }

  public void getValidateCode(final List<NameValuePair> vaules) {

    new MyAsyncTask<Object, String>(this, true) {

      @Override
      protected String doInBackground(Object... params) {
        return HttpRequest.post(ApiConstant.codeUrl, vaules, SMSVerify_Activity.this);
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // With an empty reply no countdown runs, so resend is enabled again at once for a retry.
        if (result == null || result.equals("")) {
          reGetCode.setEnabled(true);
          ToastUtils.showToast(
              SMSVerify_Activity.this, getResources().getString(R.string.init_reg_failture));
          MobclickAgent.onEvent(SMSVerify_Activity.this, "getsmserror");
          MyUtils.appStatistic(
              "getsmserror", "SMSVerify_Activity", "获取短信失败", "getsmserror");
        } else {
          // Enabled again unless the server confirms a new code, which starts the countdown.
          reGetCode.setEnabled(true);
          map = parseCodeXml(result);
          // A msg element, stored as successmsg, starts a new 60-second countdown, and the button
          // stays disabled until onFinish.
          if (map.get("successmsg") != null) {
            reGetCode.setEnabled(false);

            // 开启1分钟倒计时
            timer = new CountTimer(60 * 1000, 1000);
            timer.start();

          } else if (map.get("errormsg") != null) {

            ToastUtils.showToast(SMSVerify_Activity.this, map.get("errormsg"));
            MobclickAgent.onEvent(SMSVerify_Activity.this, "getsmserror");
            MyUtils.appStatistic(
                "getsmserror", "SMSVerify_Activity", "获取短信失败", "getsmserror");
          }
        }
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();

        // Disabling the button before the request stops a second tap from sending another request
        // while this one is in flight.
        reGetCode.setEnabled(false);
      }
    }.execute(new Object());
  }

  /**
   * Uses the same scan as parseRegXml, but stores msg as successmsg and error as errormsg; the
   * code entry is stored but not read in this class.
   */
  public HashMap<String, String> parseCodeXml(String result) {
    HashMap<String, String> map = new HashMap<String, String>();
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xmlPullParser = factory.newPullParser();
      xmlPullParser.setInput(new StringReader(result));
      int event = xmlPullParser.getEventType();

      while (event != XmlPullParser.END_DOCUMENT) {
        switch (event) {
          case XmlPullParser.START_TAG:
            // 每个标签只取第一段文本
            if (xmlPullParser.getName().equals("msg")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("successmsg", xmlPullParser.getText().trim());
                  break;
                }
              }
            } else if (xmlPullParser.getName().equals("code")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("code", xmlPullParser.getText().trim());
                  break;
                }
              }
            } else if (xmlPullParser.getName().equals("error")) {
              while ((event = xmlPullParser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT) {
                  map.put("errormsg", xmlPullParser.getText().trim());
                  break;
                }
              }
            }
            break;
        }
        event = xmlPullParser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * old is passed as the "old" extra and may be null when the reply had no old tag.
   */
  public void startMainActivity(String old) {

    Intent intent = new Intent(this, Home_Activity.class);
    intent.putExtra("old", old);
    startActivity(intent);
    finish();
  }

  /**
   * Updates reGetCode directly from the activity's resources, so it has to be cancelled before the
   * views go away, as onDestroy does.
   */
  class CountTimer extends CountDownTimer {

    public CountTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      reGetCode.setEnabled(true);
      reGetCode.setText(getResources().getString(R.string.reget_code));
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates: with 42,700 ms left, the label reads 42S followed by the
      // reget_code text.
      reGetCode.setText(
          millisUntilFinished / 1000 + "S" + getResources().getString(R.string.reget_code));
    }
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
    // Cancelling stops any further onTick and onFinish calls from touching reGetCode after the
    // activity is destroyed.
    if (timer != null) {
      timer.cancel();
    }
  }
}
