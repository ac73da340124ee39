/*
 * An empty holder of constants that is final, cannot be created from outside, and declares no
 * fields.
 */
package com.lanrator.lib.constant;

public final class R$font {
  private R$font() {}
}
