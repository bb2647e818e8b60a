// Stand-in for the AChartEngine chart library: a View that draws the line chart (axes, grid,
// labels, the lines and points of each series, title, legend) or the pie chart it was given.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Paints the chart itself from the dataset and renderer that ChartFactory passes in: a line chart
 * when built with an XY dataset, otherwise a pie chart. Space for the title and legend is taken
 * out of the renderer's margins before the plot area is fixed.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mXYDataset;
	private final CategorySeries mPieDataset;
	private final DefaultRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mXYDataset = dataset;
		mPieDataset = null;
		mRenderer = renderer;
	}

	GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		mXYDataset = null;
		mPieDataset = dataset;
		mRenderer = renderer;
	}

	/**
	 * No touch events are handled and no zoom buttons are drawn, so unlike the AChartEngine view
	 * this chart cannot be panned or zoomed, whatever the renderer's settings say.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getBackgroundColor());
		}
		int[] m = mRenderer.getMargins();
		float legend = (mRenderer.isShowLegend() ? mRenderer.getLegendTextSize() * 1.5f : 0);
		float title = (mRenderer.getChartTitle().length() > 0 ? mRenderer.getLabelsTextSize() * 1.5f : 0);
		RectF area = new RectF(m[1], m[0] + title, getWidth() - m[3], getHeight() - m[2] - legend);
		if (area.width() <= 0 || area.height() <= 0) {
			return;
		}
		if (title > 0) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mRenderer.getLabelsColor());
			mPaint.setTextSize(mRenderer.getLabelsTextSize());
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, m[0] + mRenderer.getLabelsTextSize(), mPaint);
		}
		if (mXYDataset != null) {
			drawLineChart(canvas, area, (XYMultipleSeriesRenderer) mRenderer);
		} else {
			drawPieChart(canvas, area);
		}
	}

	private void drawLineChart(Canvas canvas, RectF area, XYMultipleSeriesRenderer r) {
		double xMin = r.getXAxisMin(), xMax = r.getXAxisMax(), yMin = r.getYAxisMin(), yMax = r.getYAxisMax();
		// Axis ends that were not set come from the data.
		for (int s = 0; s < mXYDataset.getSeriesCount(); s++) {
			XYSeries series = mXYDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				if (Double.isNaN(r.getXAxisMin()) && !(series.getX(i) >= xMin)) xMin = series.getX(i);
				if (Double.isNaN(r.getXAxisMax()) && !(series.getX(i) <= xMax)) xMax = series.getX(i);
				if (Double.isNaN(r.getYAxisMin()) && !(series.getY(i) >= yMin)) yMin = series.getY(i);
				if (Double.isNaN(r.getYAxisMax()) && !(series.getY(i) <= yMax)) yMax = series.getY(i);
			}
		}
		if (Double.isNaN(xMin) || Double.isNaN(yMin) || xMax <= xMin || yMax <= yMin) {
			return;
		}
		float sx = (float) (area.width() / (xMax - xMin));
		float sy = (float) (area.height() / (yMax - yMin));

		// grid and labels
		mPaint.setTextSize(r.getLabelsTextSize());
		mPaint.setStrokeWidth(1);
		for (int i = 0; i <= r.getXLabels(); i++) {
			double v = xMin + (xMax - xMin) * i / r.getXLabels();
			float x = area.left + (float) ((v - xMin) * sx);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getAxesColor() & 0x40ffffff);
				canvas.drawLine(x, area.top, x, area.bottom, mPaint);
			}
			if (r.isShowLabels()) {
				mPaint.setColor(r.getLabelsColor());
				mPaint.setTextAlign(r.getXLabelsAlign());
				canvas.drawText(label(v), x, area.bottom + r.getLabelsTextSize(), mPaint);
			}
		}
		for (int i = 0; i <= r.getYLabels(); i++) {
			double v = yMin + (yMax - yMin) * i / r.getYLabels();
			float y = area.bottom - (float) ((v - yMin) * sy);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getAxesColor() & 0x40ffffff);
				canvas.drawLine(area.left, y, area.right, y, mPaint);
			}
			if (r.isShowLabels()) {
				mPaint.setColor(r.getLabelsColor());
				mPaint.setTextAlign(r.getYLabelsAlign());
				canvas.drawText(label(v), area.left - 4, y + r.getLabelsTextSize() / 3, mPaint);
			}
		}
		// axes and axis titles
		mPaint.setColor(r.getAxesColor());
		canvas.drawLine(area.left, area.bottom, area.right, area.bottom, mPaint);
		canvas.drawLine(area.left, area.top, area.left, area.bottom, mPaint);
		mPaint.setColor(r.getLabelsColor());
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(r.getXTitle(), area.right, area.bottom - 4, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(r.getYTitle(), area.left + 4, area.top + r.getLabelsTextSize(), mPaint);

		// series: lines between points, then the point markers
		canvas.save();
		canvas.clipRect(area.left - 8, area.top - 8, area.right + 8, area.bottom + 8);
		int count = Math.min(mXYDataset.getSeriesCount(), r.getSeriesRendererCount());
		for (int s = 0; s < count; s++) {
			XYSeries series = mXYDataset.getSeriesAt(s);
			XYSeriesRenderer sr = (XYSeriesRenderer) r.getSeriesRendererAt(s);
			mPaint.setColor(sr.getColor());
			mPaint.setStrokeWidth(2);
			float px = 0, py = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = area.left + (float) ((series.getX(i) - xMin) * sx);
				float y = area.bottom - (float) ((series.getY(i) - yMin) * sy);
				if (i > 0) {
					canvas.drawLine(px, py, x, y, mPaint);
				}
				px = x;
				py = y;
			}
			mPaint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = area.left + (float) ((series.getX(i) - xMin) * sx);
				float y = area.bottom - (float) ((series.getY(i) - yMin) * sy);
				if (sr.getPointStyle() == PointStyle.SQUARE) {
					canvas.drawRect(x - 4, y - 4, x + 4, y + 4, mPaint);
				} else {
					canvas.drawCircle(x, y, 4, mPaint);
				}
			}
			mPaint.setStyle(Paint.Style.FILL);
		}
		canvas.restore();

		if (r.isShowLegend()) {
			float x = area.left;
			float y = getHeight() - r.getLegendTextSize() / 2;
			mPaint.setTextSize(r.getLegendTextSize());
			mPaint.setTextAlign(Paint.Align.LEFT);
			for (int s = 0; s < count; s++) {
				String t = mXYDataset.getSeriesAt(s).getTitle();
				mPaint.setColor(r.getSeriesRendererAt(s).getColor());
				canvas.drawLine(x, y - r.getLegendTextSize() / 3, x + 20, y - r.getLegendTextSize() / 3, mPaint);
				canvas.drawText(t, x + 24, y, mPaint);
				x += 40 + mPaint.measureText(t);
			}
		}
	}

	private void drawPieChart(Canvas canvas, RectF area) {
		double total = 0;
		for (int i = 0; i < mPieDataset.getItemCount(); i++) {
			total += mPieDataset.getValue(i);
		}
		int colors = mRenderer.getSeriesRendererCount();
		if (total <= 0 || colors == 0) {
			return;
		}
		float radius = Math.min(area.width(), area.height()) / 2;
		RectF oval = new RectF(area.centerX() - radius, area.centerY() - radius,
				area.centerX() + radius, area.centerY() + radius);
		float start = 0;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mPieDataset.getItemCount(); i++) {
			float sweep = (float) (mPieDataset.getValue(i) * 360 / total);
			mPaint.setColor(mRenderer.getSeriesRendererAt(i % colors).getColor());
			canvas.drawArc(oval, start, sweep, true, mPaint);
			if (mRenderer.isShowLabels()) {
				double mid = Math.toRadians(start + sweep / 2);
				mPaint.setColor(mRenderer.getLabelsColor());
				canvas.drawText(mPieDataset.getCategory(i), area.centerX() + (float) (Math.cos(mid) * radius * 0.7),
						area.centerY() + (float) (Math.sin(mid) * radius * 0.7), mPaint);
			}
			start += sweep;
		}
		if (mRenderer.isShowLegend()) {
			float x = area.left;
			float y = getHeight() - mRenderer.getLegendTextSize() / 2;
			mPaint.setTextSize(mRenderer.getLegendTextSize());
			mPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < mPieDataset.getItemCount(); i++) {
				String t = mPieDataset.getCategory(i);
				mPaint.setColor(mRenderer.getSeriesRendererAt(i % colors).getColor());
				canvas.drawRect(x, y - mRenderer.getLegendTextSize() / 2, x + 12, y, mPaint);
				canvas.drawText(t, x + 16, y, mPaint);
				x += 30 + mPaint.measureText(t);
			}
		}
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
	}
}
