package com.zoho.creator.designstudio.face.common;

/**
 * An object name visible to templates, paired with its expected Java type.
 */
public interface TemplateObjectBinding {
	String getName();

	Class<?> getRepClass();
}
