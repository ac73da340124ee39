/*
 * Declares two blank final ints set in a static initializer and eleven
 * mbridge_video_common_alertview_ ints set from literals, numbered one apart from 2131165724 to
 * 2131165734.
 */
package com.lanrator.lib.constant;

public final class R$dimen {
  private R$dimen() {}

  public static final int dimenResOne;

  public static final int dimenResTwo;

  // Assigned at class init so callers read the field instead of inlining the value
  static {
    // dimenResOne (2131165450) and dimenResTwo (2131165473) both lie below the 2131165724 start of
    // the literal fields, so no value in this class repeats.
    dimenResOne = 2131165450;
    dimenResTwo = 2131165473;
  }

  /**
   * Reading a literal-initialized field does not start this class's static initializer, because
   * the compiler puts the value at the place of use.
   */
  public static final int mbridge_video_common_alertview_bg_padding = 2131165724;

  public static final int mbridge_video_common_alertview_button_height = 2131165725;

  public static final int mbridge_video_common_alertview_button_margintop = 2131165726;

  public static final int mbridge_video_common_alertview_button_radius = 2131165727;

  public static final int mbridge_video_common_alertview_button_textsize = 2131165728;

  public static final int mbridge_video_common_alertview_button_width = 2131165729;

  public static final int mbridge_video_common_alertview_content_margintop = 2131165730;

  public static final int mbridge_video_common_alertview_content_size = 2131165731;

  public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165732;

  public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165733;

  public static final int mbridge_video_common_alertview_title_size = 2131165734;
}
