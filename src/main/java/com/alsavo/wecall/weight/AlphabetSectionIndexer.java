/*
 * Maps a contact list onto the 27 sections # and A to Z for a SectionIndexer. initPositions walks
 * the list once and sorts each sort key into a section through getSectionIndex. It stores the
 * first list position of each section in mPositions and copies the per-section values into
 * positionsList. The lookup methods only read these arrays, so initPositions must run again,
 * through notifyBeanListChanged, whenever the list changes. The binary searches need mPositions in
 * ascending order, which holds when the list is already grouped in section order.
 */
package com.alsavo.wecall.weight;

import android.util.Log;
import android.widget.SectionIndexer;

import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.uitls.LoggerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlphabetSectionIndexer implements SectionIndexer {

    /**
     * Start position per section, index-aligned with mSections; a new array is built on every
     * initPositions call.
     */
    private int[] mPositions;
    private String[] mSections;
    private int mCount;

    // 为其它分类预设索引位置
    private String OTHER = "#";
    /**
     * Must stay 0 to match OTHER at the head of mSections; keys that match no letter fall here.
     */
    private int OTHER_INDEX = 0;
    /**
     * Boxed copy of the final mPositions, indexed by section rather than by list position.
     */
    private List<Integer> positionsList = new ArrayList<>();

    public AlphabetSectionIndexer(List<Contact> friendList) {
        mSections = new String[]{OTHER, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // Read only by getSectionForPosition to reject positions past the end of the list.
        mCount = friendList.size();
        //初始化数据
        initPositions(friendList);

        for (int i = 0, length = mSections.length; i < length; i++) {
            Log.i("ContactSectionIndexer", "Letter: " + mSections[i] + ", pos: " + mPositions[i]);
        }
    }

    public void notifyBeanListChanged(List<Contact> mlist) {
        mCount = mlist.size();
        initPositions(mlist);
    }

    /**
     * 传一个position获取所在的标题title
     */
    public String getSectionTitle(int position) {
        // The argument indexes positionsList, so it must be a section index from 0 to 26, not a
        // list position. The loop counts the sections that start before that value. With keys
        // Anna, Amy, Bob, argument 2 gives pos 2: # (-1) and A (0) are counted, B (2) stops the
        // loop, and the result is B.
        int pos = positionsList.get(position);
        int section = 0;
        for (int i = 0, length = mPositions.length; i < length; i++) {
            if (mPositions[i] < pos) {
                section++;
            } else {
                break;
            }
        }
        return mSections[section];
    }


    /**
     * 通过拼音字符串获取所在的标题title
     */
    public String getSectionTitle(String s) {
        int section = getSectionIndex(s);
        return mSections[section];
    }

    /**
     * 根据分类的首字母查找对应的下标
     */
    public int getSectionIndex(String s) {
        LoggerUtil.showLogWithLineNum(5, s);
        if (null != s) {
            s = s.trim();
            if (s.length() == 0) {
                return OTHER_INDEX;
            }
        } else {

            return OTHER_INDEX;
        }
        // Only the first character is upper-cased and compared, so bob gives B (index 2), and a
        // key such as 1x matches nothing and returns 0.
        String first = String.valueOf(s.charAt(0)).toUpperCase();
        LoggerUtil.showLogWithLineNum(5, s + "..." + first);
        for (int i = 0, length = mSections.length; i < length; i++) {
            if (mSections[i].equals(first)) {
                return i;
            }
        }
        return OTHER_INDEX;
    }

    /**
     * 计算出每个字母在列表中的开始位置
     *
     * @param mlist
     */
    public void initPositions(List<Contact> mlist) {
        int mLen = mSections.length;
        mPositions = new int[mLen];
        positionsList.clear();
        //-1 表示该字母暂无对应数据
        for (int i = 0; i < mLen; i++) {
            mPositions[i] = -1;
        }

        int pos = 0;

        for (Contact friendBean : mlist) {
            //根据排序键获取首字母下标
            String strName = friendBean.getSortKey();
            int section = getSectionIndex(strName);
            // Only the first hit sets a start, so the items of one section must be adjacent in the
            // list.
            if (mPositions[section] == -1) {
                mPositions[section] = pos;
            }
            pos++;
        }

        int pre = -1;
        //循环首字母下标
        // Empty letters take the previous letter's start, and leading empty letters stay -1. For
        // keys Anna, Amy, Bob this gives # = -1, A = 0, and B to Z = 2.
        for (int i = 0; i < mLen; i++) {
            //没有数据的字母沿用前一个字母的位置
            if (mPositions[i] == -1) {
                mPositions[i] = pre;
            }
            pre = mPositions[i];
            positionsList.add(pre);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // On a miss, binarySearch returns minus the insertion point minus 1, so -index - 2 is the
        // section just before. With starts -1, 0, 2, position 1 gives -3 and then section 1, A.
        int index = Arrays.binarySearch(mPositions, position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /**
     * 判断一个位置是不是标题所在的位置
     *
     * @param position
     * @return 如果是，返回true, 否则，返回false
     */
    public boolean isFirstItemInSection(int position) {
        int binarySearch = Arrays.binarySearch(mPositions, position);
        // True only when the position equals some section start, for example 0 or 2 with keys
        // Anna, Amy, Bob.
        return binarySearch > -1;
    }
}
