/*
 * Binds function names visible to Face templates to the class that implements them. Its single
 * constant maps i18n to the I18N utility class.
 */
package com.zoho.creator.designstudio.face.common;

import com.zoho.creator.designstudio.util.I18N;

public enum DSFunctionBinding implements TemplateFunctionBinding {
	I18N("i18n", I18N.class);

	private final String name;
	private final Class<?> representationClass;

	<T> DSFunctionBinding(String name, Class<T> representationClass) {
		this.name = name;
		this.representationClass = representationClass;
	}

	@Override
	public Class<?> getRepClass() {
		return this.representationClass;
	}

	@Override
	public String getName() {
		// Falls back to the lowercase constant name only when no name was given; the shown
		// constant passes one.
		return null != this.name ? this.name : this.name().toLowerCase();
	}
}
