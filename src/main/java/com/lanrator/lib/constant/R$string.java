/*
 * Holds ids of string resources: eighteen compile-time constants running from 0x7f120113 to
 * 0x7f120124, plus four fields assigned in the static initializer. Those four are read from this
 * class at run time, so their values are not copied into callers and cannot serve as switch case
 * labels.
 */
package com.lanrator.lib.constant;

public final class R$string {
   /**
    * The four are blank finals that the static block must set exactly once. Their values,
    * 0x7f1200a4, 0x7f120158, 0x7f12019e and 0x7f12028e, lie outside the contiguous run below.
    */
   public static final int defaultTextId;
   public static final int secondTextId;
   public static final int thirdTextId;
   public static final int fourthTextId;
   public static final int mbridge_cm_feedback_btn_text = 0x7f120113;
   public static final int mbridge_cm_feedback_dialog_close_close = 0x7f120114;
   public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f120115;
   public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f120116;
   public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f120117;
   public static final int mbridge_cm_feedback_dialog_content_other = 0x7f120118;
   public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f120119;
   public static final int mbridge_cm_feedback_dialog_title = 0x7f12011a;
   public static final int mbridge_reward_appdesc = 0x7f12011b;
   public static final int mbridge_reward_apptitle = 0x7f12011c;
   public static final int mbridge_reward_clickable_cta_btntext = 0x7f12011d;
   public static final int mbridge_reward_endcard_ad = 0x7f12011e;
   public static final int mbridge_reward_endcard_vast_notice = 0x7f12011f;
   public static final int mbridge_reward_heat_count_unit = 0x7f120120;
   public static final int mbridge_reward_install = 0x7f120121;
   public static final int mbridge_reward_video_view_reward_time_complete = 0x7f120122;
   public static final int mbridge_reward_video_view_reward_time_left = 0x7f120123;
   public static final int mbridge_reward_viewed_text_str = 0x7f120124;

   static {
      defaultTextId = 0x7f1200a4;
      secondTextId = 0x7f120158;
      thirdTextId = 0x7f12019e;
      fourthTextId = 0x7f12028e;
   }

   private R$string() {
   }
}
