/*
 * Converts an element's layout JSON and CSS-style JSON into the framework's layout shape.
 * mapToFrameworkKeys removes disallowed layout keys and writes width and height as unit/value
 * objects through sanitizeLayoutUnit. It then builds a constraints object through
 * improviseConstraints, which calls sanitizeConstraints for each axis it sets. The style node is
 * only read, while the layout node is edited in place and returned. validate repeats only the key
 * filter, and applyDefaults fills in missing constraint fields from DefaultRegistry.
 */
package com.zoho.creator.designstudio.aiservice.validator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.aiservice.util.DSStyleUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;
import com.zoho.creator.designstudio.registry.DefaultRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

public class LayoutValidator implements DSJsonSchemaValidator {

	/**
	 * elementMeta must carry "parentJson", which may be null, and a Boolean "hasFormAsChild";
	 * unboxing a missing flag throws NullPointerException. When the element already has a layout
	 * object, that same node is edited and returned; otherwise a fresh node is returned that is
	 * not attached to the element.
	 */
	@Override
	public ObjectNode mapToFrameworkKeys(String elementType, ObjectNode element, HashMap elementMeta) {

		JSONObject parentJson = (JSONObject)elementMeta.get("parentJson");
		boolean hasFormAsChild = (Boolean)elementMeta.get("hasFormAsChild");

		JsonNode layoutObject = element.get("layout");
		JsonNode styleObject = element.get("style");
		// A missing or non-object style falls back to an empty node, so later lookups find no keys
		// and the default branches apply.
		ObjectNode styleNode = JsonNodeFactory.instance.objectNode();
		ObjectNode layoutNode;

		if(styleObject!=null && styleObject.isObject()){
			styleNode = (ObjectNode) styleObject;
		}


		if(layoutObject!=null && layoutObject.isObject()) {
			layoutNode = (ObjectNode)layoutObject;
			// collect first, removing while iterating the field names is not allowed
			List<String> keysToRemove = new ArrayList<>();
			layoutNode.fieldNames().forEachRemaining(key -> {
				if(!DSJsonKeys.Layout.ALLOWED_KEYS.contains(key)) {
					keysToRemove.add(key);
				}
			});
			keysToRemove.forEach(layoutNode::remove);

		}else {
			layoutNode = JsonNodeFactory.instance.objectNode();
		}


		// Only height takes the form flag; width is sized the same whether or not a form is
		// nested.
		sanitizeLayoutUnit(elementType, layoutNode, styleNode, "width", parentJson, false);
		sanitizeLayoutUnit(elementType, layoutNode, styleNode, "height", parentJson, hasFormAsChild);
		
	
	
		// Runs after both sizes are set because a "0 auto" margin replaces the width written
		// above.
		improviseConstraints(elementType,layoutNode, styleNode, parentJson);
	

		return layoutNode;
	}

	/**
	 * Filters the given node in place with the same allowed-key rule as mapToFrameworkKeys and
	 * returns that same node; it adds no defaults.
	 */
	@Override
	public ObjectNode validate(ObjectNode layoutNode) {
		List<String> keysToRemove = new ArrayList<>();
		layoutNode.fieldNames().forEachRemaining(key -> {
			if(!DSJsonKeys.Layout.ALLOWED_KEYS.contains(key)) {
				keysToRemove.add(key);
			}
		});
		keysToRemove.forEach(layoutNode::remove);

		return layoutNode;
	}


	@Override
	public void applyDefaults(ObjectNode layoutNode) {

		if(layoutNode==null) {
			return;
		}	


		// No constraints key gets the whole default object. An object gets each missing field
		// copied from the defaults, and fields already present are kept. A constraints value that
		// is not an object is left untouched.
		if(!layoutNode.has("constraints") || layoutNode.get("constraints").isObject()) {
			if(layoutNode.has("constraints") && layoutNode.get("constraints").isObject()) {
				ObjectNode constraintsNode =(ObjectNode)layoutNode.get("constraints");
				DefaultRegistry.getConstraintFields().forEachRemaining(key -> {
					if(!constraintsNode.has(key)) {
						constraintsNode.set(key, DefaultRegistry.getDefaultConstraints().get(key));	
					}	
				});

			}else {

				layoutNode.set("constraints",DefaultRegistry.getDefaultConstraints());
			}
		}


	}

