/*
 * Turns shopping system pushes from the chat service into stored business messages and then
 * notifies listeners. onAccpetMessage acts only on push codes found in messageTypes. For those it
 * builds a BusinessMessage from the push's arguments.shop object and hands it to
 * dealWithBusinessSysMessage. That method creates or updates the conversation for the message's
 * rid and syscode, saves the conversation before the message, and then passes the message to each
 * callback in order.
 */
package com.zenvolio.app.module.shopping.util;

import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app.database.handler.ShoppingMsgHandler;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.database.bean.BusinessMessageConversation;
import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接受接口
 */

public class MessageAcceptInterface implements ChatService.ShoppingInterface {
    /**
     * Maps each accepted push code to the type name stored on the message and its conversation; a
     * code missing from this map makes onAccpetMessage do nothing.
     */
    static Map<Integer, String> messageTypes = new HashMap<Integer, String>() {
        {
            put(40010, "物流消息");
            put(40011, "交易信息");
            put(40012, "账户信息");
            put(40013, "降价消息");
        }
    };

    @Override
    public void onAccpetMessage(int code, JSONObject message, List<ShoppingSysMsgCallback> shoppingMsgCallBacks) {
        // Any failure here is caught and printed, including a missing arguments or shop object or
        // a missing required field; in that case nothing is saved and no callback runs.
        try{
            if(messageTypes.get(code)!=null){
                BusinessMessage businessMessage = getBusinessMessage(code,messageTypes.get(code),message.getJSONObject("arguments").getJSONObject("shop"));
                dealWithBusinessSysMessage(businessMessage,shoppingMsgCallBacks);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unread count and latest time, description and name live on one conversation per rid and
     * syscode; the message row is stored next to it.
     */
    private static void dealWithBusinessSysMessage(BusinessMessage businessMessage, List<ShoppingSysMsgCallback> shoppingMsgCallBacks) {
        //处理消息会话
        BusinessMessageConversation conversation = ShoppingMsgConversationHandler.getBusinessMessageConversationByBusinessMessage(businessMessage);
        if (conversation==null){
            conversation = new BusinessMessageConversation();
            // The conversation id is rid and syscode joined by an underscore: rid 42 and code
            // 40010 give "42_40010".
            conversation.setId(businessMessage.getRid()+"_"+businessMessage.getSyscode());
            conversation.setSyscode(businessMessage.getSyscode());
            conversation.setUnreadNumber(1);
            conversation.setName(businessMessage.getTypeName());
            conversation.setRid(businessMessage.getRid());
            conversation.setLatestMsgTime(businessMessage.getTime());
        }else {
            // Each further message raises the unread count by one; for example 3 becomes 4.
            conversation.setUnreadNumber(conversation.getUnreadNumber()+1);
            conversation.setLatestMsgTime(businessMessage.getTime());
        }
        conversation.setLatestMsgDesc(businessMessage.getDesc());
        // The conversation is written first and the message second, so callbacks only run after
        // both are stored.
        ShoppingMsgConversationHandler.saveOrReplace(conversation);
        ShoppingMsgHandler.save(businessMessage);

        //通知所有回调
        for (ShoppingSysMsgCallback shoppingMsgCallBack:shoppingMsgCallBacks){
            // Each callback gets the syscode along with the message, so a listener can pick out
            // the message types it shows.
            shoppingMsgCallBack.handMessage(businessMessage.getSyscode(),businessMessage);
        }

    }

    /**
     * getString, getInt and getLong throw JSONException when a key is absent, so title, desc,
     * type, image, id, toRid and time are required; optString returns an empty string for the
     * optional keys instead.
     */
    private static BusinessMessage getBusinessMessage(int syscode, String typeName, JSONObject jsonObject) throws JSONException {
        BusinessMessage businessMessage = new BusinessMessage();
        businessMessage.setTitle(jsonObject.getString("title"));
        businessMessage.setDesc(jsonObject.getString("desc"));
        businessMessage.setType(jsonObject.getInt("type"));
        businessMessage.setGoodImg(jsonObject.getString("image"));
        businessMessage.setBusinessDetailId(jsonObject.optString("number"));
        businessMessage.setId(jsonObject.getLong("id"));
        // New messages always start unread.
        businessMessage.setIsRead(0);
        businessMessage.setSyscode(syscode);
        businessMessage.setRid(jsonObject.getLong("toRid"));
        businessMessage.setTypeName(typeName);
        businessMessage.setTime(jsonObject.getLong("time"));
        businessMessage.setTransportCompany(jsonObject.optString("transportCompany"));
        businessMessage.setTransportNumber(jsonObject.optString("transportNumber"));
        // primary_id joins the server id and the time: id 7 at time 1000 gives "7_1000".
        businessMessage.setPrimary_id(jsonObject.getLong("id")+"_"+jsonObject.getLong("time"));
        businessMessage.setExtra(jsonObject.optString("extra"));
        return businessMessage;
    }
}
