/*
 * Renders editor page content to HTML in two template passes. The JSON overloads of
 * generateContent resolve static image URLs and merge global properties for the rendering mode.
 * They then render the CONTENT face and wrap that HTML, plus build, font and file-path data, into
 * a map rendered through CONTENT_WRAPPER. The contentBean field supplies only the application name
 * in this flow. The four interface operations all throw UnsupportedOperationException.
 */
package com.zoho.creator.designstudio.service.impl;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.service.DSEditorContentService;
import com.zoho.creator.designstudio.util.DSEditorContentFaceTemplateUtil;
import com.zoho.creator.designstudio.util.DSEditorJSONProcessorUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DSEditorContentServiceImpl implements DSEditorContentService<DSEditorContentBean> {

	/**
	 * Set by the constructor or setContentBean. generatePageContentMap calls getAppName on it, so
	 * a null bean fails during generateContent.
	 */
	private DSEditorContentBean contentBean;

	public DSEditorContentServiceImpl(DSEditorContentBean contentBean) {
		setContentBean(contentBean);
	}
	
	@Override
	public void setContentBean(DSEditorContentBean dsEditorContentBean) {
		contentBean = dsEditorContentBean;
	}

	@Override
	public boolean addContent() {
		throw new UnsupportedOperationException("Not supported for this module");
	
	}

	@Override
	public boolean updateContent() {
		throw new UnsupportedOperationException("Not supported for this module");
	}

	@Override
	public String getContent(DSConstants.RenderingMode renderingMode) {
		throw new UnsupportedOperationException("Not supported for this module");
	}

	@Override
	public boolean deleteContent() {
		throw new UnsupportedOperationException("Not supported for this module");
	}
	// method to generate content

	public String generateContent(JSONObject contentJson, JSONObject systemFilePath,
			DSConstants.RenderingMode renderingMode) throws Exception {
		// Enum overloads pass the enum's mode string on; this one also defaults mobileView to
		// false.
		return generateContent(contentJson, systemFilePath, renderingMode.getMode(), false);
	}

	public String generateContent(JSONObject contentJson, JSONObject systemFilePath,
			DSConstants.RenderingMode renderingMode, boolean mobileView) throws Exception {
		return generateContent(contentJson, systemFilePath, renderingMode.getMode(), mobileView);

	}

	public String generateContent(JSONObject contentJson, JSONObject systemFilePath, String renderingMode, boolean mobileView)
			throws Exception {
		// resolve static image URLs
		contentJson = DSEditorJSONProcessorUtil.resolveJson(contentJson);
		// Kept apart from the merged result because generatePageContentMap also needs the raw
		// global properties for the canvas-mode script.
		JSONObject globalPropertyJson = DSEditorUtil.getGlobalProperty();
		JSONObject globalPropertyContentJson = DSEditorUtil.mergeGlobalProperty(contentJson, globalPropertyJson,
				renderingMode);
		// Inner pass: the merged JSON renders through the CONTENT face to produce the page body
		// HTML.
		String contentHTML = generateContent(FaceTemplateDetails.CONTENT, globalPropertyContentJson, renderingMode,
				mobileView);
		
		// Receives the resolved but unmerged contentJson, so the canvas script exposes page
		// content and global properties as two separate objects.
		Map<String, Object> contentMap = generatePageContentMap(contentHTML, systemFilePath, contentJson,
				globalPropertyJson, renderingMode);

		// Outer pass: the CONTENT_WRAPPER face renders the map keys built in
		// generatePageContentMap.
		return generateContent(FaceTemplateDetails.CONTENT_WRAPPER, contentMap, renderingMode, mobileView);
	}

	public String generateContent(FaceTemplateDetails face, Map<String, Object> contentJson, String renderingMode,
			boolean mobileView) throws Exception {
		// createTemplate runs generate before returning, so getContent can be read right away.
		DSEditorContentFaceTemplateUtil template = DSEditorContentFaceTemplateUtil.createTemplate(face, contentJson,
				renderingMode, mobileView);
		return template.getContent();
	}

	private Map<String, Object> generatePageContentMap(String contentHTML, JSONObject systemFilePath,
			JSONObject contentJson, JSONObject globelProperty, String renderingMode) {
		Map<String, Object> contentMap = new HashMap<>();
		// Live mode parses the HTML so the element styles can be handed to the wrapper separately
		// from the body.
		if (DSConstants.RenderingMode.LIVE_MODE.getMode().equals(renderingMode)) {
			// split the element styles out of the page body
			Document doc = Jsoup.parse(contentHTML);
			// Only the first style tag with id elementStyles is taken. Its id is stripped before
			// serializing, and the tag is removed so it does not also appear in page_content.
			Element styleTag = doc.selectFirst("style#elementStyles");
			// Stays empty when no such tag exists, so style_content is still present in live mode.
			String styleTagString = "";
			if (styleTag != null) {
				styleTag.removeAttr("id");
				styleTagString = styleTag.outerHtml();
				styleTag.remove();
			}
			// Only the body's inner HTML is kept, dropping the html, head and body wrappers that
			// Jsoup.parse adds.
			String otherHtml = doc.body().html();
			contentMap.put("page_content", otherHtml);
			contentMap.put("style_content", styleTagString);

		} else {
			// Other modes pass the HTML through untouched and set no style_content key.
			contentMap.put("page_content", contentHTML);
		}
		contentMap.put("webfonts_url", "https://webfonts.zoho.com");
		contentMap.put("builder_number", PropertiesUtil.StaticResource.getBuildNumber());
		contentMap.put("application_name", contentBean.getAppName());
		contentMap.put("system_file_path", systemFilePath);
		// Only canvas mode gets the inline script that puts the content JSON, rendering mode and
		// global properties on window.
		if (renderingMode.equals(DSConstants.RenderingMode.CANVAS_MODE.getMode())) {
			String scripts = "<script type=\"text/javascript\">window.zs_content_json = {} ;window.zs_content_json.page_content="
					+ contentJson.toJSONString() + ";window.zs_rendering_mode=\"" + renderingMode
					+ "\";window.zs_global_property=" + globelProperty.toJSONString() + ";</script>";
			contentMap.put("scripts", scripts);
		}
		return contentMap;
	}
	
	/**
	 * Returns just the page_content sub-object of the default content JSON.
	 */
	public JSONObject getDefaultContentJson() {
		JSONObject contentJson = DSEditorUtil.getDefaultContentJson();
		return (JSONObject) contentJson.get("page_content");
	}

}
