/*
 * Hosts a multi-step wizard. It builds a page model from a class name in the launching intent,
 * shows the pages in a ViewPager with a step strip, and drives the next and previous buttons. The
 * model reports page changes through ModelListener. The activity then moves the adapter's cut-off
 * to the first required page not yet completed. The position equal to the page count is the review
 * step. There the next button shows finish, and the result is each page's review items packed into
 * a Bundle. Activity results are forwarded to the model when it is a BaseWizardModelContext.
 */
package de.torsatec.wizardpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import de.torsatec.wizardpager.wizard.model.ModelListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.model.ResultField;
import de.torsatec.wizardpager.wizard.ui.PageFragmentCallbacks;
import de.torsatec.wizardpager.wizard.ui.ReviewCallbacks;
import de.torsatec.wizardpager.wizard.ui.StepPagerStrip;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Hauptaktivität für einen Assistenten (Wizard / Mehrschritt-Eingabe)
 * 
 */
public class WizardActivity extends FragmentActivity implements ModelListener, PageFragmentCallbacks, ReviewCallbacks {
    
    /**
     * Das Ergebnis wird als Bundle übertragen und in dem extra Feld
     * dieses Schlüssels mittels putExtras angehangen.<br>
     */
    public static final String RESULT_KEY = (WizardActivity.class.getPackage().getName() + "_RESULT");
    
    /**
     * Datenmodell
     */
    private RemoteViewList model;
    
    /**
     * Package-private so that PageSelectedListener can read the pager and the adapter count
     * directly.
     */
    ViewPager pager;
    RemoteViewListNewApi pagerAdapter;
    boolean confirmAtEnd = false;
    
    /**
     * Steuerung des Seitenflusses bzw. der Buttons
     */
    boolean reviewSelected;
    boolean inReview;
    
    /**
     * Steuerbuttons
     */
    private Button nextButton;
    private Button prevButton;
    
    /**
     * Raw list of Page objects refreshed by updatePages. It stays null while no model has loaded.
     */
    List pageList;
    StepPagerStrip pageStrip;
    
    // Laden der Daten die hier dargestellt werden sollen.
    // Erforderliche Elemente:
    // java.lang.String modelclassname - Implementierung des jeweiligen Datenmodells
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private RemoteViewList loadModel(Activity activity, Bundle savedInstanceState, RemoteViewList model) {
        // Any failure is only logged: a missing or unknown class name, no constructor taking a
        // Context, or a class that is not a RemoteViewList. In that case the passed-in model is
        // returned, which is null on a fresh start.
        try {
            if (model == null) {
                @SuppressWarnings("rawtypes")
                Class remoteViewListImpl;
                {
                    String remoteViewListClassName = this.getIntent().getStringExtra("modelclassname");
                    remoteViewListImpl = Class.forName(remoteViewListClassName);
                }
                // Konstruktor mit Context aufrufen
                {
                    Constructor<RemoteViewList> ctr =
                    (Constructor<RemoteViewList>)remoteViewListImpl.getDeclaredConstructor(Context.class);
                    Object remoteViewListObject = ctr.newInstance(this);
                    if((remoteViewListObject instanceof RemoteViewList) == false) {
                        throw new Exception("Extra 'modelclassname' must be instance of " + RemoteViewList.class.getName());
                    }
                    model = (RemoteViewList)remoteViewListObject;
                }
            }
            // Activity als Listener registrieren
            model.registerListener((ModelListener)activity);
            if (savedInstanceState != null) {
                // Reads back the bundle that onSaveInstanceState stored under the key "model".
                model.restore(savedInstanceState.getBundle("model"));
            }
        } catch(Exception e1) {
            if (Log.isLoggable("WizardActivity",Log.ERROR)) {
                Log.e("WizardActivity", "Invalid Extra: modelclassname", e1);
            }
        }
        return model;
    }
    
