/*
 * Builds the wizard's summary by asking each page of the model to append its review fields,
 * showing each as "title: value", and maps a clicked row back to its page key through the same
 * fields list. It registers with the model on attach and unregisters on detach, and rebuilds the
 * whole list on every page change. The first build waits for onActivityCreated, because the
 * adapter needs the activity.
 */
package de.torsatec.wizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.torsatec.wizardpager.wizard.model.ModelListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.ResultField;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Übersicht am Ende: je Ergebnis eine Zeile "Titel: Wert"; ein Klick öffnet die Seite.
 */
public class ReviewFragment extends ListFragment implements ModelListener {
    
    private ReviewCallbacks callbacks;
    /**
     * Row i of the adapter is fields.get(i); onListItemClick depends on that order.
     */
    private final ArrayList<ResultField> fields = new ArrayList<ResultField>();
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ReviewCallbacks)) {
            throw new ClassCastException("Activity must implement ReviewCallbacks");
        }
        callbacks = (ReviewCallbacks) activity;
        callbacks.getModel().registerListener(this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        callbacks.getModel().unregisterListener(this);
        callbacks = null;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument is never read, so null just triggers a full build.
        onPageChanged(null);
    }
    
    @Override
    public void onPageChanged(final Page changed) {
        fields.clear();
        final List<String> rows = new ArrayList<String>();
        for (final Page page : callbacks.getModel().getPages()) {
            page.getReviewItems(fields);
        }
        for (final ResultField field : fields) {
            // A null value shows as blank, so a title "Terms" with no value gives "Terms: ".
            rows.add(field.getTitle() + ": " + (field.getValue() != null ? field.getValue() : ""));
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
    
    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        callbacks.editPage(fields.get(position).getPageKey());
    }
}
