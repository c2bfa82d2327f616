/*
 * Constant table of int ids, one per color name, grouped by name prefix and listed in alphabetical
 * order with values strictly ascending, so no two names share a value. Values are fixed literals,
 * not computed. As static final compile-time constants they are copied into every class that reads
 * them, so a changed value reaches a caller only after that caller is recompiled.
 */
package app.core;

/**
 * Holds only static final fields, so reading a value needs no instance and no initialization call.
 */
public final class ColorIds {
    /**
     * The abc_ entries run without gaps from 2131099663 to 2131099686, each one higher than the
     * one above it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099663;
    public static final int abc_background_cache_hint_selector_material_light = 2131099664;
    public static final int abc_btn_colored_borderless_text_material = 2131099665;
    public static final int abc_btn_colored_text_material = 2131099666;
    public static final int abc_color_highlight_material = 2131099667;
    public static final int abc_hint_foreground_material_dark = 2131099668;
    public static final int abc_hint_foreground_material_light = 2131099669;
    public static final int abc_input_method_navigation_guard = 2131099670;
    public static final int abc_primary_text_disable_only_material_dark = 2131099671;
    public static final int abc_primary_text_disable_only_material_light = 2131099672;
    public static final int abc_primary_text_material_dark = 2131099673;
    public static final int abc_primary_text_material_light = 2131099674;
    public static final int abc_search_url_text = 2131099675;
    public static final int abc_search_url_text_normal = 2131099676;
    public static final int abc_search_url_text_pressed = 2131099677;
    public static final int abc_search_url_text_selected = 2131099678;
    public static final int abc_secondary_text_material_dark = 2131099679;
    public static final int abc_secondary_text_material_light = 2131099680;
    public static final int abc_tint_btn_checkable = 2131099681;
    public static final int abc_tint_default = 2131099682;
    public static final int abc_tint_edittext = 2131099683;
    public static final int abc_tint_seek_thumb = 2131099684;
    public static final int abc_tint_spinner = 2131099685;
    public static final int abc_tint_switch_track = 2131099686;
    public static final int accent_material_dark = 2131099687;
    public static final int accent_material_light = 2131099688;
    /**
     * The sequence has gaps: accent_material_light is 2131099688 but
     * background_floating_material_dark is 2131099690. Neighbouring names therefore cannot be
     * reached by adding one to a value.
     */
    public static final int background_floating_material_dark = 2131099690;
    public static final int background_floating_material_light = 2131099691;
    public static final int background_material_dark = 2131099692;
    public static final int background_material_light = 2131099693;
    /**
     * black sits alone between 2131099693 and 2131099698, so its value cannot be derived from its
     * neighbours.
     */
    public static final int black = 2131099697;
    public static final int bright_foreground_disabled_material_dark = 2131099698;
    public static final int bright_foreground_disabled_material_light = 2131099699;
    public static final int bright_foreground_inverse_material_dark = 2131099700;
    public static final int bright_foreground_inverse_material_light = 2131099701;
    public static final int bright_foreground_material_dark = 2131099702;
    public static final int bright_foreground_material_light = 2131099703;
    /**
     * Where a name ending in _dark has a _light twin, the twin's value is exactly one higher, as
     * with 2131099709 and 2131099710 here.
     */
    public static final int button_material_dark = 2131099709;
    public static final int button_material_light = 2131099710;
    /**
     * cardview_dark_background and cardview_light_background are adjacent as well, dark first,
     * though the shade word sits mid-name.
     */
    public static final int cardview_dark_background = 2131099716;
    public static final int cardview_light_background = 2131099717;
    public static final int cardview_shadow_end_color = 2131099718;
    public static final int cardview_shadow_start_color = 2131099719;

    /**
     * common_bg_bar_dark has no _light twin; its value is simply one above common_bg_bar.
     */
    public static final int common_bg_bar = 2131099732;

