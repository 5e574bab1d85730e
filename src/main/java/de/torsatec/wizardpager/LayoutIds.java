/*
 * Gathers the wizard's layout resource ids as constants, each copied from the app's generated
 * R.layout class.
 */
package de.torsatec.wizardpager;

import de.torsatec.sdt.ad.R;

/**
 * Layouts des Assistenten
 * 
 */
public final class LayoutIds {
    /**
     * Each constant has the same name as its layout resource, so a layout is found here by its
     * file name.
     */
    public static final int activity_wizard_main = R.layout.activity_wizard_main;
    public static final int fragment_page = R.layout.fragment_page;
    public static final int activity_wizard_page_buttonview_list_item = R.layout.activity_wizard_page_buttonview_list_item;
    public static final int activity_wizard_page_eula = R.layout.activity_wizard_page_eula;
    public static final int activity_wizard_page_htmlview = R.layout.activity_wizard_page_htmlview;
    public static final int activity_wizard_page_textview = R.layout.activity_wizard_page_textview;
    public static final int simple_list_item_image_single_choice = R.layout.simple_list_item_image_single_choice;
}
