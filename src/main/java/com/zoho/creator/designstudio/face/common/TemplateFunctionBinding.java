package com.zoho.creator.designstudio.face.common;

/**
 * A function name visible to templates, paired with its implementing class.
 */
public interface TemplateFunctionBinding {
	String getName();

	Class<?> getRepClass();
}
