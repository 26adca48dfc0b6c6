package com.quavinex.singleclicktimer.stopwatch;

/* one row of the lap list: its index and the lap time shown */
public class ObjectItem {
	public int itemId;
	public String itemName;

	/**
	 * Values are stored as given, with no checks.
	 */
	public ObjectItem(int itemId, String itemName) {
		this.itemId = itemId;
		this.itemName = itemName;
	}
}
