/*
 * Produces a lower-case, tone-free pinyin spelling through pinyin4j, so that bank names can be
 * matched against typed letters. Each instance sets up one output format and reuses it for every
 * call.
 */
package com.wanglu.passenger.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (pinyin4j, which reads words such as 银行 as a whole), lower case
 * without tones, for the bank search.
 */
public class SpellingConverter {
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public SpellingConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** "招商银行" gives "zhaoshangyinhang"; characters without pinyin stay as they are. */
    public String getSpelling(String text) {
        try {
            // The empty separator joins the syllables with nothing between them.
            return PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return text; // not for this format, a valid combination
        }
    }
}
