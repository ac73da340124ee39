package com.lanrator.lib.constant;

public final class R$bool {
  private R$bool() {}

  /**
   * Not a compile-time constant, so it cannot be a switch case label.
   */
  public static final int boolResOne;

  public static final int boolResTwo;

  // Assigned at class init so callers read the field instead of inlining the value
  static {
    boolResOne = 2131034118;
    boolResTwo = 2131034119;
  }
}
