/*
 * Copies layout resource ids from the imported R.layout into same-named public static final int
 * fields, the form that inflation calls take. Each field is fixed once set, and the class holds no
 * other state. Whether a value is copied into readers at compile time or read when the class
 * initializes depends on whether the R.layout field it copies is a compile-time constant.
 */
package app.core;

import com.sunglink.jdzyj.R;

/**
 * Mirrors layout ids from R.layout under the same names. The simple name matches the
 * androidx.annotation.LayoutRes annotation, so a file that uses both must write one of them fully
 * qualified. LayoutInflater.inflate and setContentView accept any int, so a drawable or view id
 * from the sibling classes compiles here and fails only when no layout with that id is found.
 */
public final class LayoutRes {

    /**
     * When R.layout is not constant, reading any field here initializes the class and runs every
     * initializer in order. If one of them throws, for instance because R's layout class fails to
     * load, the first read gets ExceptionInInitializerError and every later read of any field gets
     * NoClassDefFoundError.
     */
    public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;

    public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;

    public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;

    public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;

    public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;

    public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;

    public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;

    public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;

    public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;

    public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;

    public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;

    public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = R.layout.abc_screen_content_include;

    public static final int abc_screen_simple = R.layout.abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view = R.layout.abc_search_view;

    public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;

    /**
     * The three common_list_footer layouts are separate ids. Nothing here maps a list state to one
     * of them, so a caller that shows a different footer per state picks the field itself.
     */
    public static final int common_list_footer_end = R.layout.common_list_footer_end;

    public static final int common_list_footer_error = R.layout.common_list_footer_error;

    public static final int common_list_footer_loading = R.layout.common_list_footer_loading;

    public static final int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;

    public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;

    public static final int design_layout_snackbar = R.layout.design_layout_snackbar;

    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;

    public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;

    public static final int design_layout_tab_text = R.layout.design_layout_tab_text;

    /**
     * design_menu_item_action_area also names a view id in IdRes2, and the two fields hold
     * different values. Passing IdRes2.design_menu_item_action_area to an inflate call compiles,
     * but it fails at run time instead of inflating this layout.
     */
    public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;

    public static final int design_navigation_item = R.layout.design_navigation_item;

    public static final int design_navigation_item_header = R.layout.design_navigation_item_header;

    public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;

    public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;

    public static final int design_navigation_menu = R.layout.design_navigation_menu;

    public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;

    public static final int design_text_input_password_icon = R.layout.design_text_input_password_icon;

    /**
     * layout_common_empty_img and layout_common_empty further down are separate layouts. Inflating
     * one never selects the other, so callers choose between them by naming the field.
     */
    public static final int layout_common_empty_img = R.layout.layout_common_empty_img;

    public static final int notification_action = R.layout.notification_action;

    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;

    public static final int notification_media_action = R.layout.notification_media_action;

    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;

    public static final int notification_template_big_media = R.layout.notification_template_big_media;

    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;

    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;

    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;

    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;

    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;

    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;

    public static final int notification_template_media = R.layout.notification_template_media;

    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;

    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;

    public static final int notification_template_part_time = R.layout.notification_template_part_time;

    public static final int select_dialog_item_material = R.layout.select_dialog_item_material;

    public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;

    public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;

    public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;

    public static final int tooltip = R.layout.tooltip;

    public static final int banner = R.layout.banner;

    /**
     * After this id is passed to Dialog.setContentView(int), the views it declares are reachable
     * through that dialog's findViewById. Before that call, the same lookups return null.
     */
    public static final int layout_base_dialog = R.layout.layout_base_dialog;

    public static final int layout_base_list = R.layout.layout_base_list;

    public static final int layout_base_max_list = R.layout.layout_base_max_list;

    public static final int layout_common_empty = R.layout.layout_common_empty;

    public static final int layout_error_view = R.layout.layout_error_view;

    public static final int layout_footer = R.layout.layout_footer;

    /**
     * layout_net_error_view and layout_error_view are distinct ids. Which of the two to inflate is
     * left to the caller, since nothing in this class ties either one to a kind of error.
     */
    public static final int layout_net_error_view = R.layout.layout_net_error_view;

}
