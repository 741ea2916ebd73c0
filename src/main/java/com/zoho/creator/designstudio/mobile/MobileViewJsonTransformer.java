package com.zoho.creator.designstudio.mobile;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;
import com.zoho.creator.designstudio.util.CommonUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

/**
 * Subclasses supply transformForMobile. transform applies it only to mobile requests and never
 * returns null for non-null input.
 */
public abstract class MobileViewJsonTransformer {


	private static final Logger LOGGER = Logger.getLogger(MobileViewJsonTransformer.class.getName());

	public final JSONObject transform(JSONObject contentJson, HttpServletRequest request) {
		// Null content or a non-mobile request returns the input unchanged.
		if (contentJson == null || !CommonUtil.isMobileRequest(request)) {
			return contentJson;
		}
		try {
			JSONObject transformed = transformForMobile(contentJson);
			// A null result from the subclass falls back to the original JSON.
			return (transformed != null) ? transformed : contentJson;
		}
		catch (Exception ex) {
			// Any failure returns the original object. If the subclass edited it in place before
			// failing, those edits remain.
			LOGGER.log(Level.WARNING, "Mobile transform failed. Returning original JSON.", ex);
			return contentJson;
		}
	}

	protected abstract JSONObject transformForMobile(JSONObject contentJson);

	/**
	 * Applies mobile-optimized layout to horizontal flex elements by setting child element widths to 100%.
	 *
	 * @param contentJson The JSON content of the view
	 * @return Modified JSON with mobile-optimized layout
	 */
	public JSONObject applyMobileOptimizedLayout(JSONObject contentJson) {
		if (contentJson == null) {
			LOGGER.log(Level.SEVERE, "applyMobileOptimizedLayout called with null contentJson");
			return null;
		}


		// Content with no "elements" map is returned unchanged.
		JSONObject elements = (JSONObject) contentJson.get("elements");
		if (elements == null) {
			return contentJson;
		}

		// Each horizontal flex is processed on its own. A failure in one is logged inside
		// processHorizontalFlexElement and does not stop the others.
		DSEditorUtil.getElementsJSONByType(contentJson, DSConstants.ElementType.HORIZONTAL_FLEX.getValue())
				.forEach((elementKey, currentElement) -> {
			    processHorizontalFlexElement((JSONObject) currentElement, elements);
		});

		return contentJson;
	}

	/**
	 * Processes a single horizontal flex element by applying mobile width styling to all its children.
	 *
	 * @param element The horizontal flex element to process
	 * @param allElements All elements in the content (flattened structure)
	 */
	private void processHorizontalFlexElement(JSONObject element, JSONObject allElements) {
		try {
			// getChildElements takes page-shaped JSON, so the flat element map is wrapped under an
			// "elements" key.
			JSONObject pageJson = new JSONObject();
			pageJson.put("elements", allElements);
			
			String elementId = (String) element.get("elementId");
			List<JSONObject> childElements = DSEditorUtil.getChildElements(pageJson, elementId);


			for (JSONObject child : childElements) {
				applyMobileWidthStyle(child);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Failed to process horizontal flex element", ex);
		}
	}

	/**
	 * Applies mobile-specific width styling to an element.
	 * Only updates width if it's not already set to "auto".
	 *
	 * @param childElement The child element to style
	 */
	protected void applyMobileWidthStyle(JSONObject childElement) {
		try {
			JSONObject elementObj = (JSONObject) childElement.get("element");
			if (elementObj == null) {
				return;
			}

			JSONObject layout = (JSONObject) elementObj.get("layout");
			// An element with no layout gets one created, so it also receives 100% width.
			if (layout == null) {
				layout = new JSONObject();
				elementObj.put("layout", layout);
			} else {
				Object widthObj = layout.get("width");
				// Only an "auto" width is kept. Any other width is overwritten with 100%.
				if (isAutoWidth(widthObj)) {
					return;
				}
			}
			layout.put("width", createMobileWidthObject());
		}
		catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Failed to apply mobile width style", ex);
		}
	}

	/**
	 * Creates a JSONObject representing 100% width for mobile-optimized layouts.
	 *
	 * @return JSONObject with value "100" and the percent unit
	 */
	protected JSONObject createMobileWidthObject() {
		JSONObject widthObj = new JSONObject();
		// The value is stored as the string "100", not as a number.
		widthObj.put("value", "100");
		widthObj.put("unit", DSJsonKeys.Unit.PERCENT.getValue());
		return widthObj;
	}

	/**
	 * Checks if the width is set to "auto" in the layout.
	 *
	 * @param widthObj The width object from the layout JSON
	 * @return true if width is "auto", false otherwise
	 */
	protected boolean isAutoWidth(Object widthObj) {
		if (widthObj == null) {
			return false;
		}

		// A width may be an object with a "value" key or a bare value. Both forms are compared to
		// the auto keyword ignoring case.
		if (widthObj instanceof JSONObject) {
			Object value = ((JSONObject) widthObj).get("value");
			return value != null && value.toString().equalsIgnoreCase(DSJsonKeys.Unit.AUTO.getValue());
		}

		return widthObj.toString().equalsIgnoreCase(DSJsonKeys.Unit.AUTO.getValue());
	}
}
