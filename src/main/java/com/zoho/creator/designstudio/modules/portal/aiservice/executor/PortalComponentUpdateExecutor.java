/*
 * Supplies the portal-builder details to a generic component-update flow, for the UPDATE_COMPONENT
 * intent with a ComponentAIContext. getContentJson parses the context's page ID and builds a
 * content bean, adding the optional app link name and shared-by values. It then loads the page
 * content through a service chosen from that bean. getScopedVariables reads identifiers from the
 * same bean, so it has data only after getContentJson has run.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.executor;

import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.executor.DSComponentUpdateExecutor;
import com.zoho.creator.designstudio.aiservice.model.ComponentAIContext;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentService;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class PortalComponentUpdateExecutor extends DSComponentUpdateExecutor<ComponentAIContext> {

	private static final Logger LOGGER = Logger.getLogger(PortalComponentUpdateExecutor.class.getName());

	/**
	 * Shared state that getContentJson writes and getScopedVariables reads. It is replaced on
	 * every content load and stays null until the first one.
	 */
	private PortalPageContentBean portalPageContentBean;

	@Override
	public DSAIConstants.IntentType getSupportedIntent() {
		return DSAIConstants.IntentType.UPDATE_COMPONENT;
	}

	@Override
	public Class<ComponentAIContext> getSupportedContext() {
		return ComponentAIContext.class;
	}

	@Override
	public int getEditorType() {
		return DSConstants.EditorType.PORTAL_BUILDER.getType();
	}

	/**
	 * Get content JSON from the portal page content service
	 */
	@Override
	protected JSONObject getContentJson() throws Exception {
		String pageId = aiContext.getPageId();

		if (pageId == null || pageId.trim().isEmpty()) {
			LOGGER.log(Level.SEVERE, "Portal page ID is required but not provided in context");
			throw new IllegalArgumentException("Portal page ID is required");
		}

		portalPageContentBean = new PortalPageContentBean();

		try {
			// Parsing happens inside the try, so a non-numeric ID such as "12a" is raised as
			// IllegalArgumentException with the parse error as its cause. By then the field
			// already holds the new bean, which has no page ID.
			Long portalPageId = Long.parseLong(pageId);
			portalPageContentBean.setPortalPageId(portalPageId);

			// Null or blank values are skipped, so the setter is called only with real text.
			if (aiContext.getAppLinkName() != null && !aiContext.getAppLinkName().trim().isEmpty()) {
				portalPageContentBean.setAppLinkName(aiContext.getAppLinkName());
			}

			if (aiContext.getSharedBy() != null && !aiContext.getSharedBy().trim().isEmpty()) {
				portalPageContentBean.setSharedBy(aiContext.getSharedBy());
			}

			PortalPageContentService service = PortalPageInstanceBuilder.getServiceInstance(portalPageContentBean);
			JSONObject contentJson = service.getContentJson(true);

			// A missing page is raised as a checked Exception, kept apart from the
			// IllegalArgumentException used for an absent or malformed ID.
			if (contentJson == null) {
				LOGGER.log(Level.SEVERE, "Portal page content not found for pageId: {0}", pageId);
				throw new Exception("Portal page content not found");
			}

			return contentJson;
		} catch (NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "Invalid portal page ID format: {0}", pageId);
			throw new IllegalArgumentException("Invalid portal page ID format: " + pageId, e);
		}
	}

	/**
	 * Get scoped variables for portal page
	 */
	@Override
	protected ScopedVariableStore getScopedVariables() throws Exception {
		ScopedVariableStore scopedVars = new ScopedVariableStore();

		// Without an earlier content load, an empty store is returned instead of failing. This
		// class never sets portalId, appId or zcAccountId, so those values come from whatever the
		// bean holds after the service lookup.
		if (portalPageContentBean != null) {
			scopedVars.put("portalId", portalPageContentBean.getPortalId(), ScopedVariableStore.AccessMode.READ_WRITE);
			scopedVars.put("portalPageId", portalPageContentBean.getPortalPageId(), ScopedVariableStore.AccessMode.READ_WRITE);
			scopedVars.put("appId", portalPageContentBean.getAppId(), ScopedVariableStore.AccessMode.READ_WRITE);
			scopedVars.put("appLinkName", portalPageContentBean.getAppLinkName(), ScopedVariableStore.AccessMode.READ_WRITE);
			scopedVars.put("zcAccountId", portalPageContentBean.getZcAccountId(), ScopedVariableStore.AccessMode.READ_WRITE);
		}

		return scopedVars;
	}
}
