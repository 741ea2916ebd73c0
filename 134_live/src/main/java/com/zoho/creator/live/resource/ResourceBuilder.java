/*
 * Base type for renderable resources, plus static factories for forms and their pages, rows,
 * columns and fields, views, reports, pages and approvals. Each factory only passes its arguments
 * to a new resource of that kind. Callers therefore choose the resource by the factory they call
 * and the attribute object they pass.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.Builder;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;

public abstract class ResourceBuilder implements Builder {



	public static FormResource getFormResource(FormAttribute formAttr) throws Exception {
		return new FormResource(formAttr);
	}
	
	public static FormPageResource getFormPageResource() throws Exception {
		return new FormPageResource();
	}
	
	public static FormRowResource getFormRowResource() throws Exception {
		return new FormRowResource();
	}
	
	public static FormColumnResource getFormColumnResource() throws Exception {
		return new FormColumnResource();
	}

	/**
	 * Every other factory here declares throws Exception, but this one declares no checked
	 * exception, so callers need no try block or throws clause for field resources.
	 */
	public static FormFieldResource getFormFieldResource(ZCFormField formField,boolean isParentForm) {
		return new FormFieldResource(formField,isParentForm);
	}

	public static ViewResource getViewResource(ViewAttribute viewAttr) throws Exception {
		return new ViewResource(viewAttr);
	}
	
	/**
	 * The parent view is handed to the resource; ViewHTML then uses that parent's base form
	 * instead of the view's own form.
	 */
	public static ViewResource getViewResource(ViewAttribute viewAttr,ZCView parentView) throws Exception {
		return new ViewResource(viewAttr,parentView);
	}
	
	public static ReportResource getReportResource(ReportAttribute reportAttr) throws Exception {
		return new ReportResource(reportAttr);
	}

	public static PageResource getPageResource(PageAttribute pageAttr) throws Exception {
		return new PageResource(pageAttr);
	}
	
	public static ApprovalResource getApprovalResource(String link,Long recordId) throws Exception {
		return new ApprovalResource(link,recordId);
	}
	/**
	 * The three-argument form also passes a string-keyed map of documents to the approval
	 * resource. The two-argument form above passes only the link and record id.
	 */
	public static ApprovalResource getApprovalResource(String link,Long recordId,HashMap<String,Object> documentsMap) throws Exception {
		return new ApprovalResource(link,recordId,documentsMap);
	}

}
