// Stand-in for the AChartEngine chart library: the marker drawn at each point of a line series.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, SQUARE
}
