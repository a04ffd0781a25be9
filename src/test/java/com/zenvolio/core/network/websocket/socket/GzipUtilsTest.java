/*
 * Round-trips JSON text with CJK characters and CR/LF breaks through GzipUtils, and checks that
 * StringUtils.isEmpty treats null and whitespace-only strings as empty.
 */
package com.zenvolio.core.network.websocket.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void chineseTextComesBackWhole() throws Exception {
        String text = "{\"route\":\"chat\",\"msg\":\"你好，\n世界\r\n\"}";
        String packed = GzipUtils.compress(text);
        assertNotEquals(text, packed);
        assertEquals(text, GzipUtils.decompress(packed));
        // Empty input compresses to an empty string, not to packed output.
        assertEquals("", GzipUtils.compress(""));
    }

    @Test
    public void blankIsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        assertEquals(false, StringUtils.isEmpty(" a "));
    }
}
