/*
 * Holds one voice record tied to an order: the voice, its time, its ID and a timestamp.
 */
package com.veldavia.communitystaff.model;

public class VoiceInfo {
    public String order_id;
    public String dateline;
    public String voice;
    public String voice_time;
    public String voice_id;
}
