/*
 * Abstract wizard model that routes the results of activities started from pages back to the page
 * that requested them. At construction it reflectively reads the first PageList-typed field
 * declared in RemoteViewList and hands it to the subclass's setRootList. startForResult records a
 * PendingResult under its request code, then launches the activity. WizardActivity forwards
 * onActivityResult to dispatchActivityResult, which calls the stored listener.
 */
package de.torsatec.wizardpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.PageList;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;

import java.lang.reflect.Field;

/**
 * Basismodell, das Ergebnisse von startActivityForResult an die Seiten weiterleitet.
 * 
 */
public abstract class BaseWizardModelContext extends RemoteViewList {
    
    /**
     * Keyed by request code. A second request with the same code replaces the first entry, and
     * dispatch leaves entries in place.
     */
    private final SparseArray pendingResults = new SparseArray();
    
    public BaseWizardModelContext(Context wizardActivity) {
        super(wizardActivity);
        
        // This runs after super, so the base-class field already holds its list. The subclass's
        // setRootList runs before that subclass's own field initializers and constructor body.
        this.initRootList();
    }
    
    @Override
    protected PageList createRootPageList() {
        return new PageList();
    }
    
    private void initRootList() {
        PageList classDynamicHashMap = findRootList();
        if(classDynamicHashMap != null) {
            installRootList(classDynamicHashMap);
        }
    }
    
    // Wurzelliste aus dem privaten Feld der Basisklasse lesen
    private PageList findRootList() {
        PageList result = null;
        
        try {
            Field rootFld = null;
            for(Field f : RemoteViewList.class.getDeclaredFields()) {
                // Matches only the exact type PageList. If no field matches, the result stays null
                // and setRootList is never called.
                if(f.getType() == PageList.class) {
                    rootFld = f;
                    break;
                }
            }
            if(rootFld != null) {
                if(rootFld.isAccessible() == false) {
                    rootFld.setAccessible(true);
                }
                result = (PageList)rootFld.get(BaseWizardModelContext.this);
            }
        } catch(IllegalArgumentException e) {
            if(Log.isLoggable("BaseWizardModelContext", Log.ERROR)) {
                Log.e("BaseWizardModelContext", "getRootListFromPrivateMember", e);
            }
        } catch(IllegalAccessException e) {
            if(Log.isLoggable("BaseWizardModelContext", Log.ERROR)) {
                Log.e("BaseWizardModelContext", "getRootListFromPrivateMember", e);
            }
        }
        return result;
    }
    
    private void installRootList(PageList classDynamicHashMap) {
        this.setRootList(classDynamicHashMap);
    }
    
    public abstract void setRootList(PageList hashMap);
    
    public boolean startForResult(Intent intent, int requestCode, Page currentAction, ResultListener cb) {
        boolean wasExecuted = true;
        
        PendingResult pendingResult = new PendingResult();
        
        pendingResult.action = currentAction;
        pendingResult.requestCode = requestCode;
        pendingResult.callback = cb;
        
        pendingResults.put(pendingResult.requestCode, pendingResult);
        
        try {
            ((Activity)this.context).startActivityForResult(intent, requestCode);
        } catch(Throwable e) {
            if(Log.isLoggable("BWMCFX", Log.ERROR)) {
                Log.e("BWMCFX", "startActivityForResult - startActivityForResult ", e);
            }
            // When the launch throws, the listener is told synchronously with RESULT_CANCELED and
            // null data, and the method returns false.
            dispatchActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            wasExecuted = false;
        }
        return wasExecuted;
    }
    
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        PendingResult pendingResult = (PendingResult)pendingResults.get(requestCode);
        
        // Unknown request codes and entries without a listener are ignored.
        if (pendingResult != null && pendingResult.callback != null) {
            pendingResult.callback.onStepResult(pendingResult.action, requestCode, resultCode, data);
        }
    }
    
}
