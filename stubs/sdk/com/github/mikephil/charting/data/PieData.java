// Stand-in for MPAndroidChart 1.7 (PieData: the one data set; the stand-in chart draws no labels).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
	private final PieDataSet dataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}
}
