/*
 * Turns a Figma node's JSON (bounding boxes, constraints, auto-layout fields, fills, strokes,
 * effects and text style) into a map from CSS property names to values, and builds SVG gradient
 * definitions for vector nodes. getStyleMap is the entry point. It runs the position pass, then
 * the paint pass, then the text pass for TEXT nodes, and finally lays fixed values on top for each
 * creator component type, so a later pass overwrites any key an earlier one set. All helpers write
 * into the one HashMap that getStyleMap creates and keep no state between calls. getBaseFrameStyle
 * reuses getStyleMap on the root frame, and the two SVG builders produce the defs whose ids match
 * the url(#grad...) fills written for gradient-filled vectors.
 */
package com.zoho.creator.figma;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.figma.ZCFigmaConstants.CreatorComponentType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCFigmaStyleGenerator {
	
	
	/***
	 * Generate style map elements
	 */
	public static Map<String,String> getStyleMap(JSONObject child,JSONObject parent,FigmaElementType figmaElementType, CreatorComponentType creatorComponentType,String inputType,Boolean isAttribute,List<String> fontsList) {
		
		// A fresh map is made per call and every helper below mutates this same instance, so the
		// call order decides which value wins when two passes write the same key.
		Map<String,String> styleMap = new HashMap<String,String>(); 
		
		// With isAttribute true the position pass is skipped entirely, so no position, size, flex,
		// padding or overflow keys are produced; only paint, text and component styles remain.
		if(!isAttribute) {
			updatePositionStyles(child, parent, figmaElementType, creatorComponentType, styleMap);
			// For image/vector nodes in the non-attribute call only the position styles are
			// returned; their fills, strokes and effects are produced only when this method is
			// called with isAttribute true.
			if(FigmaElementType.isImgVector(figmaElementType)) {
				return styleMap;
			}
		}
		updateVectorStyles(child, figmaElementType, creatorComponentType, styleMap);
		if(figmaElementType == FigmaElementType.TEXT) {
			updateTextStyles(child, figmaElementType, creatorComponentType, styleMap,fontsList);
		}
		// Component overrides run last so they replace values set by the passes above; for example
		// a TAB's absolute position from the position pass becomes relative.
		Boolean isCreatorComponent = creatorComponentType != null;
		if(isCreatorComponent) {
			switch (creatorComponentType) {
			// Clears the default border, outline and background of the field and gives it z-index
			// 996, the same layer used by buttons and select parts below; loader and toast use 998
			// and the freezer 997.
			case INPUT:
				styleMap.put("border", "none");
				styleMap.put("outline", "none");
				styleMap.put("background", "transparent");
				styleMap.put("z-index", "996");
				break;
			case RADIO:
			case CHECKBOX:
				styleMap.put("margin", "0px"); //No I18N
				break;
			case BUTTON:
				styleMap.put("cursor", "pointer");
				styleMap.put("z-index", "996"); //No I18N
				break;
			case TAB:
				// The tab number is parsed from the node name through the creator syntax map; a
				// missing or non-numeric id makes Integer.valueOf throw NumberFormatException.
				// Only tab 1 stays visible, and every other tab starts with display none.
				Map<String, String> creatorSyntaxMap = ZCFigmaAttributeGenerator.getCreatorSyntaxMap(child.getString("name"), creatorComponentType);
				Integer tabId = Integer.valueOf(creatorSyntaxMap.get("id"));
				if(tabId != 1) {
					styleMap.put("display", "none");
				}
				// Tabs take part in normal layout: relative position, with the left/top offsets
				// computed by the position pass removed.
				styleMap.put("position", "relative");
				styleMap.remove("left");
				styleMap.remove("top");
				break;
			case SELECTED_VALUE:
			case SELECT_OPTION:
			case RATING_OPTION:
				styleMap.put("cursor", "pointer");
				styleMap.put("z-index", "996"); //No I18N
				break;
			case SELECT_CONTAINER:
				// inputType is dereferenced here, so it must be non-null whenever the component
				// type is SELECT_CONTAINER; for dropdown and multiselect the container starts
				// hidden.
				if(inputType.equals("dropdown") || inputType.equals("multiselect")) {
					styleMap.put("display", "none");
				}
				styleMap.put("z-index", "996"); //No I18N
				break;
			case LOADER:
				// The loader starts hidden and sits at z-index 998, above the 996 layer used by
				// inputs and buttons.
				styleMap.put("position", "absolute");
				styleMap.put("z-index", "998"); //No I18N
				styleMap.put("display", "none");
				break;
			case TOAST:
				styleMap.put("position", "absolute");
				styleMap.put("z-index", "998"); //No I18N
				break;
			case FREEZER:
				// A full-size overlay pinned to the top-left of its positioned ancestor with a 40%
				// black tint, hidden at first; flex centring places any child in the middle.
				styleMap.put("position", "absolute");
				styleMap.put("background-color", "rgba(0,0,0,0.40)"); //No I18N
				styleMap.put("width", "100%"); //No I18N
				styleMap.put("height", "100%"); //No I18N
				styleMap.put("top", "0px"); //No I18N
				styleMap.put("left", "0px"); //No I18N
				styleMap.put("z-index", "997"); //No I18N
				styleMap.put("display", "none"); //No I18N
				styleMap.put("align-items", "center"); //No I18N
				styleMap.put("justify-content", "center"); //No I18N
				break;
			default:
				break;
			}
		}
	
		return styleMap;
	}
	
	/**
	 * Append position styles like left, right, scale, etc
	 * @param child
	 * @param parent
	 * @param styleMap
	 */
	private static void updatePositionStyles(JSONObject child,JSONObject parent,FigmaElementType figmaElementType,CreatorComponentType creatorComponentType, Map<String,String> styleMap) {
	
		// Nodes for which isInternalComponent holds get no position, size, layout, padding or
		// overflow styles at all.
		if(creatorComponentType != null && CreatorComponentType.isInternalComponent(creatorComponentType)) {
			return;
		}
		
		// A node with layoutMode is treated as a flex container, and a parent with layoutMode as a
		// flex parent whose children flow instead of being placed by offsets.
		Boolean isFlexComponent = child.has("layoutMode"); //No I18N
		Boolean isFlexParent = parent.has("layoutMode"); //No I18N
		// Constraint values are read only when constraints exists; getString throws if that object
		// lacks the horizontal or vertical key.
		String horizontalContrain = child.has("constraints") ? child.getJSONObject("constraints").getString("horizontal") : null; //No I18N
		String verticalContrain = child.has("constraints") ? child.getJSONObject("constraints").getString("vertical") : null; //No I18N
		
		/** Initial Style **/
		
		if(isFlexParent) {
			styleMap.put("position", "relative"); //No I18N
		}
		else {
			styleMap.put("position","absolute"); //No I18N
		}
		styleMap.put("box-sizing","border-box"); //No I18N
		
		// Coordinates are absolute canvas values and only their differences are used, so the
		// offsets below are relative to the parent box. Both parent and child must carry
		// absoluteBoundingBox and size, or getJSONObject throws.
		Float parentLeft = parent.getJSONObject("absoluteBoundingBox").getFloat("x"); //No I18N
		Float parentTop = parent.getJSONObject("absoluteBoundingBox").getFloat("y"); //No I18N
		Float parentWidth = parent.getJSONObject("size").getFloat("x"); //No I18N
		Float parentHeight = parent.getJSONObject("size").getFloat("y"); //No I18N
		Float childLeft = child.getJSONObject("absoluteBoundingBox").getFloat("x"); //No I18N
		Float childTop = child.getJSONObject("absoluteBoundingBox").getFloat("y"); //No I18N
		Float childWidth = child.getJSONObject("size").getFloat("x"); //No I18N
		Float childHeight = child.getJSONObject("size").getFloat("y"); //No I18N
		
		//Rotation
		if(child.has("rotation")){ //No I18N
			styleMap.put("rotate",child.getDouble("rotation")+"rad");//No I18N
			if(childWidth > child.getJSONObject("absoluteBoundingBox").getFloat("width")) {
				childLeft = childLeft - (childWidth-child.getJSONObject("absoluteBoundingBox").getFloat("width"))/2;
			}
			else {
				childLeft = childLeft + (child.getJSONObject("absoluteBoundingBox").getFloat("width") - childWidth)/2;
			}
			if(childHeight > child.getJSONObject("absoluteBoundingBox").getFloat("height")) {
				childTop = childTop - (childHeight-child.getJSONObject("absoluteBoundingBox").getFloat("height"))/2;
			}
			else {
				childTop = childTop + (child.getJSONObject("absoluteBoundingBox").getFloat("height") - childHeight)/2;
			}
		}
		
		
		
		// Offsets to each parent edge. Example: parent x 100 and width 400, child x 150 and width
		// 100 give left 50 and right (100+400)-(150+100) = 250.
		Float left = childLeft-parentLeft;
		Float right = (parentLeft+parentWidth)-(childLeft+childWidth);
		Float top = childTop-parentTop;
		Float bottom = (parentTop+parentHeight)-(childTop+childHeight);
		Boolean isWidthRequired = true;
		Boolean isHeightRequired = true;
		
		// Offsets are written only when the parent is not a flex container; inside a flex parent
		// the element keeps relative position and gets no left, right, top or bottom.
		if(!isFlexParent){
			
			// Nodes passing isSliderComponent get no constraint offsets either, only size and
			// layout keys.
			if(!CreatorComponentType.isSliderComponent(creatorComponentType)) {
				// Stroked image/vector nodes have their size grown further down by strokeWeight +
				// 0.5, so each offset is pulled in by half the weight. Example: strokeWeight 2
				// turns left 50 into 49.
				if(FigmaElementType.isImgVector(figmaElementType) && child.has("strokeWeight")) { //No I18N
					Float strokeWeight = child.getFloat("strokeWeight");
					left = left - strokeWeight/2f;
					right = right - strokeWeight/2f;
					top=top-strokeWeight/2f;
					bottom=bottom-strokeWeight/2f;
				}
				
				// LEFT and RIGHT pin one edge in px. CENTER turns the left offset into a percent
				// of parent width. LEFT_RIGHT and SCALE set both edges and clear isWidthRequired,
				// so the element stretches with its parent. Example with left 50 in a 400 wide
				// parent: CENTER gives left 12.5%.
				if(horizontalContrain != null) {
					if(horizontalContrain.equalsIgnoreCase("LEFT")){ //No I18N
						styleMap.put("left",left+"px"); //No I18N
					}
					else if(horizontalContrain.equalsIgnoreCase("RIGHT")){ //No I18N
						styleMap.put("right",right+"px"); //No I18N
					}
					else if(horizontalContrain.equalsIgnoreCase("CENTER")){ //No I18N
						Float leftPercent = (left/parentWidth)*100;
						styleMap.put("left",leftPercent+"%"); //No I18N
					}
					else if(horizontalContrain.equalsIgnoreCase("LEFT_RIGHT")){ //No I18N
						styleMap.put("left",left+"px"); //No I18N
						styleMap.put("right",right+"px"); //No I18N
						isWidthRequired = false;
					}
					else if(horizontalContrain.equalsIgnoreCase("SCALE")){ //No I18N
						// SCALE example: left 50 and right 250 in a 400 wide parent give left
						// 12.5% and right 62.5%.
						Float leftPercent = (left/parentWidth)*100;
						styleMap.put("left",leftPercent+"%"); //No I18N
						Float rightPercent = (right/parentWidth)*100;
						styleMap.put("right",rightPercent+"%"); //No I18N
						isWidthRequired = false;
					}
				}
				// Vertical constraints mirror the horizontal ones using top, bottom and parent
				// height; TOP_BOTTOM and SCALE suppress the height key.
				if(verticalContrain != null) {
					if(verticalContrain.equalsIgnoreCase("TOP")){ //No I18N
						styleMap.put("top",top+"px"); //No I18N
					}
					else if(verticalContrain.equalsIgnoreCase("BOTTOM")){ //No I18N
						styleMap.put("bottom",bottom+"px"); //No I18N
					}
					else if(verticalContrain.equalsIgnoreCase("CENTER")){ //No I18N
						Float topPercent = (top/parentHeight)*100;
						styleMap.put("top",topPercent+"%"); //No I18N
					}
					else if(verticalContrain.equalsIgnoreCase("TOP_BOTTOM")){ //No I18N
						styleMap.put("top",top+"px"); //No I18N
						styleMap.put("bottom",bottom+"px"); //No I18N
						isHeightRequired = false;
					}
					else if(verticalContrain.equalsIgnoreCase("SCALE")){ //No I18N
						Float topPercent = (top/parentHeight)*100;
						styleMap.put("top",topPercent+"%"); //No I18N
						Float bottomPercent = (bottom/parentHeight)*100;
						styleMap.put("bottom",bottomPercent+"%"); //No I18N
						isHeightRequired = false;
					}
				}
			}
		}
		
		// Height and Width
		if(FigmaElementType.isImgVector(figmaElementType) && child.has("strokeWeight")) { //No I18N
			Float strokeWeight = child.getFloat("strokeWeight");
			childWidth=childWidth + (strokeWeight+0.5f);
			childHeight=childHeight + (strokeWeight+0.5f);
		}
		
		// Only width and height are rounded to whole pixels; offsets keep their Float form and can
		// print as e.g. 49.5px.
		if(isWidthRequired) {
			styleMap.put("width",Math.round(childWidth)+"px"); //No I18N
		}
		if(isHeightRequired) {
			styleMap.put("height",Math.round(childHeight)+"px"); //No I18N
		}
		
		// Flex container keys are skipped for TEXT; text nodes get display flex from
		// updateTextStyles instead.
		if(figmaElementType != FigmaElementType.TEXT) {
			
			if(isFlexComponent){
				styleMap.put("display","flex");
				if(child.has("layoutMode")){ //No I18N
					if("VERTICAL".equalsIgnoreCase(child.getString("layoutMode"))){ //No I18N
						styleMap.put("flex-direction","column"); //No I18N
					}
					else if("HORIZONTAL".equalsIgnoreCase(child.getString("layoutMode"))){ //No I18N
						styleMap.put("flex-direction","row"); //No I18N
					}
				}
				
			}
			if(child.has("layoutWrap") && "WRAP".equalsIgnoreCase(child.getString("layoutWrap"))){ //No I18N
				styleMap.put("flex-wrap","wrap"); //No I18N
			}
			// itemSpacing becomes the flex gap, rounded: 12.4 becomes 12px.
			if(child.has("itemSpacing")){ //No I18N
				styleMap.put("gap",Math.round(child.getFloat("itemSpacing"))+"px"); //No I18N
			}
			// getInt truncates a fractional layoutGrow; flex-basis content makes the growth start
			// from the content size.
			if(child.has("layoutGrow")){ //No I18N
				styleMap.put("flex-grow",""+child.getInt("layoutGrow")); //No I18N
				styleMap.put("flex-basis", "content");
			}
			
			
			// Only CENTER and MAX are mapped; any other value adds no key and leaves the default
			// start alignment.
			if(child.has("primaryAxisAlignItems")){ //No I18N
				String value = child.getString("primaryAxisAlignItems");
				if("CENTER".equalsIgnoreCase(value)) {
					styleMap.put("justify-content","center"); //No I18N
				}
				else if("MAX".equalsIgnoreCase(value)) {
					styleMap.put("justify-content","flex-end"); //No I18N
				}
			}
			if(child.has("counterAxisAlignItems")){ //No I18N
				String value = child.getString("counterAxisAlignItems");
				if("CENTER".equalsIgnoreCase(value)) {
					styleMap.put("align-items","center"); //No I18N
				}
				else if("MAX".equalsIgnoreCase(value)) {
					styleMap.put("align-items","flex-end"); //No I18N
				}
			}
		}
		// Runs after the px width above and overwrites it: FILL gives 100% and HUG gives
		// fit-content. Any other value keeps the px width and adds min-width from the unrounded,
		// stroke-grown size, e.g. 100.0px.
		if(child.has("layoutSizingHorizontal")){ //No I18N
			if("FILL".equalsIgnoreCase(child.getString("layoutSizingHorizontal"))){ //No I18N
				styleMap.put("width","100%");
			}
			else if("HUG".equalsIgnoreCase(child.getString("layoutSizingHorizontal"))){ //No I18N
				styleMap.put("width","fit-content");
			}
			else {
				styleMap.put("min-width", Math.abs(childWidth)+"px");
			}
		}
		
		if(child.has("layoutSizingVertical")){ //No I18N
			if("FILL".equalsIgnoreCase(child.getString("layoutSizingVertical"))){ //No I18N
				styleMap.put("height","100%");
			}
			else if("HUG".equalsIgnoreCase(child.getString("layoutSizingVertical"))){ //No I18N
				styleMap.put("height","fit-content");
			}
			else {
				styleMap.put("min-height", Math.abs(childHeight)+"px");
			}
		}
		
		
		//padding
		if(child.has("paddingTop") || child.has("paddingRight") || child.has("paddingBottom") || child.has("paddingLeft")){
			Float paddingTop = child.has("paddingTop") ? child.getFloat("paddingTop") : 0f;
			Float paddingRight = child.has("paddingRight") ? child.getFloat("paddingRight") : 0f;
			Float paddingBottom = child.has("paddingBottom") ? child.getFloat("paddingBottom") : 0f;
			Float paddingLeft = child.has("paddingLeft") ? child.getFloat("paddingLeft") : 0f;
			
			String stylePadding = Math.round(paddingTop)+"px"
					+" "+Math.round(paddingRight)+"px"
					+" "+Math.round(paddingBottom)+"px"
					+" "+Math.round(paddingLeft)+"px"+" ";
			styleMap.put("padding",stylePadding); //No I18N
		}
		
		// A false or absent clipsContent adds nothing.
		if(child.has("clipsContent") && child.getBoolean("clipsContent")){ //No I18N
			styleMap.put("overflow","hidden"); //No I18N
		}
	}
	
	/**
	 * Channels arrive in the 0..1 range and are scaled to 0..255 and rounded, while alpha is
	 * printed as given. Example: r 1, g 0.5, b 0, a 1 gives rgba(255,128,0,1.0). A missing channel
	 * read with optFloat is NaN, which Math.round turns into 0.
	 */
	private static String getRGBAColour(Float r,Float g,Float b,Float a) {
		return "rgba("+Math.round(r*255)+","+Math.round(g*255)+","+Math.round(b*255)+","+a+")";
	}
	
	/**
	 * The paint pass writes transform, background/fill/color, border or stroke, shadows and blurs,
	 * opacity, radius and blend mode. Internal components are skipped here just as in the position
	 * pass.
	 */
	private static void updateVectorStyles(JSONObject child,FigmaElementType figmaElementType,CreatorComponentType creatorComponentType, Map<String,String> styleMap) {
		
		if(creatorComponentType != null && CreatorComponentType.isInternalComponent(creatorComponentType)) {
			return;
		}
		
		String styleAttribute = "";
		String styleValue = "";
		
		//transform for stroke vector
		if(FigmaElementType.isImgVector(figmaElementType) && child.has("strokeWeight")) { //No I18N
			// Shifts the vector by half the stroke weight, matching the half-weight pull on its
			// offsets in updatePositionStyles; strokeWeight 2 gives translate(1.0px, 1.0px).
			styleMap.put("transform","translate("+(child.getFloat("strokeWeight")/2f)+"px, "+(child.getFloat("strokeWeight")/2f)+"px)"); //No I18N
		}
		
		//fills-background
		JSONArray fillsArray = child.has("fills") ? child.getJSONArray("fills") : new JSONArray(); //No i18N
		if(fillsArray.length()>0){
			// Only the last fill in the array is read and earlier fills are ignored; a last fill
			// with visible false adds nothing.
			JSONObject fillObject = fillsArray.getJSONObject(fillsArray.length() - 1);
			if(!fillObject.has("visible") || fillObject.getBoolean("visible")) { //No I18N
				// Image fills only set sizing and position. FILL maps to cover and FIT to contain
				// without repeat; other scale modes only get centring. getString throws if
				// scaleMode is absent.
				if("IMAGE".equals(fillObject.getString("type"))){ //No I18N
					if("FILL".equals(fillObject.getString("scaleMode"))){ //No I18N
						styleMap.put("background-size","cover"); //No I18N
					}else if("FIT".equals(fillObject.getString("scaleMode"))) { //No I18N
						styleMap.put("background-size","contain"); //No I18N
						styleMap.put("background-repeat", "no-repeat"); //No I18N
					}
					styleMap.put("background-position","center"); //No I18N
				}
				else if(fillObject.has("color")) { //No i18N
								
					//Solid colour
					styleAttribute = "background-color"; //No i18N
					// The target property depends on the node: text colour for TEXT, SVG fill for
					// vectors with non-empty fillGeometry, and background-color otherwise.
					if(figmaElementType == FigmaElementType.TEXT) {
						styleAttribute = "color"; //No i18N
					}
					else if(FigmaElementType.isImgVector(figmaElementType) && child.has("fillGeometry") && child.getJSONArray("fillGeometry").length() > 0) { //No I18N
						styleAttribute = "fill"; //No i18N
					}
					JSONObject colorJson = fillObject.has("color") ? fillObject.getJSONObject("color") : new JSONObject(); //No i18N
					// A fill-level opacity takes precedence over the colour's own alpha.
					Float fillOpacityValue = fillObject.has("opacity") ? fillObject.getFloat("opacity") : colorJson.optFloat("a");//No i18N
					String fillColor = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), fillOpacityValue);
					styleValue = fillObject.has("type") && fillObject.getString("type").equals("SOLID") ? fillColor : ""; 
					styleMap.put(styleAttribute, styleValue);
				}else if(fillObject.has("gradientHandlePositions")) { //No I18N
					
					String gradientType = fillObject.getString("type");
					if("GRADIENT_LINEAR".equalsIgnoreCase(gradientType)) { //No I18N
						
						// Gradient-filled vectors reference an SVG gradient by id and return at
						// once, so strokes, effects, opacity, radius and blend mode are never
						// written for them. Example: node id 12:34 becomes grad12_34, matching the
						// ids built by the SVG tag methods below.
						if(FigmaElementType.isImgVector(figmaElementType)) {
							styleMap.put("fill","url(#grad"+child.getString("id").replace(":", "_").replace(";", "_")+")");//No I18N
							return;
						}
						
						String linearGradient = "linear-gradient(";
						JSONArray gradientHandlePositions = fillObject.has("gradientHandlePositions") ? fillObject.getJSONArray("gradientHandlePositions") : new JSONArray(); //No I18N
						// Handles are read in reverse, with index 1 as the start and index 0 as
						// the end, and the atan2 angle is shifted by 270. Example: handles (0,0.5)
						// then (1,0.5) give atan2(0,-1) = 180, so 450.0deg, which CSS treats like
						// 90deg (left to right).
						JSONObject firstXY = gradientHandlePositions.getJSONObject(1);
						JSONObject secondXY = gradientHandlePositions.getJSONObject(0);
						Double angle = 270+Math.toDegrees(Math.atan2(secondXY.getDouble("y") - firstXY.getDouble("y"),secondXY.getDouble("x") - firstXY.getDouble("x"))); //No i18N
						linearGradient += angle+"deg"; //No I18N	
								
						JSONArray gradientStops = fillObject.has("gradientStops") ? fillObject.getJSONArray("gradientStops") : new JSONArray(); //No I18N
						// Each stop appends ", colour position%" after the angle; position 0.5
						// becomes 50.0%.
						for(int i =0 ;i< gradientStops.length();i++) {
							JSONObject gradientStop = gradientStops.getJSONObject(i);
							JSONObject colorJson = gradientStop.has("color") ? gradientStop.getJSONObject("color") : new JSONObject(); //No i18N
							String rgbaColour = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
							Float positionPercent = gradientStop.optFloat("position")*100;
							linearGradient+=", "+rgbaColour+" "+positionPercent+"%"; //No i18N
						}
						
						linearGradient+=")";
						styleMap.put("background", linearGradient); //No I18N	
					}
					else if("GRADIENT_RADIAL".equalsIgnoreCase(gradientType)) { //No I18N
								
						if(FigmaElementType.isImgVector(figmaElementType)) {
							styleMap.put("fill","url(#grad"+child.getString("id").replace(":", "_").replace(";", "_")+")");//No I18N
							return;
						}
						
						// Radial gradients ignore the handle positions and always use a circle at
						// the default centre.
						String linearGradient = "radial-gradient(";
						
						linearGradient += "circle"; //No I18N
						
						JSONArray gradientStops = fillObject.has("gradientStops") ? fillObject.getJSONArray("gradientStops") : new JSONArray(); //No I18N
						for(int i =0 ;i< gradientStops.length();i++) {
							JSONObject gradientStop = gradientStops.getJSONObject(i);
							JSONObject colorJson = gradientStop.has("color") ? gradientStop.getJSONObject("color") : new JSONObject(); //No i18N
							String rgbaColour = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
							Float positionPercent = gradientStop.optFloat("position")*100;
							linearGradient+=", "+rgbaColour+" "+positionPercent+"%"; //No i18N
						}
						
						linearGradient+=")";
						styleMap.put("background", linearGradient); //No I18N	
					}
					
					else if("GRADIENT_ANGULAR".equalsIgnoreCase(gradientType)) { //No I18N
								
						if(FigmaElementType.isImgVector(figmaElementType)) {
							styleMap.put("fill","url(#grad"+child.getString("id").replace(":", "_").replace(";", "_")+")");//No I18N
							return;
						}
						
						String linearGradient = "conic-gradient(";
						
						JSONArray gradientStops = fillObject.has("gradientStops") ? fillObject.getJSONArray("gradientStops") : new JSONArray(); //No I18N
						for(int i =0 ;i< gradientStops.length();i++) {
							JSONObject gradientStop = gradientStops.getJSONObject(i);
							JSONObject colorJson = gradientStop.has("color") ? gradientStop.getJSONObject("color") : new JSONObject(); //No i18N
							String rgbaColour = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
							// Conic stops use angles, so position 0.25 becomes 90.0deg. Each stop
							// is followed by ", ", and the substring below trims the final
							// separator before the closing bracket.
							Float positionAngle = gradientStop.optFloat("position")*360;
							linearGradient += rgbaColour+" "+positionAngle+"deg, "; //No i18N
						}
						linearGradient = linearGradient.substring(0,linearGradient.length()-2);
						linearGradient+=")";
						styleMap.put("background", linearGradient); //No I18N	
					}
				}
			}
		}
		
		//stroke-border
		JSONArray strokesArray = child.has("strokes") ? child.getJSONArray("strokes") : new JSONArray(); //No i18N
		// Text nodes get no border or stroke from strokes, though cornerRadius is still handled
		// further down.
		if(strokesArray.length()>0 && figmaElementType != FigmaElementType.TEXT){
			// As with fills, only the last stroke entry is used.
			JSONObject strokeObject = strokesArray.getJSONObject(strokesArray.length() - 1);
			if(!strokeObject.has("visible") || strokeObject.getBoolean("visible")) { //No I18N
			
				JSONObject colorJson = strokeObject.has("color") ? strokeObject.getJSONObject("color") : new JSONObject(); //No i18N
				Float strokeOpacityValue = strokeObject.has("opacity") ? strokeObject.getFloat("opacity") : colorJson.optFloat("a");//No i18N
				String strokeColor = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), strokeOpacityValue);
				// Any strokeDashes key, whatever its value, makes the line dashed.
				String strokeType = child.has("strokeDashes") ? "dashed" : "solid"; //No i18N
				
				// Per-side weights take priority: each present side gets its own rounded border,
				// and absent sides get none.
				if(child.has("individualStrokeWeights")) { //No i18N
					JSONObject individualStrokeWeights = child.getJSONObject("individualStrokeWeights"); //No i18N
					if(individualStrokeWeights.has("top")) { //No i18N
						styleMap.put("border-top", Math.round(individualStrokeWeights.getFloat("top"))+"px "+strokeType+" "+strokeColor); //No i18N
					}
					if(individualStrokeWeights.has("bottom")) { //No i18N
						styleMap.put("border-bottom", Math.round(individualStrokeWeights.getFloat("bottom"))+"px "+strokeType+" "+strokeColor); //No i18N	
					}
					if(individualStrokeWeights.has("left")) { //No i18N
						styleMap.put("border-left", Math.round(individualStrokeWeights.getFloat("left"))+"px "+strokeType+" "+strokeColor); //No i18N
					}
					if(individualStrokeWeights.has("right")) { //No i18N
						styleMap.put("border-right", Math.round(individualStrokeWeights.getFloat("right"))+"px "+strokeType+" "+strokeColor); //No i18N
					}
				}
				else if(FigmaElementType.isImgVector(figmaElementType)) { //No I18N
					JSONArray strokeGeometryJsonArray = child.has("strokeGeometry") ? child.getJSONArray("strokeGeometry") : new JSONArray(); //No I18N
					JSONArray fillGeometryJsonArray = child.has("fillGeometry") ? child.getJSONArray("fillGeometry") : new JSONArray(); //No I18N
					if(strokeGeometryJsonArray.length()>0 && fillGeometryJsonArray.length()>0 ) { //No I18N
						styleMap.put("stroke", strokeColor); //No I18N	
					}
					else if(strokeGeometryJsonArray.length()>0) { //No I18N
						styleMap.put("fill", strokeColor); //No I18N		
					}
				}
				else {
					// Other nodes get a single border; a missing strokeWeight reads as NaN through
					// optFloat and rounds to 0px.
					styleMap.put("border",Math.round(child.optFloat("strokeWeight"))+"px "+strokeType+" "+strokeColor); //No I18N					
				}
			}
			if(child.has("cornerRadius")) { //No i18N
				styleMap.put("border-radius", Math.round(child.getFloat("cornerRadius"))+"px"); //No I18N
			}
		}
		
		//effects-boxshadow
		JSONArray effectsArray = child.has("effects") ? child.getJSONArray("effects") : new JSONArray(); //No I18N
		if(effectsArray.length() > 0){
			List<String> shadowList = new ArrayList<String>();
			// Every visible effect is read in order. Shadows are collected, while blurs write
			// directly, so a later blur of the same kind replaces an earlier one.
			for(int i = 0;i<effectsArray.length();i++){
				
				JSONObject effectObject = effectsArray.getJSONObject(i);
				
				if(!effectObject.has("visible") || effectObject.getBoolean("visible")) { //No I18N
					
					String effectType = effectObject.getString("type");
					if("DROP_SHADOW".equalsIgnoreCase(effectType) || "INNER_SHADOW".equalsIgnoreCase(effectType)){ //No I18N
						JSONObject colorJson = effectObject.has("color") ? effectObject.getJSONObject("color") : new JSONObject(); //No I18N
						String shadowColor = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
						JSONObject offsetJson = effectObject.has("offset") ? effectObject.getJSONObject("offset") : new JSONObject(); //No I18N
						
						// Offset x, offset y and radius are whole pixels, followed by spread for
						// non-text nodes, because CSS text-shadow takes no spread. Example: offset
						// (0,4), radius 8, spread 0 and black at alpha 0.25 give 0px 4px 8px 0px
						// rgba(0,0,0,0.25).
						String shadowPosition = Math.round(offsetJson.optFloat("x"))+"px "+Math.round(offsetJson.optFloat("y"))+"px "+Math.round(effectObject.optFloat("radius"))+"px "; //No I18N
						if(figmaElementType != FigmaElementType.TEXT) {
							shadowPosition+=Math.round(effectObject.optFloat("spread"))+"px ";
						}
						String shadowValue = shadowPosition+shadowColor+( "INNER_SHADOW".equalsIgnoreCase(effectType) ? " inset" : "");//No I18N
						shadowList.add(shadowValue);
					}
					
					//blur
					else if("LAYER_BLUR".equalsIgnoreCase(effectType)){ //No I18N
						// The radius is halved and rounded, so radius 8 becomes blur(4px);
						// BACKGROUND_BLUR below uses the same rule.
						styleMap.put("filter", "blur("+Math.round(effectObject.optFloat("radius")/2)+"px)");
					}
					else if("BACKGROUND_BLUR".equalsIgnoreCase(effectType)){ //No I18N
						styleMap.put("backdrop-filter", "blur("+Math.round(effectObject.optFloat("radius")/2)+"px)");
					}
				}
			}
			
			if(shadowList.size() > 0){
				styleAttribute = figmaElementType == FigmaElementType.TEXT ? "text-shadow" : "box-shadow"; //No I18N
				styleValue = "";

				// Shadows are joined last to first, so effects [A, B] yield "B, A"; in CSS the
				// first listed shadow is painted on top.
				for(int i =shadowList.size()-1;i >= 0; i--) {
					styleValue+=shadowList.get(i);
					if(i!=0){
						styleValue+=", "; //No I18N
					}
				}
				styleMap.put(styleAttribute,styleValue); //No I18N
			}
		}
		
		// Node opacity is written as the raw float, e.g. 0.5.
		if(child.has("opacity")) { //No i18N
			styleMap.put("opacity", ""+child.getFloat("opacity")); //No I18N
		}
		
		// A single cornerRadius wins over per-corner radii. rectangleCornerRadii needs four
		// entries, each parsed from its string form, so both numbers and numeric strings work.
		// Example: [4,4,0,0] gives 4px 4px 0px 0px.
		if(child.has("cornerRadius")) { //No i18N
			styleMap.put("border-radius", Math.round(child.getFloat("cornerRadius"))+"px"); //No I18N
		}
		else if(child.has("rectangleCornerRadii")) { //No i18N
			JSONArray rectangleCornerRadii = child.getJSONArray("rectangleCornerRadii");
			styleMap.put("border-radius",Math.round(Double.valueOf(rectangleCornerRadii.get(0)+""))+"px "+Math.round(Double.valueOf(rectangleCornerRadii.get(1)+""))+"px "+Math.round(Double.valueOf(rectangleCornerRadii.get(2)+""))+"px "+Math.round(Double.valueOf(rectangleCornerRadii.get(3)+""))+"px");
		}
		
		// mix-blend-mode for figma
		if(child.has("blendMode") && !child.getString("blendMode").equalsIgnoreCase("PASS_THROUGH")) { //No i18N
			String blendMode = child.getString("blendMode");
			if("NORMAL".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","normal"); //No I18N
			}else if("MULTIPLY".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","multiply"); //No I18N
			}else if("SCREEN".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","screen"); //No I18N
			}else if("OVERLAY".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","overlay"); //No I18N
			}else if("DARKEN".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","darken"); //No I18N
			}else if("LIGHTEN".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","lighten"); //No I18N
			}else if("COLOR_DODGE".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","color-dodge"); //No I18N
			}else if("COLOR_BURN".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","color-burn"); //No I18N
			}else if("DIFFERENCE".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","difference"); //No I18N
			}else if("EXCLUSION".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","exclusion"); //No I18N
			}else if("HUE".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","hue"); //No I18N
			}else if("SATURATION".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","saturation"); //No I18N
			}else if("COLOR".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","color"); //No I18N
			}else if("LUMINOSITY".equalsIgnoreCase(blendMode)) { //No I18N
				styleMap.put("mix-blend-mode","luminosity"); //No I18N
			}	
		}	
	}
	
	/**
	 * The text pass runs after the paint pass, for TEXT nodes only. A node without style gets only
	 * the two fixed keys at the end.
	 */
	private static void updateTextStyles(JSONObject child,FigmaElementType figmaElementType,CreatorComponentType creatorComponentType, Map<String,String> styleMap,List<String> fontsList) {
		
		JSONObject styleJson = child.has("style") ? child.getJSONObject("style") : new JSONObject(); //No I18N
		if(styleJson.has("fontFamily")) { //No i18N
			// The number in the variable name is the family's position in fontsList, so the third
			// entry gives var(--figma_font_2). A family missing from the list gets -1 from
			// indexOf, and fontsList must be non-null when the family is present.
			styleMap.put("font-family", "var(--figma_font_"+fontsList.indexOf(styleJson.getString("fontFamily"))+")");  //No I18N
		}
		if(styleJson.has("italic") && styleJson.getBoolean("italic")) { //No i18N
			styleMap.put("font-style", "italic"); //No I18N
		}
		if(styleJson.has("letterSpacing")) { //No i18N
			styleMap.put("letter-spacing", styleJson.getFloat("letterSpacing")+"px"); //No I18N
		}
		// Alignment uses flex keys because the node is made a flex box at the end of this method:
		// justify-content carries horizontal alignment and align-items vertical alignment.
		if(styleJson.has("textAlignHorizontal")) { //No i18N
			String value = styleJson.getString("textAlignHorizontal");
			if("CENTER".equalsIgnoreCase(value)) {
				styleMap.put("justify-content","center"); //No I18N
			}
			else if("LEFT".equalsIgnoreCase(value)) {
				styleMap.put("justify-content","flex-start"); //No I18N
			}
			else if("RIGHT".equalsIgnoreCase(value)) {
				styleMap.put("justify-content","flex-end"); //No I18N
			}
		}
		if(styleJson.has("textAlignVertical")) { //No i18N
			String value = styleJson.getString("textAlignVertical");
			if("CENTER".equalsIgnoreCase(value)) {
				styleMap.put("align-items","center"); //No I18N
			}
			else if("BOTTOM".equalsIgnoreCase(value)) {
				styleMap.put("align-items","flex-end"); //No I18N
			}
			else if("TOP".equalsIgnoreCase(value)) {
				styleMap.put("align-items","flex-start"); //No I18N
			}
		}
		// lineHeightPx and letterSpacing stay unrounded, while fontSize below is rounded, so 13.6
		// becomes 14px.
		if(styleJson.has("lineHeightPx")) { //No i18N
			styleMap.put("line-height", styleJson.getFloat("lineHeightPx")+"px"); //No I18N
		}
		if(styleJson.has("fontWeight")) { //No i18N
			// getInt truncates any fractional weight.
			styleMap.put("font-weight", styleJson.getInt("fontWeight")+""); //No I18N
		}
		if(styleJson.has("fontSize")) { //No i18N
			styleMap.put("font-size", Math.round(styleJson.getFloat("fontSize"))+"px"); //No I18N
		}
		
		styleMap.put("word-wrap", "break-word");
		styleMap.put("display", "flex");
	}
	
	/**
	 * Builds the root container style with the frame passed as both child and parent, so every
	 * computed offset is 0. The component type, input type and font list are null, which works
	 * only because a FRAME or SECTION never reaches the text pass and no component override runs.
	 */
	public static Map<String,String> getBaseFrameStyle(JSONObject parent,ResourceBundle resourceBundle) throws ZCFigmaException {
		String parentType = parent.getString("type");
		FigmaElementType figmaElementType = FigmaElementType.getFigmaElementType(parentType);
		if(figmaElementType != null && (figmaElementType == FigmaElementType.FRAME || figmaElementType == FigmaElementType.SECTION)) {
			Map<String, String> styleMap = getStyleMap(parent,parent,figmaElementType,null,null, false, null);
			// The design's pixel size becomes the minimum while the frame fills the viewport; a
			// 1440px-wide frame gets min-width 1440px, width 100% and height 100vh.
			styleMap.put("min-width",styleMap.get("width")); //No I18N
			styleMap.put("width","100%"); //No I18N
			styleMap.put("min-height",styleMap.get("height")); //No I18N
			styleMap.put("height","100vh"); //No I18N
			return styleMap;
			
		}
		else {
			// Any other node type, or a type getFigmaElementType does not recognise, is rejected
			// with the localized frame-link message.
			throw new ZCFigmaException(PopulationUtil.getMessage(resourceBundle, "zc.widgets.import.figma.framelink.validmsg",null));
		}
	}
	
	/**
	 * Builds SVG defs for a linear gradient whose id matches the url(#grad...) fill written in
	 * updateVectorStyles. Here handles are read in array order, index 0 as x1/y1 and index 1 as
	 * x2/y2, as percents of the box. Example: handles (0,0.5) and (1,0.5) give x1 0.0%, x2 100.0%
	 * and y1, y2 50.0%. Without handles only empty defs are returned.
	 */
	public static String getLinearGradientSVGTag(JSONObject child) {
		String returnStr = "<defs>\n";
		JSONArray fillsArray = child.has("fills") ? child.getJSONArray("fills") : new JSONArray(); //No I18N
		// As in the CSS path, only the last fill is used.
		JSONObject fillObject = child.has("fills") ? fillsArray.getJSONObject(fillsArray.length() - 1) : new JSONObject();
		JSONArray gradientHandlePositions = fillObject.has("gradientHandlePositions") ? fillObject.getJSONArray("gradientHandlePositions") : new JSONArray(); //No I18N
		if(gradientHandlePositions.length() > 0) {
			JSONObject secondXY = gradientHandlePositions.getJSONObject(1);
			JSONObject firstXY = gradientHandlePositions.getJSONObject(0);
			
			Double firstXPercent = (firstXY.getDouble("x")/1d)*100;
			Double secondXPercent = (secondXY.getDouble("x")/1d)*100;
			
			Double firstYPercent = (firstXY.getDouble("y")/1d)*100;
			Double secondYPercent = (secondXY.getDouble("y")/1d)*100;

			String formattedId = "grad"+child.getString("id").replace(":", "_").replace(";", "_");//No I18N
			returnStr+="<linearGradient id=\""+formattedId+"\" x1=\""+firstXPercent+"%\" x2=\""+secondXPercent+"%\" y1=\""+firstYPercent+"%\" y2=\""+secondYPercent+"%\">\n"; //No I18N
					
			JSONArray gradientStops = fillObject.has("gradientStops") ? fillObject.getJSONArray("gradientStops") : new JSONArray(); //No I18N
			// Each stop becomes a stop element, so position 0.5 gives offset 50.0%.
			for(int i =0 ;i< gradientStops.length();i++) {
				JSONObject gradientStop = gradientStops.getJSONObject(i);
				JSONObject colorJson = gradientStop.has("color") ? gradientStop.getJSONObject("color") : new JSONObject(); //No i18N
				String rgbaColour = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
				Float positionPercent = gradientStop.optFloat("position")*100;
				returnStr+="<stop offset=\""+positionPercent+"%\" stop-color=\""+rgbaColour+"\"/>\n"; //No i18N
			}
			returnStr+="</linearGradient>\n";			
		}
		returnStr+="</defs>";
		return returnStr;
	}
	
