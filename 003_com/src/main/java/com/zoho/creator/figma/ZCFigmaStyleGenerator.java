/*
 * Turns one Figma node's JSON into a map of CSS property names to values. getStyleMap is the entry
 * point. Unless isAttribute is set, it first writes position, size and flex styles
 * (updatePositionStyles), then fill, stroke, effect, radius and blend styles (updateVectorStyles),
 * then font styles for TEXT nodes (updateTextStyles), and last the overrides for each creator
 * component type. Each step can overwrite keys that an earlier step wrote, so the order of these
 * calls decides the final values. getBaseFrameStyle reuses getStyleMap for a top-level frame. The
 * two SVG methods emit gradient definitions whose ids match the "url(#grad…)" fill values that
 * updateVectorStyles writes.
 */
package com.zoho.creator.figma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.creator.figma.ZCFigmaConstants.CreatorComponentType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementType;

/**
 * Holds no state: every method is static and each getStyleMap call fills a new HashMap, so calls
 * do not affect one another.
 */
public class ZCFigmaStyleGenerator {

	/**
	 * child is the node being styled, and parent supplies the reference box for its offsets.
	 * inputType is read only for SELECT_CONTAINER, and fontsList only for TEXT nodes. A null
	 * creatorComponentType means a plain design node with no component overrides.
	 */
	public static Map<String, String> getStyleMap(JSONObject child, JSONObject parent, FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, String inputType, Boolean isAttribute, List<String> fontsList) {
		Map<String, String> styleMap = new HashMap<>();
		
		// isAttribute is unboxed here, so passing null throws a NullPointerException. When it is
		// true, positioning is skipped and only the visual styles are produced.
		if (isAttribute == false) {
			updatePositionStyles(child, parent, figmaElementType, creatorComponentType, styleMap);
			
			// Element types for which isImgVector is true stop after positioning. When isAttribute
			// is false they get no fill, stroke or effect entries from this method.
			if (FigmaElementType.isImgVector(figmaElementType)) {
				return styleMap;
			}					
		}
		
		updateVectorStyles(child, figmaElementType, creatorComponentType, styleMap);
		
		if (figmaElementType == FigmaElementType.TEXT) {
			updateTextStyles(child, figmaElementType, creatorComponentType, styleMap, fontsList);
		}
		
		// The component switch runs last, so its values win over earlier ones; for example
		// LOADER's display none replaces the display flex that text styling sets.
		Boolean isCreatorComponent = (creatorComponentType != null);
		if (isCreatorComponent) {
			switch (creatorComponentType) {
				case TAB:
					// The tab number comes from the node name via getCreatorSyntaxMap. A missing
					// or non-numeric "id" makes Integer.valueOf throw NumberFormatException.
					Map<String, String> creatorSyntaxMap = ZCFigmaAttributeGenerator.getCreatorSyntaxMap(child.getString("name"), creatorComponentType);
					Integer tabId = Integer.valueOf(creatorSyntaxMap.get("id"));
					// Only tab 1 starts visible and every other tab starts hidden. Relative
					// position, with left and top removed, lets tabs flow in the parent instead of
					// sitting at absolute offsets.
					if (tabId != 1) {
						styleMap.put("display","none");
					}
					styleMap.put("position","relative");
					styleMap.remove("left");
					styleMap.remove("top");
					break;
				case BUTTON:
				case SELECT_OPTION:
				case SELECTED_VALUE:					
				case RATING_OPTION:
					styleMap.put("cursor","pointer");
					// The z-index values stack the layers. Controls sit at 996, the FREEZER
					// overlay at 997 above them, and TOAST and LOADER at 998 above the overlay.
					styleMap.put("z-index","996");
					break;
				case SELECT_CONTAINER:
					// inputType must be non-null for this case or equals throws. Containers for
					// dropdown and multiselect start hidden.
					if ((inputType.equals("dropdown")) || (inputType.equals("multiselect"))) {
						styleMap.put("display","none");
					}
					styleMap.put("z-index","996");
					break;
				case INPUT:
					styleMap.put("border","none");
					styleMap.put("outline","none");
					styleMap.put("background","transparent");
					styleMap.put("z-index","996");
					break;
				case RADIO:
				case CHECKBOX:
					// Zero margin keeps native radio and checkbox inputs aligned to the computed
					// box.
					styleMap.put("margin","0px");
					break;
				case TOAST:
					styleMap.put("position","absolute");
					styleMap.put("z-index","998");
					break;
				case LOADER:
					styleMap.put("position","absolute");
					styleMap.put("z-index","998");
					styleMap.put("display","none");
					break;
				case FREEZER:
					// Builds a hidden, full-size, translucent overlay anchored at the parent's
					// top-left corner. Its flex centring places any content in the middle once
					// display is changed.
					styleMap.put("position","absolute");
					styleMap.put("background-color", "rgba(0,0,0,0.40)");
					styleMap.put("width", "100%");
					styleMap.put("height", "100%");
					styleMap.put("top", "0px");
					styleMap.put("left", "0px");
					styleMap.put("z-index","997");
					styleMap.put("display","none");
					styleMap.put("align-items","center");
					styleMap.put("justify-content","center");
					break;
				default:					
			}
		}
		
		return styleMap;		
	}