    /**
     * onCreate greift auf gespeicherte Zustände zurück!
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_wizard_main);
        
        // False when the intent or the extra is missing.
        confirmAtEnd = (getIntent() != null ? getIntent().getBooleanExtra(
            "de.torsatec.wizardpager.EXTRA_CONFIRM_AT_END", false) : false);
        
        model = loadModel(this, savedInstanceState, model);
        
        // The adapter must exist before updatePages, because gotoFirstIncomplete reads and sets
        // its cut-off page.
        pagerAdapter = new RemoteViewListNewApi(WizardActivity.this, getSupportFragmentManager());
        
        pager = (ViewPager)findViewById(ViewIds.pager);
        pager.setAdapter(pagerAdapter);
        
        pageStrip = (StepPagerStrip)findViewById(ViewIds.strip);
        pageStrip.setOnPageSelectedListener(new PageSelectedListener(this));
        
        nextButton = (Button)findViewById(ViewIds.next_button);
        prevButton = (Button)findViewById(ViewIds.prev_button);
        
        pager.setOnPageChangeListener(new PageChangeListener(this));
        nextButton.setOnClickListener(new NextButtonListener(this));
        prevButton.setOnClickListener(new PrevButtonListener(this));

        // When a model exists, updatePages already refreshes navigation. This second call still
        // sets the buttons when loading failed and pageList is null.
        updatePages();
        updateNavigation();
    }
    
    public void updatePages() {
        if (getModel() != null) {
            pageList = getModel().getPages();
            
            // The cut-off is set before the adapter is notified, so the refresh sees the new
            // limit.
            gotoFirstIncomplete();
            
            // For example, 3 pages give a strip of 4 steps, the last being review.
            pageStrip.setPageCount(pageList.size() + 1); // + 1 = Review step
            
            pagerAdapter.notifyDataSetChanged();
            updateNavigation();
        }
    }
    
    final void updateNavigation() {
        
        /*
         * Right Nav button
         */
        int position = pager.getCurrentItem();
        // Position equal to the page count is the review step; for example, index 3 with 3 pages.
        if ((pageList != null) && (position == pageList.size())) {
            // final button
            nextButton.setText(StringIds.wizard_action_finish);
            nextButton.setTextColor(getResources().getColor(ColorIds.next_button_finish));
        } else {
            nextButton.setText(inReview ? StringIds.wizard_action_review : StringIds.wizard_action_next);
            // Next is disabled only on the cut-off page. When every required page is complete, the
            // cut-off is size + 1, so next stays enabled on all regular pages.
            nextButton.setEnabled(position != pagerAdapter.getCutOffPage());
            if (nextButton.isEnabled()) {
                nextButton.setTextColor(getResources().getColor(ColorIds.next_button_enabled));
            } else {
                // disabled
                nextButton.setTextColor(getResources().getColor(ColorIds.next_button_disabled));
            }
        }
        
