package com.alsavo.wecall.uitls;

import java.util.regex.Pattern;

/**
 * Character-class checks for search keys.
 */
public class RegexChk {

    /** Digits only, at least one. */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("[0-9]+", str);
    }

    /** At least one CJK ideograph (the range StringUtills.isChinese uses). */
    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /** Latin letters only, at least one. */
    public static boolean isEnglishAlphabet(String str) {
        return str != null && Pattern.matches("[a-zA-Z]+", str);
    }
}
