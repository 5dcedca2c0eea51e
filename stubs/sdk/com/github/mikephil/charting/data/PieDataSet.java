// Stand-in for MPAndroidChart 1.7 (PieDataSet: the slices' values and colours).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private List<Integer> colors;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public void setSelectionShift(float shift) {
	}

	/**
	 * Ignored here, while MPAndroidChart leaves this gap between slices.
	 */
	public void setSliceSpace(float space) {
	}
}
