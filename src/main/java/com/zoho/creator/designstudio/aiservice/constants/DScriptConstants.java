/*
 * Lists the component kinds, each pairing a capitalised tag name with a component type string, and
 * builds a read-only tag-to-type lookup from them. Nested holder classes keep the JSON key names
 * used for gauge defaults and element attributes.
 */
package com.zoho.creator.designstudio.aiservice.constants;

import com.zoho.creator.designstudio.constants.DSConstants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DScriptConstants {
	
	public enum ComponentType {
		// Core structural
		PAGE("Page", "page"),
		/**
		 * `PAGE`, `TEXT`, `BUTTON` and the chart types use literal type strings; the rest take
		 * their value from `DSConstants.ElementType`, so changing that enum changes these
		 * mappings.
		 */
		CANVAS("Canvas", DSConstants.ElementType.CANVAS.getValue()),
		HORIZONTAL_FLEX("HorizontalFlex", DSConstants.ElementType.HORIZONTAL_FLEX.getValue()),
		VERTICAL_FLEX("VerticalFlex", DSConstants.ElementType.VERTICAL_FLEX.getValue()),

		// Display components
		TEXT("Text", "text"),
		HEADING("Heading", DSConstants.ElementType.HEADING.getValue()),
		IMAGE("Image", DSConstants.ElementType.IMAGE.getValue()),
		ICON("Icon", DSConstants.ElementType.ICON.getValue()),
		BUTTON("Button", "button"),

		// Chart components
		CHART_CARD("ChartCard", "chart_card"),
		BAR_CHART("BarChart", "bar_chart"),
		LINE_CHART("LineChart", "line_chart"),
		DONUT_CHART("DonutChart", "donut_chart"),
		GAUGE("Gauge", "gauge");

		private final String tagName;
		private final String componentType;

		private static final Map<String, String> TAG_TO_TYPE_MAP;

		static {
			// Enum constants are built before this static block runs, so `values()` is complete
			// here. The `LinkedHashMap` keeps declaration order, for example "Page"→"page" first.
			// A repeated tag name would keep only the later type.
			Map<String, String> map = new LinkedHashMap<>();
			for (ComponentType type : values()) {
				map.put(type.tagName, type.componentType);
			}
			// Callers get this same unmodifiable instance, and any attempt to modify it throws
			// `UnsupportedOperationException`.
			TAG_TO_TYPE_MAP = Collections.unmodifiableMap(map);
		}

		ComponentType(String tagName, String componentType) {
			this.tagName = tagName;
			this.componentType = componentType;
		}

		public String getTagName() {
			return this.tagName;
		}

		public String getComponentType() {
			return this.componentType;
		}

		public static Map<String, String> getTagToTypeMap() {
			return TAG_TO_TYPE_MAP;
		}
	}
	
	public static final class GaugeDefaultKey {

		public static final String GAUGE_COLORS          = "gaugeColors";
		public static final String VALUE_TEXT_STYLE      = "valueTextStyle";
		public static final String TARGET_TEXT_STYLE     = "targetTextStyle";
		public static final String MINMAX_TEXT_STYLE     = "minmaxTextStyle";

		/**
		 * The private constructor keeps this holder of key strings from being instantiated.
		 */
		private GaugeDefaultKey() {}
	}
	
	public static final class AttrKey {

		public static final String TEXT                   = "text";
		public static final String ID                     = "id";
		public static final String DATA_COMPONENT         = "data-component";

		private AttrKey() {}
	}
}
