package org.achartengine.chart;

/**
 * Stand-in for the AChartEngine library: names the bar chart kind ChartFactory is asked for.
 */
public class BarChart {

	public enum Type {
		DEFAULT
	}
}
