package de.torsatec.wizardpager.wizard.ui.pages;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.torsatec.wizardpager.wizard.model.pages.ButtonItem;

/**
 * List item holder with Reference to UI and page data.
 */
class ButtonItemHolder
{
    // Root node
    View itemView;
    // Button item shown in this row
    ButtonItem page;
    // UI
    // Title text
    TextView  titleText;
    // Button
    Button    actionButton;
    // Number
    TextView numberText;
    /**
     * Holds numberText; it is hidden as a whole when the page shows no numbers.
     */
    View numberLayout;
}
