/*
 * Holds integer ids for views, one public static final int per name, so code can look a view up
 * through a named field instead of a raw number. The named fields are compile-time constants whose
 * values run without gaps from 0x7f0a02d3 to 0x7f0a036d. defaultViewId is assigned in the static
 * initializer instead, so it is read from this class at run time. The class has no behaviour
 * beyond these constants.
 */
package com.lanrator.lib.constant;

/**
 * Final with only a private constructor, so it acts purely as a namespace for its static fields
 * and can be neither subclassed nor instantiated.
 */
public final class R$id {
   /**
    * Declared without an initializer, which makes it a blank final that the static block must
    * assign exactly once. Because it is not a compile-time constant, callers read it when this
    * class is initialised instead of having the number copied into their own bytecode. For the
    * same reason it cannot be used as a case label in a switch.
    */
   public static final int defaultViewId;
   /**
    * Each value follows the usual Android resource id layout: the top byte 0x7f for the app
    * package, the next byte 0x0a selecting the resource type shared by every field in this class,
    * and a low 16-bit entry index, here 0x02d3. The compiler copies these constant values into
    * every class that uses them, so a changed value only takes effect once those classes are
    * recompiled.
    */
   public static final int mbridge_animation_click_view = 0x7f0a02d3;
   /**
    * From here the entry index rises by exactly one per field in declaration order, so a field's
    * value is 0x7f0a02d3 plus its zero-based position; for example mbridge_bottom_iv, the fifth
    * field, is 0x7f0a02d3 + 4 = 0x7f0a02d7.
    */
   public static final int mbridge_bottom_finger_bg = 0x7f0a02d4;
   public static final int mbridge_bottom_icon_iv = 0x7f0a02d5;
   public static final int mbridge_bottom_item_rl = 0x7f0a02d6;
   public static final int mbridge_bottom_iv = 0x7f0a02d7;
   public static final int mbridge_bottom_play_bg = 0x7f0a02d8;
   public static final int mbridge_bottom_ration = 0x7f0a02d9;
   public static final int mbridge_bottom_title_tv = 0x7f0a02da;
   /**
    * Same name as R$layout.mbridge_bt_container but a different value, 0x7f0a02db here against
    * 0x7f0d00aa there, because the type byte differs, so the two fields are not interchangeable.
    */
   public static final int mbridge_bt_container = 0x7f0a02db;
   public static final int mbridge_bt_container_root = 0x7f0a02dc;
   public static final int mbridge_center_view = 0x7f0a02dd;
   public static final int mbridge_choice_frl = 0x7f0a02de;
   public static final int mbridge_choice_one_countdown_tv = 0x7f0a02df;
   public static final int mbridge_cta_layout = 0x7f0a02e0;
   public static final int mbridge_ec_layout_center = 0x7f0a02e1;
   public static final int mbridge_ec_layout_top = 0x7f0a02e2;
   public static final int mbridge_full_animation_content = 0x7f0a02e3;
   public static final int mbridge_full_animation_player = 0x7f0a02e4;
   public static final int mbridge_full_iv_close = 0x7f0a02e5;
   public static final int mbridge_full_pb_loading = 0x7f0a02e6;
   public static final int mbridge_full_player_parent = 0x7f0a02e7;
   public static final int mbridge_full_rl_close = 0x7f0a02e8;
   public static final int mbridge_full_rl_playcontainer = 0x7f0a02e9;
   public static final int mbridge_full_tv_display_content = 0x7f0a02ea;
   public static final int mbridge_full_tv_display_description = 0x7f0a02eb;
   public static final int mbridge_full_tv_display_icon = 0x7f0a02ec;
   public static final int mbridge_full_tv_display_title = 0x7f0a02ed;
   public static final int mbridge_full_tv_feeds_star = 0x7f0a02ee;
   public static final int mbridge_full_tv_install = 0x7f0a02ef;
   public static final int mbridge_interstitial_iv_close = 0x7f0a02f0;
   public static final int mbridge_interstitial_pb = 0x7f0a02f1;
   public static final int mbridge_interstitial_wv = 0x7f0a02f2;
   public static final int mbridge_iv_adbanner = 0x7f0a02f3;
   public static final int mbridge_iv_adbanner_bg = 0x7f0a02f4;
   public static final int mbridge_iv_appicon = 0x7f0a02f5;
   public static final int mbridge_iv_close = 0x7f0a02f6;
   public static final int mbridge_iv_flag = 0x7f0a02f7;
   public static final int mbridge_iv_icon = 0x7f0a02f8;
   public static final int mbridge_iv_iconbg = 0x7f0a02f9;
   public static final int mbridge_iv_link = 0x7f0a02fa;
   public static final int mbridge_iv_logo = 0x7f0a02fb;
   public static final int mbridge_iv_pause = 0x7f0a02fc;
   public static final int mbridge_iv_play = 0x7f0a02fd;
   public static final int mbridge_iv_playend_pic = 0x7f0a02fe;
   public static final int mbridge_iv_sound = 0x7f0a02ff;
   /**
    * The low byte wraps from 0xff to 0x00 here and the carry moves into the next digit, giving
    * 0x7f0a0300 right after 0x7f0a02ff, so the sequence stays contiguous.
    */
   public static final int mbridge_iv_sound_animation = 0x7f0a0300;
   public static final int mbridge_iv_vastclose = 0x7f0a0301;
   public static final int mbridge_iv_vastok = 0x7f0a0302;
   public static final int mbridge_layout_bottomLayout = 0x7f0a0303;
   public static final int mbridge_ll_loading = 0x7f0a0304;
   public static final int mbridge_ll_playerview_container = 0x7f0a0305;
   public static final int mbridge_lv_desc_tv = 0x7f0a0306;
   public static final int mbridge_lv_icon_iv = 0x7f0a0307;
   public static final int mbridge_lv_item_rl = 0x7f0a0308;
   public static final int mbridge_lv_iv = 0x7f0a0309;
   public static final int mbridge_lv_iv_bg = 0x7f0a030a;
   public static final int mbridge_lv_iv_burl = 0x7f0a030b;
   public static final int mbridge_lv_iv_cover = 0x7f0a030c;
   public static final int mbridge_lv_sv_starlevel = 0x7f0a030d;
   public static final int mbridge_lv_title_tv = 0x7f0a030e;
   public static final int mbridge_lv_tv_install = 0x7f0a030f;
   public static final int mbridge_more_offer_ll_item = 0x7f0a0310;
   public static final int mbridge_moreoffer_hls = 0x7f0a0311;
   public static final int mbridge_my_big_img = 0x7f0a0312;
   public static final int mbridge_native_ec_controller = 0x7f0a0313;
   public static final int mbridge_native_ec_layer_layout = 0x7f0a0314;
   public static final int mbridge_native_ec_layout = 0x7f0a0315;
   public static final int mbridge_native_endcard_feed_btn = 0x7f0a0316;
   public static final int mbridge_native_order_camp_controller = 0x7f0a0317;
   public static final int mbridge_native_order_camp_feed_btn = 0x7f0a0318;
   public static final int mbridge_native_pb = 0x7f0a0319;
   public static final int mbridge_native_rl_root = 0x7f0a031a;
   public static final int mbridge_nativex_webview_layout = 0x7f0a031b;
   public static final int mbridge_nativex_webview_layout_webview = 0x7f0a031c;
   public static final int mbridge_order_view_h_lv = 0x7f0a031d;
   public static final int mbridge_order_view_iv_close = 0x7f0a031e;
   public static final int mbridge_order_view_lv = 0x7f0a031f;
   public static final int mbridge_order_viewed_tv = 0x7f0a0320;
   public static final int mbridge_playercommon_ll_loading = 0x7f0a0321;
   public static final int mbridge_playercommon_ll_sur_container = 0x7f0a0322;
   public static final int mbridge_playercommon_rl_root = 0x7f0a0323;
   public static final int mbridge_progress = 0x7f0a0324;
   /**
    * mbridge_progressBar and mbridge_progressBar1 are separate ids, 0x7f0a0325 and 0x7f0a0326,
    * despite the similar names; a lookup by one never matches a view carrying the other.
    */
   public static final int mbridge_progressBar = 0x7f0a0325;
   public static final int mbridge_progressBar1 = 0x7f0a0326;
   public static final int mbridge_reward_bottom_widget = 0x7f0a0327;
   public static final int mbridge_reward_choice_one_like_iv = 0x7f0a0328;
   public static final int mbridge_reward_click_tv = 0x7f0a0329;
   public static final int mbridge_reward_cta_layout = 0x7f0a032a;
   public static final int mbridge_reward_desc_tv = 0x7f0a032b;
   public static final int mbridge_reward_end_card_item_iv = 0x7f0a032c;
   public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a032d;
   public static final int mbridge_reward_end_card_like_tv = 0x7f0a032e;
   public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a032f;
   public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a0330;
   public static final int mbridge_reward_icon_riv = 0x7f0a0331;
   public static final int mbridge_reward_logo_iv = 0x7f0a0332;
   public static final int mbridge_reward_root_container = 0x7f0a0333;
   public static final int mbridge_reward_segment_progressbar = 0x7f0a0334;
   public static final int mbridge_reward_stars_mllv = 0x7f0a0335;
   public static final int mbridge_reward_title_tv = 0x7f0a0336;
   public static final int mbridge_rl_content = 0x7f0a0337;
   public static final int mbridge_rl_mediaview_root = 0x7f0a0338;
   public static final int mbridge_rl_playing_close = 0x7f0a0339;
   public static final int mbridge_sound_switch = 0x7f0a033a;
   public static final int mbridge_sv_starlevel = 0x7f0a033b;
   public static final int mbridge_tag_icon = 0x7f0a033c;
   public static final int mbridge_tag_title = 0x7f0a033d;
   public static final int mbridge_temp_container = 0x7f0a033e;
   public static final int mbridge_textView = 0x7f0a033f;
   public static final int mbridge_text_layout = 0x7f0a0340;
   public static final int mbridge_textureview = 0x7f0a0341;
   public static final int mbridge_title_layout = 0x7f0a0342;
   public static final int mbridge_top_control = 0x7f0a0343;
   public static final int mbridge_top_finger_bg = 0x7f0a0344;
   public static final int mbridge_top_icon_iv = 0x7f0a0345;
   public static final int mbridge_top_item_rl = 0x7f0a0346;
   public static final int mbridge_top_iv = 0x7f0a0347;
   public static final int mbridge_top_play_bg = 0x7f0a0348;
   public static final int mbridge_top_ration = 0x7f0a0349;
   public static final int mbridge_top_title_tv = 0x7f0a034a;
   public static final int mbridge_tv_appdesc = 0x7f0a034b;
   public static final int mbridge_tv_apptitle = 0x7f0a034c;
   public static final int mbridge_tv_count = 0x7f0a034d;
   public static final int mbridge_tv_cta = 0x7f0a034e;
   public static final int mbridge_tv_desc = 0x7f0a034f;
   public static final int mbridge_tv_install = 0x7f0a0350;
   public static final int mbridge_tv_number = 0x7f0a0351;
   public static final int mbridge_tv_number_layout = 0x7f0a0352;
   public static final int mbridge_tv_reward_status = 0x7f0a0353;
   public static final int mbridge_tv_title = 0x7f0a0354;
   public static final int mbridge_tv_vasttag = 0x7f0a0355;
   public static final int mbridge_tv_vasttitle = 0x7f0a0356;
   public static final int mbridge_vec_btn = 0x7f0a0357;
   public static final int mbridge_vec_iv_close = 0x7f0a0358;
   public static final int mbridge_vec_iv_icon = 0x7f0a0359;
   public static final int mbridge_vec_tv_desc = 0x7f0a035a;
   public static final int mbridge_vec_tv_title = 0x7f0a035b;
   public static final int mbridge_vfpv = 0x7f0a035c;
   public static final int mbridge_vfpv_fl = 0x7f0a035d;
   public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a035e;
   public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a035f;
   public static final int mbridge_video_common_alertview_contentview = 0x7f0a0360;
   public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a0361;
   public static final int mbridge_video_common_alertview_line = 0x7f0a0362;
   public static final int mbridge_video_common_alertview_titleview = 0x7f0a0363;
   public static final int mbridge_video_progress_bar = 0x7f0a0364;
   public static final int mbridge_video_templete_container = 0x7f0a0365;
   public static final int mbridge_video_templete_progressbar = 0x7f0a0366;
   public static final int mbridge_video_templete_videoview = 0x7f0a0367;
   public static final int mbridge_video_templete_webview_parent = 0x7f0a0368;
   public static final int mbridge_videoview_bg = 0x7f0a0369;
   public static final int mbridge_view_cover = 0x7f0a036a;
   public static final int mbridge_viewgroup_ctaroot = 0x7f0a036b;
   public static final int mbridge_windwv_close = 0x7f0a036c;
   /**
    * Last named field, 0x7f0a036d, which is 0x7f0a02d3 plus 154, so 155 named ids are declared
    * here with no gaps between them.
    */
   public static final int mbridge_windwv_content_rl = 0x7f0a036d;

   static {
      // Runs once when the class is initialised and gives the blank final its only assignment. Its
      // entry index 0x0092 lies below the 0x02d3 to 0x036d run of the named fields but keeps the
      // same 0x7f0a prefix, so it falls under the same type byte.
      defaultViewId = 0x7f0a0092;
   }

   /**
    * Private and empty, so no instance is ever created and all access goes through the static
    * fields.
    */
   private R$id() {
   }
}
