/*
 * Defines the set of live actions a request can perform, each tied to a lowercase action key plus
 * read-only and proxy flags fixed at construction. Callers resolve an incoming key with
 * getLiveAction, then pass the constant to the static helpers that read its fields or classify it
 * as a perma, embed or component access. getAccessibleComponents stands apart: it reads the
 * application of the current auth Variables and gathers its page component ids.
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

public enum LiveAction
{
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
	/**
	 * FORM_RELATED_DATA and FORM_FIELD_OPTIONS share the key "formfieldoptions"; because
	 * getLiveAction scans values() in declaration order, looking up that key always yields
	 * FORM_RELATED_DATA.
	 */
	FORM_RELATED_DATA("formfieldoptions",true,true),
	FORM_FIELD_OPTIONS("formfieldoptions",true,true),
	APPROVAL_RECORD_ACTION("approvalaction",false,false),
	PULICACCESS("publicaccess",false,false),
	APP_EDIT_ACCESS("appeditaccess",false,false),
	USER_PERMISSION_EDIT_ACCESS("userspermissioneditaccess",false,false),
	COMPONENT_ACCESS("componentaccess",true,false);

	private String action;
	private boolean readOnly;
	private boolean isProxyAllowed;

	private LiveAction(String action, Boolean readOnly,Boolean isProxyAllowed){
		this.action = action;
		this.readOnly = readOnly;
		this.isProxyAllowed=isProxyAllowed;
	}
	
	/**
	 * Linear scan by exact, case-sensitive key match; returns null for an unknown or null name,
	 * and the static helpers below dereference their argument, so the result must be null-checked
	 * before being passed on.
	 */
	public static LiveAction getLiveAction(String actionName){
		for(LiveAction act:LiveAction.values()){
			if(act.action.equals(actionName)){
				return act;
			}
		}
		return null;
	}

	public static String getAction(LiveAction liveAction) {
		return liveAction.action;
	}

	public static boolean isReadOnly(LiveAction liveAction){
		return liveAction.readOnly;
	}
	
	/**
	 * True for the eight perma and embed variants, e.g. ACCESS_FORM_EMBED passes via isEmbedURI
	 * while plain ACCESS_FORM is false.
	 */
	public static boolean isPublicURI(LiveAction liveAction) {
		return isPermaURI(liveAction)|| isEmbedURI(liveAction);
	}

	public static boolean isPermaURI(LiveAction liveAction) {
		return liveAction.equals(ACCESS_FORM_PERMA) || liveAction.equals(ACCESS_REPORT_PERMA)
				|| liveAction.equals(ACCESS_PAGE_PERMA) || liveAction.equals(ACCESS_VIEW_PERMA);
	}

	public static boolean isEmbedURI(LiveAction liveAction) {
		return liveAction.equals(ACCESS_FORM_EMBED) || liveAction.equals(ACCESS_REPORT_EMBED)
				|| liveAction.equals(ACCESS_PAGE_EMBED) || liveAction.equals(ACCESS_VIEW_EMBED);
	}
	
	public static boolean isComponentAccess(LiveAction liveAction) {
		return liveAction.equals(COMPONENT_ACCESS);
	}
	
	// Collects the page component ids of all sections of the current application
	public static List<Long> getAccessibleComponents() throws Exception {
		// Ids are appended section by section in iterator order, so the list is empty when the
		// application has no sections or no page components.
		List<Long> pageComponentIds = new ArrayList<>();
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
