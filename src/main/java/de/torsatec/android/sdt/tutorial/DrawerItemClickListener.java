/*
 * Opens an info dialog for a tapped drawer row, taking its title, message and icon from three
 * parallel arrays at the tapped position. The OK button and the dialog's dismissal are routed to
 * OkDialogListener and DialogDismissListener.
 */
package de.torsatec.android.sdt.tutorial;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final TutorialManager controller;
    final String[] titles;
    final String[] messages;
    final int[] icons;

    DrawerItemClickListener( TutorialManager controller, String[] title, String[] message, int[] icons )
    {
        this.controller = controller;
        this.titles = title;
        this.messages = message;
        this.icons = icons;
    }

    @Override
    public void onItemClick( AdapterView parent, final View view, int position, long id )
    {
        AlertDialog.Builder builder = FullVersionDialogs.createDialogBuilder( controller.activity );
        // position indexes all three arrays, so they must hold the same rows in the same order as
        // the drawer adapter's captions.
        String title = titles[ position ];
        String message = messages[ position ];
        int icon = icons[ position ];
        builder.setCancelable( true );
        builder.setIcon( icon );
        builder.setTitle( title );
        builder.setMessage( message );
        builder.setPositiveButton( android.R.string.ok, new OkDialogListener( this ) );

        AlertDialog dlg = builder.create();

        // The dismiss listener is set on the created dialog, not on the builder.
        dlg.setOnDismissListener( new DialogDismissListener( this ) );
        dlg.show();
    }
}
