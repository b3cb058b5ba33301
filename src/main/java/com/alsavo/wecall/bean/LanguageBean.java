/*
 * An immutable entry of a language picker: all four values are set once in the constructor and
 * only read afterwards, since no setters exist.
 */
package com.alsavo.wecall.bean;

/**
 * A selectable language: id, display name, translated name and abbreviation.
 */
public class LanguageBean {

    private int id;
    private String language;
    private String languageTrans;
    private String suoxie;

    public LanguageBean(int id, String language, String languageTrans, String suoxie) {
        this.id = id;
        this.language = language;
        this.languageTrans = languageTrans;
        this.suoxie = suoxie;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageTrans() {
        return languageTrans;
    }

    public String getSuoxie() {
        return suoxie;
    }
}
