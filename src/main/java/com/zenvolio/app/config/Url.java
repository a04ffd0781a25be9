package com.zenvolio.app.config;

/**
 * The app's endpoints, on top of the inherited server bases and endpoints.
 */
public class Url extends com.zenvolio.core.config.Url {

    public static final String CREATE_ORDER_URL = ORDER_SERVER_URL + "/api/order.alipay.create";
    public static final String CREATE_WEIXIN_ORDER_URL = ORDER_SERVER_URL + "/api/order.wechat.create";

    public static final String FINGER_HOME_URL = HEAD_SERVER_URL + "/v1/homepage/get";
    public static final String SHOP_GOOD_URL = BUSINESS_SERVER_URL + "/shop/goods/home";
    public static final String SEARCH_GOODS_URL = BUSINESS_SERVER_URL + "/shop/goods/search";
    public static final String SEARCH_GOODS_TYPE_URL = BUSINESS_SERVER_URL + "/shop/goods/type";
    public static final String GET_SHOP_ORDERNUM = BUSINESS_SERVER_URL + "/shop/indent/num";

    public static final String APPLY_INFO_GET = HEAD_SERVER_URL + "/v1/apply/info/get";
    public static final String APPLY_INVITE_CODE_URL = HEAD_SERVER_URL + "/v1/apply/inviteCode";
    public static final String SHOP_ADD_GOODS_STORE = BUSINESS_SERVER_URL + "/shop/store/goods/add";
    public static final String SHOP_DEL_GOODS_STORE = BUSINESS_SERVER_URL + "/shop/store/goods/delete";
    public static final String SHOP_GOODS_HOT_KEYS = BUSINESS_SERVER_URL + "/shop/goods/hotKeys";
    public static final String SHOP_GOODS_LIST = BUSINESS_SERVER_URL + "/shop/goods/list";
    public static final String PANIC_BUYING_URL = BUSINESS_SERVER_URL + "/shop/panicBuying/list";

    /** The page of a note; the interest id, "/detail/" and the note id follow. */
    public static final String NOTE_BASE_URL = COMMON_HEAD_URL_H5 + "/app/note/";
    public static final String TRIP_DELETE = HEAD_SERVER_URL + "/v1/trip/delete";

    /** The VIP membership of a role. */
    public static final String VIP_INFO = HEAD_SERVER_URL + "/v1/vip/info";
    /** Binds name, job and club to the role. */
    public static final String USER_BIND_INFO_URL = HEAD_SERVER_URL + "/v1/user/bindInfo";

    public static final String JOINED_SIMPLE_ACT_MEMBERS_URL = HEAD_SERVER_URL + "/v1/simpleAct/getJoinList";
}
