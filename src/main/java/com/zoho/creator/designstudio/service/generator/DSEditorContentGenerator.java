/*
 * Renders editor content JSON into final page HTML in two passes. The string-mode generateContent
 * rewrites static image URLs, optionally reshapes the JSON for mobile, merges global properties,
 * and renders the content template through the injected factory. That HTML is packed into a page
 * map, which in live mode splits out the element stylesheet and stores the map on the bean, and in
 * canvas mode adds an inline script carrying the raw JSON. A second pass renders the map through
 * the CONTENT_WRAPPER template.
 */
package com.zoho.creator.designstudio.service.generator;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.face.common.DSEditorTemplate;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DSEditorContentGenerator {

    private static final Logger LOGGER = Logger.getLogger(DSEditorContentGenerator.class.getName());

    private final DSEditorContentBean contentBean;
    private final FaceTemplate contentTemplate;
    private final ContentFaceTemplateGeneratorFactory generatorFactory;

    /**
     * All three collaborators are required, so a null fails at construction instead of during
     * rendering.
     */
    public DSEditorContentGenerator(DSEditorContentBean dsEditorContentBean, FaceTemplate contentTemplate, ContentFaceTemplateGeneratorFactory generatorFactory) {
        Objects.requireNonNull(dsEditorContentBean, "DSEditorContentBean must not be null");
        Objects.requireNonNull(contentTemplate, "contentTemplate must not be null");
        Objects.requireNonNull(generatorFactory, "generatorFactory must not be null");
        this.contentBean = dsEditorContentBean;
        this.contentTemplate = contentTemplate;
        this.generatorFactory = generatorFactory;
    }

    /**
     * Convenience overload for a non-mobile render.
     */
    public String generateContent(JSONObject contentJson, DSConstants.RenderingMode renderingMode) throws Exception {
        return generateContent(contentJson, renderingMode.getMode(), false);
    }

    public String generateContent(JSONObject contentJson, DSConstants.RenderingMode renderingMode, boolean mobileView) throws Exception {
        return generateContent(contentJson, renderingMode.getMode(), mobileView);
    }

    public String generateContent(JSONObject contentJson, String renderingMode, boolean mobileView) throws Exception {
        String imageUrlPrefix = (String) contentBean.getProperty(DSEditorContentBean.Properties.JSON_IMAGE_URL_PREFIX.getKey());
        // A null or empty bean property falls back to the default designstudio image path, which
        // is the prefix a URL must start with to be rewritten.
        imageUrlPrefix = (imageUrlPrefix != null && !imageUrlPrefix.isEmpty()) ? imageUrlPrefix : "appbuilder/images/designstudio/";
        // The JSON is modified in place and the same object returned, so the caller's contentJson
        // also sees the resolved URLs.
        contentJson = DSEditorJsonProcessor.updateStaticImageURLS(contentJson, imageUrlPrefix);

        JSONObject processedContentJson = mobileView ? DSEditorUtil.travelJSONForMobile(contentJson) : contentJson;
        JSONObject globalPropertyJson = DSEditorUtil.getGlobalProperty();
        JSONObject globalPropertyContentJson = DSEditorUtil.mergeGlobalProperty(processedContentJson, globalPropertyJson, renderingMode);

        String contentHTML = generateContent(contentTemplate,
                DSObjectBinding.CONTENT,
                globalPropertyContentJson,
                renderingMode,
                mobileView);
        // The page map gets the unmerged JSON and the global properties separately, so the canvas
        // script exposes them as two objects.
        Map<String, Object> contentMap = generatePageContentMap(contentHTML, processedContentJson, globalPropertyJson, renderingMode);

        return generateContent(DSEditorTemplate.CONTENT_WRAPPER,
                DSObjectBinding.CONTENT_WRAPPER,
                contentMap,
                renderingMode,
                mobileView);
    }

    /**
     * The wrapper template is rendered locally and bound under dsObjectKey; every other face goes
     * to the factory, which is not given dsObjectKey.
     */
    public String generateContent(FaceTemplate face, DSObjectBinding dsObjectKey, Map<String, Object> contentJson, String renderingMode, boolean mobileView) throws Exception {
        if (face.equals(DSEditorTemplate.CONTENT_WRAPPER)) {
            return DSEditorContentFaceTemplateGenerator.createTemplate(face, dsObjectKey, contentJson, renderingMode, mobileView).getContent();
        }
        return generatorFactory.create(face, contentJson, renderingMode, mobileView).getContent();
    }

    private Map<String, Object> generatePageContentMap(String contentHTML, JSONObject contentJson, JSONObject globelProperty, String renderingMode) {
        try {
            Map<String, Object> contentMap = new HashMap<>();

            if (Objects.equals(renderingMode, DSConstants.RenderingMode.LIVE_MODE.getMode())) {
                // Placeholders become real script tags before parsing, so jsoup treats their
                // bodies as script elements rather than text.
                contentHTML = contentHTML
                        .replace("$scriptStart", "<script type=\"text/javascript\">")
                        .replace("$scriptEnd", "</script>");

                Document doc = Jsoup.parse(contentHTML);
                if (doc.body() == null) {
                    throw new DesignStudioException.Builder(DSErrorCode.DS_GENERIC)
                            .withMessage("Jsoup produced null document body during content generation")
                            .withMetadata("renderingMode", renderingMode)
                            .build();
                }

                // The first style element with id elementStyles is detached: its id is dropped,
                // its markup kept as style_content and the node removed, so page_content no longer
                // holds it. Without one, style_content is empty.
                Element styleTag = doc.selectFirst("style#elementStyles");
                String styleTagString = "";
                if (styleTag != null) {
                    styleTag.removeAttr("id");
                    styleTagString = styleTag.outerHtml();
                    styleTag.remove();
                }

                // Only the body's inner HTML is kept; anything the parser placed in head is not
                // part of page_content.
                String otherHtml = doc.body().html();
                contentMap.put("page_content", otherHtml);
                contentMap.put("style_content", styleTagString);
                this.contentBean.setLiveModeProperties(contentMap);
            } else {
                contentMap.put("page_content", contentHTML);
            }

            contentMap.put("webfonts_url", "https://webfonts.example");
            contentMap.put("builder_number", PropertiesUtil.StaticResource.getBuildNumber());
            contentMap.put("application_name", this.contentBean.getAppName());

            // A null mode skips the live branch but throws here, and the catch below reports it as
            // DS_GENERIC.
            if (renderingMode.equals(DSConstants.RenderingMode.CANVAS_MODE.getMode())) {
                String scripts = "<script type=\"text/javascript\">"
                        + "window.zs_content_json = {} ;"
                        + "window.zs_content_json.page_content=" + toScriptJson(contentJson) + ";"
                        + "window.zs_rendering_mode=\"" + renderingMode + "\";"
                        + "window.zs_global_property=" + toScriptJson(globelProperty) + ";"
                        + "</script>";
                contentMap.put("scripts", scripts);
            }

            return contentMap;

        } catch (DesignStudioException e) {
            // Design Studio errors, such as the null-body one above, pass through unchanged so
            // they are not wrapped twice; anything else is wrapped with the rendering mode.
            throw e;
        } catch (Exception e) {
            throw new DesignStudioException.Builder(DSErrorCode.DS_GENERIC)
                    .withMessage("Content page map generation failed")
                    .withMetadata("renderingMode", renderingMode)
                    .withCause(e)
                    .build();
        }
    }

    private static String toScriptJson(JSONObject json) {
        return json.toJSONString().replace("<", "\\u003c");
    }

    /**
     * Returns the page_content object of the default JSON, or a new empty object when that key is
     * absent.
     */
    public JSONObject getDefaultContentJson() {
        JSONObject contentJson = DSEditorUtil.getDefaultContentJson();
        Object pageContent = contentJson.get("page_content");
        return (pageContent != null) ? (JSONObject) pageContent : new JSONObject();
    }
}
