/*
 * Holds the wizard's pages and passes on data changes. Page.notifyDataChanged calls
 * onPageDataChanged, which forwards the change to each registered ModelListener in registration
 * order. save and restore move all page data through one Bundle keyed by page key, which is the
 * page title.
 */
package de.torsatec.wizardpager.wizard.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Datenmodell des Assistenten: die Seiten und ihre Empfänger für Änderungen.<br>
 * Hält genau ein Feld vom Typ {@link PageList}; BaseWizardModelContext liest es per Reflection.
 */
public abstract class RemoteViewList {
    
    public final Context context;
    
    private final List<ModelListener> listeners = new ArrayList<ModelListener>();
    
    private final PageList rootPageList;
    
    public RemoteViewList(final Context context) {
        this.context = context;
        // createRootPageList runs inside this constructor, so a subclass's own field initializers
        // have not yet run when it is called.
        rootPageList = createRootPageList();
    }
    
    protected abstract PageList createRootPageList();
    
    public void onPageDataChanged(final Page page) {
        // An indexed loop, so a listener that registers another listener during the call causes no
        // ConcurrentModificationException.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPageChanged(page);
        }
    }
    
    public void registerListener(final ModelListener listener) {
        // There is no duplicate check: a listener registered twice gets each change twice, and
        // unregister removes one entry.
        listeners.add(listener);
    }
    
    public void unregisterListener(final ModelListener listener) {
        listeners.remove(listener);
    }
    
    public List<Page> getPages() {
        return rootPageList;
    }
    
    public Page findPage(final String key) {
        for (final Page page : rootPageList) {
            // Returns the first match, so of two pages with the same title only the first is found
            // by key.
            if (page.getKey().equals(key)) {
                return page;
            }
        }
        return null;
    }
    
    /**
     * Je Seitenschlüssel die Daten der Seite.
     */
    public Bundle save() {
        final Bundle bundle = new Bundle();
        for (final Page page : rootPageList) {
            // Pages with the same key overwrite each other's entry, and the last page wins.
            bundle.putBundle(page.getKey(), page.getData());
        }
        return bundle;
    }
    
    public void restore(final Bundle savedValues) {
        // Keys with no matching page are skipped; each matched page takes its saved Bundle and
        // notifies listeners through resetData.
        for (final String key : savedValues.keySet()) {
            final Page page = findPage(key);
            if (page != null) {
                page.resetData(savedValues.getBundle(key));
            }
        }
    }
}
