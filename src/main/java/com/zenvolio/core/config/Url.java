package com.zenvolio.core.config;

/**
 * Server addresses. Every server base comes from one setting, the system property
 * {@code zenvolio.server}, which points at this machine by default. No base ends with '/':
 * every path added to one starts with '/'.
 */
public class Url {

    /** The setting every server base comes from. */
    public static final String SERVER = System.getProperty("zenvolio.server", "http://127.0.0.1:18080");

    public static final String HEAD_SERVER_URL = SERVER;
    public static final String BUSINESS_SERVER_URL = SERVER;
    public static final String ORDER_SERVER_URL = SERVER;
    public static final String YUN_SERVER_URL = SERVER;
    public static final String COMMON_HEAD_URL_H5 = SERVER;
    /** The object store (uploads and downloads of files). */
    public static final String OSS_ENDPOINT = SERVER;

    /** The shared page of a trip; the trip id follows. */
    public static final String H5_SHARE_TRIP_DETAIL = COMMON_HEAD_URL_H5 + "/app/trip/detail/";
    public static final String LIVE_UPDATE = HEAD_SERVER_URL + "/v1/live/update";
    /** People's indoor positions (iid, phone). */
    public static final String GET_LOCATION = HEAD_SERVER_URL + "/v1/location/get";

    /** Courseware folders of a role (list, add, rename, delete) and the pictures in one. */
    public static final String COURSEWARE_CONTENT_LIST = HEAD_SERVER_URL + "/v1/courseware/list";
    public static final String COURSEWARE_CONTENT_ADD = HEAD_SERVER_URL + "/v1/courseware/add";
    public static final String COURSEWARE_CONTENT_UPDATE = HEAD_SERVER_URL + "/v1/courseware/update";
    public static final String COURSEWARE_CONTENT_DELETE = HEAD_SERVER_URL + "/v1/courseware/delete";
    public static final String COURSEWARE_PICTURE_LIST = HEAD_SERVER_URL + "/v1/courseware/picture/list";
    public static final String COURSEWARE_PICTURE_UPDATE = HEAD_SERVER_URL + "/v1/courseware/picture/update";
    /** A live room: its visitors, its census after the broadcast, the courseware page it shows. */
    public static final String ALI_LIVE_VISITOR = HEAD_SERVER_URL + "/v1/live/visitor/list";
    public static final String ALI_LIVE_CENSUS = HEAD_SERVER_URL + "/v1/live/census";
    public static final String ALI_LIVE_UPDATE_PPT = HEAD_SERVER_URL + "/v1/live/ppt/update";
    public static final String VERIFY_LIVE_PASSWORD = HEAD_SERVER_URL + "/v1/live/password/verify";
    /** The role's distribution key, and the count of a share made with it. */
    public static final String SALE_MARK = HEAD_SERVER_URL + "/v1/sale/mark";
    public static final String COUNT_SALE_SHARE = HEAD_SERVER_URL + "/v1/sale/share/count";
    public static final String FRIENDSHIPS_CREATE_URL = HEAD_SERVER_URL + "/v1/friendships/create";
    public static final String FRIENDSHIPS_DESTROY_URL = HEAD_SERVER_URL + "/v1/friendships/destroy";
    /** Medical pages: a patient binds a monitoring device (iid, rid, equipmentNo). */
    public static final String MEDICAL_EQUIPMENT_BIND = HEAD_SERVER_URL + "/v1/medical/equipment/bind";
    /** A doctor asks to monitor a device (iid, rid, equipmentNo); the back office reviews it. */
    public static final String MEDICAL_EQUIPMENT_BIND_DOCTOR = HEAD_SERVER_URL + "/v1/medical/doctor/equipment/bind";
    /** The user's medical member and bound device (iid, rid, type). */
    public static final String MEDICAL_GET_USER_INFO = HEAD_SERVER_URL + "/v1/medical/user/info";
}
