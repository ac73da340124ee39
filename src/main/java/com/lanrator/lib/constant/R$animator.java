/*
 * A final class whose only member is a private constructor, so nothing outside can create or
 * extend it.
 */
package com.lanrator.lib.constant;

public final class R$animator {
  private R$animator() {}
}
