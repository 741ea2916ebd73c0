/*
 * Rewrites designstudio static image paths inside element JSON to resolved URLs, against a js
 * server prefix fetched once per call. updateStaticImageURLS edits a json-simple content tree in
 * place, covering image data sources and any element's background image.
 * updateStaticImageURLSForComponents handles an org.json AI result whose element JSON is stored as
 * strings: each string is parsed, passed to resolveImages and written back. Failures are caught
 * per element, logged and skipped, so one bad element does not stop the rest.
 */
package com.zoho.creator.designstudio.service.generator;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.simple.JSONObject;

public class DSEditorJsonProcessor {

    private static final Logger LOGGER = Logger.getLogger(DSEditorJsonProcessor.class.getName());

    public static JSONObject updateStaticImageURLS(JSONObject contentJSON, String imageUrlPrefix) {
        String jsServerPrefix = DSEditorUtil.getJsServerPrefix();
        // Elements come from page_content when that key exists, otherwise from the top level; a
        // page_content without elements leaves the JSON unchanged. A non-object page_content
        // throws here, outside the per-element catch.
        JSONObject elements = (contentJSON.get("page_content") != null)
                ? (JSONObject) ((JSONObject) contentJSON.get("page_content")).get("elements")
                : (JSONObject) contentJSON.get("elements");

        if (elements == null) {
            return contentJSON;
        }

        // Only nested objects are written during the loop, never the elements map itself, so
        // iterating its key set stays valid.
        for (Object key : elements.keySet()) {
            String keyString = (String) key;
            try {
                JSONObject element = (JSONObject) elements.get(keyString);

                // A missing type becomes an empty string, so such elements skip the image step but
                // still get the background check below.
                if (DSConstants.ElementType.IMAGE.getValue().equals(Objects.toString(element.get("type"), ""))) {
                    JSONObject dataObject = DSEditorUtil.getElementDataObject(element);

                    Object dataSrc = dataObject.get("src");
                    // Only values starting with the given prefix are resolved; other URLs are left
                    // alone. Both src and builder_src get the same treatment.
                    if (dataSrc != null && dataSrc.toString().startsWith(imageUrlPrefix)) {
                        dataObject.put("src", StaticResourceUtil.getResolvedFilePath(dataSrc.toString(), jsServerPrefix));
                    }

                    Object dataBuilderSrc = dataObject.get("builder_src");
                    if (dataBuilderSrc != null && dataBuilderSrc.toString().startsWith(imageUrlPrefix)) {
                        dataObject.put("builder_src", StaticResourceUtil.getResolvedFilePath(dataBuilderSrc.toString(), jsServerPrefix));
                    }
                }

                // Background images are checked for every element type, not just images.
                JSONObject styleObject = DSEditorUtil.getStyleDataObject(element);
                if (styleObject != null && styleObject.containsKey("background")) {
                    JSONObject background = (JSONObject) styleObject.get("background");
                    if (background != null && background.containsKey("image")) {
                        JSONObject imageJSON = (JSONObject) background.get("image");

                        Object imageSrc = imageJSON.get("src");
                        if (imageSrc != null && imageSrc.toString().startsWith(imageUrlPrefix)) {
                            imageJSON.put("src", StaticResourceUtil.getResolvedFilePath(imageSrc.toString(), jsServerPrefix));
                        }

                        Object imageBuilderSrc = imageJSON.get("builder_src");
                        if (imageBuilderSrc != null && imageBuilderSrc.toString().startsWith(imageUrlPrefix)) {
                            imageJSON.put("builder_src", StaticResourceUtil.getResolvedFilePath(imageBuilderSrc.toString(), jsServerPrefix));
                        }
                    }
                }

            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Failed to resolve static image URLs for element: " + keyString, ex);
            }
        }

        return contentJSON;
    }
    
    /**
     * Mutates aiResultJson: a present, non-empty top-level elementJson string is replaced by its
     * resolved, re-serialised form, then each child's elementJson likewise.
     */
    public static void updateStaticImageURLSForComponents(org.json.JSONObject aiResultJson,String imageUrlPrefix){
    if (aiResultJson.has("elementJson")) {
            try {
                String elementJsonStr = aiResultJson.optString("elementJson", null);
                if (elementJsonStr != null && !elementJsonStr.isEmpty()) {
                    org.json.JSONObject elementJson = new org.json.JSONObject(elementJsonStr);
                    resolveImages(elementJson,imageUrlPrefix);
                    // Written back only after resolveImages completes, so a failure leaves the
                    // original string in place.
                    aiResultJson.put("elementJson", elementJson.toString());
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Failed to parse or resolve elementJson", ex);
            }
        }
        // A missing or non-array childElements ends the call after the top-level element.
        JSONArray elements = aiResultJson.optJSONArray("childElements");
        if (elements == null) {
            return;
        }
        for (int i = 0; i < elements.length(); i++) {
            try {
                org.json.JSONObject childElm = elements.getJSONObject(i);
                String childElmJsonStr = childElm.optString("elementJson", null);
                if (childElmJsonStr != null && !childElmJsonStr.isEmpty()) {
                    org.json.JSONObject childElmJson = new org.json.JSONObject(childElmJsonStr);
                    resolveImages(childElmJson,imageUrlPrefix);
                    childElm.put("elementJson", childElmJson.toString());
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Failed to resolve static image URLs for component at index: " + i, ex);
            }
        }
    }
    
    /**
     * Unlike updateStaticImageURLS, this handles only image elements' data, not backgrounds.
     * org.json get throws when type, element, data, builder_src or src is absent; the caller
     * catches it, so even after builder_src was rewritten, an element missing src keeps its
     * original string.
     */
    private static void resolveImages(org.json.JSONObject elementJson,String imageUrlPrefix) {
        String jsServerPrefix = DSEditorUtil.getJsServerPrefix();
        String elementType = elementJson.get("type").toString();
        if (DSConstants.ElementType.IMAGE.getValue().equals(elementType)) {
            org.json.JSONObject element = (org.json.JSONObject) elementJson.get("element");
            if (element != null) {
                org.json.JSONObject data = (org.json.JSONObject) element.get("data");
                if (data != null) {
                    String builderSrc = data.get("builder_src").toString();
                    if (builderSrc != null && builderSrc.startsWith(imageUrlPrefix)) {
                        data.put("builder_src", StaticResourceUtil.getResolvedFilePath(builderSrc, jsServerPrefix));
                    }
                    String src = data.get("src").toString();
                    if (src != null && src.startsWith(imageUrlPrefix)) {
                        data.put("src", StaticResourceUtil.getResolvedFilePath(src, jsServerPrefix));
                    }
                }
            }
        }
    }
}
