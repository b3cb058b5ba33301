/*
 * Carries one contact, or one number found in the call log, from loading through search to
 * display. One group of fields holds identity, numbers, photo and pinyin keys. A second group
 * holds the state of a search hit: match type and index, the number to show, and two start/end
 * ranges. Both groups are plain mutable fields on one object, so the hit fields always reflect
 * whichever search last set them. The class is Serializable, so every field, including the photo
 * bytes, is copied when it is serialized.
 */
package com.alsavo.wecall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact (or a number found in the call log) with its numbers, pinyin keys for
 * searching and the state of the current search hit (match type, index and highlighted span).
 */
public class Contact implements Serializable {

    /**
     * Three separate identifiers are kept side by side with lookupKey. rawContactId has only a
     * setter here.
     */
    private int id;
    private int contactId;
    private int rawContactId;
    private String lookupKey;
    private String name;
    private String number;
    /**
     * Starts as an empty list, so a contact with no numbers can be iterated without a null check.
     * setNumberList can still put null in its place.
     */
    private ArrayList<String> numberList = new ArrayList<>();
    /**
     * Unlike numberList, this starts as null until setPhones is called.
     */
    private List<PhoneInfo> phones;
    private String phoneType;
    private String weweNumber;
    private int weweFlag;
    private int star;
    private String company;
    private String note;
    private String location;
    /**
     * The photo is held as raw bytes inside the object and is null until it is set.
     */
    private byte[] portrait;
    private String sortKey;
    private String pinyinFirst;
    private String namePinYin;
    /**
     * Starts empty, like numberList, so pinyin matching can iterate it before it is filled.
     */
    private List<String> namePinyinList = new ArrayList<>();
    private String matchPin;
    private int type;
    /**
     * The match fields describe where the current query hit; they are meaningful only after a
     * search has set them.
     */
    private int matchType;
    private int matchIndex;
    private int showNumberIndex;
    /**
     * Two independent start/end pairs; the class neither relates them nor checks that start is at
     * most end.
     */
    private int highlightedStart;
    private int highlightedEnd;
    private int startPostion;
    private int endPostion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setRawContactId(int rawContactId) {
        this.rawContactId = rawContactId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ArrayList<String> getNumberList() {
        return numberList;
    }

    public void setNumberList(ArrayList<String> numberList) {
        this.numberList = numberList;
    }

    public List<PhoneInfo> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneInfo> phones) {
        this.phones = phones;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getWeweNumber() {
        return weweNumber;
    }

    public void setWeweNumber(String weweNumber) {
        this.weweNumber = weweNumber;
    }

    public void setWeweFlag(int weweFlag) {
        this.weweFlag = weweFlag;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public byte[] getPortrait() {
        return portrait;
    }

    public void setPortrait(byte[] portrait) {
        this.portrait = portrait;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public void setNamePinyinList(List<String> namePinyinList) {
        this.namePinyinList = namePinyinList;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public void setMatchPin(String matchPin) {
        this.matchPin = matchPin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchIndex() {
        return matchIndex;
    }

    public void setMatchIndex(int matchIndex) {
        this.matchIndex = matchIndex;
    }

    public void setShowNumberIndex(int showNumberIndex) {
        this.showNumberIndex = showNumberIndex;
    }

    public int getHighlightedStart() {
        return highlightedStart;
    }

    public void setHighlightedStart(int highlightedStart) {
        this.highlightedStart = highlightedStart;
    }

    public int getHighlightedEnd() {
        return highlightedEnd;
    }

    public void setHighlightedEnd(int highlightedEnd) {
        this.highlightedEnd = highlightedEnd;
    }

    public int getStartPostion() {
        return startPostion;
    }

    public void setStartPostion(int startPostion) {
        this.startPostion = startPostion;
    }

    public int getEndPostion() {
        return endPostion;
    }

    public void setEndPostion(int endPostion) {
        this.endPostion = endPostion;
    }
}
