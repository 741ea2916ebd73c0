/*
 * Adapts FaceTemplateGenerator to editor content. createTemplate builds an instance and calls
 * generate. The overridden hooks fill the inherited faceTemplateObject map with the content map,
 * rendering mode and mobile flag, and the faceFunctions map with an I18N helper, after which
 * getContent returns the rendered text.
 */
package com.zoho.creator.designstudio.util;

import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.common.FunctionEnumsforFaceTemplate;
import com.zoho.creator.designstudio.face.common.ObjectEnumsForFaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class DSEditorContentFaceTemplateUtil extends FaceTemplateGenerator{
	
	private final Map<String, Object> contentJson;
	private final String renderingMode;
	private final boolean mobileView;
	private final String language;
	private final Locale locale;

	private DSEditorContentFaceTemplateUtil(FaceTemplateDetails face, Map<String, Object> contentJson,
			String renderingMode, boolean mobileView) {
		super(face, contentJson, new HashMap<String, Object>());
		this.contentJson = contentJson;
		this.renderingMode = renderingMode;
		this.mobileView = mobileView;
		this.language = "";
		// The locale is fixed to English whatever the caller passes, so I18N lookups do not vary
		// per request.
		this.locale = new Locale(Locale.ENGLISH.toString());
	}
	
	public static DSEditorContentFaceTemplateUtil createTemplate(FaceTemplateDetails face,
			Map<String, Object> contentJson, String renderingMode, boolean mobileView) throws Exception {
		DSEditorContentFaceTemplateUtil template = new DSEditorContentFaceTemplateUtil(face, contentJson, renderingMode,
				mobileView);
		// generate runs here, so every instance a caller receives has already produced its
		// content.
		template.generate();
		return template;
	}
	
	@Override
	protected void generateFaceObjects() {
		faceTemplateObject = new HashMap<String, Object>();
		// The content map is keyed by the face file name without its extension; for example a file
		// named page.html gives the key page.
		faceTemplateObject.put(FilenameUtils.removeExtension(face.getFileName()), contentJson);
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.RENDERING_MODE.getName(), renderingMode);
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.MOBILE_VIEW.getName(), mobileView);
	}
	
	@Override
	protected void generateFaceFunctions() {
		faceFunctions = new HashMap<String, Object>();
		// The I18N helper is built from the fixed language and locale fields.
		faceFunctions.put(FunctionEnumsforFaceTemplate.I18N.getName(), I18N.getInstance(language, locale));
	}
}
