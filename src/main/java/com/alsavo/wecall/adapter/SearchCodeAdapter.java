/*
 * Binds country-code entries. sortway selects whether the Chinese or the English country name is
 * shown, and that same name is the one searched. When a search key is set, the first match in the
 * name is tinted with the theme's myPrimary color. The dialing code is always shown without any
 * tint.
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
import com.alsavo.wecall.bean.CountryCodeBean;

import java.util.List;

public class SearchCodeAdapter extends BaseQuickAdapter<CountryCodeBean, BaseViewHolder> {
    Context context;
    String key;

    public SearchCodeAdapter(Context context) {
        super(R.layout.item_countrycode);
        this.context = context;
    }

    @Override
    protected void convert( BaseViewHolder helper, CountryCodeBean item) {
        if (!TextUtils.isEmpty(key)){
            // A sortway of 0 selects the Chinese name; any other value selects the English name.
            if (item.getSortway() == 0) {
                SpannableString spannableString = new SpannableString(item.getCountryNameCN());
                int spanIndexOf = item.getCountryNameCN().indexOf(key);
                if (spanIndexOf == -1) {
                    helper.setText(R.id.country, spannableString);
                } else {
                    // indexOf finds only the first match, case sensitive. For example, key "an" in
                    // "Japan" tints characters 3 to 5.
                    spannableString.setSpan(new ForegroundColorSpan(getColorBackground(context)), spanIndexOf, spanIndexOf + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.country, spannableString);

                }
            } else {
                SpannableString spannableString = new SpannableString(item.getCountryNameEN());
                int spanIndexOf = item.getCountryNameEN().indexOf(key);
                if (spanIndexOf == -1) {
                    helper.setText(R.id.country, spannableString);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(getColorBackground(context)), spanIndexOf, spanIndexOf + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.country, spannableString);

                }
            }

            // The code is wrapped without a span, so a key that matches the code is never tinted.
            SpannableString spannableString = new SpannableString(item.getCode());
            helper.setText(R.id.code, spannableString);

        }else {
            if (item.getSortway() == 0) {
                helper.setText(R.id.country, item.getCountryNameCN());
            } else {
                helper.setText(R.id.country, item.getCountryNameEN());
            }
            helper.setText(R.id.code, item.getCode());
        }

    }

    /**
     * The only place key is set; an empty or null key makes convert show plain names.
     */
    public void setDatas(List<CountryCodeBean> lists,String key) {
        this.key = key;
        setNewData(lists);
    }
    /**
     * Static, so callers can read the theme's myPrimary color without an adapter instance.
     */
    public static int getColorBackground(Context context){
        TypedValue mTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.myPrimary, mTypedValue, true);
        return mTypedValue.data;
    }
}
