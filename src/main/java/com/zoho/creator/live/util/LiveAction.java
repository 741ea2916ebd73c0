/*
 * Lists the named access actions a live request can ask for. Each constant carries a lowercase
 * action string and two flags, read-only and proxy-allowed. getLiveAction maps an incoming string
 * back to its constant. The static predicates sort a constant into perma, embed, public or
 * component access. getAccessibleComponents separately gathers the page component ids of the
 * application bound to the current thread.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ua.UAApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum LiveAction {
	
	/**
	 * The arguments are, in order: the action string, readOnly and isProxyAllowed.
	 * COMPONENT_ACCESS is the only constant with readOnly true and isProxyAllowed false.
	 */
	ACCESS_APP("appaccess",true,true),
	ACCESS_FORM("formaccess",true,true),
	ACCESS_FORM_PERMA("formpermaaccess",true,true),
	ACCESS_FORM_EMBED("formembedaccess",true,true),
	ACCESS_REPORT("reportaccess",true,true),
	ACCESS_REPORT_PERMA("reportpermaaccess",true,true),
	ACCESS_REPORT_EMBED("reportembedaccess",true,true),
	ACCESS_VIEW("viewaccess",true,true),
	SHAREDANALYTICSREPORTCRUDACCESS("sharedanalyticsreportcrudaccess",false,false),
	ACCESS_VIEW_PERMA("viewpermaaccess",true,true),
	ACCESS_VIEW_EMBED("viewembedaccess",true,true),
	ACCESS_PAGE("pageaccess",true,true),
	ACCESS_PAGE_PERMA("pagepermaaccess",true,true),
	ACCESS_PAGE_EMBED("pageembedaccess",true,true),
	FORM_RECORD_ACTION("formrecordaction",false,false),
	RECORD_COMMENT_ACCESS("recordcommentaccess",false,false),
	REPORT_RECORD_ACTION("reportrecordaction",false,false),
	FORM_RELATED_DATA("formreldata",true,true),
	APPROVAL_RECORD_ACTION("approvalaction",false,false),
	PULICACCESS("publicaccess",false,false),
	APP_EDIT_ACCESS("appeditaccess",false,false),
	COMPONENT_ACCESS("componentaccess",true,false),
	;
	
	private String action = null;
	private boolean readOnly = false;
	private boolean isProxyAllowed = false;
	
	/**
	 * The Boolean arguments are unboxed into primitive fields, so a null argument would throw
	 * NullPointerException. Every constant passes literals.
	 */
	private LiveAction(String action,Boolean readOnly,Boolean isProxyAllowed) {
		this.action = action;
		this.readOnly = readOnly;
		this.isProxyAllowed = isProxyAllowed;
	}
	
	/**
	 * Linear, case-sensitive scan over all constants. An unknown name or a null name returns null;
	 * a null name is safe here because action.equals(null) is simply false.
	 */
	public static LiveAction getLiveAction(String actionName){
		LiveAction[]acts= LiveAction.values();
		for(LiveAction act :acts){
			if(act.action.equals(actionName)){
				return act;
			}
		}
		return null;
	}

	/**
	 * These static accessors dereference their argument, so passing null throws
	 * NullPointerException.
	 */
	public static String getAction(LiveAction liveAction) {
		return liveAction.action;
	}
	
	public static boolean isReadOnly(LiveAction liveAction) {
		return liveAction.readOnly;
	}
	
	/**
	 * Public means perma or embed. For example, ACCESS_FORM_PERMA gives true and ACCESS_FORM gives
	 * false.
	 */
	public static boolean isPublicURI(LiveAction liveAction) {
		return isPermaURI(liveAction)||isEmbedURI(liveAction);
	}
	
	public static boolean isPermaURI(LiveAction liveAction) {
		return liveAction.equals(ACCESS_FORM_PERMA)||liveAction.equals(ACCESS_REPORT_PERMA)||liveAction.equals(ACCESS_PAGE_PERMA)||liveAction.equals(ACCESS_VIEW_PERMA);
	}
	
	public static boolean isEmbedURI(LiveAction liveAction) {
		return liveAction.equals(ACCESS_FORM_EMBED)||liveAction.equals(ACCESS_REPORT_EMBED)||liveAction.equals(ACCESS_PAGE_EMBED)||liveAction.equals(ACCESS_VIEW_EMBED);
	}
	public static boolean isComponentAccess(LiveAction liveAction) {
		return liveAction.equals(COMPONENT_ACCESS);
	}
	/**
	 * The application id comes from AuthUtil's thread-local Variables, so these must already be
	 * set for the current request. The ids of every section's page components are appended into
	 * one list in iteration order.
	 */
	public static List<Long> getAccessibleComponents() throws Exception {
		List<Long> pageComponentIds = new ArrayList<Long>();
		UAApplication application = UAApplication.getInstance(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		Iterator<Application_Section> appSections = application.getApplicationSections(1);
		while(appSections.hasNext()) {
			Application_Section section = appSections.next();
			Iterator<Page_Component> pageComponentsIterator = application.getPageComponents(section);
			while(pageComponentsIterator.hasNext()) {
				Page_Component pageComponent = pageComponentsIterator.next();
				pageComponentIds.add(pageComponent.getPageComponentId());
			}
		}
		return pageComponentIds;
	}
}
