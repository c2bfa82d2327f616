/*
 * Copies drawable resource ids from the imported R.drawable into same-named public static final
 * int fields, so other code can take drawable ids from this one class. There are no methods and no
 * mutable state: each field is written once and afterwards only read. When an R.drawable field is
 * a compile-time constant, the matching field here is one too, and its value is copied into each
 * reader at compile time, so a reader built against an older R keeps the older number until it is
 * recompiled. Otherwise the first read of any field initializes the class, which runs every
 * initializer in declaration order.
 */
package app.core;

import com.sunglink.jdzyj.R;

/**
 * Mirrors drawable resource ids from R.drawable under the same names. Every field is a plain int,
 * so the compiler cannot tell a drawable id from a view id or a layout id. Passing one where another
 * is expected compiles, and shows up only at run time as a missing or wrong resource.
 */
public final class DrawableRes2 {

    /**
     * A field here can serve as a switch case label only while it is a constant variable, that is,
     * only while R.drawable.icon_pull_load is itself a compile-time constant. If R holds non-final
     * fields, case DrawableRes2.icon_pull_load fails to compile, and the same choice has to be
     * written as an if chain comparing the int values.
     */
    public static final int icon_pull_load = R.drawable.icon_pull_load;

    public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;

    public static final int notification_action_background = R.drawable.notification_action_background;

    public static final int notification_bg = R.drawable.notification_bg;

    public static final int notification_bg_low = R.drawable.notification_bg_low;

    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = R.drawable.notification_icon_background;

    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;

    /**
     * The numbered progress_loading fields are declared in the text order of their names, so
     * progress_loading10 to progress_loading19 sit between progress_loading1 and
     * progress_loading2, and 20 to 24 sit between 2 and 3. The suffixes run from 1 through 24,
     * each appearing once. Nothing in this class makes the 24 values consecutive, so code that
     * wants the Nth one must name that field rather than compute progress_loading1 plus N minus 1.
     */
    public static final int progress_loading1 = R.drawable.progress_loading1;

    public static final int progress_loading10 = R.drawable.progress_loading10;

    public static final int progress_loading11 = R.drawable.progress_loading11;

    public static final int progress_loading12 = R.drawable.progress_loading12;

    public static final int progress_loading13 = R.drawable.progress_loading13;

    public static final int progress_loading14 = R.drawable.progress_loading14;

    public static final int progress_loading15 = R.drawable.progress_loading15;

    public static final int progress_loading16 = R.drawable.progress_loading16;

    public static final int progress_loading17 = R.drawable.progress_loading17;

    public static final int progress_loading18 = R.drawable.progress_loading18;

    public static final int progress_loading19 = R.drawable.progress_loading19;

    /**
     * progress_loading2 follows progress_loading19 here. A list built by copying these lines top
     * to bottom runs 1, 10, 11, …, 19, 2, 20, …, 24, 3, …, 9, and must be reordered by suffix to
     * run 1, 2, 3.
     */
    public static final int progress_loading2 = R.drawable.progress_loading2;

    public static final int progress_loading20 = R.drawable.progress_loading20;

    public static final int progress_loading21 = R.drawable.progress_loading21;

    public static final int progress_loading22 = R.drawable.progress_loading22;

    public static final int progress_loading23 = R.drawable.progress_loading23;

    public static final int progress_loading24 = R.drawable.progress_loading24;

    public static final int progress_loading3 = R.drawable.progress_loading3;

    public static final int progress_loading4 = R.drawable.progress_loading4;

    public static final int progress_loading5 = R.drawable.progress_loading5;

    public static final int progress_loading6 = R.drawable.progress_loading6;

    public static final int progress_loading7 = R.drawable.progress_loading7;

    public static final int progress_loading8 = R.drawable.progress_loading8;

    /**
     * In declaration order progress_loading9 is the twenty-fourth of the numbered series and
     * progress_loading24 is the seventeenth. Position in this file and the suffix in the name do
     * not agree past the first field.
     */
    public static final int progress_loading9 = R.drawable.progress_loading9;

