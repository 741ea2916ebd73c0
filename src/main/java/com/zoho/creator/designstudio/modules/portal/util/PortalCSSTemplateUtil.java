/*
 * Feeds one portal element's JSON, its id, a rendering mode and a mobile-view flag into the
 * inherited FaceTemplateGenerator to produce that element's CSS template. createTemplate is the
 * only way to obtain an instance, and it runs generate() before handing the object back. The two
 * overrides fill faceTemplateObject with the four inputs under ObjectEnumsForFaceTemplate names
 * and set faceFunctions to an empty map.
 */
package com.zoho.creator.designstudio.modules.portal.util;

import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.common.ObjectEnumsForFaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;

import java.util.HashMap;
import java.util.Map;

public class PortalCSSTemplateUtil extends FaceTemplateGenerator {
	private final Map<String, Object> elementJson;
	private final String elementId;
	private final String renderingMode;
	private final boolean mobileView;

	/**
	 * Private so that every instance goes through createTemplate; the superclass gets the element
	 * JSON plus a fresh empty map as its third argument.
	 */
	private PortalCSSTemplateUtil(FaceTemplateDetails face, Map<String, Object> elementJson, String elementId,
			String renderingMode, boolean mobileView) {
		super(face, elementJson, new HashMap<String, Object>());
		this.elementJson = elementJson;
		this.elementId = elementId;
		this.renderingMode = renderingMode;
		this.mobileView = mobileView;
	}

	public static PortalCSSTemplateUtil createTemplate(FaceTemplateDetails face, Map<String, Object> elementJson,
			String elementId, String renderingMode, boolean mobileView) throws Exception {
		// Callers always receive an already generated template; any exception from generate()
		// propagates out of this factory.
		PortalCSSTemplateUtil portalTemplateUtil = new PortalCSSTemplateUtil(face, elementJson, elementId, renderingMode,
				mobileView);
		portalTemplateUtil.generate();
		return portalTemplateUtil;
	}

	@Override
	protected void generateFaceObjects() {
		// A new map on every call, replacing whatever faceTemplateObject held before, keyed by the
		// enum names.
		faceTemplateObject = new HashMap<String, Object>();
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.ELEMENT.getName(), elementJson);
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.ELEMENT_ID.getName(), elementId);
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.RENDERING_MODE.getName(), renderingMode);
		faceTemplateObject.put(ObjectEnumsForFaceTemplate.MOBILE_VIEW.getName(), mobileView);
	}

	@Override
	protected void generateFaceFunctions() {
		// No template functions are registered for portal CSS templates.
		faceFunctions = new HashMap<String, Object>();
	}
}
