/*
 * Holds a fixed table of named integer identifiers, each bound once to a distinct hexadecimal
 * value, for code that refers to strings by number. Nothing here computes or changes state; the
 * constants are only read.
 */
package yogesh.firzen.mukkiasevaigal;

/**
 * Declared final with only static members, so it is used by name and never extended. Each field is
 * a static final int set from a literal, so the Java compiler inlines its value into calling
 * classes, and a changed number here takes effect elsewhere only after those classes are
 * recompiled.
 */
public final class StringResourceIds {
  /**
   * Values rise in declaration order and no two are equal. Keep any new entry unique, since two
   * names sharing a value could not be told apart by number.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0014;

  public static final int abc_action_bar_up_description = 0x7f0f0015;

  public static final int abc_action_menu_overflow_description = 0x7f0f0016;

  public static final int abc_action_mode_done = 0x7f0f0017;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0018;

  public static final int abc_activitychooserview_choose_application = 0x7f0f0019;

  public static final int abc_capital_off = 0x7f0f001a;

  public static final int abc_capital_on = 0x7f0f001b;

  public static final int abc_font_family_body_1_material = 0x7f0f001c;

  public static final int abc_font_family_body_2_material = 0x7f0f001d;

  public static final int abc_font_family_button_material = 0x7f0f001e;

  public static final int abc_font_family_caption_material = 0x7f0f001f;

  public static final int abc_font_family_display_1_material = 0x7f0f0020;

  public static final int abc_font_family_display_2_material = 0x7f0f0021;

  public static final int abc_font_family_display_3_material = 0x7f0f0022;

  public static final int abc_font_family_display_4_material = 0x7f0f0023;

  public static final int abc_font_family_headline_material = 0x7f0f0024;

  public static final int abc_font_family_menu_material = 0x7f0f0025;

  public static final int abc_font_family_subhead_material = 0x7f0f0026;

  public static final int abc_font_family_title_material = 0x7f0f0027;

  /**
   * The numbering jumps here, from 0x7f0f0027 to 0x7f0f0032. Values are not consecutive across the
   * table, so no id can be derived by adding an offset to another.
   */
  public static final int abc_search_hint = 0x7f0f0032;

  public static final int abc_searchview_description_clear = 0x7f0f0033;

  public static final int abc_searchview_description_query = 0x7f0f0034;

  public static final int abc_searchview_description_search = 0x7f0f0035;

  public static final int abc_searchview_description_submit = 0x7f0f0036;

  public static final int abc_searchview_description_voice = 0x7f0f0037;

  public static final int abc_shareactionprovider_share_with = 0x7f0f0038;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f0039;

  public static final int abc_toolbar_collapse_description = 0x7f0f003a;

  public static final int appbar_scrolling_view_behavior = 0x7f0f0040;

  public static final int bottom_sheet_behavior = 0x7f0f0043;

  public static final int character_counter_pattern = 0x7f0f0046;

  public static final int error = 0x7f0f0059;

  public static final int password_toggle_content_description = 0x7f0f0094;

  public static final int path_password_eye = 0x7f0f0096;

  public static final int path_password_eye_mask_strike_through = 0x7f0f0097;

  public static final int path_password_eye_mask_visible = 0x7f0f0098;

  public static final int path_password_strike_through = 0x7f0f0099;

  public static final int search_menu_title = 0x7f0f00a3;

  /**
   * This is the last and largest value in the table.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0f00aa;
}
