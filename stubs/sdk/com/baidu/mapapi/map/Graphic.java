package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK: a shape with its style.
 */
public class Graphic {

	Geometry geometry;
	Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}
