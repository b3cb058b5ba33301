package com.alsavo.wecall.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class DataSave {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * The editor is created once and reused by every setDataList call on this instance.
     */
    public DataSave(Context context, String preferenceName) {
        sp = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * A null list is ignored; an empty one is stored as such. clear() wipes every key in this
     * preference file first, leaving only this key.
     */
    public void setDataList(String key, List<?> datalist) {
        if (datalist == null)
            return;
        String strJson = JSON.toJSONString(datalist);
        editor.clear();
        editor.putString(key, strJson);
        // commit() writes synchronously on the calling thread.
        editor.commit();

    }

    /**
     * Returns an empty list when nothing is stored under the key, otherwise the list parsed from
     * JSON.
     */
    public <T> List<T> getDataList(String key, Class<T> clazz) {
        List<T> datalist = new ArrayList<>(9);
        String strJson = sp.getString(key, null);
        if (strJson == null)
            return datalist;
        datalist = JSON.parseArray(strJson, clazz);
        return datalist;

    }

}
