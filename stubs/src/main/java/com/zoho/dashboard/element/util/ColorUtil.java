package com.zoho.dashboard.element.util;

import java.awt.Color;

import org.json.JSONArray;

// Stand-in for the maker's page element library: chart colours.
public class ColorUtil {

	private static final int SHADES = 5;

	/** Shades of one colour ("#rrggbb"), from the colour itself towards white. */
	public static JSONArray generateMonoChromeColors(String hexColor) {
		Color base = Color.decode(hexColor.startsWith("#") ? hexColor : "#" + hexColor);
		JSONArray colors = new JSONArray();
		for (int i = 0; i < SHADES; i++) {
			float mix = (float) i / SHADES;
			int r = Math.round(base.getRed() + (255 - base.getRed()) * mix);
			int g = Math.round(base.getGreen() + (255 - base.getGreen()) * mix);
			int b = Math.round(base.getBlue() + (255 - base.getBlue()) * mix);
			colors.put(String.format("#%02x%02x%02x", r, g, b));
		}
		return colors;
	}

	/** The colours of a named chart theme; the themes are the engine's and it is not available. */
	public static JSONArray getChartThemeColors(String theme) {
		throw new UnsupportedOperationException("chart themes are not available");
	}
}
