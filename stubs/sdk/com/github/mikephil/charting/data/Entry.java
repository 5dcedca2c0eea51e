// Stand-in for MPAndroidChart 1.7 (Entry: one value of a data set).
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;

	public Entry(float val, int xIndex, Object data) {
		this.val = val;
	}

	public float getVal() {
		return val;
	}
}
