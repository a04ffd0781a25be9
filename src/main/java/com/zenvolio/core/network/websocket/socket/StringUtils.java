/*
 * Treats null and whitespace-only text as empty; "  " returns true.
 */
package com.zenvolio.core.network.websocket.socket;

public class StringUtils {
    public static boolean isEmpty(String str){
        return (str == null || "".equals(str.trim()));
    }
}
