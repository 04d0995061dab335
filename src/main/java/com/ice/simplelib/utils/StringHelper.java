/*
 * Holds stateless static string helpers: regex checks for phone, email, digit-only and ID strings,
 * a case-insensitive ordered-character match, and counts and measures of visible text length. It
 * also joins collections and URL parts, writes a string to a file, builds MD5 hex digests, and
 * formats currency and file sizes. No method depends on another's state. The only links between
 * them are the shared regex constants and isUUID, which the list and set joiners use as a filter.
 */
package com.ice.simplelib.utils;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StringHelper {

    /**
     * Matches exactly eleven digits whose first digit is 1. The anchors and String.matches both
     * require the whole input to fit.
     */
    public static final String RE_TELEPHONE = "^1\\d{10}$";
    public static final String RE_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * The star allows zero digits, so isAllNumber("") returns true.
     */
    public static final String RE_NUMBER = "[0-9]*";
    public static final String CURRENCY_CNY = "CNY";

    /**
     * 判断key中的字符是否按顺序出现在原字符串中（忽略大小写）
     * @param origin    原字符串
     * @param key       子字符串
     */
    public static boolean IsMatch(String origin, String key) {
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(origin)) {
            origin = origin.toLowerCase();
            key = key.toLowerCase();
            // Checks that key is a subsequence of origin. j resumes one past the previous match.
            // For origin "hello" and key "hlo", 'h' is found at 0, 'l' at 2 and 'o' at 4, so the
            // result is true. For key "oh", 'o' is found at 4, then j becomes 5, which equals the
            // length, so the result is false.
            for(int i = 0, j = 0; i < key.length(); i++, j++) {
                while (j < origin.length() && key.charAt(i) != origin.charAt(j))
                    j++;
                if(j == origin.length())
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared formatters that always print exactly three or five decimals and at least one integer
     * digit. For example, 1.5 formats as "1.500" and .25 through num_formatDot5 as "0.25000".
     */
    public static DecimalFormat num_formatDot3 = new DecimalFormat("##0.000");
    public static DecimalFormat num_formatDot5 = new DecimalFormat("##0.00000");

    public static boolean isStartsWithHttp(String key) {
        return key.startsWith("http://") || key.startsWith("https://");
    }


    /**
     * 将字符串内容写入文件
     *
     * @param bytes 要写入的字符串
     * @param path  文件路径
     * @return File
     */
    public static File getFileFromBytes(String bytes, String path) {
        // Encodes with the platform default charset.
        byte[] buffer = bytes.getBytes();
        File file = null;
        BufferedOutputStream bos = null;
        try {
            file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // A null path makes new File throw, which is caught, so null is returned. Once the File is
        // built, it is returned even if opening or writing failed.
        return file;
    }

    /**
     * 判断邮箱合法性
     *
     * @param value The email needed to be matched
     * @return True means right, false means wrong.
     */
    public static boolean isEmail(String value) {
        return null != value && value.matches(RE_EMAIL);
    }

    /**
     * 判断电话号码合法性
     *
     * @param value The telephone number needed to be matched
     * @return True means right, false means wrong.
     */
    public static boolean isChinaPhoneNumber(String value) {
        return null != value && value.matches(RE_TELEPHONE);
    }

    /**
     * 判断是否输入了中文
     */
    public static boolean hasChinese(String string){
        char[] c = string.toCharArray();
        for(int i = 0 ;i < c.length ; i++){
            // Tests the range 0x4E00 to 0x9FBB. This is wider at the top than the range
            // visibleLengthOf uses.
            if((int)c[i] >= 0x4E00 && (int)c[i] <= 0x9FBB){
                return true;

            }
        }
        return false;
    }

    /**
     * 判断是否是身份证
     */
    public static boolean isValidChineseID(String text) {
        String regx = "[0-9]{17}[xX*]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }

    /**
     * 获得可见字符串长度。即中文字符算作两个长度。
     */
    public static int visibleLengthOf(String string) {
        int len = 0;
        // Each char in U+4E00 to U+9FA5 counts 2 and every other char counts 1, so "ab中" has a
        // visible length of 4.
        String regex = "[\u4E00-\u9FA5]";
        for (int j = 0; j < string.length(); j++) {
            String tmp = string.substring(j, j + 1);
            boolean fg = tmp.matches(regex);
            if (fg)
                len += 2;
            else
                len += 1;
        }
        return len;
    }

    /**
     * 校验字符串是全为数字
     */
    public static boolean isAllNumber(String value) {
        return (null != value) && value.matches(RE_NUMBER);
    }

    /**
     * 拼接,字符串并去除掉UUID格式的ID
     */
    public static String getStringFromSet(Set<String> momentIds) {
        StringBuffer moment_ids = new StringBuffer();
        if (momentIds != null && momentIds.size() > 0) {
            for (String id : momentIds) {
                // Ids containing a hyphen are skipped. Every kept id, including the last, is
                // followed by a comma: {"7"} gives "7,". A null or empty set gives null, while a
                // set where every id was skipped gives "".
                if (!isUUID(id)) {
                    moment_ids.append(id + ",");
                }
            }
            return moment_ids.toString();
        }
        return null;
    }

    /**
     * 拼接,字符串
     */
    public static String getStringFromHashSet(HashSet<String> strs) {
        StringBuffer moment_ids = new StringBuffer();
        if (strs != null && strs.size() > 0) {
            for (String str : strs) {
                if (!TextUtils.isEmpty(str)) {
                    moment_ids.append(str + ",");
                }
            }
            // Drops the single trailing comma. If every element was empty, the buffer stays empty
            // and "" is returned.
            if (moment_ids.length() > 0) {
                moment_ids.deleteCharAt(moment_ids.length() - 1);
            }
            return moment_ids.toString();
        }
        return null;
    }

    /**
     * 拼接,字符串，限制数量
     *
     * @param rows      :限制的数量
     */
    public static String getStringFromList(List<String> momentIds, int rows) {
        StringBuffer moment_ids = new StringBuffer();
        if (momentIds != null && momentIds.size() > 0) {
            // rows limits positions, not kept ids. With ["a-1","b"] and rows 1, only "a-1" is
            // examined and skipped, so "" is returned. A rows value of 0 or less also gives "".
            for (int i = 0; i < momentIds.size() && i < rows; i++) {
                if (!isUUID(momentIds.get(i))) {
                    moment_ids.append(momentIds.get(i) + ",");
                }
            }
            return moment_ids.toString();
        }
        return null;
    }

    /**
     * 将json字符串转换成Map
     *
     * @param jsonStr json字符串
     * @return 转换后的map
     */
    public static HashMap<String, String> jsonToMap(String jsonStr) throws JSONException {
        HashMap<String, String> retMap = new HashMap<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keysItr = json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // The value is cast, not converted, so a number, boolean or nested object value
                // throws ClassCastException.
                String value = (String) json.get(key);
                retMap.put(key, value);
            }
        }
        return retMap;
    }

    /**
     * 连接字符串数组
     */
    public static String connectStrings(List<String> stringList, String split) {
        StringBuilder sb = new StringBuilder();
        for (String s : stringList) {
            sb.append(s).append(split);
        }

        if (sb.length() > 0) {
            // 去掉末尾多余的分隔符
            sb.setLength(sb.length() - String.valueOf(split).length());
        }
        return sb.toString();
    }

    /**
     * 判断是否是UUID
     */
    public static boolean isUUID(String id) {
        // Any non-empty string containing a hyphen counts as a UUID, whatever its format.
        return !TextUtils.isEmpty(id) && id.contains("-");
    }

    /**
     * 获取url中的文件名称
     */
    public static String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf("/");
        // Returns the text after the last slash. "x/y/c.png" gives "c.png". A string with no
        // slash, or one ending in a slash, gives "".
        if ((index != -1) && index < url.length() - 1)
            return url.substring(index + 1);
        return "";
    }

    /**
     * MD5摘要
     */
    public static String MD5(String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // The digest covers the bytes in the platform default charset.
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff".
                // Single-digit results get a leading zero, so 0x0A becomes "0a", keeping the
                // output at 32 hex characters.
                String temp = Integer.toHexString(messageDigest[i] & 0xFF);
                if (temp.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(temp);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化货币
     */
    public static String formatCurrency(String currency, float price) {
        String result = "";
        try {
            // The currency format follows the device's default locale, and only the symbol comes
            // from the given code. An unknown code makes Currency.getInstance throw, which leaves
            // the result "".
            NumberFormat mFormat = NumberFormat.getCurrencyInstance();
            mFormat.setCurrency(Currency.getInstance(currency));
            mFormat.setMaximumFractionDigits(2);
            // With 0 to 2 fraction digits, 12.5 prints as 12.5 and 12.0 prints with no decimal
            // part.
            mFormat.setMinimumFractionDigits(0);
            result = mFormat.format(price);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 可视化文件大小
     */
    public static String formatFileSize(long sizeB) {
        if (sizeB >= 1024 * 1024 * 1024) {
            float tmpSize = (float) sizeB / (float) (1024 * 1024 * 1024);
            // Checks whether the first two decimals are non-zero. 1.5 GB gives 150 % 100 = 50, so
            // the result is "1.50GB". Exactly 2 GB gives 0, so the result is "2GB".
            if (tmpSize * 100 % 100 > 0) {
                return String.format("%.2fGB", tmpSize);
            } else {
                return String.format("%dGB", (int) tmpSize);
            }
        } else if (sizeB >= 1024 * 1024) {
            // Megabytes and kilobytes use integer division and are truncated. 1500 bytes gives
            // "1KB" and 500 bytes gives "0KB".
            return String.format("%dMB", sizeB / (1024 * 1024));
        } else {
            return String.format("%dKB", sizeB / 1024);
        }
    }

    /**
     * 转换链接(地址去除最后面的/)
     */
    public static String joinUrl(String url, String... paths) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("/")) {
                sb.append(url.substring(0, url.length() - 1));
            } else {
                sb.append(url);
            }
        }

        for (String path : paths) {
            sb.append("/").append(path);
        }

        return sb.toString();
    }

    /**
     * TextPaint测量字符串规定长度下的显示宽度
     *
     * @param textPaint ：画笔
     * @param text      ：字符串
     * @param left      ：起始下标
     * @param right     ：结束下标
     */
    public static int getTextWidth(TextPaint textPaint, String text, int left, int right) {
        Rect signRect = new Rect();
        // Measures characters left through right-1 and returns the width of their tight bounding
        // box, not the advance width.
        textPaint.getTextBounds(text, left, right, signRect);
        return signRect.width();
    }
}
