package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the AChartEngine library: the chart view. No chart renderer is rebuilt: it fills
 * the margins and plot area with the renderer's colours (when asked to) and draws each series as
 * plain bars in its series renderer's colour, scaled to the renderer's axis ranges. Margins are
 * top, left, bottom, right.
 */
public class GraphicalView extends View {

	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private Paint paint = new Paint();

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getMarginsColor());
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double xMin = renderer.getXAxisMin(), yMin = renderer.getYAxisMin();
		double xUnit = (right - left) / (renderer.getXAxisMax() - xMin);
		double yUnit = (bottom - top) / (renderer.getYAxisMax() - yMin);
		int n = dataset.getSeriesCount();
		float barWidth = (float) (xUnit / 2 / n);
		for (int s = 0; s < n; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount()).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - xMin) * xUnit - xUnit / 4 + s * barWidth);
				float y = (float) (bottom - (series.getY(i) - yMin) * yUnit);
				canvas.drawRect(x, y, x + barWidth, bottom, paint);
			}
		}
	}
}
