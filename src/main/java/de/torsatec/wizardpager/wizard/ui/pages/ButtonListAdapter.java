package de.torsatec.wizardpager.wizard.ui.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.ButtonItem;
import de.torsatec.wizardpager.wizard.model.pages.ButtonPage;

/**
 * Adapter for button rows. Each row view carries a ButtonItemHolder as its tag, and all items
 * share one callback that saves every answer into the page.
 */
class ButtonListAdapter extends ArrayAdapter
{
	private final ButtonPage		page;
	private List		items	= new ArrayList();

	public ButtonListAdapter(final Context context, final int ID_Layout, final int ID_TextView, final List items,
	        final ButtonPage page)
	{
		super(context, ID_Layout, ID_TextView, items);
		this.page = page;
		this.items = items;
		// With a null list, no callbacks are attached.
		if(this.items != null)
		{
			// One callback for all items, so a change in any item saves the answers of the whole
			// list.
			final ButtonChoiceCallback callback = new ButtonChoiceCallback(this, this.items, page);
			// if any button item fires the callback, its answers are stored in the page data
			for(final ButtonItem buttonItem : (List<ButtonItem>) items)
			{
				buttonItem.setCallback(callback);
			}
		}
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// Inherit View from Interface
		final View view = convertView != null ? convertView : createHolder(position, convertView, parent).itemView;
		// get ItemHolder from tag on view
		ButtonItemHolder holder;
		// Both new and recycled views carry a holder tag, set in createHolder.
		holder = (ButtonItemHolder) view.getTag();
		// A recycled row may have shown another item, so the holder is pointed at the current one
		// before binding.
		holder.page = (ButtonItem) items.get(position);
		// bind (update) the view
		holder.itemView = bindView(position, holder);

		return holder.itemView;
	}

	private View bindView(final int position, final ButtonItemHolder holder)
	{
		// Set the data to the UI
		holder.actionButton.setText(holder.page.buttonLabel);
		// Attach click handler
		holder.actionButton.setOnClickListener(new ButtonClickListener(this, holder));
		holder.titleText.setText(holder.page.text);
		holder.actionButton.setEnabled(holder.page.isEnabled());

		// display or hide the number
		final boolean value = page.showNumbers();
		// GONE rather than INVISIBLE, so hidden numbers take no space.
		holder.numberLayout.setVisibility(value ? View.VISIBLE : View.GONE);
		// Numbers are one-based: position 0 shows "1.".
		holder.numberText.setText(String.valueOf(position + 1) + ".");

		return holder.itemView;
	}

	private ButtonItemHolder createHolder(final int position, final View convertView, final ViewGroup parent)
	{
		final ButtonItemHolder holder = new ButtonItemHolder();
		// Create standard view from superclass
		final View v = super.getView(position, convertView, parent);

		// Fill holder class and write it as tag on the view
		holder.page = (ButtonItem) items.get(position);
		// The views are taken from the layout that super.getView inflated; bindView later
		// overwrites their content.
		holder.itemView = v;
		holder.titleText = (TextView) v.findViewById(ViewIds.activity_wizard_page_buttonview_list_item_text);
		holder.actionButton = (Button) v.findViewById(ViewIds.activity_wizard_page_buttonview_list_item_button);
		holder.numberText = (TextView) v.findViewById(ViewIds.activity_wizard_page_buttonview_list_item_number);
		holder.numberLayout = v.findViewById(ViewIds.activity_wizard_page_buttonview_list_item_number_layout);
		holder.actionButton.setEnabled(holder.page.isEnabled());
		v.setTag(holder);
		return holder;
	}
}
