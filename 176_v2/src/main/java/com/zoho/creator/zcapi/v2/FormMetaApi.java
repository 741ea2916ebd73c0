/*
 * Builds the JSON metadata for a form and writes it to the response. formMeta first copies the
 * request parameters into a table, restoring the filter-encoded ampersand and the &gt;/&lt;
 * entities in the values that carry it. It then resolves the form either straight from the
 * application or as the base form of a view, depending on formAccessType. It adds flags describing
 * the access mode, device, agent and record ID to the same table and hands everything to
 * FormFieldMeta, whose result is streamed back.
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

public class FormMetaApi extends ApiActionBean{
	Logger logger = Logger.getLogger(FormMetaApi.class.getName());
	
	public void formMeta() throws Exception{
		String appLinkName = getApplicationName();
		String formLinkName = getFormLinkName();
		String viewLinkName = getViewLinkName();
		ZCApplication application = null;
		ZCForm form = null;
		ZCView view = null;
		BaseContext baseContext = getBaseContext();
		Hashtable requestParams = AppCreatorUtil.getValueTable(request);
		// formAccessType defaults to 1 when absent; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int formAccessType = request.getParameter("formAccessType")!=null?Integer.parseInt(request.getParameter("formAccessType")):1;
		Enumeration<String> paramNames = request.getParameterNames();
		while(paramNames.hasMoreElements()){
			String parameterName = paramNames.nextElement();
			String paramValue = request.getParameter(parameterName);
			// Only values containing the filter ampersand constant are rewritten into
			// requestParams; all others keep the value getValueTable already stored. &gt; and &lt;
			// are decoded only after the ampersand is restored.
			if(paramValue.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT)){
				paramValue = paramValue.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT, "&");
				if(paramValue.contains("&gt;")||paramValue.contains("&lt;")){
					paramValue = paramValue.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
				}
				requestParams.put(parameterName, paramValue);
			}
		}
		application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		// Types 2, 3, 4 and 8 with a view name resolve the form through the view; any other type,
		// or a missing view name, uses the form link name and leaves view null.
		if((formAccessType==2||formAccessType==3||formAccessType==4||formAccessType==8)&&viewLinkName!=null){
			view = application.getView(viewLinkName);
			form = view.getBaseForm();
			// Only types 3 and 4 (4 is the bulk-edit mode) record whether the view limits editing
			// to visible fields, and the view's field list is added only when it does.
			if(formAccessType==3||formAccessType==4){
				boolean isEditVisibleFields = view.isAllowToEditOnlyVisibleFields();
				requestParams.put("isEditVisibleFields", isEditVisibleFields);
				if(isEditVisibleFields)	{
					requestParams.put("viewFieldsList", CommonUtil.getViewFieldList(view.getViewFields().iterator()));
				}
			}
		}else{
			form = application.getForm(formLinkName);
		}
		// Types 3 and 8 mark a record edit; type 7 is not an edit but still needs a record ID
		// below.
		boolean isEditRecord = formAccessType==3||formAccessType==8;
		if(request.getAttribute("device_type")!=null){
			requestParams.put("device_type", request.getAttribute("device_type").toString());
		}
		if(request.getHeader("AGENT-TYPE")!=null){
			requestParams.put("agent_type", request.getHeader("AGENT-TYPE"));
		}
		requestParams.put("isEditRecord", isEditRecord);
		requestParams.put("isBulkEditFields",formAccessType==4);
		requestParams.put("isOffline", Boolean.parseBoolean(request.getParameter("isOffline")));
		// For example, formAccessType=3 with ID absent or "" throws VALID_RECORD_ID_NOT_FOUND
		// before any metadata is built.
		if(isEditRecord||formAccessType==7){
			if(request.getParameter("ID")==null || request.getParameter("ID").isEmpty()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
			}
			requestParams.put("recordlinkId", request.getParameter("ID"));
		}
			
		FormFieldMeta formMeta = new FormFieldMeta(baseContext, application, form, view, requestParams);
		JSONObject respObj = formMeta.getFormMetaObject();
		writeToStream(respObj);
	}
}