    /**
     * ic_error and ic_net_error further down come from different R.drawable fields. Ids compare
     * with ==, so a check against one does not match the other, whatever the two images look like.
     */
    public static final int ic_error = R.drawable.ic_error;

    public static final int icon_pull_refresh = R.drawable.icon_pull_refresh;

    /**
     * Equality between fields compares resource ids, not images. Two fields are equal only when R
     * gives their sources the same id. Two names that draw alike are still unequal when R assigns
     * them separate ids.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material
            = R.drawable.abc_action_bar_item_background_material;

    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;

    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;

    /**
     * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 are two independent ids. Their
     * numeric suffixes belong to the names only, and nothing here relates a suffix to the value
     * the field holds.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;

    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;

    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;

    public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;

    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = R.drawable.abc_control_background_material;

    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;

    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;

    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;

    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;

    public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;

    public static final int abc_ic_star_black_16dp = R.drawable.abc_ic_star_black_16dp;

    public static final int abc_ic_star_black_36dp = R.drawable.abc_ic_star_black_36dp;

    public static final int abc_ic_star_black_48dp = R.drawable.abc_ic_star_black_48dp;

    public static final int abc_ic_star_half_black_16dp = R.drawable.abc_ic_star_half_black_16dp;

    public static final int abc_ic_star_half_black_36dp = R.drawable.abc_ic_star_half_black_36dp;

    public static final int abc_ic_star_half_black_48dp = R.drawable.abc_ic_star_half_black_48dp;

    public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;

    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;

    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;

    /**
     * Dark and light pairs such as these are separate fields. This class holds no theme state, so
     * choosing which member of a pair to use falls to the caller.
     */
    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;

    public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;

    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

    public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;

    public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;

    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;

    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl_dark = R.drawable.abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light = R.drawable.abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark = R.drawable.abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light = R.drawable.abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark = R.drawable.abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light = R.drawable.abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;

    public static final int abc_vector_test = R.drawable.abc_vector_test;

    /**
     * avd_hide_password and avd_show_password are separate ids. Nothing here maps one to its
     * counterpart, so code that toggles between them must swap one field for the other itself.
     */
    public static final int avd_hide_password = R.drawable.avd_hide_password;

    public static final int avd_show_password = R.drawable.avd_show_password;

    public static final int design_bottom_navigation_item_background = R.drawable.design_bottom_navigation_item_background;

    public static final int design_fab_background = R.drawable.design_fab_background;

    public static final int design_ic_visibility = R.drawable.design_ic_visibility;

    public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;

    public static final int design_password_eye = R.drawable.design_password_eye;

    public static final int design_snackbar_background = R.drawable.design_snackbar_background;

    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;

    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;

    public static final int bg_round_corner = R.drawable.bg_round_corner;

    public static final int black_background = R.drawable.black_background;

    public static final int common_button_bg = R.drawable.common_button_bg;

    /**
     * IdRes2 also declares a field named dialog_close, which holds a view id from R.id. When both
     * classes are statically imported, a bare dialog_close is ambiguous and fails to compile, so
     * such code must write DrawableRes2.dialog_close or IdRes2.dialog_close.
     */
    public static final int dialog_close = R.drawable.dialog_close;

    public static final int gray_radius = R.drawable.gray_radius;

    public static final int ic_net_error = R.drawable.ic_net_error;

    public static final int no_banner = R.drawable.no_banner;

    /**
     * progress_loading without a suffix is a field of its own. It is not an alias for
     * progress_loading1 or any other numbered field, and its value is whatever
     * R.drawable.progress_loading holds.
     */
    public static final int progress_loading = R.drawable.progress_loading;

    /**
     * white_radius and gray_radius are independent fields like all the others. A change to the id
     * of one in R leaves the other unchanged, and nothing here keeps them related.
     */
    public static final int white_radius = R.drawable.white_radius;

}
