/*
 * Extends the standard text list adapter so each choice row also shows the item's image resource
 * in the view with the given id.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import de.torsatec.wizardpager.wizard.model.pages.ChoiceItem;

class ImageChoiceAdapter extends ArrayAdapter
{
	final private int			imageViewId;
	final SingleChoiceFragment	fragment;
	
	public ImageChoiceAdapter(final SingleChoiceFragment fragment, final Context context, final int resource, final int textViewResId,
	        final int imageViewId, final List objects)
	{
		super(context, resource, textViewResId, objects);
		
		this.fragment = fragment;
		this.imageViewId = imageViewId;
		
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// Use View from base class
		final View v = super.getView(position, convertView, parent);
		
		// find the image view
		final ImageView imageView = (ImageView) v.findViewById(imageViewId);
		
		final ChoiceItem item = (ChoiceItem) getItem(position);
		
		// Rows whose layout lacks that image view show text only.
		if(imageView != null)
		{
			imageView.setImageResource(item.imageResId);
		}
		
		// return the view
		return v;
	}
}
