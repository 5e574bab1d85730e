package de.torsatec.android.sdt;

import android.util.Log;
import android.view.View;

/**
 * Scrolls and selects the position, then clicks the item. getChildAt uses the visible child index,
 * so the position is offset by the first visible position.
 */
class ScrollListViewTask implements Runnable {

	final StartScreenController owner;
	final int position;

	ScrollListViewTask(StartScreenController owner, int aPosition) {
		this.owner = owner;
		position = aPosition;
	}

	@Override
	public void run() {

		owner.eventListView.requestFocusFromTouch();
		owner.eventListView.smoothScrollToPosition(position);
		owner.eventListView.setSelection(position);
		View view = owner.eventListView.getChildAt(position - owner.eventListView.getFirstVisiblePosition());
		if (view != null) {
			// The position is passed as the item id.
			long id = position;
			owner.eventListView.performItemClick(view, position, id);
		} else {
			if (Log.isLoggable("VAVCH", Log.ERROR)) {
				Log.e("VAVCH",
						"scrollListView - performItemClick - ",
						new Exception("mList.getChildAt:" + position));
			}
		}
	}
}
