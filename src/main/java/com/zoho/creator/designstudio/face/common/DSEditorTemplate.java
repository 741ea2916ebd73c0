/*
 * Describes editor Face templates as enum constants. Each holds the template file name, the
 * directory it is read from, the Java package its compiled class goes into, and the object and
 * function bindings the template may use. The getters return the stored lists as given, and since
 * they come from List.of they cannot be modified.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.List;

public enum DSEditorTemplate implements FaceTemplate {
	/**
	 * content_wrapper.face receives the content_wrapper map and the rendering_mode string as
	 * objects, and i18n as its only function.
	 */
	CONTENT_WRAPPER("content_wrapper.face", "/designstudio/core/assets/v1","com.zoho.creator.designstudio.face.templates.editor",List.of(DSObjectBinding.CONTENT_WRAPPER,DSObjectBinding.RENDERING_MODE),List.of(DSFunctionBinding.I18N));


    private final String fileName;
    private final String filePath;
	private final String packagePath;
	private final List<TemplateObjectBinding> objectKeysTemplate;
	private final List<TemplateFunctionBinding> functionTemplate;

    DSEditorTemplate(String fileName, String filePath,String packagePath,List<TemplateObjectBinding> objectKeysTemplate,List<TemplateFunctionBinding> functionTemplate) {
        this.fileName = fileName;
        this.filePath = filePath;
		this.packagePath = packagePath;
		this.objectKeysTemplate = objectKeysTemplate;
		this.functionTemplate = functionTemplate;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

	@Override
	public String getPackagePath() {
		return this.packagePath;
	}

	@Override
	public List<TemplateObjectBinding>  objectEntities() {
		return objectKeysTemplate;
	}

	@Override
	public List<TemplateFunctionBinding> functionEntities() {
		return functionTemplate;
	}
}
