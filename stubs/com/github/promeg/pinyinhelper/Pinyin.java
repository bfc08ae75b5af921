// Stand-in for the outside TinyPinyin library (not served): the readings come from pinyin4j (served), the first reading of each character; the city lexicon's words win over single readings; other characters pass through unchanged.
package com.github.promeg.pinyinhelper;

import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Map;

public class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static Config sConfig;

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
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
                // The first word in the map's iteration order that matches here is taken, not the
                // longest match that TinyPinyin's default selector prefers.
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
                sb.append(reading(str.charAt(i)));
                i++;
            }
        }
        return sb.toString();
    }

    private static String reading(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(c);
        }
    }
}
