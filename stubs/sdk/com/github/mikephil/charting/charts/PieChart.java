// Stand-in for MPAndroidChart 1.7 (PieChart): a view that draws each slice of its data set in
// proportion to its value, in the data set's colours, and reports a tap on a slice to its
// listener. Like 1.7, it has a legend only once it has data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PieData data;
	private Legend legend;
	private OnChartValueSelectedListener listener;
	private float holeRadius = 50f;
	private boolean drawHole = true;
	private float rotationAngle = 270f;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		legend = new Legend();
		invalidate();
	}

	public void clear() {
		data = null;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/**
	 * Ignored here, while MPAndroidChart draws this text on the chart.
	 */
	public void setDescription(String description) {
	}

	/**
	 * Ignored here, as this stub draws no labels, while MPAndroidChart draws each slice's value
	 * when this is enabled.
	 */
	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawXValues(boolean enabled) {
	}

	/**
	 * Ignored here: this stub never turns the pie on a drag, unlike MPAndroidChart's rotation by
	 * touch.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	/**
	 * Ignored here, while MPAndroidChart shows percentages when this is enabled.
	 */
	public void setUsePercentValues(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	/**
	 * Starts no animation here, while MPAndroidChart animates the chart in over these
	 * milliseconds.
	 */
	public void animateXY(int durationX, int durationY) {
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	private float total(List<Entry> entries) {
		float total = 0;
		for (Entry e : entries) {
			total += e.getVal();
		}
		return total;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		List<Entry> entries = data.getDataSet().getYVals();
		float total = total(entries);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = radius();
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / total * 360;
			paint.setColor(data.getDataSet().getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || data == null || listener == null) {
			return true;
		}
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		if (Math.hypot(dx, dy) <= radius()) {
			List<Entry> entries = data.getDataSet().getYVals();
			float total = total(entries);
			float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720) % 360;
			for (Entry e : entries) {
				float sweep = e.getVal() / total * 360;
				if (angle < sweep) {
					listener.onValueSelected(e, 0);
					return true;
				}
				angle -= sweep;
			}
		}
		listener.onNothingSelected();
		return true;
	}
}
