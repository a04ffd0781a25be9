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
    /** The role's distribution key for shares. */
    public static final String SALE_MARK = HEAD_SERVER_URL + "/v1/distr/saleMark";
    public static final String FRIENDSHIPS_CREATE_URL = HEAD_SERVER_URL + "/v1/friendships/create";
    public static final String FRIENDSHIPS_DESTROY_URL = HEAD_SERVER_URL + "/v1/friendships/destroy";
}
