/*
 * List adapter for the clipboard bar's entries. It renders each string in white and wires a label
 * click relay and a remove button for each row.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import de.torsatec.sdt.ad.R;

import java.util.List;

class ClipboardAdapter extends ArrayAdapter {

    // list & listener
    final AdapterView.OnItemClickListener listener;
    final List items;
    final ClipboardBar owner;

    ClipboardAdapter(ClipboardBar owner, Context context, int resource, int textViewResourceId, List objects, AdapterView.OnItemClickListener listener, List items) {
        super(context, resource, textViewResourceId, objects);
        this.owner = owner;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills text1 with the item; white text is
        // applied only when the row itself is a TextView.
        View v = super.getView(position, convertView, parent);

        if (v instanceof TextView) {
            // white text
            ((TextView) v).setTextColor(Color.WHITE);
        }

        ViewHolder temp;
        // A ViewHolder cached in the row tag saves repeated findViewById calls on recycled rows. A
        // row without one gets a fresh holder, looked up once and stored.
        if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
            temp = (ViewHolder) v.getTag();
        } else {
            temp = new ViewHolder();
            temp.label = (TextView) v.findViewById(android.R.id.text1);
            temp.button = (ImageButton) v.findViewById(R.id.clipboard_entry_remove);
            v.setTag(temp);
        }

        final String inf = (String) getItem(position);
        temp.label.setText(inf);
        final TextView labelText = temp.label;
        // Both listeners are replaced on every bind because a recycled row may now show a
        // different position.
        temp.label.setOnClickListener(
            new ItemClickRelay(
                this,
                parent,
                labelText,
                position
            )
        );
        temp.button.setOnClickListener(
            new RemoveItemListener(
                this,
                position
            )
        );
        return v;
    }

}