/**
 * Radial version: the gradient is centred at 50%/50% with no use of the handles, and the defs and
 * id are emitted even when there are no stops.
 */
public static String getRadialGradientSVGTag(JSONObject child) {
		
		String returnStr = "<defs>\n";
		JSONArray fillsArray = child.has("fills") ? child.getJSONArray("fills") : new JSONArray(); //No I18N
		JSONObject fillObject = child.has("fills") ? fillsArray.getJSONObject(fillsArray.length() - 1) : new JSONObject();
		String formattedId = "grad"+child.getString("id").replace(":", "_").replace(";", "_");//No I18N

		returnStr+="<radialGradient id=\""+formattedId+"\" cx=\"50%\" fx=\"50%\" cy=\"50%\" fy=\"50%\">\n"; //No I18N
				
		JSONArray gradientStops = fillObject.has("gradientStops") ? fillObject.getJSONArray("gradientStops") : new JSONArray(); //No I18N
		for(int i =0 ;i< gradientStops.length();i++) {
			JSONObject gradientStop = gradientStops.getJSONObject(i);
			JSONObject colorJson = gradientStop.has("color") ? gradientStop.getJSONObject("color") : new JSONObject(); //No i18N
			String rgbaColour = getRGBAColour(colorJson.optFloat("r"), colorJson.optFloat("g"), colorJson.optFloat("b"), colorJson.optFloat("a"));
			Float positionPercent = gradientStop.optFloat("position")*100;
			returnStr+="<stop offset=\""+positionPercent+"%\" stop-color=\""+rgbaColour+"\"/>\n"; //No i18N
		}
		returnStr+="</radialGradient>\n";			

		returnStr+="</defs>";
		return returnStr;
	}

}
