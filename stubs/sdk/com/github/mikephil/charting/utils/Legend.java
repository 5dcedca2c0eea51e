// Stand-in for MPAndroidChart 1.7 (Legend; the stand-in chart draws none).
package com.github.mikephil.charting.utils;

public class Legend {
	public void setPosition(LegendPosition position) {
	}

	public enum LegendPosition {
		NONE
	}
}
