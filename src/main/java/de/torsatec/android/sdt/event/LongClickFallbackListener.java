package de.torsatec.android.sdt.event;

import android.view.View;

/**
 * Lokaler {@link View.OnLongClickListener}, der einen langen Klick als normalen Klick an den Kontext
 * weiterreicht, sofern dabei kein Element in Bearbeitung geschlossen wurde.
 */
class LongClickFallbackListener implements View.OnLongClickListener {

    final EventAdapterHelper helper;
    final View view;

    LongClickFallbackListener(EventAdapterHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    public boolean onLongClick(View v) {

        // Existiert ein aktives Element in Editing?
        if (helper.isEditing()) {
            // Versuche aktives Element zu schließen

            boolean closed = helper.closeCurrentEditingItem();

            // A long click that only closed an editing item is consumed here and does not also
            // trigger the click.
            if (closed) {
                return true;
            }

        }

        // Continue with the default onClick Handler
        View.OnClickListener onClick = (View.OnClickListener) helper.context;
        // Casts the context to a click listener, so the context must implement
        // View.OnClickListener or this throws ClassCastException. The stored view, not v, is
        // passed on.
        onClick.onClick(view);

        return true;
    }

}
