/*
 * Holds one order log entry: status, log text, source and timestamp, all as strings.
 */
package com.veldavia.communitystaff.model;

public class Logs {

    public String log_id;
    public String order_id;
    public String status;
    public String log;
    public String from;
    public String dateline;

}
