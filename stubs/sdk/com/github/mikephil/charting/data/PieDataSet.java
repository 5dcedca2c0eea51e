// Stand-in for MPAndroidChart 1.7 (PieDataSet: the slices' values and colours).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private final String label;
	private List<Integer> colors;
	private float selectionShift;
	private float sliceSpace;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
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
		selectionShift = shift;
	}

	public void setSliceSpace(float space) {
		sliceSpace = space;
	}
}