	/**
	 * The style value comes from the key itself, else its max- form, else its min- form. So width
	 * with only "max-width: 80%" gives value "80" with unit percent. A plain number with no unit
	 * text, such as "200", matches no unit branch and ends as auto with an empty value.
	 */
	private static void sanitizeLayoutUnit(String type, ObjectNode layoutNode, ObjectNode styleNode,
			String key, JSONObject parentJson, boolean hasFormAsChild) {
		String value = "";
		ObjectNode jsonNode = null;
		String unit="";

		value = styleNode.has(key) ? styleNode.get(key).asText() : "";

		if(value.isEmpty()) {
			if (key.equals("width")) {
				if (styleNode.has("max-width")) {
					value = styleNode.get("max-width").asText();
				} else if (styleNode.has("min-width")) {
					value = styleNode.get("min-width").asText();
				}
			}
			if (key.equals("height")) {
				if (styleNode.has("max-height")) {
					value = styleNode.get("max-height").asText();
				} else if (styleNode.has("min-height")) {
					value = styleNode.get("min-height").asText();
				}
			}
		}

		if(type.equals(DSConstants.ElementType.CANVAS.getValue())) {
			jsonNode = JsonNodeFactory.instance.objectNode();
			jsonNode.put("unit", DSJsonKeys.Unit.PERCENT.getValue());
			jsonNode.put("value", "100");
			layoutNode.set(key, jsonNode);
		}

		jsonNode = JsonNodeFactory.instance.objectNode();
		
		// Apart from canvas, explicit % or px in the style wins, even for images or containers in a flex. All
		// occurrences of the unit text are removed, so "50%" gives value "50" with unit percent.
		if (type.equals(DSConstants.ElementType.CANVAS.getValue())) {
			value = "100";
			unit=DSJsonKeys.Unit.PERCENT.getValue();
		} else if (value.contains(DSJsonKeys.Unit.PERCENT.getValue())) {
			value = value.replace(DSJsonKeys.Unit.PERCENT.getValue(), "");
			unit=DSJsonKeys.Unit.PERCENT.getValue();
		} else if (value.contains(DSJsonKeys.Unit.PX.getValue())) {
			value = value.replace(DSJsonKeys.Unit.PX.getValue(), "");
			unit=DSJsonKeys.Unit.PX.getValue();
		} else if (type.equals(DSConstants.ElementType.IMAGE.getValue())
				&& parentJson != null 
				&& (parentJson.get("type").equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) 
						|| parentJson.get("type").equals(DSConstants.ElementType.VERTICAL_FLEX.getValue()))) {
			// an image inside a flex without an explicit size gets an empty value with fill content
			value = "";
			unit=DSJsonKeys.Unit.FILL_CONTENT.getValue();
		}else if(isContainerElements(type)) {
			if(parentJson!=null && ((parentJson.get("type").equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) || parentJson.get("type").equals(DSConstants.ElementType.VERTICAL_FLEX.getValue())))) {
				//container elements such as XY Container, Horizontal Flex & Vertical Flex On parent element is Horizontal/ Vertical Flex
				value = "100";
				unit=DSJsonKeys.Unit.PERCENT.getValue();
			}else {
				value = "";
				unit=DSJsonKeys.Unit.AUTO.getValue();
			}
		} else {
			value = "";
			unit=DSJsonKeys.Unit.AUTO.getValue();	
		}

		// Applied last, so it overrides every branch above, canvas and explicit sizes included: a
		// sign-in element or one holding a form always gets auto height.
		if(key.equals("height") && (hasFormAsChild || type.equals(DSConstants.ElementType.SIGN_IN.getValue()))) {
			value = "";
			unit=DSJsonKeys.Unit.AUTO.getValue();
		}
		
		jsonNode.put("unit", unit);
		jsonNode.put("value", value);
		layoutNode.set(key, jsonNode);

	}
	
	private static boolean isContainerElements(String type) {
		return type.equals(DSConstants.ElementType.XY_CONTAINER.getValue()) || type.equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) || type.equals(DSConstants.ElementType.VERTICAL_FLEX.getValue());
	}

	/**
	 * Absolute position always replaces layoutNode's constraints. Otherwise they are replaced only
	 * for an XY container in a flex, when any offset is set, or for a "0 auto" margin; in every
	 * other case the existing constraints entry stays as it was.
	 */
	private static void improviseConstraints(String type, ObjectNode layoutNode, ObjectNode styleNode, JSONObject parentJson) {
		
		String position = styleNode.has("position") ? styleNode.get("position").asText() : "";
		ObjectNode contraintsNode = JsonNodeFactory.instance.objectNode();
		boolean validPositionUpdated = false;
		String verticalTransform = "";
		String horizontalTransform = "";

		if (position.equals(DSJsonKeys.Layout.Position.ABSOLUTE.getValue())) {

			if (styleNode.has("transform")) {
				// centered when both translate X and Y are -50%
				JSONObject translate = DSStyleUtil.extractTranslateXY(styleNode.get("transform").toString());
				horizontalTransform = translate.get("horizontal").toString();
				verticalTransform = translate.get("vertical").toString();

				// Centering on both axes disables all four offsets rather than keeping the style's
				// own offsets.
				if (horizontalTransform.equals("-50%") && verticalTransform.equals("-50%")) {
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.LEFT.getValue());
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.RIGHT.getValue());
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.TOP.getValue());
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.BOTTOM.getValue());
					validPositionUpdated = true;
					contraintsNode.set("position", JsonNodeFactory.instance.textNode(DSJsonKeys.Layout.Position.ABSOLUTE.getValue()));
					layoutNode.set("constraints", contraintsNode);
				}
			}

			// Also reached with no transform, in which case both transform strings stay empty and
			// no halving happens below.
			if (!validPositionUpdated) {
				String left = styleNode.has(DSJsonKeys.Axis.LEFT.getValue()) ? styleNode.get(DSJsonKeys.Axis.LEFT.getValue()).asText() : "";
				String right = styleNode.has(DSJsonKeys.Axis.RIGHT.getValue()) ? styleNode.get(DSJsonKeys.Axis.RIGHT.getValue()).asText() : "";
				String top = styleNode.has(DSJsonKeys.Axis.TOP.getValue()) ? styleNode.get(DSJsonKeys.Axis.TOP.getValue()).asText() : "";
				String bottom = styleNode.has(DSJsonKeys.Axis.BOTTOM.getValue()) ? styleNode.get(DSJsonKeys.Axis.BOTTOM.getValue()).asText() : "";

				// Only the exact text "50%" is halved, so top "50%" with translateY -50% becomes
				// "25%"; "50.0%" or "40%" pass through unchanged.
				if (verticalTransform.equals("-50%") && top.equals("50%")) {
					int topValue = Integer.parseInt(top.replace("%", ""));
					topValue = topValue / 2;
					top = topValue + "%";
				}

				if (horizontalTransform.equals("-50%") && left.equals("50%")) {
					int leftValue = Integer.parseInt(left.replace("%", ""));
					leftValue = leftValue / 2;
					left = leftValue + "%";
				}

				sanitizeConstraints(left, contraintsNode, DSJsonKeys.Axis.LEFT.getValue());
				sanitizeConstraints(right, contraintsNode, DSJsonKeys.Axis.RIGHT.getValue());
				sanitizeConstraints(top, contraintsNode, DSJsonKeys.Axis.TOP.getValue());
				sanitizeConstraints(bottom, contraintsNode, DSJsonKeys.Axis.BOTTOM.getValue());
				contraintsNode.set("position", JsonNodeFactory.instance.textNode(DSJsonKeys.Layout.Position.ABSOLUTE.getValue()));
				layoutNode.set("constraints", contraintsNode);
			}
		

		} else {
			// if container (xyContainer) is inside flex then position is relative
			if (type.equals(DSConstants.ElementType.XY_CONTAINER.getValue()) && parentJson != null
					&& (parentJson.get("type").equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) || parentJson.get("type").equals(DSConstants.ElementType.VERTICAL_FLEX.getValue()))) {
				contraintsNode.set("position", JsonNodeFactory.instance.textNode(DSJsonKeys.Layout.Position.RELATIVE.getValue()));
				layoutNode.set("constraints", contraintsNode);
			}
			// contraintsNode may already be attached to layoutNode by the branch above, so the
			// axis entries written next reach the layout even when all four are empty.
			String left = styleNode.has(DSJsonKeys.Axis.LEFT.getValue()) ? styleNode.get(DSJsonKeys.Axis.LEFT.getValue()).asText() : "";
			String right = styleNode.has(DSJsonKeys.Axis.RIGHT.getValue()) ? styleNode.get(DSJsonKeys.Axis.RIGHT.getValue()).asText() : "";
			String top = styleNode.has(DSJsonKeys.Axis.TOP.getValue()) ? styleNode.get(DSJsonKeys.Axis.TOP.getValue()).asText() : "";
			String bottom = styleNode.has(DSJsonKeys.Axis.BOTTOM.getValue()) ? styleNode.get(DSJsonKeys.Axis.BOTTOM.getValue()).asText() : "";

			sanitizeConstraints(left, contraintsNode, DSJsonKeys.Axis.LEFT.getValue());
			sanitizeConstraints(right, contraintsNode, DSJsonKeys.Axis.RIGHT.getValue());
			sanitizeConstraints(top, contraintsNode, DSJsonKeys.Axis.TOP.getValue());
			sanitizeConstraints(bottom, contraintsNode, DSJsonKeys.Axis.BOTTOM.getValue());

			// A single offset, such as top "10px", is enough to mark the position relative.
			if (!left.isEmpty() || !right.isEmpty() || !top.isEmpty() || !bottom.isEmpty()) {
				contraintsNode.set("position", JsonNodeFactory.instance.textNode(DSJsonKeys.Layout.Position.RELATIVE.getValue()));
				layoutNode.set("constraints", contraintsNode);
			}

			if (styleNode.has("margin")) {
				// String.matches needs the whole trimmed text to match: "0 auto" and "0   auto"
				// match, while "0px auto" or "0 auto 0" do not.
				boolean isMarginAuto = styleNode.has("margin")
						&& styleNode.get("margin").asText().trim().matches("0\\s+auto");

				if (isMarginAuto) {
					// Horizontal centering is expressed as enabled zero offsets on left and right,
					// with top and bottom disabled.
					sanitizeConstraints("0px", contraintsNode, DSJsonKeys.Axis.LEFT.getValue());
					sanitizeConstraints("0px", contraintsNode, DSJsonKeys.Axis.RIGHT.getValue());
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.TOP.getValue());
					sanitizeConstraints("", contraintsNode, DSJsonKeys.Axis.BOTTOM.getValue());
					contraintsNode.set("position",
							JsonNodeFactory.instance.textNode(DSJsonKeys.Layout.Position.RELATIVE.getValue()));
					layoutNode.set("constraints", contraintsNode);

					// Overwrites the width from sanitizeLayoutUnit so the centered element gets
					// auto width with an empty value.
					ObjectNode jsonNode = JsonNodeFactory.instance.objectNode();
					jsonNode.put("unit", "auto");
					jsonNode.put("value", "");
					layoutNode.set("width", jsonNode);
				}
			}
		}
	}

	/**
	 * The percent text is checked before px, and a value with neither keeps its raw text under the
	 * px unit. For example, "10px" gives value "10", unit px, enabled, while "" gives an empty
	 * value, unit px, disabled.
	 */
	private static void sanitizeConstraints(String value, ObjectNode contraintsNode, String key) {
		ObjectNode jsonNode;
		jsonNode = JsonNodeFactory.instance.objectNode();
		String axisValue = "";  // updated value after removing the unit/string if any ..
		String axisUnit = ""; // updated unit extracted from value if any
		if (value.contains(DSJsonKeys.Unit.PERCENT.getValue())) {
			axisValue = value.replace(DSJsonKeys.Unit.PERCENT.getValue(), "");
			axisUnit = DSJsonKeys.Unit.PERCENT.getValue();
		} else if (value.contains(DSJsonKeys.Unit.PX.getValue())) {
			axisValue = value.replace(DSJsonKeys.Unit.PX.getValue(), "");
			axisUnit = DSJsonKeys.Unit.PX.getValue();
		} else {
			axisValue = value;
			axisUnit = DSJsonKeys.Unit.PX.getValue();
		}

		if (axisUnit.isEmpty() || axisValue.isEmpty()) {
			axisValue = "";
			axisUnit = DSJsonKeys.Unit.PX.getValue();
		}
		jsonNode.put("unit", axisUnit);
		jsonNode.put("value", axisValue);
		jsonNode.put("is_enabled", !axisValue.isEmpty());
		contraintsNode.set(key, jsonNode);

	}
}