	/**
	 * Skipped for internal component types. It requires absoluteBoundingBox and size (each with x
	 * and y) on both child and parent; if a key is missing, org.json throws JSONException.
	 */
	private static void updatePositionStyles(JSONObject child, JSONObject parent, FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, Map<String, String> styleMap) {
		if ( ((creatorComponentType == null) || (!CreatorComponentType.isInternalComponent(creatorComponentType))) ) {
			// The presence of layoutMode marks an auto-layout node. A parent that has it lays the
			// child out itself, so the child becomes relative and gets no edge offsets.
			Boolean isFlexComponent = child.has("layoutMode");
			Boolean isFlexParent = parent.has("layoutMode");
			
			String horizontalContrain = null;
			// When "constraints" exists it must hold both "horizontal" and "vertical", because
			// getString throws on a missing key.
			if (child.has("constraints")) {
				JSONObject constraints = child.getJSONObject("constraints");
				horizontalContrain = constraints.getString("horizontal");
			}
			
			String verticalContrain = null;
			if (child.has("constraints")) {
				JSONObject constraints = child.getJSONObject("constraints");
				verticalContrain = constraints.getString("vertical");
			}
			
			if (isFlexParent) {
				styleMap.put("position", "relative");
			} else {
				styleMap.put("position", "absolute");
			}
			styleMap.put("box-sizing", "border-box");

			Float parentLeft = parent.getJSONObject("absoluteBoundingBox").getFloat("x");
			Float parentTop = parent.getJSONObject("absoluteBoundingBox").getFloat("y");
			Float parentWidth = parent.getJSONObject("size").getFloat("x");
			Float parentHeight = parent.getJSONObject("size").getFloat("y");

			// size holds the unrotated width and height, while absoluteBoundingBox is the
			// axis-aligned box around the possibly rotated node. They differ only when the node is
			// rotated.
			Float childLeft = child.getJSONObject("absoluteBoundingBox").getFloat("x");
			Float childTop = child.getJSONObject("absoluteBoundingBox").getFloat("y");
			Float childWidth = child.getJSONObject("size").getFloat("x");
			Float childHeight = child.getJSONObject("size").getFloat("y");

			// rotation
			if (child.has("rotation")) {
				// Both branches compute childLeft + (boxWidth − width) / 2, and the same for the
				// top. This moves the origin so that the unrotated box shares the rotated box's
				// centre, and CSS then rotates it in place. Example: x = 50, size width 100, box
				// width 141.4 gives childLeft 70.7.
				styleMap.put("rotate", child.getDouble("rotation") + "rad");
				if (childWidth > child.getJSONObject("absoluteBoundingBox").getFloat("width")) {
					childLeft = childLeft - ((childWidth - child.getJSONObject("absoluteBoundingBox").getFloat("width")) / 2);
				} else {
					childLeft = childLeft + ((child.getJSONObject("absoluteBoundingBox").getFloat("width") - childWidth) / 2);
				}
				if (childHeight > child.getJSONObject("absoluteBoundingBox").getFloat("height")) {
					childTop = childTop - ((childHeight - child.getJSONObject("absoluteBoundingBox").getFloat("height")) / 2);
				} else {
					childTop = childTop + ((child.getJSONObject("absoluteBoundingBox").getFloat("height") - childHeight) / 2);
				}
			}

			// Offsets are measured from each parent edge. Example: parent x = 0, width 400 and
			// child x = 50, width 100 give left = 50 and right = 250.
			Float left = childLeft - parentLeft;
			Float right = (parentLeft + parentWidth) - (childLeft + childWidth);
			Float top = childTop - parentTop;
			Float bottom = (parentTop + parentHeight) - (childTop + childHeight);

			Boolean isWidthRequired = true;
			Boolean isHeightRequired = true;
			// Edge offsets are written only outside flex parents and for non-slider components. In
			// a flex parent the flex layout places the child.
			if ( (isFlexParent) == false && (!CreatorComponentType.isSliderComponent(creatorComponentType))) {
				if (FigmaElementType.isImgVector(figmaElementType)) {
					// Each edge moves out by half the stroke so the outer half of a centred stroke
					// stays inside the box. Example: stroke 2 turns left 50 into 49.
					if (child.has("strokeWeight")) {
						Float strokeWeight = child.getFloat("strokeWeight");
						left = left - (strokeWeight / 2);
						right = right - (strokeWeight / 2);
						top = top - (strokeWeight / 2);
						bottom = bottom - (strokeWeight / 2);
					}
				}

				// Each horizontal constraint is mapped to CSS edges. An unrecognised value writes
				// nothing for that axis. LEFT_RIGHT and SCALE pin both edges, so the width is left
				// out.
				if (horizontalContrain != null) {
					if (horizontalContrain.equalsIgnoreCase("LEFT")) {
						styleMap.put("left", left + "px");
					} else if (horizontalContrain.equalsIgnoreCase("RIGHT")) {
						styleMap.put("right", right + "px");
					} else if (horizontalContrain.equalsIgnoreCase("CENTER")) {
						// CENTER gives the left edge as a percentage of the parent width. Example:
						// left 150 in a 400-wide parent gives 37.5%.
						Float leftPercent = (left / parentWidth) * 100;
						styleMap.put("left", leftPercent + "%");
					} else if (horizontalContrain.equalsIgnoreCase("LEFT_RIGHT")) {
						styleMap.put("left", left + "px");
						styleMap.put("right", right + "px");
						isWidthRequired = false;
					} else if (horizontalContrain.equalsIgnoreCase("SCALE")) {
						// SCALE gives both edges as percentages so the node stretches with its
						// parent. Example: left 40 and right 60 of 400 give 10.0% and 15.0%.
						Float leftPercent = (left / parentWidth) * 100;
						styleMap.put("left", leftPercent + "%");
						Float rightPercent = (right / parentWidth) * 100;
						styleMap.put("right", rightPercent + "%");
						isWidthRequired = false;
					}
				}

				// Mirrors the horizontal mapping on the vertical axis, using top, bottom and the
				// parent height.
				if (verticalContrain != null) {
					if (verticalContrain.equalsIgnoreCase("TOP")) {
						styleMap.put("top", top + "px");
					} else if (verticalContrain.equalsIgnoreCase("BOTTOM")) {
						styleMap.put("bottom", bottom + "px");
					} else if (verticalContrain.equalsIgnoreCase("CENTER")) {
						Float topPercent = (top / parentHeight) * 100;
						styleMap.put("top", topPercent + "%");
					} else if (verticalContrain.equalsIgnoreCase("TOP_BOTTOM")) {
						styleMap.put("top", top + "px");
						styleMap.put("bottom", bottom + "px");
						isHeightRequired = false;
					} else if (verticalContrain.equalsIgnoreCase("SCALE")) {
						Float topPercent = (top / parentHeight) * 100;
						styleMap.put("top", topPercent + "%");
						Float bottomPercent = (bottom / parentHeight) * 100;
						styleMap.put("bottom", bottomPercent + "%");
						isHeightRequired = false;
					}
				}
			}
			
			
			// This grows the box by strokeWeight + 0.5, even inside flex parents. Example: width
			// 24 with stroke 2 becomes 26.5, which rounds to 27px.
			if (FigmaElementType.isImgVector(figmaElementType)) {
				// enlarge the box so the stroke is not clipped
				if (child.has("strokeWeight")) {
					Float strokeWeight = child.getFloat("strokeWeight");
					childWidth = childWidth + (strokeWeight + 0.5f);
					childHeight = childHeight + (strokeWeight + 0.5f);
				}
			}

			// Math.round on a Float yields a whole number, so 99.6 becomes "100px".
			if (isWidthRequired) {
				styleMap.put("width", Math.round(childWidth) + "px");
			}
			if (isHeightRequired) {
				styleMap.put("height", Math.round(childHeight) + "px");
			}

			// The flex container properties apply only to non-text nodes. Text gets its own flex
			// alignment from updateTextStyles.
			if (figmaElementType != FigmaElementType.TEXT) {
				if (isFlexComponent) {
					styleMap.put("display", "flex");
					// A layoutMode other than VERTICAL or HORIZONTAL still sets display flex,
					// leaving the browser's default row direction.
					if (child.getString("layoutMode").equalsIgnoreCase("VERTICAL")) {
						styleMap.put("flex-direction", "column");
					} else if (child.getString("layoutMode").equalsIgnoreCase("HORIZONTAL")) {
						styleMap.put("flex-direction", "row");
					}
				}

				if ((child.has("layoutWrap")) && (child.getString("layoutWrap").equalsIgnoreCase("WRAP"))) {
					styleMap.put("flex-wrap", "wrap");
				}

				if (child.has("itemSpacing")) {
					styleMap.put("gap", Math.round(child.getFloat("itemSpacing")) + "px");
				}

				// layoutGrow is read as an int. flex-basis content makes the grow start from the
				// content size.
				if (child.has("layoutGrow")) {
					styleMap.put("flex-grow", "" + child.getInt("layoutGrow"));
					styleMap.put("flex-basis", "content");
				}

				// Only CENTER and MAX are mapped. Any other alignment value writes nothing and
				// keeps the flex defaults.
				if (child.has("primaryAxisAlignItems")) {
					String value = child.getString("primaryAxisAlignItems");
					if (value.equalsIgnoreCase("CENTER")) {
						styleMap.put("justify-content", "center");
					} else if (value.equalsIgnoreCase("MAX")) {
						styleMap.put("justify-content", "flex-end");
					}
				}

				if (child.has("counterAxisAlignItems")) {
					String value = child.getString("counterAxisAlignItems");
					if (value.equalsIgnoreCase("CENTER")) {
						styleMap.put("align-items", "center");
					} else if (value.equalsIgnoreCase("MAX")) {
						styleMap.put("align-items", "flex-end");
					}
				}
			}

			// sizing: fill, hug or fixed
			if (child.has("layoutSizingHorizontal")) {
				if (child.getString("layoutSizingHorizontal").equalsIgnoreCase("FILL")) {
					styleMap.put("width", "100%");
				} else if (child.getString("layoutSizingHorizontal").equalsIgnoreCase("HUG")) {
					styleMap.put("width", "fit-content");
				} else { // Fixed
					styleMap.put("min-width", Math.abs(childWidth) + "px");
				}
			}

			if (child.has("layoutSizingVertical")) {
				if (child.getString("layoutSizingVertical").equalsIgnoreCase("FILL")) {
					styleMap.put("height", "100%");
				} else if (child.getString("layoutSizingVertical").equalsIgnoreCase("HUG")) {
					styleMap.put("height", "fit-content");
				} else { // Fixed
					styleMap.put("min-height", Math.abs(childHeight) + "px");
				}
			}

			// Missing sides default to 0, and the value keeps a trailing space. Example:
			// paddingTop 8 and paddingLeft 12 give "8px 0px 0px 12px ".
			if ((child.has("paddingTop")) || (child.has("paddingRight")) || (child.has("paddingBottom")) || (child.has("paddingLeft"))) {
				Float paddingTop = child.has("paddingTop") ? child.getFloat("paddingTop") : 0;
				Float paddingRight = child.has("paddingRight") ? child.getFloat("paddingRight") : 0;
				Float paddingBottom = child.has("paddingBottom") ? child.getFloat("paddingBottom") : 0;
				Float paddingLeft = child.has("paddingLeft") ? child.getFloat("paddingLeft") : 0;
				String stylePadding = Math.round(paddingTop) + "px " + Math.round(paddingRight) + "px "
						+ Math.round(paddingBottom) + "px " + Math.round(paddingLeft) + "px ";
				styleMap.put("padding", stylePadding);
			}

			if ((child.has("clipsContent")) && (child.getBoolean("clipsContent") == true)) {
				styleMap.put("overflow", "hidden");
			}			
		}
		
	}
	

