/*
 * Groups the string-backed enums used when mapping design elements to HTML: tag names, design
 * element types, component types and the keys of a mapped element. Each enum's toString returns
 * its stored string, and every lookup method compares input against that string, not the constant
 * name, so the stored strings are what incoming data must match.
 */
package com.zoho.creator.figma;

public class ZCFigmaConstants {

	// HTML tags required via mapping
	public enum FigmaHTMLTag {
		DIV("div"), SPAN("span"), UL("ul"), LI("li"), LABEL("label"), PARAGRAPH("p"), INPUT("input"), IMAGE("img"),
		SVG("svg");

		private String str;

		private FigmaHTMLTag(String str) {
			this.str = str;
		}

		public String toString() {
			return str;
		}
	}

	// enum for all different types of elements available in Figma
	public enum FigmaElementType {
		RECTANGLE("RECTANGLE"), TEXT("TEXT"), VECTOR("VECTOR"), INSTANCE("INSTANCE"), GROUP("GROUP"), FRAME("FRAME"),
		LINE("LINE"), SHAPES("SHAPES"), ELLIPSE("ELLIPSE"), REGULAR_POLYGON("REGULAR_POLYGON"), STAR("STAR"),
		BOOLEAN_OPERATION("BOOLEAN_OPERATION"), SECTION("SECTION");

		private String str;

		private FigmaElementType(String str) {
			this.str = str;
		}
		
		/**
		 * Scans values() in order and returns null for an unknown string or a null argument, so
		 * callers must handle null.
		 */
		public static FigmaElementType getFigmaElementType(String elementType) {
			for (FigmaElementType figmaElementType : values()) {
				if (figmaElementType.toString().equals(elementType)) {
					return figmaElementType;
				}
			}
			return null;
		}

		/**
		 * Uses the same match as getFigmaElementType but reports a Boolean instead of the
		 * constant.
		 */
		public static Boolean contains(String elementTypeString) {
			for (FigmaElementType figmaElementType : values()) {
				if (figmaElementType.toString().equals(elementTypeString)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True only for VECTOR, SHAPES, ELLIPSE, REGULAR_POLYGON, STAR and BOOLEAN_OPERATION;
		 * RECTANGLE, LINE, TEXT, the container types and null give false.
		 */
		public static Boolean isImgVector(FigmaElementType figmaElementType) {
			if (figmaElementType == FigmaElementType.VECTOR || figmaElementType == FigmaElementType.SHAPES
					|| figmaElementType == FigmaElementType.ELLIPSE || figmaElementType == FigmaElementType.REGULAR_POLYGON
					|| figmaElementType == FigmaElementType.STAR || figmaElementType == FigmaElementType.BOOLEAN_OPERATION) {
				return true;
			}

			return false;
		}

		public String toString() {
			return str;
		}
	}

	// types of Zoho Creator components
	public enum CreatorComponentType {
		/**
		 * Several strings differ from the constant names, e.g. SELECT_OPTION is "zc_option" and
		 * SLIDER_TRACK is "zc_track", so lookups must use these strings.
		 */
		TAB_CONTAINER("zc_tabcontainer"), TAB("zc_tab"), INPUT("zc_input"), FORM_CONTAINER(
				"zc_formcontainer"), BUTTON("zc_button"), SELECTED_VALUE("zc_selectedvalue"), SELECT_OPTION(
						"zc_option"), SELECT_CONTAINER("zc_selectcontainer"), RADIO("zc_radio"), CHECKBOX(
								"zc_checkbox"), RATING_OPTION("zc_ratingoption"), RATING_CONTAINER(
										"zc_ratingcontainer"), SLIDER("zc_slider"), SLIDER_TRACK("zc_track"), SLIDER_PROGRESS(
												"zc_progress"), SLIDER_KNOB("zc_knob"), LOADER(
														"zcinternal_loader"), FREEZER("zcinternal_freezer"), TOAST(
																"zcinternal_toast");

		private String str;

		private CreatorComponentType(String str) {
			this.str = str;
		}

		/**
		 * The three constants tested here are the ones whose strings start with "zcinternal_".
		 */
		public static Boolean isInternalComponent(CreatorComponentType creatorComponentType) {
			if (creatorComponentType == LOADER || creatorComponentType == FREEZER
					|| creatorComponentType == TOAST) {
				return true;
			}

			return false;
		}

		public static Boolean isSliderComponent(CreatorComponentType creatorComponentType) {
			if (creatorComponentType == SLIDER_TRACK || creatorComponentType == SLIDER_PROGRESS
					|| creatorComponentType == SLIDER_KNOB) {
				return true;
			}

			return false;
		}

		/**
		 * A null argument throws a NullPointerException at the contains call, and an unmatched
		 * string returns null.
		 */
		public static CreatorComponentType getCreatorComponentType(String component) {

			// Drops everything from the first "?" before matching, so "zc_input?x=1" resolves to
			// INPUT.
			if (component.contains("?")) {
				component = component.substring(0, component.indexOf("?"));
			}

			for (CreatorComponentType creatorComponentType : values()) {
				if (creatorComponentType.toString().equals(component)) {
					return creatorComponentType;
				}
			}

			return null;
		}

		public String toString() {
			return str;
		}

	}

	// keys of a mapped element
	public enum FigmaElementMapKey {
		TAG("tag"), STYLES("styles"), ATTRIBUTES("attributes"), CHILDREN("children"), OPTIONS("options");

		private String str;

		private FigmaElementMapKey(String str) {
			this.str = str;
		}

		public String toString() {
			return str;
		}
	}
}
