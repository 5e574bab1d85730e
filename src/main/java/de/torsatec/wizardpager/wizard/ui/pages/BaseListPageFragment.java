/*
 * Supplies the shared lifecycle for list-based wizard pages. onAttach requires the hosting
 * activity to implement PageFragmentCallbacks and keeps it until onDetach. Subclasses resolve page
 * in onCreate through those callbacks, and onViewCreated fills the standard title and text1 views
 * from page before handing off to the onPageViewCreated hook.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * A fragment representing a page in the wizard.
 */
public abstract class BaseListPageFragment extends ListFragment
{
	protected PageFragmentCallbacks callbacks;
	protected String pageKey;
	public Page page;

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);

		// Failing at attach time reports a wrong host right away, rather than later when
		// subclasses call callbacks.getPage in onCreate.
		if(!(activity instanceof PageFragmentCallbacks)) { throw new ClassCastException("Activity must implement PageFragmentCallbacks"); }

		callbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so the fragment keeps no reference to an activity it is no longer attached to.
		callbacks = null;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final TextView title = (TextView) view.findViewById(android.R.id.title);
		if(title != null)
		{
			title.setText(!TextUtils.isEmpty(page.getTitle()) ? page.getTitle() : "");
		}

		final TextView summary = (TextView) view.findViewById(android.R.id.text1);
		if(summary != null)
		{
			if(!TextUtils.isEmpty(page.getDescription()))
			{
				summary.setText(page.getDescription());
				summary.setVisibility(View.VISIBLE);
			}
			else
			{
				summary.setText("");
				summary.setVisibility(View.GONE);
			}
		}

		onPageViewCreated(view, savedInstanceState);
	}

	public abstract void onPageViewCreated(View view, Bundle savedInstanceState);
}