	/**
	 * Scales the 0–1 colour channels to 0–255 and rounds them, but passes alpha through unscaled.
	 * Example: (1, 0.5, 0, 0.8) gives "rgba(255,128,0,0.8)". A null channel throws on unboxing.
	 */
	private static String getRGBAColour(Float r, Float g, Float b, Float a) {
		String styleBGColor = "rgba(" + Math.round(r * 255) + "," + Math.round(g * 255) + "," + Math.round(b * 255) + "," + a + ")"; // rgba(r, g, b, opacity)
		return styleBGColor;
	}

	/**
	 * Skipped for internal component types. The node must carry fills, strokes and effects arrays,
	 * because getJSONArray throws if any is missing.
	 */
	private static void updateVectorStyles(JSONObject child, FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, Map<String, String> styleMap) {
		
		if ( ((creatorComponentType == null) || (!CreatorComponentType.isInternalComponent(creatorComponentType))) ) {
			if (FigmaElementType.isImgVector(figmaElementType)) {
				// add translate
				if (child.has("strokeWeight")) {
					// Shifts the element by half the stroke weight on both axes. Example: stroke 3
					// gives translate(1.5px, 1.5px).
					styleMap.put("transform", "translate(" + ((child.getFloat("strokeWeight")) / 2) + "px, " + ((child.getFloat("strokeWeight")) / 2) + "px)");
				}
			}
			
			
			
			
			// background color | color | background-size: cover | transparent
			JSONArray fillsArray = child.getJSONArray("fills");
			if (fillsArray.length() > 0) {
				// Only the last fill is read; earlier fills have no effect.
				JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length()-1);

				// A paint without a "visible" key counts as visible.
				if ((fillObject.has("visible") == false) || (fillObject.getBoolean("visible") == true)) {
					// Image fills only set how the image is sized and placed. A scaleMode other
					// than FILL or FIT gets only the centred position.
					if (fillObject.getString("type").equals("IMAGE")) {
						if (fillObject.getString("scaleMode").equals("FILL")) {
							styleMap.put("background-size", "cover");
						} else if (fillObject.getString("scaleMode").equals("FIT")) {
							styleMap.put("background-size", "contain");
							styleMap.put("background-repeat", "no-repeat");
						}
						styleMap.put("background-position", "center");
					} else if (fillObject.has("color")) {
						// The target property is chosen here. Text takes color; an element with
						// isImgVector and non-empty fillGeometry takes the SVG fill; everything
						// else takes background-color.
						String fillType = "background-color";
						if (figmaElementType == FigmaElementType.TEXT) {
							fillType = "color";
						} else if ((FigmaElementType.isImgVector(figmaElementType)) && (child.getJSONArray("fillGeometry").length() > 0)) {
							fillType = "fill";
						}

						JSONObject colorJson = fillObject.getJSONObject("color");
						// A paint-level opacity replaces the colour's own alpha. Example: a = 1
						// with opacity 0.5 gives alpha 0.5.
						Float fillOpacityValue = fillObject.has("opacity") ? fillObject.getFloat("opacity") : colorJson.getFloat("a");
						String fillColor = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), fillOpacityValue);
						// A fill that has a colour but whose type is not SOLID is stored as an
						// empty string.
						String styleBGColor = fillObject.getString("type").equals("SOLID") ? fillColor : "";

						styleMap.put(fillType, styleBGColor);
					} else if (fillObject.has("gradientHandlePositions")) {
						String gradientType = fillObject.getString("type");
						if (gradientType.equalsIgnoreCase("GRADIENT_LINEAR")) {
							if (FigmaElementType.isImgVector(figmaElementType)) {
								// Vector gradients point at an SVG definition named "grad" plus
								// the node id with ':' and ';' turned into '_' (for example
								// "12:34" becomes grad12_34), matching the SVG tag methods. The
								// method then returns at once, so strokes, effects, opacity,
								// radius and blend mode are not written for that node.
								styleMap.put("fill", "url(#grad" + (child.getString("id").replace(":", "_").replace(";", "_")) + ")");
								return;
							} else {

								String linearGradient = "linear-gradient(";

								JSONArray gradientHandlePositions = fillObject.getJSONArray("gradientHandlePositions");
								// Handles 0 and 1 are both required. The angle is 270 plus the
								// direction from handle 1 to handle 0. Example: handle 0 at (0.5,
								// 0) and handle 1 at (0.5, 1) give 270 − 90 = 180deg, which runs
								// top to bottom.
								JSONObject firstXY = gradientHandlePositions.getJSONObject(1);
								JSONObject secondXY = gradientHandlePositions.getJSONObject(0);

								Double angle = 270 + Math.toDegrees(Math.atan2((secondXY.getDouble("y") - firstXY.getDouble("y")), (secondXY.getDouble("x") - firstXY.getDouble("x"))));

								linearGradient = linearGradient + angle + "deg";

								JSONArray gradientStops = fillObject.getJSONArray("gradientStops");
								for (int i = 0; i < gradientStops.length(); i++) {
									JSONObject gradientStop = gradientStops.getJSONObject(i);
									JSONObject colorJson = gradientStop.getJSONObject("color");
									String rgbaColour = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));
									// Stop positions run from 0 to 1 and are written as
									// percentages, so 0.25 becomes "25.0%".
									Float positionPercent = gradientStop.getFloat("position") * 100;
									linearGradient = linearGradient + ", " + rgbaColour + " " + positionPercent + "%";
								}
								linearGradient = linearGradient + ")";

								styleMap.put("background", linearGradient);
							}
						} else if (gradientType.equalsIgnoreCase("GRADIENT_RADIAL")) {
							if (FigmaElementType.isImgVector(figmaElementType)) {
								styleMap.put("fill", "url(#grad" + (child.getString("id").replace(":", "_").replace(";", "_")) + ")");
								return;
							} else {

								String linearGradient = "radial-gradient(";

								// The radial form is always a centred circle; the handle positions
								// are not read.
								linearGradient = linearGradient + "circle";

								JSONArray gradientStops = fillObject.getJSONArray("gradientStops");
								for (int i = 0; i < gradientStops.length(); i++) {
									JSONObject gradientStop = gradientStops.getJSONObject(i);
									JSONObject colorJson = gradientStop.getJSONObject("color");
									String rgbaColour = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));
									Float positionPercent = gradientStop.getFloat("position") * 100;
									linearGradient = linearGradient + ", " + rgbaColour + " " + positionPercent + "%";
								}

