/*
 * Loads a portal's settings into a shared PortalPageContentBean and turns page JSON into rendered
 * content using that bean. The constructor runs initializePortal, so each handler starts with the
 * portal id, application details, registration flag, signup type, permissions and base template
 * already set. populatePageDetails then adds the page id, link name and reference id.
 * compileAndExecuteContent reads from both steps: the link name becomes the live-mode "action"
 * property, and the permissions decide is_private_portal. Database and generation failures are
 * rethrown as a DesignStudioException carrying a portal error code and identifying metadata.
 */
package com.zoho.creator.designstudio.modules.portal.service.handler;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.service.generator.PortalPageJsonProcessor;
import com.zoho.creator.designstudio.service.generator.DSEditorHtmlProcessor;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class PortalPageContentHandler {
	
	private static final Logger LOGGER = Logger.getLogger(PortalPageContentHandler.class.getName());
	/**
	 * The one bean that every method reads and fills in place; PortalPageCSSManager obtains it
	 * through getContentBean, so both work on the same state.
	 */
	private final PortalPageContentBean contentBean;
	
	public PortalPageContentHandler(PortalPageContentBean contentBean) {
		this.contentBean = contentBean;
		// Runs before the constructor returns, so a portal that cannot be loaded makes
		// construction itself throw.
		initializePortal();
	}
	
	public PortalPageContentBean getContentBean() {
		return contentBean;
	}
	
	private DataObject getPortalObject() throws DataAccessException {
		return ClientPortalUtil.getCustomerPortalDobj(contentBean.getAppLinkName(), contentBean.getSharedBy());
	}

	/**
	 * Reads the Customer_Portals and WebApplication rows for the app link name and sharing user
	 * and copies their columns into the bean. It is public, and PortalPageCSSManager calls it
	 * again before reading live CSS. Any exception while reading, such as a failed lookup or a
	 * column of an unexpected type, is wrapped with the app link name.
	 */
	public void initializePortal() {
		try {
			DataObject portalObject = getPortalObject();
			Row portalDetail = portalObject.getRow("Customer_Portals");
			
			contentBean.setPortalId((Long) portalDetail.get("PORTAL_ID"));
			contentBean.setAppId((Long) portalDetail.get("APPLICATION_ID"));
			// The reference id comes from a separate lookup by link name, not from the portal row.
			contentBean.setAppReferenceId(ApplicationUtil.getAppReferenceID(contentBean.getAppLinkName()));
			
			Row appDetail = portalObject.getRow("WebApplication");
			contentBean.setAppName((String) appDetail.get("APPLICATION_NAME"));
			contentBean.setZcAccountId((Long) appDetail.get("ZC_ACCOUNT_ID"));
			
			contentBean.setPortalRegistration((Boolean) portalDetail.get("SELF_REGISTRATION"));
			contentBean.setGoogleAnalyticsId((String) portalDetail.get("GOOGLE_ANALYTICS_ID"));
			contentBean.setSignupPortalType((Integer) portalDetail.get("ALLOWED_SIGNUP_TYPES"));
			contentBean.setPortalPermissions((String) portalDetail.get("PERMISSIONS"));
			contentBean.setBaseTemplateNumber((Integer) portalDetail.get("BASE_TEMPLATE_NUMBER"));
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.PORTAL_INITIALIZATION_FAILED)
				.withMetadata("appLinkName", contentBean.getAppLinkName())
				.withCause(e)
				.build();
		}
	}
	
	public String compileAndExecuteContent(JSONObject contentJson, DSConstants.RenderingMode renderingMode) {
		try {
			// The processor may return null; the method then returns null without setting the
			// scope name or generating anything.
			contentJson = PortalPageJsonProcessor.resolveJson(contentBean, contentJson);
			if (contentJson == null) {
				return null;
			}
			
			contentBean.setScopeName(SpaceUtil.getScreenNameFromZid(contentBean.getSharedBy()));
			// Computed from the permissions stored by initializePortal, so the flag depends on
			// that having run.
			contentJson.put("is_private_portal", isPrivatePortal());
			
			// Live mode marks the bean live and adds the analytics id, page link URL and signup
			// type as properties before generation; in this class the link URL is filled by
			// populatePageDetails.
			if (DSConstants.RenderingMode.LIVE_MODE.equals(renderingMode)) {
				contentBean.setLiveMode(true);
				contentBean.addProperty("google_analytics_id", contentBean.getGoogleAnalyticsId());
				contentBean.addProperty("action", contentBean.getPortalPageLinkUrl());
				contentBean.addProperty("signupPortalType", contentBean.getSignupPortalType());
				
				return PortalPageInstanceBuilder.getBaseServiceInstance(contentBean).generateContent(contentJson, renderingMode);
			}
			
			// Every other mode uses the three-argument call, which also passes the bean's mobile
			// flag.
			return PortalPageInstanceBuilder.getBaseServiceInstance(contentBean).generateContent(contentJson, renderingMode, contentBean.getMobile());
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.PORTAL_CONTENT_COMPILATION_FAILED)
				.withMetadata("renderingMode", renderingMode)
				.withMetadata("portalPageId", contentBean.getPortalPageId())
				.withCause(e)
				.build();
		}
	}
	
	/**
	 * Returns false when the DAO yields no object or no Portal_Page row, and true after copying
	 * that row's fields into the bean.
	 */
	public boolean populatePageDetails() {
		try {
			DataObject pageObject = PortalPageInstanceBuilder.getDAOInstance(contentBean).getPortalPageObject();
			
			if (pageObject == null || pageObject.size("Portal_Page") <= 0) {
				return false;
			}
			
			// A page id already on the bean is kept and only a missing one is taken from the row,
			// while the link name and reference id are always overwritten.
			if(contentBean.getPortalPageId()==null) {
				Long pageId = (Long) pageObject.getRow("Portal_Page").get("PAGE_ID");
				contentBean.setPortalPageId(pageId);
			}
			String pageLinkUrl = (String) pageObject.getRow("Portal_Page").get("LINK_NAME");
			contentBean.setPortalPageLinkUrl(pageLinkUrl);
			String referenceId = (String) pageObject.getRow("Portal_Page").get("REFERENCE_ID");
			contentBean.setPortalPageReferenceId(referenceId);
			
			return true;
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.PORTAL_GENERIC)
				.withMessage("Failed to populate portal page details")
				.withMetadata("portalId", contentBean.getPortalId())
				.withMetadata("appLinkName", contentBean.getAppLinkName())
				.withCause(e)
				.build();
		}
	}
	
	/**
	 * Returns true for private access. Null or empty permissions count as private, as does a value
	 * that is not valid hexadecimal, which is logged. Otherwise the hex string is parsed, e.g.
	 * "1A" gives 26. Without self registration the access type is Private and the result is true.
	 * With self registration the type is Restricted when every approval bit is set and Public
	 * otherwise, and both give false.
	 */
	public boolean isPrivatePortal() {
		String portalPermissions = contentBean.getPortalPermissions();
		if (portalPermissions == null || portalPermissions.isEmpty()) {
			return true;
		}
		
		try {
			int permissions = Integer.parseInt(portalPermissions, 16);
			String portalAccessType = contentBean.getPortalRegistration()
					? ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL.intValue()) == ClientPortalUtil.PERMISSIONS_APPROVAL.intValue()
							? "Restricted"
							: "Public")
					: "Private";
			return portalAccessType.contains("Private");
		} catch (NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "Invalid hex permissions value: {0} \u00e2\u0080\u0094 defaulting to private", portalPermissions);
			return true;
		}
	}
	
	/**
	 * Flattens each PageInfoHistory into a three-element array under the same key, in the order
	 * the comment below gives. It then hands these arrays, the content map, the image map and the
	 * app name to DSEditorHtmlProcessor.
	 */
	public String resolveHtml(String htmlLiveContent, HashMap<String, String> modifiedContentMap, Map<String, PageInfoHistory> modifiedPageNameMap, HashMap<String, String> modifiedImageMap) {
		Map<String, String[]> modifiedPageLinkMap = new HashMap<String, String[]>();
		// preViousPageUrl: {oldpageName, updatedPageName, updatedPageUrl}
		for(String key: modifiedPageNameMap.keySet()) {
			PageInfoHistory pageInfo = modifiedPageNameMap.get(key);
			
			String[] val = {pageInfo.getOriginalPageName(), pageInfo.getUpdatedPageName(), pageInfo.getUpdatedPageUrl()};
			modifiedPageLinkMap.put(key, val);
		}
		
		return DSEditorHtmlProcessor.resolveHtml(htmlLiveContent,
				modifiedContentMap,
				modifiedPageLinkMap,
				modifiedImageMap,
				this.contentBean.getAppName());
	}
	
}
