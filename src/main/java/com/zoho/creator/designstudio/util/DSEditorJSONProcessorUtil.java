/*
 * Rewrites static designstudio image paths inside page content JSON, changing the object in place
 * and returning it. resolveJson delegates to updateStaticImageURLS. That method walks every entry
 * under elements and resolves src and builder_src in image elements' data, and in any element's
 * style background image.
 */
package com.zoho.creator.designstudio.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import org.json.simple.JSONObject;

public class DSEditorJSONProcessorUtil {

	public static JSONObject resolveJson(JSONObject contentJSON) {
		return updateStaticImageURLS(contentJSON);
	}

	public static JSONObject updateStaticImageURLS(JSONObject contentJSON) {
		String jsServerPrefix = DSEditorUtil.getJsServerPrefix();
		// Uses page_content.elements when page_content is present, otherwise the top-level
		// elements. The chosen object must exist, or the loop fails.
		JSONObject elements = contentJSON.get("page_content") != null
				? (JSONObject) ((JSONObject) contentJSON.get("page_content")).get("elements")
				: (JSONObject) contentJSON.get("elements");
		for (Object key : elements.keySet()) {
			String keyString = (String) key;
			JSONObject element = (JSONObject) elements.get(keyString);
			// Each element needs a type entry; it is compared as a string against the IMAGE value.
			if (DSConstants.ElementType.IMAGE.getValue().equals(element.get("type").toString())) {
				JSONObject dataObject = DSEditorUtil.getElementDataObject(element);
				// The key must exist and start with the static prefix; any other value is left
				// unchanged.
				if (dataObject.containsKey("src")
						&& dataObject.get("src").toString().startsWith("appbuilder/images/designstudio/static/")) {
					dataObject.put("src",
							StaticResourceUtil.getResolvedFilePath((String) dataObject.get("src"), jsServerPrefix));
				}
				if (dataObject.containsKey("builder_src")
						&& dataObject.get("builder_src").toString().startsWith("appbuilder/images/designstudio/static/")) {
					dataObject.put("builder_src", StaticResourceUtil
							.getResolvedFilePath((String) dataObject.get("builder_src"), jsServerPrefix));
				}
			}
			// The background check runs for every element type, not only images.
			JSONObject styleObject = DSEditorUtil.getStyleDataObject(element);
			if (styleObject != null && styleObject.containsKey("background")) {
				JSONObject background = (JSONObject) styleObject.get("background");
				if (background.containsKey("image")) {
					JSONObject imageJSON = (JSONObject) background.get("image");
					if (imageJSON.containsKey("src")
							&& imageJSON.get("src").toString().startsWith("appbuilder/images/designstudio/static/")) {
						imageJSON.put("src",
								StaticResourceUtil.getResolvedFilePath((String) imageJSON.get("src"), jsServerPrefix));
					}
					if (imageJSON.containsKey("builder_src") && imageJSON.get("builder_src").toString()
							.startsWith("appbuilder/images/designstudio/static/")) {
						imageJSON.put("builder_src", StaticResourceUtil
								.getResolvedFilePath((String) imageJSON.get("builder_src"), jsServerPrefix));
					}

				}
			}
		}
		// The same instance comes back, so callers holding the original object also see the
		// rewritten paths.
		return contentJSON;
	}

}
