/*
 * Describes the form container template: its file name, resource directory, package path, and the
 * objects and functions bound into it. CONTENT binds the shared content object, the form's
 * formMeta map and the rendering mode, plus the I18N function. FormBuilderInstanceFactory passes
 * CONTENT to DSEditorContentGenerator, which gets these values through the FaceTemplate getters.
 */
package com.zoho.creator.designstudio.modules.form.face;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;

import java.util.List;

public enum FormTemplate implements FaceTemplate {

    /**
     * List.of makes both binding lists immutable and rejects null elements, so objectEntities and
     * functionEntities return lists that cannot be changed at runtime.
     */
    CONTENT("form_container.face", "/designstudio/modules/form/face", "com.zoho.creator.designstudio.face.templates.editor.form",
            List.of(DSObjectBinding.CONTENT, FormObjectBinding.FORM_META, DSObjectBinding.RENDERING_MODE),
            List.of(DSFunctionBinding.I18N));

    private final String fileName;
    private final String filePath;
    private final String packagePath;
    private final List<TemplateObjectBinding> objectKeysTemplate;
    private final List<TemplateFunctionBinding> functionTemplate;

    FormTemplate(String fileName, String filePath, String packagePath, List<TemplateObjectBinding> objectKeysTemplate, List<TemplateFunctionBinding> functionTemplate) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.packagePath = packagePath;
        this.objectKeysTemplate = objectKeysTemplate;
        this.functionTemplate = functionTemplate;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getPackagePath() {
        return packagePath;
    }

    @Override
    public List<TemplateObjectBinding> objectEntities() {
        return objectKeysTemplate;
    }

    @Override
    public List<TemplateFunctionBinding> functionEntities() {
        return functionTemplate;
    }
}
