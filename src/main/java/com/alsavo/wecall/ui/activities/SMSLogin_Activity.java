package com.alsavo.wecall.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.SearchCodeAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.bean.CountryCodeBean;
import com.alsavo.wecall.bean.UserLoginModel;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.iviews.IView;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.presenters.LoginPresenter;
import com.alsavo.wecall.uitls.DensityUtil;
import com.alsavo.wecall.uitls.MyAsyncTask;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.OneKeyLoginUtils;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.ToastUtils;
import com.alsavo.wecall.uitls.VersionUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sign-in by phone number: get-code sends the SMS code and opens SMSVerify_Activity, which starts
 * its countdown at once; one-key login trades a carrier token for the account. Both need the
 * agreement ticked. SMSVerify_Activity posts "closeActivity" once signed in.
 */
public class SMSLogin_Activity extends BaseActivity<LoginPresenter> implements IView.ILoginView {

    TextView countryCode;
    EditText phoneNum;
    Button getButton;
    TextView agreement1;
    TextView agreement2;
    ImageView ivChecked;

    private boolean agreed = false;
    private String agreementUrl1 = "";
    private String agreementUrl2 = "";
    /** Records of assets/countryCode.txt: English name, code, Chinese name. */
    private final List<String[]> countries = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smslogin;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        int languageId = WeweApplication.getSpfDafault().getInt("languageid", -1);
        if (languageId == 1 || (languageId == -1 && Locale.getDefault().getLanguage().equals("en"))) {
            agreementUrl1 = ApiConstant.USERTRANSLATE;
            agreementUrl2 = ApiConstant.PRIVACYTRANSLATE;
        } else {
            agreementUrl1 = ApiConstant.USERPOLICY;
            agreementUrl2 = ApiConstant.PRIVACYPOLICY;
        }
        agreement1.setText(String.format("《%s》", getString(R.string.agreement1)));
        agreement2.setText(String.format("《%s》", getString(R.string.agreement2)));
    }

    @Override
    protected void initData() {
        try (InputStream in = getAssets().open("countryCode.txt");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";")) {
            while (scanner.hasNext()) {
                String[] fields = scanner.next().trim().split(",");
                if (fields.length >= 3) {
                    countries.add(fields);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getButton:
                getCode();
                break;
            case R.id.iv_is_checked:
                agreed = !agreed;
                ivChecked.setImageResource(agreed ? R.mipmap.new_msg_warn_voice_checked : R.mipmap.new_msg_warn_voice_normal);
                break;
            case R.id.choose_language:
                goActivity(LanguageActivity.class);
                break;
            case R.id.choose_countryCode:
                showCountryDialog();
                break;
            case R.id.agreement1:
                WebActivity.open(this, getString(R.string.agreement1), agreementUrl1);
                break;
            case R.id.agreement2:
                WebActivity.open(this, getString(R.string.agreement2), agreementUrl2);
                break;
            case R.id.autoLogin:
                oneKeyLogin();
                break;
        }
    }

    /**
     * The typed number, or null after a toast when it is empty or malformed (China: 11 digits
     * starting with 1; elsewhere 5 to 15 digits) or the agreement is not ticked.
     */
    private String checkedNumber() {
        String phone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.please_input_number));
            return null;
        }
        String pattern = "+86".equals(countryCode.getText().toString()) ? "1\\d{10}" : "\\d{5,15}";
        if (!phone.matches(pattern)) {
            ToastUtils.showToast(this, getString(R.string.input_well_formed_number));
            return null;
        }
        if (!agreed) {
            ToastUtils.showToast(this, getString(R.string.agree_first, getString(R.string.agreement1), getString(R.string.agreement2)));
            return null;
        }
        return phone;
    }

    /** Requests the SMS code (same form as SMSVerify_Activity.codeParams) and opens the verify screen. */
    private void getCode() {
        final String phone = checkedNumber();
        if (phone == null) {
            return;
        }
        final String code = countryCode.getText().toString();
        String area = code.replace("+", "00");
        final List<NameValuePair> values = new ArrayList<NameValuePair>(8);
        values.add(new BasicNameValuePair("phone", phone));
        values.add(new BasicNameValuePair("area", area));
        values.add(new BasicNameValuePair("sign", ""));
        values.add(new BasicNameValuePair("lau", MyUtils.getInfo("lau")));
        values.add(new BasicNameValuePair("plat", "android"));
        values.add(new BasicNameValuePair("from", VersionUtil.getMarketCode(this, getClass())));
        values.add(new BasicNameValuePair("version", VersionUtil.getVersionCode(this, getClass()) + ""));
        values.add(new BasicNameValuePair("validate", StringUtills.MD5(area + phone + "wewe^_^")));
        new MyAsyncTask<Object, String>(this, true) {

            @Override
            protected String doInBackground(Object... params) {
                return HttpRequest.post(ApiConstant.codeUrl, values, SMSLogin_Activity.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Map<String, String> reply = parseReply(result);
                if (reply.get("msg") != null) {
                    Intent intent = new Intent(SMSLogin_Activity.this, SMSVerify_Activity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", code);
                    startActivity(intent);
                } else if (reply.get("error") != null) {
                    ToastUtils.showToast(SMSLogin_Activity.this, reply.get("error"));
                } else {
                    ToastUtils.showToast(SMSLogin_Activity.this, getString(R.string.init_reg_failture));
                }
            }
        }.execute(new Object());
    }

    /** The texts of the reply's msg (code sent) and error elements. */
    private static Map<String, String> parseReply(String result) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return map;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(result));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && (parser.getName().equals("msg") || parser.getName().equals("error"))) {
                    map.put(parser.getName(), parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void showCountryDialog() {
        final int sortway = "ZH".equals(MyUtils.getInfo("lau")) ? 0 : 1;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint(R.string.search);
        search.setSingleLine();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        content.addView(search);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 400)));
        final SearchCodeAdapter adapter = new SearchCodeAdapter(this);
        list.setAdapter(adapter);
        adapter.setDatas(countryList(sortway, ""), "");
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                adapter.setDatas(countryList(sortway, key), key);
            }
        });
        adapter.setOnItemClickListener((a, v, position) -> {
            CountryCodeBean bean = adapter.getItem(position);
            countryCode.setText(bean.getCode());
            WeweApplication.getSpfModePrivate().edit()
                    .putString(GlobalConstant.COUNTRY_NAME_CN, bean.getCountryNameCN())
                    .putString(GlobalConstant.COUNTRY_NAME_EN, bean.getCountryNameEN())
                    .apply();
            dialog.dismiss();
        });
        dialog.show();
    }

    /** Places whose name or code contains key (any case), codes written as "+86". */
    private List<CountryCodeBean> countryList(int sortway, String key) {
        List<CountryCodeBean> result = new ArrayList<>();
        String lower = key.toLowerCase(Locale.ROOT);
        for (String[] f : countries) {
            if (f[0].toLowerCase(Locale.ROOT).contains(lower) || f[1].contains(key) || f[2].contains(key)) {
                result.add(new CountryCodeBean("+" + f[1], f[2], f[0], sortway));
            }
        }
        return result;
    }

    /**
     * One-key login: the carrier SDK's token and the number go to UserLoginNoPass (fields token,
     * phone, area, lau).
     */
    private void oneKeyLogin() {
        final String phone = checkedNumber();
        if (phone == null) {
            return;
        }
        OneKeyLoginUtils.getLoginToken(this, new OneKeyLoginUtils.OnTokenListener() {
            @Override
            public void onToken(String token) {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("phone", phone);
                map.put("area", countryCode.getText().toString());
                map.put("lau", MyUtils.getInfo("lau"));
                presenter.login(map);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(SMSLogin_Activity.this, msg);
            }
        });
    }

    /** The presenter stores the account right after this returns. */
    @Override
    public void loginSuccess(UserLoginModel userLoginModel) {
        WeweApplication.getSpfModePrivate().edit()
                .putString(GlobalConstant.COUNTRY_CODE, countryCode.getText().toString()).apply();
        ToastUtils.showToast(this, getString(R.string.login_success));
        startActivity(Home_Activity.class, true);
    }

    @Override
    public void loginFailed(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MessageEvent event) {
        if ("closeActivity".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
