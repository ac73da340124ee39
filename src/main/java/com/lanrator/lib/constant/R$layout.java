/*
 * Holds ids of layout resources as compile-time constants, one per name, for use wherever a layout
 * id is expected. The 37 values run without gaps from 0x7f0d00aa to 0x7f0d00ce. All share the
 * 0x7f0d prefix, which differs from the 0x7f0a prefix of the view ids in R$id.
 */
package com.lanrator.lib.constant;

public final class R$layout {
   /**
    * Value is 0x7f0d00aa plus the field's zero-based position; for example
    * mbridge_interstitial_activity, the fifth field, is 0x7f0d00aa + 4 = 0x7f0d00ae. Since
    * constants are copied into callers, changing one requires recompiling its users.
    */
   public static final int mbridge_bt_container = 0x7f0d00aa;
   public static final int mbridge_cm_alertview = 0x7f0d00ab;
   public static final int mbridge_cm_feedbackview = 0x7f0d00ac;
   public static final int mbridge_cm_loading_layout = 0x7f0d00ad;
   public static final int mbridge_interstitial_activity = 0x7f0d00ae;
   public static final int mbridge_more_offer_activity = 0x7f0d00af;
   public static final int mbridge_nativex_fullbasescreen = 0x7f0d00b0;
   public static final int mbridge_nativex_fullscreen_top = 0x7f0d00b1;
   public static final int mbridge_nativex_mbmediaview = 0x7f0d00b2;
   public static final int mbridge_nativex_playerview = 0x7f0d00b3;
   public static final int mbridge_order_layout_item = 0x7f0d00b4;
   /**
    * The landscape and portrait variants are separate ids one apart, 0x7f0d00b5 and 0x7f0d00b6;
    * nothing in this class chooses between them.
    */
   public static final int mbridge_order_layout_list_landscape = 0x7f0d00b5;
   public static final int mbridge_order_layout_list_portrait = 0x7f0d00b6;
   public static final int mbridge_playercommon_player_view = 0x7f0d00b7;
   public static final int mbridge_reward_activity_video_templete = 0x7f0d00b8;
   public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d00b9;
   public static final int mbridge_reward_clickable_cta = 0x7f0d00ba;
   public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d00bb;
   public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d00bc;
   public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d00bd;
   public static final int mbridge_reward_endcard_h5 = 0x7f0d00be;
   public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d00bf;
   public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d00c0;
   public static final int mbridge_reward_endcard_native_hor = 0x7f0d00c1;
   public static final int mbridge_reward_endcard_native_land = 0x7f0d00c2;
   public static final int mbridge_reward_endcard_vast = 0x7f0d00c3;
   public static final int mbridge_reward_layer_floor = 0x7f0d00c4;
   /**
    * Together with the plain floor layout above, the three numbered variants form four distinct
    * ids, 0x7f0d00c4 through 0x7f0d00c7; the numeric suffixes belong only to the names and have no
    * bearing on the values.
    */
   public static final int mbridge_reward_layer_floor_302 = 0x7f0d00c5;
   public static final int mbridge_reward_layer_floor_802 = 0x7f0d00c6;
   public static final int mbridge_reward_layer_floor_904 = 0x7f0d00c7;
   public static final int mbridge_reward_layer_floor_bottom = 0x7f0d00c8;
   public static final int mbridge_reward_more_offer_view = 0x7f0d00c9;
   public static final int mbridge_reward_videoend_cover = 0x7f0d00ca;
   public static final int mbridge_reward_videoview_item = 0x7f0d00cb;
   public static final int mbridge_reward_view_tag_item = 0x7f0d00cc;
   public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d00cd;
   public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d00ce;

   /**
    * Private, so the class is never instantiated.
    */
   private R$layout() {
   }
}