    public static final int common_bg_bar_dark = 2131099733;
    /**
     * common_bg_enable is 2131099735, two above common_bg_bar_dark. After it the common_ entries
     * continue one apart up to common_text_light at 2131099741.
     */
    public static final int common_bg_enable = 2131099735;
    public static final int common_color_blue = 2131099736;
    public static final int common_divider_color = 2131099737;
    public static final int common_page_bg = 2131099738;
    public static final int common_text_color = 2131099739;
    public static final int common_text_dark = 2131099740;
    public static final int common_text_light = 2131099741;
    /**
     * The design_ block and the dim_ block below it form one unbroken run from 2131099757 to
     * 2131099771.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099757;
    public static final int design_error = 2131099758;
    public static final int design_fab_shadow_end_color = 2131099759;
    public static final int design_fab_shadow_mid_color = 2131099760;
    public static final int design_fab_shadow_start_color = 2131099761;
    public static final int design_fab_stroke_end_inner_color = 2131099762;
    public static final int design_fab_stroke_end_outer_color = 2131099763;
    public static final int design_fab_stroke_top_inner_color = 2131099764;
    public static final int design_fab_stroke_top_outer_color = 2131099765;
    public static final int design_snackbar_background_color = 2131099766;
    public static final int design_tint_password_toggle = 2131099767;
    public static final int dim_foreground_disabled_material_dark = 2131099768;
    public static final int dim_foreground_disabled_material_light = 2131099769;
    public static final int dim_foreground_material_dark = 2131099770;
    public static final int dim_foreground_material_light = 2131099771;
    /**
     * error_color_material stands alone at 2131099792, with foreground_material_dark two values
     * later.
     */
    public static final int error_color_material = 2131099792;
    public static final int foreground_material_dark = 2131099794;
    public static final int foreground_material_light = 2131099795;
    public static final int full_tran = 2131099796;
    public static final int highlighted_text_material_dark = 2131099798;
    public static final int highlighted_text_material_light = 2131099799;
    /**
     * The material_ entries are one unbroken run from 2131099806 to 2131099817 in name order.
     */
    public static final int material_blue_grey_800 = 2131099806;
    public static final int material_blue_grey_900 = 2131099807;
    public static final int material_blue_grey_950 = 2131099808;
    public static final int material_deep_teal_200 = 2131099809;
    public static final int material_deep_teal_500 = 2131099810;
    /**
     * Name order goes character by character, so material_grey_50 follows material_grey_300 and
     * gets 2131099813, one above it; the numeric suffix does not set the value order.
     */
    public static final int material_grey_100 = 2131099811;
    public static final int material_grey_300 = 2131099812;
    public static final int material_grey_50 = 2131099813;
    public static final int material_grey_600 = 2131099814;
    public static final int material_grey_800 = 2131099815;
    public static final int material_grey_850 = 2131099816;
    public static final int material_grey_900 = 2131099817;
    /**
     * The three notification_ entries are consecutive, 2131099819 through 2131099821.
     */
    public static final int notification_action_color_filter = 2131099819;
    public static final int notification_icon_bg_color = 2131099820;
    public static final int notification_material_background_media_default_color = 2131099821;
    /**
     * The primary_ entries form an unbroken run of eight values, 2131099824 to 2131099831.
     */
    public static final int primary_dark_material_dark = 2131099824;
    public static final int primary_dark_material_light = 2131099825;
    public static final int primary_material_dark = 2131099826;
    public static final int primary_material_light = 2131099827;
    public static final int primary_text_default_material_dark = 2131099828;
    public static final int primary_text_default_material_light = 2131099829;
    public static final int primary_text_disabled_material_dark = 2131099830;
    public static final int primary_text_disabled_material_light = 2131099831;
    /**
     * red at 2131099835 is directly followed by the ripple_ and secondary_ entries, one apart
     * through 2131099841.
     */
    public static final int red = 2131099835;
    public static final int ripple_material_dark = 2131099836;
    public static final int ripple_material_light = 2131099837;
    public static final int secondary_text_default_material_dark = 2131099838;
    public static final int secondary_text_default_material_light = 2131099839;
    public static final int secondary_text_disabled_material_dark = 2131099840;
    public static final int secondary_text_disabled_material_light = 2131099841;
    /**
     * The six switch_thumb_ entries run from 2131099846 to 2131099851 without a gap.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099846;
    public static final int switch_thumb_disabled_material_light = 2131099847;
    public static final int switch_thumb_material_dark = 2131099848;
    public static final int switch_thumb_material_light = 2131099849;
    public static final int switch_thumb_normal_material_dark = 2131099850;
    public static final int switch_thumb_normal_material_light = 2131099851;
    /**
     * The two tooltip entries are adjacent, at 2131099860 and 2131099861.
     */
    public static final int tooltip_background_dark = 2131099860;
    public static final int tooltip_background_light = 2131099861;
    /**
     * white holds the largest value in the table, 2131099872, eleven above
     * tooltip_background_light.
     */
    public static final int white = 2131099872;
}
