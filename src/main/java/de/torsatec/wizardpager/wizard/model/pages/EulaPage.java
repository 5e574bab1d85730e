/*
 * A licence page that shows HTML through HtmlPage and counts as completed only when its data holds
 * true under "_"; a missing entry reads as false. Its review row carries "true" or "false" from
 * that same check, and its fragment is created from the page key.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.support.v4.app.Fragment;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.model.ResultField;
import de.torsatec.wizardpager.wizard.ui.pages.EulaPageFragment;

import java.util.ArrayList;

/**
 * Die Lizenzvereinbarung; vollständig, wenn sie angenommen ist (Daten "_").
 */
public class EulaPage extends HtmlPage {
    
    public EulaPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    @Override
    public boolean isCompleted() {
        return getData().getBoolean("_", false);
    }
    
    @Override
    public void getReviewItems(final ArrayList<ResultField> dest) {
        dest.add(new ResultField(getTitle(), String.valueOf(isCompleted()), getKey()));
    }
    
    @Override
    public Fragment createFragment() {
        return EulaPageFragment.newInstance(getKey());
    }
}
