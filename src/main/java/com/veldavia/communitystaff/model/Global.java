/*
 * Process-wide static settings: notification, vibration and speech switches, a tag set, a
 * registration ID and a profile text, shared by any code that reads or writes them.
 */
package com.veldavia.communitystaff.model;

import java.util.HashSet;
import java.util.Set;

public class Global {

    public static boolean remind;//网络通知开关
    public static Set<String> tags = new HashSet<String>();
    public static boolean vibrator;//震动开关
    public static boolean speech;//语音开关
    public static String registrationID = "";
    public static String from;
    public static String intro;//个性签名
}
