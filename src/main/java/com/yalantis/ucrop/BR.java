/*
 * Holds the single binding variable id, zero, named _all.
 */
package com.yalantis.ucrop;

public class BR {
  public static final int _all = 0;
}
