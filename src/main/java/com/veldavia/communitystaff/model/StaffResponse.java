/*
 * Wraps a server reply as a data payload plus error and message strings; the service treats error
 * "0" as success.
 */
package com.veldavia.communitystaff.model;

public class StaffResponse {

    public Data data;
    public String error;
    public String message;

}
