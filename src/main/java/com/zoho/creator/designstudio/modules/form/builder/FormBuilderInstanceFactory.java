/*
 * Builds the form module's collaborators from one FormBuilderBean: a base content generator bound
 * to FormTemplate.CONTENT and a face template generator, a FormBuilderService, and a
 * FormBuilderManager. Each method first checks the bean with DSEditorUtil.validateNotNull and then
 * returns a new instance, so callers share state only through the bean they pass in.
 */
package com.zoho.creator.designstudio.modules.form.builder;

import com.zoho.creator.designstudio.modules.form.face.FormTemplate;
import com.zoho.creator.designstudio.modules.form.manager.FormBuilderManager;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderBean;
import com.zoho.creator.designstudio.modules.form.service.FormBuilderService;
import com.zoho.creator.designstudio.modules.form.service.generator.FormContentFaceTemplateGenerator;
import com.zoho.creator.designstudio.service.generator.DSEditorContentGenerator;
import com.zoho.creator.designstudio.util.DSEditorUtil;

public class FormBuilderInstanceFactory {

    /**
     * The same bean goes both to the generator and to the face template generator factory.
     */
    public static DSEditorContentGenerator getBaseServiceInstance(FormBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        return new DSEditorContentGenerator(
            contentBean,
            FormTemplate.CONTENT,
            FormContentFaceTemplateGenerator.factory(contentBean));
    }

    public static FormBuilderService getServiceInstance(FormBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        return new FormBuilderService(contentBean);
    }

    public static FormBuilderManager getContentManagerInstance(FormBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        return new FormBuilderManager(contentBean);
    }
}
