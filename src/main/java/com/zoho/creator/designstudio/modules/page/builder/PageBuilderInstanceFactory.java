/*
 * Builds the page-builder objects from one PageBuilderBean: a content generator that renders the
 * page template, a service, and a manager that loads and renders stored content. Each method first
 * rejects a null bean through DSEditorUtil.validateNotNull, then returns a new object bound to
 * that same bean.
 */
package com.zoho.creator.designstudio.modules.page.builder;

import com.zoho.creator.designstudio.modules.page.face.PageTemplate;
import com.zoho.creator.designstudio.modules.page.manager.PageBuilderManager;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderBean;
import com.zoho.creator.designstudio.modules.page.service.PageBuilderService;
import com.zoho.creator.designstudio.modules.page.service.generator.PageContentFaceTemplateGenerator;
import com.zoho.creator.designstudio.service.generator.DSEditorContentGenerator;
import com.zoho.creator.designstudio.util.DSEditorUtil;

public class PageBuilderInstanceFactory {
    public static DSEditorContentGenerator getBaseServiceInstance(PageBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        // The generator gets the bean, the CONTENT page template and a face template generator
        // made from the same bean, so all of them read the same ids and page meta.
        return new DSEditorContentGenerator(contentBean, PageTemplate.CONTENT, PageContentFaceTemplateGenerator.factory(contentBean));
    }

    public static PageBuilderService getServiceInstance(PageBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        return new PageBuilderService(contentBean);
    }

    public static PageBuilderManager getContentManagerInstance(PageBuilderBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
        return new PageBuilderManager(contentBean);
    }
}
