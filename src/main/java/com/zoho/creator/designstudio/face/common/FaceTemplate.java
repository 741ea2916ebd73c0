/*
 * Contract for a compilable template: where its source file lives, its target package, and the
 * objects and functions it binds.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.List;

public interface FaceTemplate {
    String getFileName();
    String getFilePath();
	String getPackagePath();
	List<? extends TemplateObjectBinding> objectEntities();
	List<? extends TemplateFunctionBinding> functionEntities();
}
