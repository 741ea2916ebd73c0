/*
 * Answers a fields request: it loads the named application, picks the form either as the base form
 * of the requested view or by form link name, copies the request's parameters with device and
 * agent type added, and writes the JSON field metadata built by FormFieldMeta to the response.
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

public class FieldsApi extends ApiActionBean {
	Logger logger = Logger.getLogger(FieldsApi.class.getName());

	public void getFields() throws Exception {
		String appLinkName = getApplicationName();
		String formLinkName = getFormLinkName();
		String viewLinkName = getViewLinkName();

		ZCApplication application = MetaManagerBeanImpl.getInstance()
				.getApplication(appLinkName);
		ZCForm form = null;
		// A view link name wins over the form link name, so when both are present the form named
		// in the request is ignored.
		if (viewLinkName != null) {
			form = application.getView(viewLinkName).getBaseForm();
		} else {
			form = application.getForm(formLinkName);
		}

		Hashtable requestParams = AppCreatorUtil.getValueTable(request);
		if(request.getAttribute("device_type") != null){
			requestParams.put("device_type", request.getAttribute("device_type").toString());
		}
		if(request.getHeader("AGENT-TYPE") != null){
			requestParams.put("agent_type", request.getHeader("AGENT-TYPE"));
		}
		
		FormFieldMeta fieldMeta = new FormFieldMeta(getBaseContext(),
				application,form, null, requestParams);
		JSONObject fieldDetails = fieldMeta.getFieldsMetaObject();
		writeToStream(fieldDetails);
	}
}
