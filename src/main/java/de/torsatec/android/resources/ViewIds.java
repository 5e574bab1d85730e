/*
 * Holds public int constants, one per named view entry, sorted by name in plain character order.
 * In that order capitals come before underscores and lower case, so listMode precedes list_item.
 * Values do not follow the name order. As literal-initialized static final ints, they are copied
 * into each class that reads them, so callers see a changed value only after recompiling.
 */
package de.torsatec.android.resources;

public final class ViewIds {
    /**
     * action_bar is 0x7f0a001f but the next entry is 0x7f0a0016, so a value cannot be inferred
     * from its position.
     */
    public static final int action_bar = 0x7f0a001f;
    public static final int action_bar_activity_content = 0x7f0a0016;
    public static final int action_bar_container = 0x7f0a001e;
    public static final int action_bar_overlay_layout = 0x7f0a0022;
    public static final int action_bar_root = 0x7f0a001d;
    public static final int action_bar_subtitle = 0x7f0a0026;
    public static final int action_bar_title = 0x7f0a0025;
    public static final int action_context_bar = 0x7f0a0020;
    public static final int action_menu_divider = 0x7f0a0017;
    public static final int action_menu_presenter = 0x7f0a0018;
    public static final int action_mode_close_button = 0x7f0a0027;
    /**
     * The seven action_settings entries fill 0x7f0a014b to 0x7f0a0151 without gaps, yet
     * action_settings_clear, second by name, holds the highest value. The bare name also exists in
     * StringIds with another value.
     */
    public static final int action_settings = 0x7f0a014b;
    public static final int action_settings_clear = 0x7f0a0151;
    public static final int action_settings_notification_sound = 0x7f0a014d;
    public static final int action_settings_online_tts = 0x7f0a014f;
    public static final int action_settings_online_tts_check = 0x7f0a0150;
    public static final int action_settings_toggle_tts = 0x7f0a014e;
    public static final int action_settings_toggle_voice_dialog = 0x7f0a014c;
    public static final int activity_chooser_view_content = 0x7f0a0028;
    public static final int always = 0x7f0a0011;
    public static final int apputils_scrollable_dialog_text = 0x7f0a0053;
    public static final int apputils_scrollview_dialog_view = 0x7f0a0052;
    public static final int beginning = 0x7f0a000c;
    public static final int checkbox = 0x7f0a0030;
    /**
     * Camel-case names such as collapseActionView and disableHome must be written with this exact
     * case, since Java names are case-sensitive.
     */
    public static final int collapseActionView = 0x7f0a0013;
    public static final int default_activity_button = 0x7f0a002b;
    public static final int description = 0x7f0a010e;
    public static final int dialog = 0x7f0a0014;
    public static final int disableHome = 0x7f0a0008;
    public static final int dropdown = 0x7f0a0015;
    public static final int edit_query = 0x7f0a0033;
    public static final int end = 0x7f0a000e;
    public static final int expand_activities_button = 0x7f0a0029;
    public static final int expanded_menu = 0x7f0a002f;
    public static final int home = 0x7f0a0019;
    public static final int homeAsUp = 0x7f0a0005;
    public static final int horizontal = 0x7f0a0009;
    /**
     * The six html_view entries span 0x7f0a00e6 to 0x7f0a00eb with no gaps; html_view_layout holds
     * the lowest value though it sorts fourth.
     */
    public static final int html_view = 0x7f0a00e8;
    public static final int html_view_bottom_bar = 0x7f0a00e9;
    public static final int html_view_closebutton = 0x7f0a00ea;
    public static final int html_view_layout = 0x7f0a00e6;
    public static final int html_view_okbutton = 0x7f0a00eb;
    public static final int html_view_title = 0x7f0a00e7;
    public static final int icon = 0x7f0a002d;
    public static final int ifRoom = 0x7f0a0010;
    public static final int image = 0x7f0a002a;
    public static final int listMode = 0x7f0a0001;
    public static final int list_item = 0x7f0a002c;
    public static final int list_row_layout = 0x7f0a00bd;
    public static final int middle = 0x7f0a000d;
    /**
     * name (0x7f0a010d) and description (0x7f0a010e) directly follow the nstart run in value,
     * though they sort far apart.
     */
    public static final int name = 0x7f0a010d;
    public static final int never = 0x7f0a000f;
    public static final int none = 0x7f0a000b;
    public static final int normal = 0x7f0a0000;
    /**
     * The twelve nstart entries, nstarttogglebutton included, use each value from 0x7f0a0101 to
     * 0x7f0a010c exactly once.
     */
    public static final int nstartbutton = 0x7f0a0109;
    public static final int nstartbutton_container = 0x7f0a0104;
    public static final int nstartbutton_placeholder = 0x7f0a0105;
    public static final int nstartbuttonview_button_levelmeter = 0x7f0a010a;
    public static final int nstartbuttonview_button_speaking = 0x7f0a010b;
    public static final int nstartbuttonview_button_working = 0x7f0a010c;
    public static final int nstartbuttonview_progressbar = 0x7f0a0103;
    public static final int nstartbuttonview_status = 0x7f0a0102;
    public static final int nstartbuttonview_statusview = 0x7f0a0101;
    public static final int nstartbuttonview_underlay_glow_left = 0x7f0a0107;
    public static final int nstartbuttonview_underlay_glow_right = 0x7f0a0106;
    public static final int nstarttogglebutton = 0x7f0a0108;
    public static final int progress_circular = 0x7f0a001a;
    public static final int progress_horizontal = 0x7f0a001b;
    public static final int radio = 0x7f0a0032;
    /**
     * The ten search_ entries cover 0x7f0a0034 to 0x7f0a003e except 0x7f0a003c, which is
     * submit_area below; edit_query at 0x7f0a0033 comes just before the run.
     */
    public static final int search_badge = 0x7f0a0035;
    public static final int search_bar = 0x7f0a0034;
    public static final int search_button = 0x7f0a0036;
    public static final int search_close_btn = 0x7f0a003b;
    public static final int search_edit_frame = 0x7f0a0037;
    public static final int search_go_btn = 0x7f0a003d;
    public static final int search_mag_icon = 0x7f0a0038;
    public static final int search_plate = 0x7f0a0039;
    public static final int search_src_text = 0x7f0a003a;
    public static final int search_voice_btn = 0x7f0a003e;
    public static final int shortcut = 0x7f0a0031;
    public static final int showCustom = 0x7f0a0007;
    public static final int showHome = 0x7f0a0004;
    public static final int showTitle = 0x7f0a0006;
    public static final int split_action_bar = 0x7f0a0021;
    public static final int submit_area = 0x7f0a003c;
    public static final int tabMode = 0x7f0a0002;
    public static final int title = 0x7f0a002e;
    public static final int top_action_bar = 0x7f0a0023;
    /**
     * undobar_button sorts before undobar_message yet has the higher value, 0x7f0a0124 against
     * 0x7f0a0123.
     */
    public static final int undobar = 0x7f0a0122;
    public static final int undobar_button = 0x7f0a0124;
    public static final int undobar_message = 0x7f0a0123;
    public static final int up = 0x7f0a0024;
    public static final int useLogo = 0x7f0a0003;
    public static final int vertical = 0x7f0a000a;
    /**
     * withText, last by name, has the low value 0x7f0a0012, which again shows that position and
     * value are unrelated.
     */
    public static final int withText = 0x7f0a0012;
};
