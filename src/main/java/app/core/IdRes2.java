/*
 * Copies view ids from the imported R.id into same-named public static final int fields, for other
 * code to compare with the ids of views and other items. Nothing here is computed or changes after
 * initialization; each field equals its R.id source. Many names are common words such as left,
 * start, none or visible. These meet same-named locals and same-named Android constants in the
 * code that uses them, as the comments below show.
 */
package app.core;

import com.sunglink.jdzyj.R;

/**
 * Mirrors view ids from R.id under the same names. As in DrawableRes2, a value is either inlined
 * into its readers when R.id holds compile-time constants, or read when this class first loads. An
 * id from here only finds a view in a tree inflated from a layout that declares it; anywhere else,
 * findViewById returns null.
 */
public final class IdRes2 {

    public static final int action0 = R.id.action0;

    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int add = R.id.add;

    public static final int alertTitle = R.id.alertTitle;

    public static final int always = R.id.always;

    public static final int async = R.id.async;

    public static final int auto = R.id.auto;

    public static final int beginning = R.id.beginning;

    public static final int blocking = R.id.blocking;

    /**
     * With import static app.core.IdRes2.*, a parameter or local named bottom, left, right or top
     * hides the field. For example, in View.onLayout(boolean changed, int left, int top, int
     * right, int bottom), bottom means the coordinate, and IdRes2.bottom must be written to reach
     * the id.
     */
    public static final int bottom = R.id.bottom;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int cancel_action = R.id.cancel_action;

    /**
     * center is a resource id, not Gravity.CENTER, which is 17. setGravity(IdRes2.center)
     * compiles, but it passes the id's number as gravity flags.
     */
    public static final int center = R.id.center;

    /**
     * center_crop, like fit_xy and the other scale-type names below, is an int id.
     * ImageView.setScaleType takes an ImageView.ScaleType enum, so these fields cannot be passed
     * to it, and any mapping from one of these ids to an enum value has to live in the caller.
     */
    public static final int center_crop = R.id.center_crop;

    public static final int center_horizontal = R.id.center_horizontal;

    public static final int center_inside = R.id.center_inside;

    public static final int center_vertical = R.id.center_vertical;

    public static final int checkbox = R.id.checkbox;

    public static final int chronometer = R.id.chronometer;

    public static final int clip_horizontal = R.id.clip_horizontal;

    public static final int clip_vertical = R.id.clip_vertical;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int container = R.id.container;

    public static final int container_empty = R.id.container_empty;

    public static final int contentPanel = R.id.contentPanel;

    public static final int coordinator = R.id.coordinator;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int disableHome = R.id.disableHome;

    public static final int edit_query = R.id.edit_query;

    public static final int end = R.id.end;

    public static final int end_padder = R.id.end_padder;

    public static final int enterAlways = R.id.enterAlways;

    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;

    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    /**
     * fill is neither ViewGroup.LayoutParams.MATCH_PARENT, which is -1, nor Gravity.FILL. Used as
     * a width or a gravity it is read as the id's number.
     */
    public static final int fill = R.id.fill;

    public static final int fill_horizontal = R.id.fill_horizontal;

    public static final int fill_vertical = R.id.fill_vertical;

    public static final int fit_center = R.id.fit_center;

    public static final int fit_end = R.id.fit_end;

    public static final int fit_start = R.id.fit_start;

    public static final int fit_xy = R.id.fit_xy;

    public static final int fixed = R.id.fixed;

    public static final int forever = R.id.forever;

    /**
     * Every field is an id from the app's own R, so any of them is a key that View.setTag(int,
     * Object) accepts; that method throws IllegalArgumentException for framework ids. getTag with
     * a different field reads a different slot and returns null if that slot was never set.
     */
    public static final int ghost_view = R.id.ghost_view;

    /**
     * This is home from com.sunglink.jdzyj.R, not android.R.id.home. They are separate fields, so comparing
     * a menu item id against one does not match an item carrying the other.
     */
    public static final int home = R.id.home;

