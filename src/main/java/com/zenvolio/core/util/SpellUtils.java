package com.zenvolio.core.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Index letters for names.
 */
public class SpellUtils {

    /**
     * The name's first-spell form: a Chinese character gives the first letter of its pinyin,
     * English letters are upper-cased, every other character is kept as it is. Null gives "".
     */
    public static String converterToFirstSpell(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] spells = PinyinHelper.toHanyuPinyinStringArray(c);
            if (spells != null && spells.length > 0) {
                c = spells[0].charAt(0);
            }
            sb.append(c >= 'a' && c <= 'z' ? (char) (c - 'a' + 'A') : c);
        }
        return sb.toString();
    }
}
