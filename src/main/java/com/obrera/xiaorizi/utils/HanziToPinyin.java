/*
 * Tokenises text for pinyin use with one ICU transliterator held by a lazily created singleton.
 * get walks the input one char at a time, buffering ASCII letters and digits and flushing the
 * buffer as a LATIN token whenever another char arrives or the input ends.
 */
package com.obrera.xiaorizi.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens: each Chinese character becomes a PINYIN token (upper case, e.g.
 * "重" gives "CHONG"), a run of ASCII letters and digits a LATIN token, anything else UNKNOWN.
 */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;
        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) sInstance = new HanziToPinyin();
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) return tokens;
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String s = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                // Tone marks become plain letters and the text upper case; anything but A to Z is
                // then stripped, so a character the rules can't render becomes an UNKNOWN token
                // holding itself.
                String py = transliterator.transliterate(s).replaceAll("[^A-Z]", "");
                tokens.add(py.length() > 0 ? new Token(Token.PINYIN, s, py) : new Token(Token.UNKNOWN, s, s));
            } else if (!Character.isWhitespace(c)) {
                tokens.add(new Token(Token.UNKNOWN, s, s));
            }
        }
        if (latin.length() > 0) tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        return tokens;
    }
}
