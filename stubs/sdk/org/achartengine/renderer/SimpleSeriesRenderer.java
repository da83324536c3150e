package org.achartengine.renderer;

/**
 * Stand-in for the AChartEngine library: how one series is drawn, kept as set.
 */
public class SimpleSeriesRenderer {

	private int color = 0xFF0000FF;
	private boolean displayChartValues;
	private float chartValuesTextSize;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}
}
