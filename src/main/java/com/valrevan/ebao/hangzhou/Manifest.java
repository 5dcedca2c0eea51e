/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.valrevan.ebao.hangzhou;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valrevan.ebao.hangzhou.permission.JPUSH_MESSAGE";
  }
}
