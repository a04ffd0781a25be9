/*
 * Holds integer codes that tag messages as from the client, from the server, or bound for the
 * server.
 */
package com.zenvolio.core.step.utils;

public class Constant {

    // 来自客户端的消息
    public static final int MSG_FROM_CLIENT = 0;
    // 来自服务端的消息
    public static final int MSG_FROM_SERVER = 1;
    // 发送到服务器的标识
    public static final int REQUEST_SERVER = 2;

}
