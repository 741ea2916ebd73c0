/*
 * Serves audit trail requests for a form. Each action parses the auditType request parameter and
 * gets an AuditOperation bound to that type, form and request. It then returns the operation's
 * output as JSON or lets it stream an export, while restore does nothing.
 */
package com.zoho.creator.edit.action;

import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuditTrial extends ApplicationEditBean {
	private static final Logger LOGGER = Logger.getLogger(AuditTrial.class.getName());

	public void access() throws Exception {
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
		// auditType must be an integer; a missing or non-numeric value throws
		// NumberFormatException before anything is written.
		int auditType = Integer.parseInt(request.getParameter("auditType"));
		AuditOperation auditOperation = AuditOperation.getInstance(auditType, form,request);
		// The reply holds MODEL with the data map and HTML with the rendered markup.
		responseObj.put("MODEL", auditOperation.getDataMap());
		responseObj.put("HTML", auditOperation.getHTMLString());
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseObj);
	}

	public void detailedRecord() throws Exception {
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
		int auditType = Integer.parseInt(request.getParameter("auditType"));
		AuditOperation auditOperation = AuditOperation.getInstance(auditType, form,request);
		responseObj.put("HTML", auditOperation.getRecordDetails());
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseObj);
	}

	public void restore() {}

	public void export() throws Exception {
		// export finds the application by the productionAppName request attribute rather than the
		// app link name, so that attribute must be set before this runs.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String)request.getAttribute("productionAppName"));
        ZCForm form = app.getForm(getComponentLinkName());
		int auditType = Integer.parseInt(request.getParameter("auditType"));
		AuditOperation auditOperation = AuditOperation.getInstance(auditType, form,request);
		auditOperation.export(response);
	}
}
