/*
 * Holds int constants for dimension resources. WizardActivity reads none of them, and no other
 * class here uses them.
 */
package de.torsatec.wizardpager;

/**
 * Größeneinteilung
 * 
 */
public final class DimenIds {
    /**
     * These are compile-time constants, so each use is inlined into the calling class. Changing a
     * value here takes effect only after every class using it is recompiled.
     */
    public static final int abc_action_bar_icon_vertical_padding = 2131427330;
    public static final int abc_config_prefDialogWidth = 2131427339;
    public static final int abc_search_view_text_min_width = 2131427345;
    public static final int abc_action_bar_progress_bar_size = 2131427331;
    public static final int abc_dropdownitem_text_padding_left = 2131427341;
    public static final int abc_action_bar_title_text_size = 2131427337;
    public static final int listPreferredItemHeightSmall_compat = 2131427348;
    public static final int listPreferredItemPaddingRight_compat = 2131427350;
    public static final int abc_search_view_preferred_width = 2131427344;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427333;
    public static final int abc_dropdownitem_icon_width = 2131427340;
    public static final int abc_action_bar_default_height = 2131427329;
    public static final int listPreferredItemPaddingLeft_compat = 2131427349;
    public static final int abc_panel_menu_list_width = 2131427343;
    public static final int abc_action_bar_stacked_max_height = 2131427332;
    public static final int abc_action_button_min_width = 2131427338;
    public static final int abc_action_bar_subtitle_bottom_margin = 2131427334;
    public static final int abc_action_bar_subtitle_text_size = 2131427335;
    public static final int abc_dropdownitem_text_padding_right = 2131427342;
    public static final int abc_action_bar_subtitle_top_margin = 2131427336;
    
    // page strip position indicator
    public static final int step_pager_tab_height = 2131427358;
    public static final int step_pager_tab_spacing = 2131427359;
    public static final int step_pager_tab_width = 2131427360;
    
}
