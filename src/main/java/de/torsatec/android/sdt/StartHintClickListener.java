/*
 * Starts the model's check on a click of any start hint row; the row's position and id do not
 * change what happens.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.AdapterView;

class StartHintClickListener implements AdapterView.OnItemClickListener {

	final StartScreenController owner;

	StartHintClickListener(StartScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
		owner.model.startCheck();
	}

}
