/*
 * Holds four style resource ids as compile-time constants, consecutive from 0x7f1304d6 to
 * 0x7f1304d9.
 */
package com.lanrator.lib.constant;

public final class R$style {
   public static final int mbridge_common_activity_style = 0x7f1304d6;
   public static final int mbridge_reward_theme = 0x7f1304d7;
   public static final int mbridge_transparent_common_activity_style = 0x7f1304d8;
   public static final int mbridge_transparent_theme = 0x7f1304d9;

   private R$style() {
   }
}
