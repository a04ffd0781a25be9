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

    /** People's indoor positions (iid, phone). */
    public static final String GET_LOCATION = HEAD_SERVER_URL + "/v1/location/get";
}
