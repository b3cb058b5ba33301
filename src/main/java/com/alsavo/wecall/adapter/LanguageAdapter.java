/*
 * Binds language entries with their name and translated name. When a search key is set, the first
 * match of the key in each text is tinted with the theme's myPrimary color. A marker icon is shown
 * only on the item whose id equals the stored "languageid" preference.
 */
package com.alsavo.wecall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {
    Context context;
    String key;

    public LanguageAdapter(Context context) {
        super(R.layout.item_language);
        this.context = context;
    }

    @Override
    protected void convert( BaseViewHolder helper, LanguageBean item) {
        TypedValue mTypedValue = new TypedValue();
        // key is set only through setDatas(list, key); setDatas(list) keeps whatever key was set
        // before.
        if (!TextUtils.isEmpty(key)){
            SpannableString spannableString = new SpannableString(item.getLanguage());
            SpannableString transString = new SpannableString(item.getLanguageTrans());

            // indexOf is case sensitive and finds only the first match. For example, key "ng" in
            // "English" tints characters 1 to 3.
            int spanIndexOf = item.getLanguage().indexOf(key);
                if (spanIndexOf == -1) {
                    helper.setText(R.id.language, spannableString);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(getColorBackground(context)), spanIndexOf, spanIndexOf + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.language, spannableString);

                }

                int transIndexOf = item.getLanguageTrans().indexOf(key);
                if (transIndexOf == -1) {
                    helper.setText(R.id.languageT, transString);
                } else {
                    transString.setSpan(new ForegroundColorSpan(getColorBackground(context)), transIndexOf, transIndexOf + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.languageT, transString);

                }

        }else {
            helper.setText(R.id.language, item.getLanguage());
            helper.setText(R.id.languageT, item.getLanguageTrans());

        }

        // The default is -1 when the preference is missing, so no item is marked unless one has id
        // -1.
        int id = WeweApplication.getSpfDafault().getInt("languageid",-1);
        if ( id == item.getId()){
            helper.setVisible(R.id.languageIcon,true);
        }else {
            helper.setVisible(R.id.languageIcon,false);
        }
    }

    public void setDatas(List<LanguageBean> lists,String key) {
        this.key = key;
        setNewData(lists);
    }

    public void setDatas(List<LanguageBean> lists) {
        setNewData(lists);
    }

    public int getColorBackground(Context context){
        TypedValue mTypedValue = new TypedValue();
        // Resolves the myPrimary theme attribute, following references; data holds the color when
        // the attribute resolves to a color value.
        context.getTheme().resolveAttribute(R.attr.myPrimary, mTypedValue, true);
        return mTypedValue.data;
    }

}
