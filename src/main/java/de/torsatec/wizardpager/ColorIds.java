/*
 * Holds int constants used as Android colour resource identifiers. WizardActivity passes the three
 * next_button values to getResources().getColor to colour the next button.
 */
package de.torsatec.wizardpager;

/**
 * Farbwerte
 * 
 */
public final class ColorIds {
    public static final int abc_search_url_text_holo = 2131296411;
    public static final int abc_search_url_text_selected = 2131296265;
    public static final int abc_search_url_text_normal = 2131296263;
    public static final int abc_search_url_text_pressed = 2131296264;
    public static final int dividerHorizontal_compat = 2131296272;
    public static final int text_light = 2131296394;
    public static final int list_item_checkedtextview_text_color = 2131296332;
    public static final int holo_blue = 2131296317;
    
    public static final int step_pager_next_tab_color_org = 2131296384;
    
    /**
     * updateNavigation picks finish on the review position. Otherwise it picks enabled or disabled
     * to match the button's enabled state.
     */
    public static final int next_button_disabled = 2131296348;
    public static final int next_button_enabled = 2131296349;
    public static final int next_button_finish = 2131296350;
    public static final int review_green = 2131296352;
    
    public static final int step_pager_next_tab_color = 2131296383;
    public static final int step_pager_previous_tab_color = 2131296385;
    public static final int step_pager_selected_last_tab_color = 2131296386;
    public static final int step_pager_selected_tab_color = 2131296387;
    
}