        /*
         * Left Nav button
         */
        prevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.unregisterListener(this);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "model", where loadModel looks for it when the activity is recreated.
        if (model != null) {
            Bundle bundle = model.save();
            outState.putBundle("model", bundle);
        }
    }
    
    @Override
    public RemoteViewList getModel() {
        // Retries loading without saved state, so callers such as updatePages and getPage get null
        // only while loading keeps failing.
        if(model == null) {
            this.model = loadModel(this, null, model);
        }
        return model;
    }
    
    @Override
    public void editPage(String action) {
        int position = -1;
        // Searches from the last page backwards, so with duplicate keys the highest index wins. An
        // unknown key changes nothing.
        for (int i = pageList.size() - 1; i >= 0; i--) {
            if (((Page)pageList.get(i)).getKey().equals(action)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Both flags switch the next button's label from next to review on the following
            // navigation update.
            reviewSelected = true;
            inReview = true;
            pager.setCurrentItem(position);
            updateNavigation();
        }
    }
    
    @Override
    public void onPageChanged(Page page) {
        // Only changes on required pages move the cut-off. Updates on optional pages leave paging
        // limits as they are.
        if(page.isRequired()) {
            // Grenze auf die erste unvollständige Pflichtseite setzen
            if(gotoFirstIncomplete()) {
                pagerAdapter.notifyDataSetChanged();
                updateNavigation();
            }
        }
    }
    
    @Override
    public Page getPage(String key) {
        return getModel().findPage(key);
    }
    
    /**
     * Returns true only when the cut-off actually moved, and false when pageList is null. The
     * cut-off is the index of the first required, incomplete page, or size + 1 when none exists.
     * For example, [done, open, open] yields 1, and three done pages yield 4.
     */
    private boolean gotoFirstIncomplete() {
        boolean jumpedInc = false;
        if(pageList != null) {
            int position = (pageList.size() + 1);
            for(int j = 0; j < pageList.size(); j++) {
                Page page = (Page)pageList.get(j);
                if(page.isRequired() && (page.isCompleted() == false)) {
                    position = j;
                    break;
                }
            }
            if(pagerAdapter.getCutOffPage() != position) {
                jumpedInc = true;
                pagerAdapter.setCutOffPage(position);
            }
        }
        return jumpedInc;
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    /**
     * Ergebnis als Bundle zurückgeben.<br>
     * Gibt eine Bundle mit folgender Struktur zurück:<br>
     * Hauptstruktur:<br>
     * {WizardActivity.RESULT_KEY} - "{de.torsatec.wizardpager_RESULT}"<br>
     * <br>
     * Je Eintrag einer Seite:<br>
     * {Schlüssel des Eintrags} - Bundle mit {Titel}: {Wert}<br>
     */
    public void returnResult() {
        Intent retVal = new Intent();
        Bundle result = new Bundle();
        Bundle bResultSet = new Bundle();
        
        // Without a model or pages, the result still carries an empty Bundle under RESULT_KEY.
        if(model != null) {
            List items = model.getPages();
            if(items != null) {
                for(Page page : (List<Page>)items) {
                    ArrayList arrayList = new ArrayList<ResultField>();
                    page.getReviewItems(arrayList);
                    for(ResultField field : (ArrayList<ResultField>)arrayList) {
                        String destinationViewId = field.getPageKey();
                        String data = field.getValue();
                        String toastTitle = field.getTitle();
                        // Fields are grouped by their own page key, not by the page that produced
                        // them. For example, fields (k1, "A", "v1") and (k1, "B", "v2") produce k1
                        // → {A: v1, B: v2}. A repeated title under the same key keeps only the
                        // last value.
                        Bundle bTitleData = bResultSet.getBundle(destinationViewId);
                        if (bTitleData == null) {
                            bTitleData = new Bundle();
                        }
                        bTitleData.putString(toastTitle, data);
                        // One Bundle per page key holding all title-to-value entries of the
                        // fields with that page key.
                        bResultSet.putBundle(destinationViewId, bTitleData);
                    }
                }
            }
        }
        
        result.putBundle(RESULT_KEY, bResultSet);
        retVal.putExtras(result);
        
        // setResult only records the result. finishWithResult closes the activity afterwards.
        setResult(Activity.RESULT_OK, retVal);
    }
    
    /**
     * Rückgabe an aufrufende Activity
     */
    final void finishWithResult() {
        // The result must be set before finish so that the calling activity receives it.
        returnResult();
        finish();
    }
    
    /**
     * Wizard wird beendet, aber ein Ergebnis wird nicht übergeben!
     */
    final void cancelWizard() {
        // Returns an empty intent, so the caller sees RESULT_CANCELED without wizard data.
        Intent retVal = new Intent();
        setResult(Activity.RESULT_CANCELED, retVal);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a BaseWizardModelContext model receives results. For other models, results are
        // dropped here.
        if (this.model != null && (this.model instanceof BaseWizardModelContext == true)) {
            ((BaseWizardModelContext)this.model).dispatchActivityResult(requestCode, resultCode, data);
        }
    }
}