								linearGradient = linearGradient + ")";

								styleMap.put("background", linearGradient);
							}
						} else if (gradientType.equalsIgnoreCase("GRADIENT_ANGULAR")) {
							if (FigmaElementType.isImgVector(figmaElementType)) {
								styleMap.put("fill", "url(#grad" + (child.getString("id").replace(":", "_").replace(";", "_")) + ")");
								return;
							} else {

								String linearGradient = "conic-gradient(";

								JSONArray gradientStops = fillObject.getJSONArray("gradientStops");
								for (int i = 0; i < gradientStops.length(); i++) {
									JSONObject gradientStop = gradientStops.getJSONObject(i);
									JSONObject colorJson = gradientStop.getJSONObject("color");
									String rgbaColour = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));
									// Conic stops are written as angles, so position 0.5 becomes
									// 180.0deg. Each stop ends with ", ", and the substring call
									// drops the final separator.
									Float positionAngle = gradientStop.getFloat("position") * 360;
									linearGradient = linearGradient + rgbaColour + " " + positionAngle + "deg, ";
								}
								linearGradient = linearGradient.substring(0, linearGradient.length() - 2);

								linearGradient = linearGradient + ")";

								styleMap.put("background", linearGradient);
							}
						}
					}
				}
			}
			

			// border color | none
			JSONArray strokesArray = child.getJSONArray("strokes");
			// Text nodes never get border styles from strokes. Only the last stroke is read.
			if ((strokesArray.length() > 0) && (figmaElementType != FigmaElementType.TEXT)) {
				JSONObject strokeObject = strokesArray.getJSONObject(strokesArray.length() - 1);

				if ((strokeObject.has("visible") == false) || (strokeObject.getBoolean("visible") == true)) {
					JSONObject colorJson = strokeObject.getJSONObject("color");
					Float strokeOpacityValue = strokeObject.has("opacity") ? strokeObject.getFloat("opacity") : colorJson.getFloat("a");
					String strokeColor = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), strokeOpacityValue);

					// The mere presence of strokeDashes switches the border style to dashed.
					String strokeType = child.has("strokeDashes") ? "dashed" : "solid";
					// Per-side weights produce one border for each side present, with each weight
					// rounded.
					if (child.has("individualStrokeWeights")) {
						JSONObject individualStrokeWeights = child.getJSONObject("individualStrokeWeights");
						if (individualStrokeWeights.has("top")) {
							styleMap.put("border-top", Math.round(individualStrokeWeights.getFloat("top")) + "px " + strokeType + " " + strokeColor);
						}

						if (individualStrokeWeights.has("bottom")) {
							styleMap.put("border-bottom", Math.round(individualStrokeWeights.getFloat("bottom")) + "px " + strokeType + " " + strokeColor);
						}

						if (individualStrokeWeights.has("left")) {
							styleMap.put("border-left", Math.round(individualStrokeWeights.getFloat("left")) + "px " + strokeType + " " + strokeColor);
						}

						if (individualStrokeWeights.has("right")) {
							styleMap.put("border-right", Math.round(individualStrokeWeights.getFloat("right")) + "px " + strokeType + " " + strokeColor);
						}	
					} else if (FigmaElementType.isImgVector(figmaElementType)) {
						JSONArray strokeGeometryJsonArray = child.getJSONArray("strokeGeometry");
						JSONArray fillGeometryJsonArray = child.getJSONArray("fillGeometry");
						if ( (strokeGeometryJsonArray.length() > 0) && (fillGeometryJsonArray.length() > 0)) {
							styleMap.put("stroke", strokeColor);
						} else if (strokeGeometryJsonArray.length() > 0) {
							styleMap.put("fill", strokeColor);
						}
					} else {
						// In this branch the node must have strokeWeight, which is rounded to
						// whole pixels.
						styleMap.put("border", Math.round(child.getFloat("strokeWeight")) + "px " + strokeType + " " + strokeColor);
					}
					
				}
				
				if (child.has("cornerRadius")) { // border-radius in px
					styleMap.put("border-radius", Math.round((child.getFloat("cornerRadius"))) + "px");
				}
			} 

			// box-shadow | text-shadow
			JSONArray effectsArray = child.getJSONArray("effects");
			// Drop and inner shadows are collected in array order. LAYER_BLUR and BACKGROUND_BLUR
			// each use half the radius, so radius 8 gives blur(4px). If more than one blur of a
			// kind is present, the last one is kept.
			if (effectsArray.length() > 0) {
				List<String> shadowList = new ArrayList<String>();
				for (int i = 0; i < effectsArray.length(); i++) {
					JSONObject effectObject = effectsArray.getJSONObject(i);
					if ((effectObject.has("visible") == false) || (effectObject.getBoolean("visible") == true)) {
						String effectType = effectObject.getString("type");
						
						if ( (effectType.equals("DROP_SHADOW")) || (effectType.equals("INNER_SHADOW"))) {
							JSONObject colorJson = effectObject.getJSONObject("color");
							String shadowColor = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));

							JSONObject offsetJson = effectObject.getJSONObject("offset");
							// A missing blur radius counts as 0. Spread is added only for
							// box-shadow, because text-shadow takes no spread value.
							Float radius = effectObject.has("radius") ? effectObject.getFloat("radius") : 0;
							
							String shadowPosition = "" + Math.round((offsetJson.getFloat("x"))) + "px " + Math.round((offsetJson.getFloat("y"))) + "px " + Math.round(radius) + "px ";
							if (figmaElementType != FigmaElementType.TEXT) {
								Float spread = effectObject.has("spread") ? effectObject.getFloat("spread") : 0;
								shadowPosition = shadowPosition + Math.round(spread) + "px ";
							}
							
							String shadowValue = shadowPosition + shadowColor + (effectType.equals("INNER_SHADOW") ? " inset" : "");
							shadowList.add(shadowValue);
						} else if (effectType.equals("LAYER_BLUR")) { // blur
							styleMap.put("filter", "blur(" + Math.round(effectObject.getFloat("radius") / 2) + "px)");
						} else if (effectType.equals("BACKGROUND_BLUR")) {
							styleMap.put("backdrop-filter", "blur(" + Math.round(effectObject.getFloat("radius") / 2) + "px)");
						}
					}
				}
				if (shadowList.size() > 0) {
					String styleAttribute = ( (figmaElementType == FigmaElementType.TEXT) ? "text-shadow" : "box-shadow" );
					
					String styleValue = "";
					// The list is joined in reverse, so the last effect comes first in the CSS
					// value. Example: effects [A, B] give "B, A".
					for (int i = (shadowList.size()-1); i >= 0; i--) {
						styleValue = styleValue + shadowList.get(i);
						if (i != 0) {
							styleValue = styleValue + ", ";
						}
					}
					styleMap.put(styleAttribute, styleValue);
				}
			}

			// opacity
			if (child.has("opacity")) {
				// Stored as the raw float text, so 0.5 becomes "0.5".
				styleMap.put("opacity", child.getFloat("opacity") + "");
			}

			// corner-radius: rectangle > rectangleCornerRadii
			if (child.has("cornerRadius")) {
				styleMap.put("border-radius", Math.round((child.getFloat("cornerRadius"))) + "px");
			} else if (child.has("rectangleCornerRadii")) {
				JSONArray rectangleCornerRadii = child.getJSONArray("rectangleCornerRadii");
				styleMap.put("border-radius", Math.round(Double.valueOf(rectangleCornerRadii.get(0) + "")) + "px "
						+ Math.round(Double.valueOf(rectangleCornerRadii.get(1) + "")) + "px "
						+ Math.round(Double.valueOf(rectangleCornerRadii.get(2) + "")) + "px "
						+ Math.round(Double.valueOf(rectangleCornerRadii.get(3) + "")) + "px");
			}

			// blendMode
			if ((child.has("blendMode")) && (child.getString("blendMode").equalsIgnoreCase("PASS_THROUGH") == false)) {
				String blendMode = child.getString("blendMode");
				if (blendMode.equalsIgnoreCase("NORMAL")) {
					styleMap.put("mix-blend-mode", "normal");
				} else if (blendMode.equalsIgnoreCase("MULTIPLY")) {
					styleMap.put("mix-blend-mode", "multiply");
				} else if (blendMode.equalsIgnoreCase("SCREEN")) {
					styleMap.put("mix-blend-mode", "screen");
				} else if (blendMode.equalsIgnoreCase("OVERLAY")) {
					styleMap.put("mix-blend-mode", "overlay");
				} else if (blendMode.equalsIgnoreCase("DARKEN")) {
					styleMap.put("mix-blend-mode", "darken");
				} else if (blendMode.equalsIgnoreCase("LIGHTEN")) {
					styleMap.put("mix-blend-mode", "lighten");
				} else if (blendMode.equalsIgnoreCase("COLOR_DODGE")) {
					styleMap.put("mix-blend-mode", "color-dodge");
				} else if (blendMode.equalsIgnoreCase("COLOR_BURN")) {
					styleMap.put("mix-blend-mode", "color-burn");
				} else if (blendMode.equalsIgnoreCase("DIFFERENCE")) {
					styleMap.put("mix-blend-mode", "difference");
				} else if (blendMode.equalsIgnoreCase("EXCLUSION")) {
					styleMap.put("mix-blend-mode", "exclusion");
				} else if (blendMode.equalsIgnoreCase("HUE")) {
					styleMap.put("mix-blend-mode", "hue");
				} else if (blendMode.equalsIgnoreCase("SATURATION")) {
					styleMap.put("mix-blend-mode", "saturation");
				} else if (blendMode.equalsIgnoreCase("COLOR")) {
					styleMap.put("mix-blend-mode", "color");
				} else if (blendMode.equalsIgnoreCase("LUMINOSITY")) {
					styleMap.put("mix-blend-mode", "luminosity");
				}
			}
		}
		
	}

	/**
	 * Requires a "style" object on the node. Text alignment is expressed as flex alignment because
	 * display flex is set at the end of this method.
	 */
	private static void updateTextStyles(JSONObject child, FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, Map<String, String> styleMap, List<String> fontsList) {
		JSONObject styleJson = child.getJSONObject("style");
		if (styleJson.has("fontFamily")) {
			// The font becomes a CSS variable numbered by its position in fontsList. Example: with
			// ["Inter", "Roboto"], Roboto gives var(--figma_font_1). A family not in the list
			// gives index -1, and a null fontsList throws.
			styleMap.put("font-family", "var(--figma_font_" + (fontsList.indexOf(styleJson.getString("fontFamily"))) + ")");
		}
		
		if ( (styleJson.has("italic")) && (styleJson.getBoolean("italic") == true)) {
			styleMap.put("font-style", "italic");
		}
		
		if (styleJson.has("letterSpacing")) {
			styleMap.put("letter-spacing", styleJson.getFloat("letterSpacing")+"px");
		}

		if (styleJson.has("textAlignHorizontal")) {
			String value = styleJson.getString("textAlignHorizontal");
			// Only CENTER, LEFT and RIGHT are mapped. Other horizontal alignments leave
			// justify-content as it was.
			if (value.equalsIgnoreCase("CENTER")) {
				styleMap.put("justify-content", "center");
			} else if (value.equalsIgnoreCase("LEFT")) {
				styleMap.put("justify-content", "flex-start");
			} else if (value.equalsIgnoreCase("RIGHT")) {
				styleMap.put("justify-content", "flex-end");
			}
		}

		if (styleJson.has("textAlignVertical")) {
			String value = styleJson.getString("textAlignVertical");
			if (value.equalsIgnoreCase("CENTER")) {
				styleMap.put("align-items", "center");
			} else if (value.equalsIgnoreCase("BOTTOM")) {
				styleMap.put("align-items", "flex-end");
			} else if (value.equalsIgnoreCase("TOP")) {
				styleMap.put("align-items", "flex-start");
			}
		}

		// line height
		if (styleJson.has("lineHeightPx")) {
			// The line height is kept unrounded, while font-size is rounded and font-weight is
			// read as an int (400 gives "400").
			styleMap.put("line-height", styleJson.getFloat("lineHeightPx") + "px");
		}

		if (styleJson.has("fontWeight")) {
			styleMap.put("font-weight", "" + styleJson.getInt("fontWeight"));
		}
		
		if (styleJson.has("fontSize")) {
			styleMap.put("font-size", Math.round(styleJson.getFloat("fontSize"))+"px");
		}
		
		styleMap.put("word-wrap", "break-word");
		styleMap.put("display", "flex");
	}
	
	/**
	 * Passes the frame as its own parent, so its edge offsets come out as 0, and it uses no
	 * component type, input type or font list. The design's fixed size becomes the minimum, while
	 * the frame fills the viewport width and height. If no width or height was written, for
	 * example under a LEFT_RIGHT constraint, the matching minimum is stored as null.
	 */
	public static Map<String, String> getBaseFrameStyle(JSONObject parent) {
		String parentType = parent.getString("type");
		FigmaElementType figmaElementType = FigmaElementType.getFigmaElementType(parentType);
		Map<String, String> styleMap = getStyleMap(parent, parent, figmaElementType, null, null, false, null);
		
		styleMap.put("min-width", styleMap.get("width"));
		styleMap.put("width", "100%");
		
		styleMap.put("min-height", styleMap.get("height"));
		styleMap.put("height", "100vh");
		
		return styleMap;
	}
	
	
	/**
	 * Reads the last fill, which must hold at least two gradientHandlePositions and a
	 * gradientStops array. The handle coordinates are relative to the element box, so handle 0
	 * becomes x1/y1 and handle 1 becomes x2/y2 as percentages; for example, 0.5 becomes "50.0%".
	 */
	public static String getLinearGradientSVGTag(JSONObject child) {
		String returnStr = "<defs>\n";
		
		JSONArray fillsArray = child.getJSONArray("fills");
		JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length()-1);	
		JSONArray gradientHandlePositions = fillObject.getJSONArray("gradientHandlePositions");
		JSONObject secondXY = gradientHandlePositions.getJSONObject(1);
		JSONObject firstXY = gradientHandlePositions.getJSONObject(0);
		Double firstXPercent = (((firstXY.getDouble("x")) / 1) * 100);
		Double secondXPercent = (((secondXY.getDouble("x")) / 1) * 100);
		Double firstYPercent = (((firstXY.getDouble("y")) / 1) * 100);
		Double secondYPercent = (((secondXY.getDouble("y")) / 1) * 100);

		// This id must equal the one getStyleMap writes in "url(#…)" for the same node, or the SVG
		// fill will not resolve.
		String formattedId = "grad" + (child.getString("id").replace(":", "_").replace(";", "_"));

		returnStr = returnStr + "<linearGradient id=\"" + formattedId + "\" x1=\"" + firstXPercent + "%\" x2=\"" + secondXPercent + "%\" y1=\"" + firstYPercent + "%\" y2=\"" + secondYPercent + "%\">\n";

		JSONArray gradientStops = fillObject.getJSONArray("gradientStops");
		for (int i = 0; i < gradientStops.length(); i++) {
			JSONObject gradientStop = gradientStops.getJSONObject(i);
			JSONObject colorJson = gradientStop.getJSONObject("color");
			String rgbaColour = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));
			Float positionPercent = gradientStop.getFloat("position") * 100;

			// Each stop becomes an SVG stop with a percentage offset and an rgba() stop-color, in
			// the same order as the stops array.
			returnStr = returnStr + "<stop offset=\"" + positionPercent + "%\" stop-color=\"" + rgbaColour + "\"/>\n";
		}

		returnStr = returnStr + "</linearGradient>\n";
		returnStr = returnStr + "</defs>";
		
		return returnStr;
	}

	/**
	 * Always centres the radial gradient, with both centre and focus at 50%. Only the stops of the
	 * last fill are read, and the id is built the same way as in getLinearGradientSVGTag.
	 */
	public static String getRadialGradientSVGTag(JSONObject child) {
		String returnStr = "<defs>\n";
		
		JSONArray fillsArray = child.getJSONArray("fills");
		JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length()-1);

		String formattedId = "grad" + (child.getString("id").replace(":", "_").replace(";", "_"));

		returnStr = returnStr + "<radialGradient id=\"" + formattedId + "\" cx=\"50%\" fx=\"50%\" cy=\"50%\" fy=\"50%\">\n";

		JSONArray gradientStops = fillObject.getJSONArray("gradientStops");
		for (int i = 0; i < gradientStops.length(); i++) {
			JSONObject gradientStop = gradientStops.getJSONObject(i);
			JSONObject colorJson = gradientStop.getJSONObject("color");
			String rgbaColour = getRGBAColour(colorJson.getFloat("r"), colorJson.getFloat("g"), colorJson.getFloat("b"), colorJson.getFloat("a"));
			Float positionPercent = gradientStop.getFloat("position") * 100;
			returnStr = returnStr + "<stop offset=\"" + positionPercent + "%\" stop-color=\"" + rgbaColour + "\"/>\n";
		}

		returnStr = returnStr + "</radialGradient>\n";
		returnStr = returnStr + "</defs>";
		
		return returnStr;
	}
	
}
