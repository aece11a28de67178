/*
 * Holds one custom permission name, tied to this application ID, as a constant.
 */
package com.zentelio.miniworld;

public final class Manifest {
  public static final class permission {
    public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zentelio.miniworld.TMobile.g.baidu";
  }
}
