/*
 * Language picker that lists a "System Language" entry with id -1, followed by languages parsed
 * from the asset languages.txt. Tapping an entry in either list stores its id as "languageid" and
 * its abbreviation as "language", sets "changedlanguage" and closes the screen. Any non-empty text
 * in the search field swaps the full list for a filtered list in a second RecyclerView. Whenever
 * this screen is destroyed, ActivityManager.restarActivity is called, whether or not a language
 * was picked.
 */
package com.alsavo.wecall.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.adapter.LanguageAdapter;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.LanguageBean;
import com.alsavo.wecall.uitls.ActivityManager;
import com.alsavo.wecall.views.TitleBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.clearInput)
    ImageView clearInput;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;
    /**
     * Each adapter's click handler indexes into its own list, list or searchList, so positions
     * must match the data last passed to that adapter.
     */
    private LanguageAdapter languageAdapter;
    private LanguageAdapter languageSearchAdapter;
    private List<LanguageBean> list;
    private List<LanguageBean> searchList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooselanguage;
    }

    @Override
    protected void initView() {
        // The left title icon finishes the screen here, and onViewClicked also handles the same
        // id.
        new TitleBuilder(this).setTitle(getResources().getText(R.string.lau_setting).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w).setLeftListener((v) -> finish());

        //语言列表
        parseLanguageTxt();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this);
        languageAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            setLanguage(list.get(i).getId(), list.get(i).getSuoxie());
            // finish() inside setLanguage only requests closing, so this preference write still
            // runs.
            WeweApplication.getSpfDafault().edit().putBoolean("changedlanguage", true).apply();
        });
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setDatas(list);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a non-empty query the full list is hidden with INVISIBLE and the clear
                // button is shown. Emptying the field reverses both.
                if (s.length() > 0) {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    clearInput.setVisibility(View.VISIBLE);

                    searchLanguage(s.toString());
                } else {
                    searchRecyclerView.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    clearInput.setVisibility(View.GONE);
                }
            }
        });
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageSearchAdapter = new LanguageAdapter(this);
        searchRecyclerView.setAdapter(languageSearchAdapter);
        languageSearchAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            setLanguage(searchList.get(i).getId(), searchList.get(i).getSuoxie());
            WeweApplication.getSpfDafault().edit().putBoolean("changedlanguage", true).apply();

        });

        // Moves the initial focus off the search field.
        recyclerView.requestFocus();
    }

    //解析语言文件包
    public void parseLanguageTxt() {
        list = new ArrayList<>();
        LanguageBean languageBean = new LanguageBean(-1, "系统语言", "System Language", "SL");
        list.add(languageBean);
        //从assets目录下读取languages.txt
        try {
            InputStream in = getResources().getAssets().open("languages.txt");
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            String result = EncodingUtils.getString(buffer, "UTF-8").replaceAll("\n", "");
            String records[] = result.split(";");
            for (int i = 0; i < records.length; i++) {
                // An unknown resource name gives id 0, and getString(0) then throws
                // Resources.NotFoundException, which is caught below and ends the parse.
                LanguageBean lb = new LanguageBean(Integer.parseInt(records[i].split(",")[0].trim()), records[i].split(",")[1], getResources().getString(getResId(records[i].split(",")[2])),records[i].split(",")[3]);
                if (!list.contains(lb))
                    list.add(lb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Emptying the text fires afterTextChanged with length 0, which brings the full list back.
     */
    @OnClick({R.id.clearInput, R.id.titlebar_iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearInput:
                searchEt.setText("");
                break;
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Looks up a string resource of this package by name. getIdentifier returns 0 when none
     * exists.
     */
    public int getResId(String variableName) {
        return getResources().getIdentifier(variableName, "string", getPackageName());
    }

    /*搜索结果*/
    private void searchLanguage(String keyword) {
        LogE(keyword);
        // Matching is a case-sensitive substring test on either name, so "Eng" matches "English"
        // but "eng" does not. The "System Language" entry is searched too.
        searchList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLanguage().contains(keyword)||list.get(i).getLanguageTrans().contains(keyword))
                searchList.add(list.get(i));

        }
        languageSearchAdapter.setDatas(searchList,keyword);
        languageSearchAdapter.notifyDataSetChanged();
    }


    /**
     * Writes the id that InitActivity's agreement links read, where -1 means follow the device
     * locale. The preferences are applied before the screen closes.
     */
    private void setLanguage(int id, String suoxie) {
        SharedPreferences.Editor editor = WeweApplication.getSpfDafault().edit();
        editor.putInt("languageid", id);
        editor.putString("language", suoxie);
        editor.apply();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this screen, after the base class has torn down.
        ActivityManager.getInstance().restarActivity();
    }
}
