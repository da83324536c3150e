package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK: the style of a drawn shape (line colour and width), kept as set.
 */
public class Symbol {

	Color lineColor;
	int lineWidth;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}

	public void setLineSymbol(Color color, int width) {
		lineColor = color;
		lineWidth = width;
	}
}
