/*
 * Builds a form's metadata as JSON for an API request and writes it to the response. Request
 * parameters are copied into a table, and values holding an ampersand placeholder are decoded back
 * to plain characters. The form is loaded either directly or as a view's base form, depending on
 * the access type. Flags for the access mode and the client are then added, and everything is
 * passed to FormFieldMeta, whose JSON result is streamed back.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormMetaApi extends ApiActionBean {
	
	Logger logger=Logger.getLogger(FormMetaApi.class.getName());
	
	public void formMeta() throws Exception {
		String appLinkName = getApplicationName();
		String formLinkName = getFormLinkName();
		String viewLinkName = getViewLinkName();
		ZCApplication application = null;
		ZCForm form = null;
		ZCView view = null;
		BaseContext baseContext = this.getBaseContext();
		Hashtable requestParams = AppCreatorUtil.getValueTable(request);
		// Defaults to 1 when the parameter is absent. A non-numeric value makes parseInt throw.
		// Values 2 to 4 choose the view path, 3 marks single-record edit and 4 bulk edit.
		int formAccessType = request.getParameter("formAccessType") != null ?
				Integer.parseInt(request.getParameter("formAccessType")) : 1;
		
		Enumeration<String> paramEnu = request.getParameterNames();
		while(paramEnu.hasMoreElements()){
			String parameterName = paramEnu.nextElement();
			String paramValue=request.getParameter(parameterName);
			// Only values containing the placeholder are overwritten in requestParams; every other
			// entry keeps what getValueTable produced.
			if(paramValue.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT))
			{
				paramValue = paramValue.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT,"&");
				if(paramValue.contains("&gt;") || paramValue.contains("&lt;")) {
					// Unescape encoded comparison operators
					paramValue = (paramValue.replaceAll("&gt;", ">")).replaceAll("&lt;", "<");
				}
				requestParams.put(parameterName,paramValue);
			}
		}
		
		application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		// If a view mode arrives without a view name, control falls to the else branch and the
		// form is looked up by formLinkName.
		if ((formAccessType == 2 || formAccessType == 3 || formAccessType == 4) && viewLinkName != null) {
			view = application.getView(viewLinkName);
			form = view.getBaseForm();
			if (formAccessType == 3 || formAccessType == 4) {
				// View based edit form
				boolean isEditVisibleFields = view.isAllowToEditOnlyVisibleFields();
				requestParams.put("isEditVisibleFields", isEditVisibleFields);
				// The view's field list is added only when the view limits editing to its visible
				// fields.
				if (isEditVisibleFields) {
					requestParams.put("viewFieldsList",CommonUtil.getViewFieldList(view.getViewFields().iterator()));
				}
			}
		} else {
			form = application.getForm(formLinkName);
		}
		boolean isEditRecord = formAccessType == 3;
		if (request.getAttribute("device_type") != null) {
			requestParams.put("device_type",request.getAttribute("device_type").toString());
		}
		if (request.getHeader("AGENT-TYPE") != null) {
			requestParams.put("agent_type",request.getHeader("AGENT-TYPE"));
		}
		requestParams.put("isEditRecord", isEditRecord);
		requestParams.put("isBulkEditFields", formAccessType == 4);
		requestParams.put("isOffline", Boolean.parseBoolean(request.getParameter("isOffline")));
		if (isEditRecord) {
			// Single-record edit needs a non-empty ID; without one the request fails before any
			// metadata is built.
			if (request.getParameter("ID") == null || request.getParameter("ID").isEmpty()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
			}
			requestParams.put("recordlinkId", request.getParameter("ID"));
		}
		// On the direct-form path the view passed here is still null.
		FormFieldMeta formMeta = new FormFieldMeta(baseContext, application, form, view, requestParams);
		JSONObject respObj = formMeta.getFormMetaObject();
		writeToStream(respObj);
	}
}
