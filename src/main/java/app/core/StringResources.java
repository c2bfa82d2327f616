/*
 * Holds named int constants that other code reads by name rather than by number. Each field is
 * static final with a literal value, so Java treats it as a compile-time constant and copies the
 * value into every class that reads it. Changing a number here therefore has no effect on those
 * classes until they are recompiled too. The values rise in step with the alphabetical order of
 * the names.
 */
package app.core;

/**
 * A final class with only static fields; nothing in it holds state or needs an instance, and no
 * subclass can add members under this name.
 */
public final class StringResources {
  public static final int abc_action_bar_home_description = 2131689474;
  
  public static final int abc_action_bar_up_description = 2131689475;
  
  public static final int abc_action_menu_overflow_description = 2131689476;
  
  public static final int abc_action_mode_done = 2131689477;
  
  public static final int abc_activity_chooser_view_see_all = 2131689478;
  
  public static final int abc_activitychooserview_choose_application = 2131689479;
  
  public static final int abc_capital_off = 2131689480;
  
  public static final int abc_capital_on = 2131689481;
  
  public static final int abc_font_family_body_1_material = 2131689482;
  
  public static final int abc_font_family_body_2_material = 2131689483;
  
  public static final int abc_font_family_button_material = 2131689484;
  
  public static final int abc_font_family_caption_material = 2131689485;
  
  public static final int abc_font_family_display_1_material = 2131689486;
  
  public static final int abc_font_family_display_2_material = 2131689487;
  
  public static final int abc_font_family_display_3_material = 2131689488;
  
  public static final int abc_font_family_display_4_material = 2131689489;
  
  public static final int abc_font_family_headline_material = 2131689490;
  
  public static final int abc_font_family_menu_material = 2131689491;
  
  public static final int abc_font_family_subhead_material = 2131689492;
  
  public static final int abc_font_family_title_material = 2131689493;
  
  public static final int abc_search_hint = 2131689494;
  
  public static final int abc_searchview_description_clear = 2131689495;
  
  public static final int abc_searchview_description_query = 2131689496;
  
  public static final int abc_searchview_description_search = 2131689497;
  
  public static final int abc_searchview_description_submit = 2131689498;
  
  public static final int abc_searchview_description_voice = 2131689499;
  
  public static final int abc_shareactionprovider_share_with = 2131689500;
  
  public static final int abc_shareactionprovider_share_with_application = 2131689501;
  
  public static final int abc_toolbar_collapse_description = 2131689502;
  
  /**
   * The values jump from 2131689502 to 2131689517 here, so the numbers are not contiguous and no
   * code may compute one constant by adding an offset to another.
   */
  public static final int app_name = 2131689517;
  
  public static final int appbar_scrolling_view_behavior = 2131689518;
  
  public static final int bottom_sheet_behavior = 2131689521;
  
  public static final int character_counter_pattern = 2131689542;
  
  public static final int data_parse_error = 2131689559;
  
  public static final int net_timeout = 2131689608;
  
  public static final int network_fail = 2131689609;
  
  public static final int null_label = 2131689612;
  
  public static final int password_toggle_content_description = 2131689616;
  
  public static final int path_password_eye = 2131689617;
  
  public static final int path_password_eye_mask_strike_through = 2131689618;
  
  public static final int path_password_eye_mask_visible = 2131689619;
  
  public static final int path_password_strike_through = 2131689620;
  
  public static final int search_menu_title = 2131689646;
  
  public static final int share_install_wechat_tips = 2131689657;
  
  public static final int status_bar_notification_info_overflow = 2131689658;
  
  /**
   * These three constants sit next to each other in value, one above the next, but callers must
   * still name each one directly instead of counting from the first.
   */
  public static final int text_foot_end = 2131689662;
  
  public static final int text_foot_error = 2131689663;
  
  public static final int text_foot_loading = 2131689664;
}
