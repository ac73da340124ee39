/*
 * Six int constants initialized from literals, numbered one apart from 2130969391 to 2130969396 in
 * the same order as their alphabetically sorted names.
 */
package com.lanrator.lib.constant;

public final class R$attr {
  private R$attr() {}

  public static final int mbridge_click = 2130969391;

  public static final int mbridge_data = 2130969392;

  public static final int mbridge_effect = 2130969393;

  public static final int mbridge_effect_strategy = 2130969394;

  public static final int mbridge_report = 2130969395;

  public static final int mbridge_strategy = 2130969396;
}
