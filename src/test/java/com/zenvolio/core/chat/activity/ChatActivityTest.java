package com.zenvolio.core.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void bothSidesOfAChatGetOneChannel() {
        String mine = ChatActivity.getChannelId(7, 70, 3, 30);
        assertEquals(mine, ChatActivity.getChannelId(3, 30, 7, 70));
        // Two roles of one user are two chats.
        assertEquals(ChatActivity.getChannelId(3, 31, 3, 30), ChatActivity.getChannelId(3, 30, 3, 31));
        assertNotEquals(mine, ChatActivity.getChannelId(7, 71, 3, 30));
    }
}
