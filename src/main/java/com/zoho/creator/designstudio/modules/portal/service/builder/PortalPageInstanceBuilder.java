/*
 * Static factory that creates the portal page's content generator, service, handler, managers, DAO
 * and blob-storage objects, building a new instance on every call. Every method except the AI
 * manager first passes its argument through DSEditorUtil.validateNotNull before constructing
 * anything. The class holds no fields, so nothing is shared between calls and each caller owns the
 * object it receives.
 */
package com.zoho.creator.designstudio.modules.portal.service.builder;

import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentDAO;
import com.zoho.creator.designstudio.modules.portal.face.PortalTemplate;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentService;
import com.zoho.creator.designstudio.modules.portal.service.generator.PortalContentFaceTemplateGenerator;
import com.zoho.creator.designstudio.modules.portal.service.handler.PortalPageContentHandler;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageAIManager;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageCSSManager;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageContentManager;
import com.zoho.creator.designstudio.service.generator.DSEditorContentGenerator;
import com.zoho.creator.designstudio.util.DSEditorUtil;

public final class PortalPageInstanceBuilder {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private PortalPageInstanceBuilder() {
		
	}
	
	/**
	 * Pairs the bean with the CONTENT template and a face-template generator created from that
	 * same bean, so both parts of the generator work on one bean.
	 */
	public static DSEditorContentGenerator getBaseServiceInstance(PortalPageContentBean contentBean) {
		DSEditorUtil.validateNotNull(contentBean);
		return new DSEditorContentGenerator(contentBean, PortalTemplate.CONTENT,
				PortalContentFaceTemplateGenerator.factory(contentBean));
	}

	public static PortalPageContentService getServiceInstance(PortalPageContentBean portalPageContentBean) {
		DSEditorUtil.validateNotNull(portalPageContentBean);
		return new PortalPageContentService(portalPageContentBean);
	}

	/**
	 * Content and CSS managers take a handler rather than a bean; getContentHandlerInstance can
	 * supply one from a bean.
	 */
	public static PortalPageContentManager getContentManagerInstance(PortalPageContentHandler contentHandler) {
	    DSEditorUtil.validateNotNull(contentHandler);
		return new PortalPageContentManager(contentHandler);
	}

	public static PortalPageCSSManager getCssManagerInstance(PortalPageContentHandler contentHandler) {
	    DSEditorUtil.validateNotNull(contentHandler);
		return new PortalPageCSSManager(contentHandler);
	}

	public static PortalPageContentHandler getContentHandlerInstance(PortalPageContentBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
		return new PortalPageContentHandler(contentBean);
	}

	public static PortalPageContentDAO getDAOInstance(PortalPageContentBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
		return new PortalPageContentDAO(contentBean);
	}

	public static PortalPageContentBlobManager getBlobStorageManagerInstance(PortalPageContentBean contentBean) {
        DSEditorUtil.validateNotNull(contentBean);
		return new PortalPageContentBlobManager(contentBean);
	}

	/**
	 * Only the bean is checked here; pageContent is passed to the blob manager as given, null
	 * included.
	 */
	public static PortalPageContentBlobManager getBlobStorageManagerInstance(PortalPageContentBean contentBean,
			String pageContent) {
		DSEditorUtil.validateNotNull(contentBean);
		return new PortalPageContentBlobManager(contentBean, pageContent);
	}
	
	/**
	 * Takes no input, so there is nothing to validate before construction.
	 */
	public static PortalPageAIManager getAIManagerInstance() {
		return new PortalPageAIManager();
	}
}
