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

    /** Tracks (map/rescue). */
    public static final String ADD_TRACK_URL = HEAD_SERVER_URL + "/v1/track/add";
    public static final String TRACK_INFO_GET = HEAD_SERVER_URL + "/v1/track/get";
    public static final String TRACK_REMARK_LIST = HEAD_SERVER_URL + "/v1/track/remark/list";
    public static final String RESCUE_LAST_GET = HEAD_SERVER_URL + "/v1/rescue/last/get";
    /** An order created with its WeChat pay parameters in the reply (e.g. a LIVE's entry fee). */
    public static final String ORDER_CREATE_WITH_PAY_PARAMS = ORDER_SERVER_URL + "/v1/order/createWithPayParams";
    public static final String LIVE_DEL = HEAD_SERVER_URL + "/v1/live/delete";
    /** Check-in trips: a trip, all trips, a trip's points, the trips joined, the check-ins, a check-in. */
    public static final String TRIP_ROAD_GET = HEAD_SERVER_URL + "/v1/tripRoad/get";
    public static final String TRIP_ROAD_LIST = HEAD_SERVER_URL + "/v1/tripRoad/list";
    public static final String TRIP_ROAD_POINTS_GET = HEAD_SERVER_URL + "/v1/tripRoad/points/get";
    public static final String MY_TRIP_ROAD_JOINLIST = HEAD_SERVER_URL + "/v1/tripRoad/joinList";
    public static final String MY_CHECKIN_TRIP_ROAD = HEAD_SERVER_URL + "/v1/tripRoad/checkIn/list";
    public static final String MY_TRIP_ROAD_CHECKIN = HEAD_SERVER_URL + "/v1/tripRoad/checkIn";
    /** The page of an activity; the interest id, "/detail/" and the activity id follow. */
    public static final String H5_SHARE_EVENT_LIST = COMMON_HEAD_URL_H5 + "/app/act/";
}
