/*
 * Turns Chinese text into pinyin by asking pinyin4j, one char at a time, for that char's readings
 * in a lower-case, toneless format, and joining the results.
 */
package com.evtetec.organization;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The spelling (pinyin) of Chinese text, by pinyin4j.
 */
public class CharactersConversionSpell {

    /** Each Chinese character's first pinyin, lower case and without tone, run together; other characters stay. */
    public static String getFullSpell(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        // Works on UTF-16 chars, so a character outside the Basic Multilingual Plane arrives as
        // two halves, and each is copied as it is. A null text throws NullPointerException here.
        for (char c : text.toCharArray()) {
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // For a character with several readings only the first array entry is used. A null
                // array means the char has no pinyin, so "a中" gives "azhong".
                spell.append(pinyins == null ? String.valueOf(c) : pinyins[0]);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Wrapped as unchecked so that callers need not declare it. The format is built
                // here rather than taken from input, so only a change to the format lines above
                // could make this throw.
                throw new IllegalStateException(e);
            }
        }
        return spell.toString();
    }
}
