/*
 * Returns field metadata for a form, chosen either directly or as the base form of a named report.
 * getFields collects the request's values and adds device type and agent type when present. It
 * passes them with the base context to FormFieldMeta, and the resulting JSON is written as the
 * response.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.Hashtable;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FieldsApi extends ApiActionBean{
	
	Logger logger = Logger.getLogger(FieldsApi.class.getName());
	public void getFields() throws Exception {
		
		String appLinkName = getApplicationName();
		String formLinkName = getFormLinkName();
		String viewLinkName = getViewLinkName();
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		
		ZCForm form = null;
		// A view link name takes precedence; the form link name is used only when no view is
		// given.
		if(viewLinkName != null){
			form = application.getView(viewLinkName).getBaseForm();
		}
		else{
			form = application.getForm(formLinkName);
		}
		Hashtable requestParams = AppCreatorUtil.getValueTable(request);
		// device_type comes from a request attribute and agent_type from the AGENT-TYPE header;
		// each is added only when present.
		if(request.getAttribute("device_type") != null){
			requestParams.put("device_type", request.getAttribute("device_type").toString());
		}
		if(request.getHeader("AGENT-TYPE") != null) {
			requestParams.put("agent_type", request.getHeader("AGENT-TYPE"));
		}
		FormFieldMeta fieldMeta = new FormFieldMeta(getBaseContext(),application,form,null,requestParams);
		JSONObject fieldDetails = fieldMeta.getFieldsMetaObject();
		writeToStream(fieldDetails);
	}
}
