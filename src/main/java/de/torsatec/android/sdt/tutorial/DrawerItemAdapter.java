/*
 * Draws one drawer row per caption, putting the icon at the same position in the icons array to
 * the left of the row's text, so captions and icons must be parallel arrays of equal length.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class DrawerItemAdapter extends ArrayAdapter
{
    final TutorialManager controller;
    final int[] icons;

    DrawerItemAdapter( TutorialManager controller, Context context, int resource, String[] objects, int[] icons )
    {
        super( context, resource, objects );
        this.controller = controller;
        this.icons = icons;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        View result = super.getView( position, convertView, parent );
        TextView caption = ( TextView )result.findViewById( android.R.id.text1 );
        Context ctx = result.getContext();
        // icons[position] must exist for every row the adapter reports, or this throws
        // ArrayIndexOutOfBoundsException.
        Drawable icon = ctx.getResources().getDrawable( icons[ position ] );

        int h = icon.getIntrinsicHeight();
        int w = icon.getIntrinsicWidth();
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to the
        // intrinsic size first; without this the icon would have empty bounds and not appear.
        icon.setBounds( 0, 0, w, h );

        caption.setCompoundDrawables( icon, null, null, null );
        return result;
    }
}
