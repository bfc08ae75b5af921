// Stand-in for the outside TinyPinyin library (not served): a small table covering only the city names the app uses; other characters pass through unchanged.
package com.github.promeg.pinyinhelper;

import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import java.util.HashMap;
import java.util.Map;

public class Pinyin {
    private static final String TABLE = "北BEI京JING上SHANG海HAI深SHEN圳ZHEN成CHENG都DOU重ZHONG庆QING厦SHA门MEN"
            + "杭HANG州ZHOU广GUANG西XI安AN武WU汉HAN南NAN";
    private static final Map<Character, String> CHARS = new HashMap<>();
    private static Config sConfig;

    static {
        int i = 0;
        while (i < TABLE.length()) {
            int j = i + 1;
            while (j < TABLE.length() && TABLE.charAt(j) < 128) {
                j++;
            }
            CHARS.put(TABLE.charAt(i), TABLE.substring(i + 1, j));
            i = j;
        }
    }

    public static class Config {
        CnCityDict dict;

        public Config with(CnCityDict dict) {
            this.dict = dict;
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        sConfig = config;
    }

    /** Upper-case pinyin of each character joined by separator; dictionary words win over single readings. */
    public static String toPinyin(String str, String separator) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> words = sConfig != null && sConfig.dict != null ? sConfig.dict.words() : null;
        int i = 0;
        while (i < str.length()) {
            String word = null;
            if (words != null) {
                for (String w : words.keySet()) {
                    if (str.startsWith(w, i)) {
                        word = w;
                        break;
                    }
                }
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            if (word != null) {
                sb.append(words.get(word).replace(" ", separator));
                i += word.length();
            } else {
                String py = CHARS.get(str.charAt(i));
                sb.append(py != null ? py : String.valueOf(str.charAt(i)));
                i++;
            }
        }
        return sb.toString();
    }
}
