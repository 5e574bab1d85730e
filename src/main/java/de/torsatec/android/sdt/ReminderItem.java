/*
 * Holds one reminder choice: a label, a minute offset and a display text that starts as the label
 * and is what toString shows in lists.
 */
package de.torsatec.android.sdt;

class ReminderItem
{
	int minutes;
	private String label;
	private String displayText;
	/**
	 * Marks entries that ReminderPickListener sends to a separate editor instead of storing their
	 * minutes.
	 */
	private boolean custom;
	
	public ReminderItem(String label, int minutes)
	{
		this.label = label;
		this.minutes = minutes;
		this.displayText = label;
	}
	public String getLabel() {
		return label;
	}
	public long getMinutes() {
		return minutes;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public String getDisplayText() {
		return displayText;
	}
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	public boolean isCustom() {
		return custom;
	}
	public void setCustom(boolean custom) {
		this.custom = custom;
	}
	@Override
	public String toString() {
		return this.displayText;
	}
}
