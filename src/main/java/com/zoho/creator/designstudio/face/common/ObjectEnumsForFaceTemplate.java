/*
 * Lists the named objects a face template can receive, each with its binding name and the Java
 * type its value is expected to have, such as a Map for content or a Boolean for the mobile-view
 * flag. FaceTemplateDetails picks a subset of these per template, and get resolves a binding name
 * back to its constant.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.Map;

public enum ObjectEnumsForFaceTemplate implements TemplateObjectBinding {
	RENDERING_MODE("rendering_mode",String.class),
	MOBILE_VIEW("mobile_view", Boolean.class),
	CONTENT("content", Map.class),
	CONTENT_WRAPPER("content_wrapper", Map.class),
	ELEMENT("element", Map.class),
	/**
	 * The binding name is camel-case "elementId", unlike the snake-case names of the other
	 * entries; get still matches it in any case.
	 */
	ELEMENT_ID("elementId",Map.class),
	APPLICATION("application", Map.class),
	I18N_TRANSLATE("I18NTranslate",Map.class),
	THEME("theme",Map.class),
	COMPONENT_CSS("component_css",String.class),
	WRAPPER_CSS("wrapper_css",String.class),
	
	;
	private final String name;
	private final Class<?> representationClass;
	
	private <T> ObjectEnumsForFaceTemplate(String name, Class<T> representationClass) {
		this.name = name;
		this.representationClass = representationClass;
	}
	
	/**
	 * Case-insensitive linear scan of binding names: get("ELEMENTID") returns ELEMENT_ID and
	 * get("content") returns CONTENT. An unknown name or null returns null rather than throwing,
	 * because equalsIgnoreCase is false for null.
	 */
	public static ObjectEnumsForFaceTemplate get(String name) {
		for (ObjectEnumsForFaceTemplate objectEnum : ObjectEnumsForFaceTemplate.values()) {
			if (objectEnum.getName().equalsIgnoreCase(name)) {
				return objectEnum;
			}
		}
		return null;
	}
	
	public Class<?> getRepClass() {
		return representationClass;
	}
	/**
	 * Every constant here passes a name, so the lower-cased fallback applies only to a constant
	 * declared without one.
	 */
	public String getName() {
		if(this.name != null) {
			return this.name;
		}
		return this.name().toLowerCase();
	}
	
}
