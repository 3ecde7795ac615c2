/*
 * Holds the custom permission name as a constant for code to reference.
 */
package com.veldavia.communitystaff;

public final class Manifest {
  public static final class permission { // custom permissions
    public static final String JPUSH_MESSAGE = "com.veldavia.communitystaff.permission.JPUSH_MESSAGE";
  }
}