    public static final int homeAsUp = R.id.homeAsUp;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int ifRoom = R.id.ifRoom;

    public static final int image = R.id.image;

    public static final int img_empty = R.id.img_empty;

    public static final int info = R.id.info;

    public static final int italic = R.id.italic;

    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int largeLabel = R.id.largeLabel;

    public static final int left = R.id.left;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int masked = R.id.masked;

    public static final int matrix = R.id.matrix;

    public static final int media_actions = R.id.media_actions;

    public static final int message = R.id.message;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int multiply = R.id.multiply;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int never = R.id.never;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int parallax = R.id.parallax;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int pin = R.id.pin;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radio = R.id.radio;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int save_image_matrix = R.id.save_image_matrix;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_scale_type = R.id.save_scale_type;

    public static final int screen = R.id.screen;

    public static final int scroll = R.id.scroll;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    public static final int scrollable = R.id.scrollable;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int shortcut = R.id.shortcut;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int smallLabel = R.id.smallLabel;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int snap = R.id.snap;

    public static final int spacer = R.id.spacer;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    /**
     * start and end are also common names for locals, such as substring bounds or loop limits.
     * Under a static import, a local named start or end hides the field in its scope, and
     * IdRes2.start must then be written out.
     */
    public static final int start = R.id.start;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int tabMode = R.id.tabMode;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int text_input_password_toggle = R.id.text_input_password_toggle;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_template = R.id.title_template;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int tv_progress = R.id.tv_progress;

    public static final int txt_empty = R.id.txt_empty;

    public static final int uniform = R.id.uniform;

    public static final int up = R.id.up;

    public static final int useLogo = R.id.useLogo;

    public static final int view_offset_helper = R.id.view_offset_helper;

    /**
     * visible is not View.VISIBLE, which is 0. setVisibility(IdRes2.visible) compiles, but it
     * passes the id's number, which is none of VISIBLE, INVISIBLE or GONE.
     */
    public static final int visible = R.id.visible;

    public static final int withText = R.id.withText;

    /**
     * wrap_content is an id, not ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. new
     * ViewGroup.LayoutParams(IdRes2.wrap_content, h) compiles and asks for a width equal to the
     * id's number in pixels.
     */
    public static final int wrap_content = R.id.wrap_content;

    public static final int bannerDefaultImage = R.id.bannerDefaultImage;

    public static final int bannerTitle = R.id.bannerTitle;

    public static final int bannerViewPager = R.id.bannerViewPager;

    public static final int bottom_container = R.id.bottom_container;

    public static final int bottom_divider = R.id.bottom_divider;

    public static final int btn1 = R.id.btn1;

    public static final int btn2 = R.id.btn2;

    public static final int circleIndicator = R.id.circleIndicator;

    public static final int content_container = R.id.content_container;

    public static final int content_view = R.id.content_view;

    public static final int dialog_title = R.id.dialog_title;

    /**
     * This field shares its name with DrawableRes2.dialog_close, a drawable id taken from
     * R.drawable rather than R.id. findViewById(DrawableRes2.dialog_close) compiles but does not
     * find the view declared with this id.
     */
    public static final int dialog_close = R.id.dialog_close;

    public static final int dialog_message = R.id.dialog_message;

    public static final int end_viewstub = R.id.end_viewstub;

    public static final int error_viewstub = R.id.error_viewstub;

    public static final int indicatorInside = R.id.indicatorInside;

    public static final int iv_progress = R.id.iv_progress;

    public static final int load_refresh = R.id.load_refresh;

    public static final int load_refresh_net = R.id.load_refresh_net;

    public static final int loading_viewstub = R.id.loading_viewstub;

    public static final int numIndicator = R.id.numIndicator;

    public static final int numIndicatorInside = R.id.numIndicatorInside;

    public static final int progress_bar = R.id.progress_bar;

    public static final int refresh_layout = R.id.refresh_layout;

    /**
     * titleView and title are distinct ids. A view declared with one is not returned by
     * findViewById with the other.
     */
    public static final int titleView = R.id.titleView;

}
