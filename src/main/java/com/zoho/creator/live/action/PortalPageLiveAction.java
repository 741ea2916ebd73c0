/*
 * Renders a live portal page into the response. initialize fills the PortalPageContentBean from
 * the session Variables and request data, and PortalPageInstanceBuilder picks a content service
 * for that bean. The generated content then has its variables and portal markers replaced before
 * it is printed. The same bean is exposed as the action's model.
 */
package com.zoho.creator.live.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.designstudio.action.DSEditorAction;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentService;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.util.PortalPageUtils;
import com.zoho.creator.live.util.PortalPageLiveUtils;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;

public class PortalPageLiveAction extends DSEditorAction implements ModelDriven<DSEditorContentBean>{
	
	/**
	 * Model bean shared by initialize, the content service and the marker replacement. The
	 * no-argument constructor starts with an empty one.
	 */
	PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
	
	public PortalPageLiveAction(PortalPageContentBean portalPageContentBean) {
		this.portalPageContentBean = portalPageContentBean;
	}
	
	public PortalPageLiveAction() {
	}
	
	@Override
	public PortalPageContentBean getModel() {
		return portalPageContentBean;
	}
	
	private void initialize() {
		portalPageContentBean.setEditorType(DSConstants.EditorType.PORTAL_BUILDER.getType());
		Variables variables = ((Variables)AuthUtil.variables.get());
		// Without Variables, the page falls back to the English locale and the language "en".
		portalPageContentBean.setLocale(variables != null ? variables.getLocale() : Locale.ENGLISH);
		portalPageContentBean.setLanguage(variables != null ? variables.getApplication().getLanguage() : "en");
		portalPageContentBean.setMobile(Boolean.parseBoolean(request.getParameter("mobile")));
		// The editor type, locale, language and mobile flag are set before the parent initialize
		// runs, and the page type and link after it.
		super.initialize(portalPageContentBean);
		setPortalPageTypeAndLink();
	}
	
	private void setPortalPageTypeAndLink() {
		String action = (String) request.getAttribute("showAction");
		// A system-level showAction is used directly as the link. Otherwise the page is custom and
		// its link comes from the portalPageLink attribute, and the link is left unchanged when
		// that attribute is absent.
		if (PortalPageUtils.isSystemLevelUrl(action)) {
			portalPageContentBean.setPortalPageType(PortalPageConstants.PageType.SYSTEM.getType());
			portalPageContentBean.setPortalPageLinkUrl(action);
		} else {
			portalPageContentBean.setPortalPageType(PortalPageConstants.PageType.CUSTOM.getType());
			if(request.getAttribute("portalPageLink") != null) {
			String portalPageLink = (String) request.getAttribute("portalPageLink");
			portalPageContentBean.setPortalPageLinkUrl(portalPageLink);
		}
		}
		// The home page flag is only set when the request carries one.
		Boolean isDefaultHomePage = (Boolean) request.getAttribute("isHomePage");
		if(isDefaultHomePage != null) {
		portalPageContentBean.setDefaultHomePage(isDefaultHomePage);
		}
	}

	private PortalPageContentService getServiceInstance() {
		// Built from the current model on every call, so it reflects whatever initialize has set.
		return PortalPageInstanceBuilder.getServiceInstance(getModel()); 
	}
	
	public void getPortalPageLiveContent() throws Exception {
		initialize();
		PrintWriter out = response.getWriter();
		String liveContent = getServiceInstance().generateLiveContent();
		Map<String, Object> variables = (Map) request.getAttribute("variablesMap");
		// Variable substitution is skipped when the variables map is absent or empty.
		if(variables != null && !variables.isEmpty()) {
			liveContent = ContentGenerationUtil.getInstance().getValueString(variables,liveContent);
		}
		out.println(PortalPageLiveUtils.replacePortalMarkers(request, portalPageContentBean, liveContent));
		out.close();
	}
	
	public String getPortalCSSContent(String contentId) throws Exception {
		// Does not call initialize, so the service sees the bean as it currently stands.
		return getServiceInstance().getLiveCSSContent(contentId);
	}
	
}
