/*
 * Static helpers for a calling app: MD5 hex digests, blank and character-class checks, splitting
 * and building SIP addresses, cleaning and grouping phone numbers, turning Chinese text into
 * pinyin, colouring substrings, clipboard copy and locale codes. The class keeps no state of its
 * own. A few methods read app-wide stores: SpUtil for the local number, the private preferences
 * from WeweApplication, and HandlerUtil.locationDbUtil for area codes. getPhotoIndex and
 * splitPhone first pass their input through replacePlus, so changing its cleanup rules changes
 * their results too. No method needs another to be called first.
 */
package com.alsavo.wecall.uitls;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.common.GlobalConstant;
import com.yechaoa.yutils.SpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class StringUtills {

    /**
     * Returns the raw 16-byte MD5 digest of buf, or null if the digest cannot be made, because the
     * exception is only printed.
     */
    public static byte[] encrypt(byte[] buf) {
        byte[] b = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buf);
            b = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Decodes the raw digest bytes with the platform default charset, so the result is not hex
     * text and differs from toMD5.
     */
    public static String toMD51(byte[] buf) {
        return new String(encrypt(buf));
    }

    /**
     * Returns the digest as 32 lowercase hex characters, with no separator. A missing MD5
     * algorithm is rethrown unchecked instead of giving a sentinel value.
     */
    public static String toMD5(byte[] pre) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.reset();
            mDigest.update(pre);
            return toHexString(mDigest.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Masking with 0xff turns each signed byte into the range 0..255, so byte -1 gives "ff"
     * instead of a negative value. The separator is added after every byte, including the last
     * one.
     */
    private static String toHexString(byte[] b, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", 0xff & b[i])).append(sep);
        }
        return sb.toString();
    }

    /**
     * MD5编码
     */
    public static String MD5(String string) {
        // Gives the same 32-character lowercase hex as toMD5, but the text is encoded with the
        // platform default charset and a missing algorithm returns "".
        byte[] hash;
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            // 计算后获得字节数组
            messageDigest.update(string.getBytes());
            hash = messageDigest.digest();
            // 把数组每一字节换成16讲制字符串[]
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < hash.length; i++) {
                int c = hash[i];
                // Adding 256 maps a signed byte to its unsigned value, for example -16 becomes
                // 240, which is "f0".
                if (c < 0)
                    c += 256;
                // Pads values below 16 to two digits, so 10 gives "0a" and not "a". This keeps the
                // output at exactly 32 characters.
                if (c < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(c));
            }
            Log.i("MD5", buf.toString());
            // 32位加密
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断字符串是否为null或空字符串
     */
    public static final boolean isNULL(String str) {
        // Whitespace-only text also counts as empty, because the check runs on the trimmed value.
        return (str == null || "".equals(str.trim()));
    }

    /**
     * 获取账号的名称,即user@sip.example的user
     */
    public static final String paramName(String account) {

        if (account == null) {
            return null;
        }

        int idx = account.indexOf("@");
        // Text with no "@", or with "@" as its first character, comes back unchanged. So "alice"
        // gives "alice" and "alice@host" gives "alice".
        if (idx <= 0) {
            return account;
        }

        if (idx == 0) {
            return "";
        }
        return account.substring(0, idx);
    }

    /**
     * 在数组中检索符合条件的原素,返回第一个符合条件的原素下标
     *
     * @param src 待检索的数组
     * @param item 要检索的原素
     * @return -1: 没找到 其他:第一次出现的下标
     * @throws IllegalArgumentException
     */
    public static int findString(String[] src, String item) {
        // A null array is rejected, but a null item is not checked, because item.equals is called
        // on each element.
        if (src == null) {
            throw new IllegalArgumentException();
        }

        for (int index = 0; index < src.length; index++) {
            if (item.equals(src[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Looks only at the first character, and only at ASCII letters. s must be non-empty, or charAt
     * throws.
     */
    public static boolean checkLetter(String s) {
        boolean isLetter = true;
        char myChar = s.charAt(0);
        if (!((myChar >= 'a' && myChar <= 'z') || (myChar >= 'A' && myChar <= 'Z'))) {
            isLetter = false;
        }
        return isLetter;
    }

    // 判断一个字符串是否都为数字
    public static boolean isNumeric(String str) {
        // The "*" quantifier also matches the empty string, so "" counts as numeric. Only ASCII
        // digits match, so signs and decimal points do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    // 判断一个字符串是否都为字符
    public static boolean isString(String str) {
        // Like isNumeric: "" returns true, and only ASCII letters A–Z and a–z match.
        Pattern pattern = Pattern.compile("[a-zA-Z]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Counts exact matches using equals; src and str must be non-null.
     */
    public static int getStrCount(String src[], String str) {
        int count = 0;
        for (int index = 0; index < src.length; index++) {
            if (str.equals(src[index])) {
                count++;
            }
        }
        return count;
    }

    public static String getRunningServicesInfo(Context context) {
        StringBuffer buff = new StringBuffer();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 running services; each becomes a block of fields followed by a
        // blank line.
        List<RunningServiceInfo> infos = am.getRunningServices(100);

        for (RunningServiceInfo info : infos) { // 遍历当前系统中的Service，记录每个服务的运行信息
            buff.append("pid: " + info.pid);
            buff.append("\nprocess: " + info.process);
            buff.append("\nservice: " + info.service);
            buff.append("\ncrashCount: " + info.crashCount);
            buff.append("\nclientCount: " + info.clientCount);

            buff.append("\nactiveSince: " + info.activeSince);
            buff.append("\nlastActivityTime: " + info.lastActivityTime);

            buff.append("\n\n");

        }
        return buff.toString();
    }

    /**
     * 获取汉字或字符串的汉语拼音
     */
    public static String getPinYin(String input) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // PINYIN tokens add their target text and all others their source text. A null
                // or empty token list gives "".
                if (token.type == HanziToPinyin.Token.PINYIN) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Converts only characters in U+4E00–U+9FA5, the same range isChinese uses, to tone-free
     * lowercase pinyin with ü written as v. Every other character is copied as it is. The input is
     * trimmed first.
     */
    public static String getPingYin(String inputString) {
        if (TextUtils.isEmpty(inputString))
            return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // For a character with several readings only the first one is used. Its first
                    // letter is upper-cased, so a reading "zhong" is added as "Zhong".
                    if (temp != null && !TextUtils.isEmpty(temp[0])) {
                        String fstr = temp[0].replaceFirst(temp[0].substring(0, 1), temp[0]
                                .substring(0, 1).toUpperCase());
                        output += fstr;
                    }
                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static boolean isChinese() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // True only when the default locale's language code is exactly "zh", whatever the region.
        if (language.equals("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public static SpannableString colorText(Context context, int resId, String text,
                                            String... texts) {
        // Colours only the first place each entry of texts occurs in text; entries that are not
        // found are skipped. The colour is read from the resource resId.
        SpannableString spannString = new SpannableString(text);
        for (String str : texts) {
            int currentIndex = text.indexOf(str);
            if (currentIndex >= 0) {
                int length = str.length();
                spannString.setSpan(new ForegroundColorSpan(context.getResources().getColor(resId)),
                        currentIndex, currentIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannString;
    }

    public static SpannableString dynamicSetColorText(Context context, int color, String text,
                                                      String... texts) {
        // Same matching as colorText, but it takes a colour value directly instead of a resource
        // id.
        SpannableString spannString = new SpannableString(text);
        for (String str : texts) {
            int currentIndex = text.indexOf(str);
            if (currentIndex >= 0) {
                int length = str.length();
                spannString.setSpan(new ForegroundColorSpan(color),
                        currentIndex, currentIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannString;
    }

    /**
     * Cleans a number for dialling. Every "+" becomes "00", one leading "0086" is removed, then
     * spaces, hyphens and underscores are deleted. For example "+86 138-0013-8000" becomes "0086
     * 138-0013-8000", then " 138-0013-8000", and finally "13800138000". Null gives "".
     */
    public static String replacePlus(String number) {
        if (number != null) {
            if (number.contains("+")) {
                number = number.replace("+", "00");
            }
            if (number.startsWith("0086")) {
                number = number.substring(4);
            }
        } else {
            number = "";
        }
        return number.replaceAll("[ -]|[_]", "");
    }

    /**
     * 检验号码是否符合拨号格式
     */
    public static boolean isWellFormedPhoneNumber(Context context, String phoneNumber) {

        // Each failed check shows its own short toast before returning false, so the caller does
        // not need to report the reason.
        if (isNULL(phoneNumber)) {
            Toast.makeText(context, R.string.please_input_number, Toast.LENGTH_SHORT).show();

            return false;
        }

        // The length limit is checked before trimming, so surrounding spaces count towards the 17
        // characters.
        if (phoneNumber.length() > 17) {
            Toast.makeText(context, R.string.input_well_formed_number, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Rejects the user's own number. The value stored under "local_phone" is compared with the
        // trimmed input.
        if (SpUtil.getString("local_phone").equals(phoneNumber.trim())) {
            // 呼叫自己
            Toast.makeText(context, R.string.unable_call_yourself, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * @Title: parseName
     * @Description: 从完整SIP地址中获取用户名
     * @param username
     * @return String
     */
    public static String parseName(String username) {
        // Same split as paramName, but null gives "" instead of null.
        if (username == null) {
            return "";
        }

        int idx = username.indexOf("@");
        if (idx <= 0) {
            return username;
        }
        return username.substring(0, idx);
    }

    // 判断是否为wewe用户
    public static boolean isWeweUser(String user) {
        if (user == null || "".equals(user.trim())) {
            return false;
        }
        // "@wewe" must come after at least one character, so "@wewe.x" alone returns false.
        int indexOf = user.indexOf("@wewe");
        return indexOf > 0;
    }

    /**
     * @Title: parseToSipAddress
     * @Description: 根据用户名获取完整SIP地址
     * @param useraname
     * @return String
     */
    public static String parseToSipAddress(String useraname) {
        // Any existing domain after "@" is dropped, so "bob@old" and "bob" both become "bob@"
        // followed by GlobalConstant.SERVER_ADDRESS.
        String username = useraname;
        if (!isNULL(username)) {
            int idx = username.indexOf("@");
            if (idx > 0) {
                username = username.substring(0, idx);
            }
        }
        return username + "@" + GlobalConstant.SERVER_ADDRESS;
    }

    /**
     * 获取活动记录的 日志语言
     *
     * @return 语言
     */
    public static String getLanguage() {

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String checkLanguage = "1";
        // Returns the code "1" for a Chinese-language locale and "2" for every other locale.
        if ("zh".equals(language)) {
            checkLanguage = "1";

        } else {
            checkLanguage = "2";
        }
        return checkLanguage;
    }

    /**
     * 获取密码
     */
    public static String getPassword(Context context) {
        // Reads "account_password" from the app's private preferences and returns "" when it is
        // absent.
        SharedPreferences spfModePrivate = WeweApplication.getSpfModePrivate();
        return spfModePrivate.getString("account_password", "");
    }

    // 解析号码为空格排序
    // 10193 17911 17951 17909 12593 17910
    // 截取号码去掉上述5位数
    // 解析如下
    // 861234561234
    // 8644441234
    public static String parsePhone(String number) {
        if (isNULL(number))
            return "";
        // Removes at most one of the listed five-digit prefixes, checked in this order.
        // lastIndexOf cuts after the last place that prefix occurs, which can be later than the
        // start if the prefix appears again. For example "1795113800138000" becomes "13800138000".
        if (number.startsWith("10193")) {
            number = number.substring(number.lastIndexOf("10193") + 5);
        } else if (number.startsWith("17911")) {
            number = number.substring(number.lastIndexOf("17911") + 5);
        } else if (number.startsWith("17909")) {
            number = number.substring(number.lastIndexOf("17909") + 5);
        } else if (number.startsWith("17951")) {
            number = number.substring(number.lastIndexOf("17951") + 5);
        } else if (number.startsWith("12593")) {
            number = number.substring(number.lastIndexOf("12593") + 5);
        } else if (number.startsWith("17910")) {
            number = number.substring(number.lastIndexOf("17910") + 5);
        }

        // A country code is removed after the prefix step, so "17951+8613800138000" becomes
        // "+8613800138000" and then "13800138000".
        if (number.startsWith("0086")) {
            number = number.substring(number.lastIndexOf("0086") + 4);
        } else if (number.startsWith("+86")) {
            number = number.substring(number.lastIndexOf("+86") + 3);
        }

        return number.replaceAll("[ -]|[_]", "");
    }

    // 解析位置上报号码为空格排序
    public static String parseLocationPhone(String number) {
        // Same prefix removal and separator cleanup as parsePhone, but any "0086" or "+86" is
        // kept.
        if (isNULL(number))
            return "";
        if (number.startsWith("10193")) {
            number = number.substring(number.lastIndexOf("10193") + 5);
        } else if (number.startsWith("17911")) {
            number = number.substring(number.lastIndexOf("17911") + 5);
        } else if (number.startsWith("17909")) {
            number = number.substring(number.lastIndexOf("17909") + 5);
        } else if (number.startsWith("17951")) {
            number = number.substring(number.lastIndexOf("17951") + 5);
        } else if (number.startsWith("12593")) {
            number = number.substring(number.lastIndexOf("12593") + 5);
        } else if (number.startsWith("17910")) {
            number = number.substring(number.lastIndexOf("17910") + 5);
        }
        return number.replaceAll("[ -]|[_]", "");
    }

    /**
     * 返回在srcContacts中但不在destContacts中的联系人
     *
     * @param destContacts 目标 新的联系人列表
     * @param srcContacts 源 就的联系人列表
     */
    public static <T> List<T> compareContact(T[] destContacts, T[] srcContacts) {
        // Uses equals through List.contains, so each src element costs a linear scan of dest.
        // Every copy of a duplicate in src is kept.
        List<T> asList = Arrays.asList(destContacts);
        List<T> newList = new ArrayList<T>();
        for (T t : srcContacts) {
            if (!asList.contains(t)) {
                newList.add(t);
            }
        }
        return newList;
    }

    /**
     * 复制文本到粘贴板
     */
    public static boolean selectAndCopyText(final Context context, final String text) {
        // Returns false on any exception, for example null text reaching trim, because the failure
        // is caught and only printed.
        boolean isSuccess = false;
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text.trim());
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Applies exactly the same steps as replacePlus.
     */
    public static String replaceGroupCall(String phoneNumber) {
        if (phoneNumber != null) {
            if (phoneNumber.contains("+")) {
                phoneNumber = phoneNumber.replace("+", "00");
            }
            if (phoneNumber.startsWith("0086")) {
                phoneNumber = phoneNumber.substring(4);
            }
        } else {
            phoneNumber = "";
        }
        return phoneNumber.replaceAll("[ -]|[_]", "");
    }

    // 获取headerView每行的的第一个汉字
    public static String getSortKey(String sortKey) {

        // Returns the upper-cased first character when it is an ASCII letter, and "#" otherwise,
        // including for Chinese characters. sortKey must be non-empty.
        String key = sortKey.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else {
            return "#";
        }
    }

    /**
     * 查询country
     */
    public static String searchCountryOfPhone(String callNum, Context context) {
        String[] allStrings;
        String callStr = "";
        try {
            // Reads the whole asset in one pass, sized by available(). Newlines are removed, then
            // the text is split into ";" records with "," fields.
            InputStream in = context.getResources().getAssets().open("countryCode.txt");
            int length = in.available();
            byte[] b = new byte[length];
            in.read(b);
            in.close();
            String string = new String(b, "UTF-8");
            string = string.replaceAll("\n", "");
            allStrings = string.split(";");
            for (int i = 0; i < allStrings.length; i++) {
                // Field 1, with "00" put in front, is compared with callNum, and field 2 is
                // returned. The loop does not stop at a match, so the last matching record wins.
                String str = "00" + allStrings[i].split(",")[1];
                if (str.equals(callNum)) {
                    callStr = allStrings[i].split(",")[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callStr;
    }

    /**
     * 从inputstream读入成string
     *
     * @param in
     * @return 读入的string
     */
    public static String getString(InputStream in) {
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(in, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(is);
        StringBuffer buffer = new StringBuffer("");
        String line;
        try {
            // Adds "\n" after every line, including the last, so "\r\n" endings are normalised and
            // the result always ends with a newline unless it is empty.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    /**
     * 截取最后一个/之后的部分
     */
    public static String splitStr(String deviceinfo) {
        String[] deviceinfoSplit = null;
        String info = "";
        if (!"".equals(deviceinfo)) {
            deviceinfoSplit = deviceinfo.split("/");
            // Returns the part after the last "/", so "a/b/c" gives "c" and text without "/" comes
            // back whole. split drops trailing empty parts, so "a/b/" gives "b".
            info = deviceinfoSplit[deviceinfoSplit.length - 1];
        }
        return info;
    }

    /**
     * 以手机号与7取余 获得默认头像
     */
    public static int getPhotoIndex(String sipAddress) {
        long l = 0;
        try {
            // The cleaned number modulo 7 picks one of seven default avatars. For example
            // 13800138000 % 7 = 5. Text that does not parse as a long, such as a SIP address with
            // "@", gives 0.
            l = (Long.parseLong(replacePlus(sipAddress))) % 7;
        } catch (Exception e) {
            return 0;
        }
        return (int) l;
    }

    /**
     * 分割手机号
     */
    public static String splitPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum))
            return "";
        phoneNum = replacePlus(phoneNum);
        StringBuffer buffer = new StringBuffer();
        char[] chars = phoneNum.toCharArray();
        // The number passes through replacePlus first. With a leading 0, the first three digits
        // are tried as an area code before four, so "0101234567" becomes "010 1234567" when "010"
        // is known. If neither is found, or no location database is set, the number comes back
        // unspaced.
        if (phoneNum.startsWith("0")) {

            if (null == HandlerUtil.locationDbUtil) {
                return phoneNum;
            }
            if (HandlerUtil.locationDbUtil.findAreaOfPhone(phoneNum.substring(0, 3))) {
                for (int i = 0; i < phoneNum.length(); i++) {
                    buffer.append(chars[i]);
                    if (i == 2) {
                        buffer.append(" ");
                    }
                }
                return buffer.toString();
            }
            if (HandlerUtil.locationDbUtil.findAreaOfPhone(phoneNum.substring(0, 4))) {
                for (int i = 0; i < phoneNum.length(); i++) {
                    buffer.append(chars[i]);
                    if (i == 3) {
                        buffer.append(" ");
                    }
                }
                return buffer.toString();
            }
        } else if (phoneNum.startsWith("1")) {
            if (phoneNum.length() != 11) {
                return phoneNum;
            }
            for (int i = 0; i < phoneNum.length(); i++) {
                buffer.append(chars[i]);
                if (i == 2 || i == 6) {
                    buffer.append(" ");
                }
            }
            return buffer.toString();
        }
        return phoneNum;
    }

    /**
     * 截取字符串长度，超过长度后在尾部添加...
     *
     * @param strsrc 原始字符串
     * @param leng 限制字符长度
     * @reurn 字符处理结果
     */
    public static String subStr(String strsrc, int leng) {
        // The limit counts in half-width units: each CJK ideograph uses 2 and any other character
        // uses 1, and the budget is 2 * leng.
        if (TextUtils.isEmpty(strsrc) || leng <= 0) {
            return "";
        }
        StringBuffer strdst = new StringBuffer();
        char cha[] = strsrc.toCharArray();
        int len = 0, i = 0;
        while (i < cha.length) {
            // The "..." is added only when characters remain after the budget is used up. With
            // leng 2, "abcd" stays as it is and "abcde" becomes "abcd...". The budget can be
            // passed by one unit, as "a中文" with leng 1 gives "a中...".
            if (len >= (2 * leng)) {
                strdst.append("...");
                break;
            }
            char chr = cha[i];
            if (isChinese(chr)) {
                strdst.append(String.valueOf(chr));
                len += 2;
            } else {
                strdst.append(String.valueOf(chr));
                len += 1;
            }
            i++;
        }

        return strdst.toString();
    }

    /**
     * @Title: formatDouble
     * @Description: 保留2位小数，四舍五入
     * @param d
     * @return double
     */
    public static double formatDouble(double d) {
        // new BigDecimal(d) keeps the exact binary value of the double, so 2.675, which is stored
        // as slightly less, rounds to 2.67 and not 2.68.
        BigDecimal bg = new BigDecimal(d).setScale(2, RoundingMode.HALF_UP);
        return bg.doubleValue();
    }

    /**
     * 判断是否中文
     */
    public static boolean isChinese(char mChar) {
        // Covers only the basic CJK Unified Ideographs block, U+4E00–U+9FA5, so Chinese
        // punctuation and extension characters return false.
        return mChar >= 0x4e00 && mChar <= 0x9fa5;

    }

    /**
     * 转化call state为字符串显示
     */
    public static String parseCallState(int callState) {
        // 1 maps to the in-call text and 0 to the exited text; any other value keeps the default,
        // the calling text.
        String state = "正在呼叫";
        if (callState == 1) {
            state = "通话中";
        } else if (callState == 0) {
            state = "已退出";
        }
        return state;
    }

}
