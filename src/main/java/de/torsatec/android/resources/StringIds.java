/*
 * Holds public int constants, one per named string entry, listed in name order with values rising
 * in the same order. Each is a static final int set from a literal, so Java copies its value into
 * every class that reads it. A changed value reaches a caller only once that caller is recompiled.
 */
package de.torsatec.android.resources;

public final class StringIds {
    /**
     * The abc_ entries run without gaps from 0x7f0e0000 to 0x7f0e000c, and action_settings
     * continues at 0x7f0e000d.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_searchview_description_clear = 0x7f0e0006;
    public static final int abc_searchview_description_query = 0x7f0e0007;
    public static final int abc_searchview_description_search = 0x7f0e0008;
    public static final int abc_searchview_description_submit = 0x7f0e0009;
    public static final int abc_searchview_description_voice = 0x7f0e000a;
    public static final int abc_shareactionprovider_share_with = 0x7f0e000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e000c;
    /**
     * Shares its name with ViewIds.action_settings, whose value differs, so the class qualifier
     * decides which one is meant; using the bare name with both statically imported does not
     * compile.
     */
    public static final int action_settings = 0x7f0e000d;
    /**
     * app_name jumps to 0x7f0e0017, so neighbouring entries are not always one apart and no value
     * can be worked out from its place in the list.
     */
    public static final int app_name = 0x7f0e0017;
    public static final int cd_startbutton_button_off = 0x7f0e002b;
    public static final int cd_startbutton_button_on = 0x7f0e002c;
    public static final int cd_startbutton_placeholder = 0x7f0e002d;
    public static final int cd_startbutton_toggle = 0x7f0e002e;
    public static final int error_tts_initialisation_error = 0x7f0e00ae;
    /**
     * The errorreporter_ entries fill 0x7f0e00b0 to 0x7f0e00b8 without gaps, right after
     * error_tts_initialisation_error at 0x7f0e00ae.
     */
    public static final int errorreporter_app_crashed_dialog_submit = 0x7f0e00b0;
    public static final int errorreporter_app_crashed_dialog_submit_later = 0x7f0e00b1;
    public static final int errorreporter_app_crashed_dialog_submit_not = 0x7f0e00b2;
    public static final int errorreporter_app_crashed_dialog_text = 0x7f0e00b3;
    public static final int errorreporter_app_crashed_dialog_title = 0x7f0e00b4;
    public static final int errorreporter_app_error_dialog_text = 0x7f0e00b5;
    public static final int errorreporter_email = 0x7f0e00b6;
    public static final int errorreporter_intentchooser_title = 0x7f0e00b7;
    public static final int errorreporter_subject_prefix = 0x7f0e00b8;
    public static final int html_view_button_close = 0x7f0e00d8;
    public static final int html_view_button_ok = 0x7f0e00d9;
    public static final int market_details_url = 0x7f0e0115;
    public static final int online_tts_availability_test_string = 0x7f0e014e;
    public static final int packagelist_adapter_loading_applist_in_progress = 0x7f0e014f;
    public static final int themeswitcher_theme_changed_dialog_button_restart = 0x7f0e0165;
    public static final int themeswitcher_theme_changed_dialog_button_restart_later = 0x7f0e0166;
    public static final int themeswitcher_theme_changed_dialog_message = 0x7f0e0167;
    public static final int themeswitcher_theme_changed_dialog_title = 0x7f0e0168;
    /**
     * The four toast_online_tts entries run from 0x7f0e016a to 0x7f0e016d, after the themeswitcher
     * run that ends at 0x7f0e0168.
     */
    public static final int toast_online_tts_available_again = 0x7f0e016a;
    public static final int toast_online_tts_not_available_atm = 0x7f0e016b;
    public static final int toast_online_tts_not_available_atm_dialog = 0x7f0e016c;
    public static final int toast_online_tts_not_available_atm_dialog_title = 0x7f0e016d;
    /**
     * undobar_action and undobar_undo sit one apart, at 0x7f0e01a9 and 0x7f0e01aa.
     */
    public static final int undobar_action = 0x7f0e01a9;
    public static final int undobar_undo = 0x7f0e01aa;
    /**
     * The voicerec_ entries are consecutive from 0x7f0e01fe to 0x7f0e0209, the largest value in
     * the class.
     */
    public static final int voicerec_default_dialog_open_settings = 0x7f0e01fe;
    public static final int voicerec_default_dialog_text = 0x7f0e01ff;
    public static final int voicerec_default_dialog_title = 0x7f0e0200;
    public static final int voicerec_offline_button_negative = 0x7f0e0201;
    public static final int voicerec_offline_button_ok = 0x7f0e0202;
    public static final int voicerec_offline_button_positive = 0x7f0e0203;
    public static final int voicerec_offline_text = 0x7f0e0204;
    public static final int voicerec_offline_title = 0x7f0e0205;
    public static final int voicerec_offline_toast = 0x7f0e0206;
    public static final int voicerec_offline_upgrade_button_positive = 0x7f0e0207;
    public static final int voicerec_offline_upgrade_warn = 0x7f0e0208;
    public static final int voicerec_offline_warn = 0x7f0e0209;
};
