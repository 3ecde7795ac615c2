/*
 * Holds one customer comment on an order: score, text, staff reply and the commenter's name and
 * face. The photos list starts empty rather than null.
 */
package com.veldavia.communitystaff.model;

import java.util.ArrayList;

public class CommentInfo {

    public String comment_id;
    public String order_id;
    public String score;
    public String staff_id;
    public String content;
    public String dateline;
    public String reply;
    public String reply_time;
    public String uid;
    public String member_name;
    public String member_face;
    public ArrayList<String> photos = new ArrayList<>();
}
