/*
 * Starts the presenter's check whenever the attached view is clicked.
 */
package de.torsatec.android.sdt;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final MainPresenter owner;


	ButtonClickListener(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.startCheck();
	}
}
