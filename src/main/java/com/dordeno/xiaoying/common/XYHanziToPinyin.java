package com.dordeno.xiaoying.common;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens, turning each Chinese character into its pinyin (upper case) through the
 * platform's ICU transliterator. Runs of other characters form one token each.
 */
public class XYHanziToPinyin {

    private static XYHanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    public static class Token {
        /** Type of a run of Latin letters. */
        public static final int LATIN = 1;
        /** Type of a Chinese character turned into pinyin. */
        public static final int PINYIN = 2;
        /** Type of anything else. */
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private XYHanziToPinyin() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
        } catch (RuntimeException e) {
            // no transliteration data: only non-Chinese tokens come out
        }
        mTransliterator = t;
    }

    public static synchronized XYHanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new XYHanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN && mTransliterator != null) {
                flush(tokens, run, runType);
                String s = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, s, mTransliterator.transliterate(s)));
                continue;
            }
            int type = c < 128 && Character.isLetter(c) ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                flush(tokens, run, runType);
                runType = type;
            }
            run.append(c);
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String s = run.toString();
            tokens.add(new Token(type, s, s));
            run.setLength(0);
        }
    }
}
