package de.torsatec.wizardpager;

import android.content.Context;
import android.content.Intent;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.PageList;

/**
 * Basis der Assistenten-Modelle: füllt die Wurzelliste über {@link #createPages(PageList)}.
 */
public abstract class AbstractWizardModel extends BaseWizardModelContext {
    
    public AbstractWizardModel(final Context context) {
        super(context);
    }
    
    @Override
    public void setRootList(final PageList pages) {
        createPages(pages);
    }
    
    public abstract void createPages(PageList pages);
    
    /**
     * Startet eine Activity für die Seite; das Ergebnis geht an den listener.
     */
    public boolean startActivityForPage(final Intent intent, final int requestCode, final Page page,
                    final ActivityResultListener listener) {
        return startForResult(intent, requestCode, page, listener);
    }
}
