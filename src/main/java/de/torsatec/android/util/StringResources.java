/*
 * Lists string resource IDs as compile-time int constants, grouped under comments by the feature
 * that uses them. Because they are constant expressions, the compiler copies each value into every
 * class that reads it, so a changed value takes effect only after those classes are rebuilt.
 * HtmlViewActivity uses the two HtmlView labels as fallback button text. Its extras also accept
 * any of these IDs in place of a literal string.
 */
package de.torsatec.android.util;

public final class StringResources {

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
	public static final int app_name = 0x7f0e0017;
	// ErrorReporter
	public static final int errorreporter_app_crashed_dialog_submit_later = 0x7f0e00b1;
	public static final int errorreporter_app_crashed_dialog_submit = 0x7f0e00b0;
	public static final int errorreporter_app_crashed_dialog_submit_not = 0x7f0e00b2;
	public static final int errorreporter_app_crashed_dialog_title = 0x7f0e00b4;
	public static final int errorreporter_app_crashed_dialog_text = 0x7f0e00b3;
	public static final int errorreporter_subject_prefix = 0x7f0e00b8;
	public static final int errorreporter_intentchooser_title = 0x7f0e00b7;
	public static final int errorreporter_app_error_dialog_text = 0x7f0e00b5;
	public static final int errorreporter_email = 0x7f0e00b6;
	// TextToSpeech
	public static final int online_tts_availability_test_string = 0x7f0e014e;
	public static final int error_tts_initialisation_error = 0x7f0e00ae;
	// Undo
	public static final int undobar_action = 0x7f0e01a9;
	public static final int undobar_undo = 0x7f0e01aa;
	// HtmlView
	public static final int html_view_button_ok = 0x7f0e00d9;
	/**
	 * Plays the same fallback role for the close button when its label extra is missing or is
	 * neither an Integer nor a String.
	 */
	public static final int html_view_button_close = 0x7f0e00d8;
	// ListAdapter
	public static final int packagelist_adapter_loading_applist_in_progress = 0x7f0e014f;
	// ThemeSwitcher
	public static final int themeswitcher_theme_changed_dialog_button_restart = 0x7f0e0165;
	public static final int themeswitcher_theme_changed_dialog_button_restart_later = 0x7f0e0166;
	public static final int themeswitcher_theme_changed_dialog_message = 0x7f0e0167;
	public static final int themeswitcher_theme_changed_dialog_title = 0x7f0e0168;

}
