/*
 * Declares int constants in two styles: ten colorRes fields set in a static initializer and
 * fifty-eight mbridge_ fields given literal values. Callers see the two styles differently. A
 * literal field is a compile-time constant, and the compiler copies its value into each class that
 * refers to it. A colorRes field stays a read at run time, and that read first runs this class's
 * initializer. Every value is distinct. The mbridge_ values rise by one in name order, and the
 * colorRes values fall outside that run on both sides.
 */
package com.lanrator.lib.constant;

public final class R$color {
  /**
   * Blocks creating an instance from outside, since every member is static and an instance would
   * carry nothing.
   */
  private R$color() {}

  /**
   * This is a blank final with no literal, so it is not a constant variable and cannot be used as
   * a switch case label or as an annotation element value.
   */
  public static final int colorResOne;

  public static final int colorResTwo;

  public static final int colorResThree;

  public static final int colorResFour;

  public static final int colorResFive;

  public static final int colorResSix;

  public static final int colorResSeven;

  public static final int colorResEight;

  public static final int colorResNine;

  public static final int colorResTen;

  // Assigned at class init so callers read the field instead of inlining the value
  static {
    // Each blank final must be assigned exactly once in this block, and leaving out or repeating
    // an assignment is a compile error.
    colorResOne = 2131099728;
    colorResTwo = 2131099731;
    colorResThree = 2131099732;
    colorResFour = 2131099735;
    colorResFive = 2131099837;
    // From colorResSix on, the values jump past 2131100318, the top of the mbridge_ run, so these
    // five sit above it. colorResOne through colorResFive (2131099728 to 2131099837) sit below
    // 2131100261.
    colorResSix = 2131100513;
    colorResSeven = 2131100515;
    colorResEight = 2131100517;
    colorResNine = 2131100518;
    colorResTen = 2131100519;
  }

  /**
   * The literal initializer makes this a compile-time constant. A caller compiled against it holds
   * 2131100261 directly, so changing the value here has no effect on that caller until it is
   * recompiled.
   */
  public static final int mbridge_black = 2131100261;

  public static final int mbridge_black_66 = 2131100262;

  public static final int mbridge_black_alpha_50 = 2131100263;

  public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131100264;

  public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131100265;

  public static final int mbridge_color_999999 = 2131100266;

  public static final int mbridge_color_cc000000 = 2131100267;

  public static final int mbridge_common_white = 2131100268;

  public static final int mbridge_cpb_blue = 2131100269;

  public static final int mbridge_cpb_blue_dark = 2131100270;

  public static final int mbridge_cpb_green = 2131100271;

  public static final int mbridge_cpb_green_dark = 2131100272;

  public static final int mbridge_cpb_grey = 2131100273;

  public static final int mbridge_cpb_red = 2131100274;

  public static final int mbridge_cpb_red_dark = 2131100275;

  public static final int mbridge_cpb_white = 2131100276;

  public static final int mbridge_dd_grey = 2131100277;

  public static final int mbridge_ee_grey = 2131100278;

  public static final int mbridge_interstitial_black = 2131100279;

  public static final int mbridge_interstitial_white = 2131100280;

  public static final int mbridge_more_offer_list_bg = 2131100281;

  public static final int mbridge_nativex_cta_txt_nor = 2131100282;

  public static final int mbridge_nativex_cta_txt_pre = 2131100283;

  public static final int mbridge_nativex_land_cta_bg_nor = 2131100284;

  public static final int mbridge_nativex_por_cta_bg_nor = 2131100285;

  public static final int mbridge_nativex_por_cta_bg_pre = 2131100286;

  public static final int mbridge_nativex_sound_bg = 2131100287;

  public static final int mbridge_purple_200 = 2131100288;

  public static final int mbridge_purple_500 = 2131100289;

  public static final int mbridge_purple_700 = 2131100290;

  public static final int mbridge_reward_black = 2131100291;

  public static final int mbridge_reward_cta_bg = 2131100292;

  public static final int mbridge_reward_desc_textcolor = 2131100293;

  public static final int mbridge_reward_endcard_hor_bg = 2131100294;

  public static final int mbridge_reward_endcard_land_bg = 2131100295;

  public static final int mbridge_reward_endcard_line_bg = 2131100296;

  public static final int mbridge_reward_endcard_vast_bg = 2131100297;

  public static final int mbridge_reward_kiloo_background = 2131100298;

  public static final int mbridge_reward_layer_text_bg = 2131100299;

  public static final int mbridge_reward_minicard_bg = 2131100300;

  public static final int mbridge_reward_six_black_transparent = 2131100301;

  /**
   * mbridge_reward_six_black_transparent, then the 1 and 2 variants, take 2131100301, 2131100302
   * and 2131100303, matching the rule that each field is the one above plus one.
   */
  public static final int mbridge_reward_six_black_transparent1 = 2131100302;

  public static final int mbridge_reward_six_black_transparent2 = 2131100303;

  public static final int mbridge_reward_title_textcolor = 2131100304;

  public static final int mbridge_reward_white = 2131100305;

  public static final int mbridge_teal_200 = 2131100306;

  public static final int mbridge_teal_700 = 2131100307;

  public static final int mbridge_video_common_alertview_bg = 2131100308;

  public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131100309;

  public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131100310;

  public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131100311;

  public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131100312;

  public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131100313;

  public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131100314;

  public static final int mbridge_video_common_alertview_content_textcolor = 2131100315;

  public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131100316;

  public static final int mbridge_video_common_alertview_title_textcolor = 2131100317;

  /**
   * This is the last of the 58 consecutive values. The run starts at 2131100261 with
   * mbridge_black, so 2131100261 + 57 = 2131100318.
   */
  public static final int mbridge_white = 2131100318;
}
