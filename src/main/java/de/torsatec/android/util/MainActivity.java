package de.torsatec.android.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Hosts the demo layout and options menu using the resource ids mirrored in this package.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_main);
	}


	/**
	 * Returning true makes the inflated menu visible; false would suppress it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuResources.main, menu);
		return true;
	}

}
