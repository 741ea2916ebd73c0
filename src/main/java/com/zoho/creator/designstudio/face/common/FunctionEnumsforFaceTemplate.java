/*
 * Lists the functions a face template can call, each with the name it is exposed under and the
 * class that implements it. I18N is the only entry and maps "i18n" to the util I18N class.
 */
package com.zoho.creator.designstudio.face.common;

import com.zoho.creator.designstudio.util.I18N;

public enum FunctionEnumsforFaceTemplate implements TemplateFunctionBinding {

	I18N("i18n",I18N.class)
	;
	
	private final String name;
	private final Class<?> representationClass;
	
	private <T> FunctionEnumsforFaceTemplate(String name, Class<T> representationClass) {
		this.name = name;
		this.representationClass = representationClass;
	}
	
	public Class<?> getRepClass() {
		return representationClass;
	}
	public String getName() {
		// Returns the supplied name, falling back to the lower-cased constant name only when none
		// was given.
		if(this.name != null) {
			return this.name;
		}
		return this.name().toLowerCase();
	}
}
