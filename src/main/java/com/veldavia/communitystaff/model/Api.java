/*
 * Holds fixed server addresses, client identifiers and a picture path, plus mutable static session
 * fields that start empty and are shared across the whole process.
 */
package com.veldavia.communitystaff.model;

public class Api {

    public static final String CLIENT_OS = "ANDROID";//设备类型
    public static final String CLIENT_API = "STAFF";//客户端标识

    public static final String BASE_URL = "http://www.errand-service.example/";
    public static final String CITY_ID = "0551";
    public static final String BASE_PIC_URL = "http://www.errand-service.example/attachs/";
    public static final String NOTICE ="http://web.errand-service.example/";
public static final String DOMAIN="www.errand-service.example";
    public static final String PIC_PATH = "/sdcard/staff/";



    /**
     * These are not final and start as empty strings; any reader sees whatever value was last
     * assigned at runtime.
     */
    public static String USERNAME = "";
    public static String USERPWD = "";
    public static String TOKEN = "";
    public static String FROM = "";
    public static String UPLOAD_TOKEN = "";

}
