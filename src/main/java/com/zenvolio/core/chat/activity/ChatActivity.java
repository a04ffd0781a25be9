package com.zenvolio.core.chat.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A chat: extras from (1 a contact under "contact", 2 a conversation as JSON under "obj") and
 * type.
 */
public class ChatActivity extends AppBarActivity {

    /**
     * The channel of a one-to-one chat: the two sides' user and role ids, the smaller pair
     * first, so both sides get the same channel.
     */
    public static String getChannelId(long uid, long rid, long myUid, long myRid) {
        if (myUid < uid || (myUid == uid && myRid < rid)) {
            return "p2p_" + myUid + "_" + myRid + "_" + uid + "_" + rid;
        }
        return "p2p_" + uid + "_" + rid + "_" + myUid + "_" + myRid;
    }

    /** The channel of a club's group chat. */
    public static String getClubChatChannelId(long clubId) {
        return "club_" + clubId;
    }
}
