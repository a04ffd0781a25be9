package com.zenvolio.core.util;

/**
 * Index letters for names.
 */
public class SpellUtils {

    /**
     * The name's first-spell form: English letters upper-cased, every other character (Chinese
     * included, as there is no pinyin table here) kept as it is. Null gives "".
     */
    public static String converterToFirstSpell(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(c >= 'a' && c <= 'z' ? (char) (c - 'a' + 'A') : c);
        }
        return sb.toString();
    }
}
