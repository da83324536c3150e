package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AChartEngine library: a titled list of values. toXYSeries places the k-th value
 * at x = k + 1.
 */
public class CategorySeries {

	private String title;
	private List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries xy = new XYSeries(title);
		for (int k = 0; k < values.size(); k++) {
			xy.add(k + 1, values.get(k));
		}
		return xy;
	}
}
