// Stand-in for the outside TinyPinyin city lexicon (not served): the city readings of the names the app converts whose characters have another first reading.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CnCityDict {
    private static CnCityDict sInstance;
    private final Map<String, String> mWords = new HashMap<>();

    private CnCityDict() {
        mWords.put("成都", "CHENG DU");
        mWords.put("重庆", "CHONG QING");
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CnCityDict();
        }
        return sInstance;
    }

    public Map<String, String> words() {
        return mWords;
    }
}
