/*
 * Two int constants initialized from literals, holding the consecutive values 2130771997 and
 * 2130771998.
 */
package com.lanrator.lib.constant;

public final class R$anim {
  private R$anim() {}

  public static final int mbridge_reward_activity_open = 2130771997;

  public static final int mbridge_reward_activity_stay = 2130771998;
}
