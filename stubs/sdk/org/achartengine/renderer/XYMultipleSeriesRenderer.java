/*
 * Unlike AChartEngine, which leaves an axis bound unset and fits it to the data until it is set,
 * this class starts every axis bound at 0. The settings from setAxesColor onward have setters but
 * no getters, so nothing can read them back.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AChartEngine library: the chart's settings and its series renderers. Every
 * setting is kept as set; the stand-in GraphicalView reads the axis ranges, margins, colours and
 * series renderers, the rest (text sizes, labels, grid, pan/zoom, legend) it does not draw.
 */
public class XYMultipleSeriesRenderer {

	private List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private double xMin, xMax, yMin, yMax;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private int backgroundColor, marginsColor, axesColor, gridColor, labelsColor;
	private boolean applyBackgroundColor;
	private float axisTitleTextSize, chartTitleTextSize, labelsTextSize, legendTextSize;
	private double[] panLimits, zoomLimits;
	private boolean clickEnabled, showGridX, showLegend, showAxes, xPanEnabled, yPanEnabled;
	private boolean zoomButtonsVisible, zoomEnabled, antialiasing, fitLegend;
	private double barSpacing;
	private int xLabels, yLabels;
	private Paint.Align xLabelsAlign, yLabelsAlign;

	public void addSeriesRenderer(SimpleSeriesRenderer r) {
		renderers.add(r);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setXAxisMin(double v) { xMin = v; }
	public double getXAxisMin() { return xMin; }
	public void setXAxisMax(double v) { xMax = v; }
	public double getXAxisMax() { return xMax; }
	public void setYAxisMin(double v) { yMin = v; }
	public double getYAxisMin() { return yMin; }
	public void setYAxisMax(double v) { yMax = v; }
	public double getYAxisMax() { return yMax; }
	public void setMargins(int[] v) { margins = v; }
	public int[] getMargins() { return margins; }
	public void setBackgroundColor(int v) { backgroundColor = v; }
	public int getBackgroundColor() { return backgroundColor; }
	public void setMarginsColor(int v) { marginsColor = v; }
	public int getMarginsColor() { return marginsColor; }
	public void setApplyBackgroundColor(boolean v) { applyBackgroundColor = v; }
	public boolean isApplyBackgroundColor() { return applyBackgroundColor; }

	public void setAxesColor(int v) { axesColor = v; }
	public void setGridColor(int v) { gridColor = v; }
	public void setLabelsColor(int v) { labelsColor = v; }
	public void setAxisTitleTextSize(float v) { axisTitleTextSize = v; }
	public void setChartTitleTextSize(float v) { chartTitleTextSize = v; }
	public void setLabelsTextSize(float v) { labelsTextSize = v; }
	public void setLegendTextSize(float v) { legendTextSize = v; }
	public void setPanLimits(double[] v) { panLimits = v; }
	public void setZoomLimits(double[] v) { zoomLimits = v; }
	public void setClickEnabled(boolean v) { clickEnabled = v; }
	public void setShowGridX(boolean v) { showGridX = v; }
	public void setShowLegend(boolean v) { showLegend = v; }
	public void setShowAxes(boolean v) { showAxes = v; }
	public void setPanEnabled(boolean x, boolean y) { xPanEnabled = x; yPanEnabled = y; }
	public void setZoomButtonsVisible(boolean v) { zoomButtonsVisible = v; }
	public void setZoomEnabled(boolean v) { zoomEnabled = v; }
	public void setAntialiasing(boolean v) { antialiasing = v; }
	public void setFitLegend(boolean v) { fitLegend = v; }
	public void setBarSpacing(double v) { barSpacing = v; }
	public void setXLabels(int v) { xLabels = v; }
	public void setYLabels(int v) { yLabels = v; }
	public void setXLabelsAlign(Paint.Align v) { xLabelsAlign = v; }
	public void setYLabelsAlign(Paint.Align v) { yLabelsAlign = v; }
}
