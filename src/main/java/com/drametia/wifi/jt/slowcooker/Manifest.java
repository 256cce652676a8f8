/*
 * Holds the app's custom permission name as a string constant for code to use.
 */
package com.drametia.wifi.jt.slowcooker;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="com.drametia.wifi.jt.slowcooker.permission.JPUSH_MESSAGE";

  }

}
