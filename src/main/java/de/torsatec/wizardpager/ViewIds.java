/*
 * Holds int constants used as Android view identifiers. WizardActivity looks up pager, strip,
 * next_button and prev_button with findViewById in onCreate and casts each result to its widget
 * type. If the layout set there lacks an identifier, findViewById returns null and the first
 * method call on that view fails. Like the other identifier classes, the values are compile-time
 * constants inlined into callers.
 */
package de.torsatec.wizardpager;

/**
 * Ansichtskomponenten
 * 
 */
public final class ViewIds {
    
    public static final int title = 2131361838;
    public static final int image = 2131361834;
    /**
     * Cast to ViewPager and given the RemoteViewListNewApi adapter. PageSelectedListener later
     * reads its current item and moves it.
     */
    public static final int pager = 2131361858;
    /**
     * Cast to StepPagerStrip. updatePages sets its count to the page count plus one, and strip
     * taps go through PageSelectedListener.
     */
    public static final int strip = 2131361857;
    public static final int action_bar_subtitle = 2131361830;
    public static final int search_voice_btn = 2131361854;
    public static final int action_bar_title = 2131361829;
    public static final int radio = 2131361842;
    public static final int image1 = 2131362063;
    public static final int action_bar_root = 2131361821;
    public static final int action_bar_activity_content = 2131361814;
    public static final int action_menu_divider = 2131361815;
    public static final int action_mode_close_button = 2131361831;
    public static final int submit_area = 2131361852;
    public static final int up = 2131361828;
    public static final int wizard_page_eula_agreement_checkbox = 2131361867;
    public static final int homeAsUp = 2131361797;
    public static final int activity_wizard_page_buttonview_list_item_button = 2131361865;
    public static final int activity_wizard_page_buttonview_list_item_text = 2131361864;
    public static final int search_edit_frame = 2131361847;
    /**
     * prev_button and next_button are cast to Button and receive PrevButtonListener and
     * NextButtonListener. updateNavigation then sets their labels, colours, enabled state and
     * visibility on each page change.
     */
    public static final int prev_button = 2131361860;
    public static final int activity_wizard_page_buttonview_list_item_number_layout = 2131361862;
    public static final int disableHome = 2131361800;
    public static final int activity_wizard_page_buttonview_list_item_number = 2131361863;
    public static final int action_bar_container = 2131361822;
    public static final int wizard_page_eula_content = 2131361866;
    public static final int action_bar = 2131361823;
    public static final int action_context_bar = 2131361824;
    public static final int split_action_bar = 2131361825;
    public static final int normal = 2131361792;
    public static final int search_badge = 2131361845;
    public static final int beginning = 2131361804;
    public static final int wizard_page_textview_textview = 2131361871;
    public static final int activity_chooser_view_content = 2131361832;
    public static final int next_button = 2131361861;
    public static final int never = 2131361807;
    public static final int default_activity_button = 2131361835;
    public static final int home = 2131361817;
    public static final int always = 2131361809;
    public static final int your_name = 2131362019;
    public static final int action_bar_overlay_layout = 2131361826;
    public static final int search_src_text = 2131361850;
    public static final int useLogo = 2131361795;
    public static final int top_action_bar = 2131361827;
    public static final int dropdown = 2131361813;
    public static final int search_close_btn = 2131361851;
    public static final int checkbox = 2131361840;
    public static final int collapseActionView = 2131361811;
    public static final int dialog = 2131361812;
    public static final int showHome = 2131361796;
    public static final int middle = 2131361805;
    public static final int ifRoom = 2131361808;
    public static final int progress_circular = 2131361818;
    public static final int progress_horizontal = 2131361819;
    public static final int search_plate = 2131361849;
    public static final int icon = 2131361837;
    public static final int wizard_page_htmlview_content = 2131361868;
    public static final int showCustom = 2131361799;
    public static final int end = 2131361806;
    public static final int edit_query = 2131361843;
    public static final int shortcut = 2131361841;
    public static final int search_bar = 2131361844;
    public static final int listMode = 2131361793;
    public static final int list_item = 2131361836;
    /**
     * Shares its name with StringIds.wizard_action_next but holds a different value. The two are
     * not interchangeable: setText needs the string identifier, and findViewById needs the view
     * identifier.
     */
    public static final int wizard_action_next = 2131361820;
    public static final int divider = 2131361859;
    public static final int expanded_menu = 2131361839;
    public static final int withText = 2131361810;
    public static final int search_go_btn = 2131361853;
    public static final int expand_activities_button = 2131361833;
    public static final int wizard_page_htmlview_webview = 2131361869;
    public static final int action_menu_presenter = 2131361816;
    public static final int wizard_page_textview_content = 2131361870;
    public static final int showTitle = 2131361798;
    public static final int your_email = 2131362020;
    public static final int tabMode = 2131361794;
    public static final int search_mag_icon = 2131361848;
    public static final int none = 2131361803;
    public static final int search_button = 2131361846;
}
