package com.alsavo.wecall.bean;

/**
 * Title of a DialogUtil list dialog.
 */
public class TitleItem {

    private String res;

    public TitleItem(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }
}
