/*
 * Holds int constants used as Android string resource identifiers. WizardActivity passes
 * wizard_action_finish, wizard_action_review and wizard_action_next to Button.setText for the next
 * button.
 */
package de.torsatec.wizardpager;

/**
 * Bezeichner der Textressourcen
 * 
 */
public final class StringIds {
    /**
     * The submit confirmation and form label entries are not read by WizardActivity.
     */
    public static final int wizard_submit_confirm_message = 2131624483;
    public static final int wizard_submit_confirm_button = 2131624482;
    /**
     * setText with an int resolves the resource when called, so these values must name strings
     * present in the running app's resources.
     */
    public static final int wizard_action_finish = 2131624473;
    public static final int wizard_action_review = 2131624476;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_searchview_description_clear = 2131623942;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_searchview_description_submit = 2131623945;
    public static final int label_your_name = 2131624162;
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int app_name = 2131623959;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_searchview_description_search = 2131623944;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_searchview_description_query = 2131623943;
    public static final int wizard_loading = 2131624477;
    public static final int hint_your_name = 2131624151;
    public static final int wizard_action_next = 2131624474;
    public static final int hint_your_email = 2131624150;
    public static final int wizard_action_agree = 2131624472;
    public static final int abc_searchview_description_voice = 2131623946;
    public static final int abc_shareactionprovider_share_with = 2131623947;
    public static final int wizard_action_previous = 2131624475;
    public static final int abc_shareactionprovider_share_with_application = 2131623948;
    public static final int label_your_email = 2131624161;
    public static final int wizard_submit_confirm_title = 2131624484;
}
