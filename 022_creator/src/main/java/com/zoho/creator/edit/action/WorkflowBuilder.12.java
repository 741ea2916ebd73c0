package com.zoho.creator.edit.action;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean {

	/**
	 * Handles function add, modify, delete and reference lookup, chosen by scripttype, and always
	 * answers with a JSON object holding errorMessage, status and lineNumber. A missing or
	 * non-numeric appid throws before the try block and gets no JSON reply.
	 */
	public void populateCustomFunction() throws Exception {
		Long appid           = Long.parseLong(request.getParameter("appid"));
		Long functionid      = request.getParameter("functionid") != null ? Long.valueOf(Long.parseLong(request.getParameter("functionid"))) : null;
		String applicationLink 	= AppCreatorUtil.getAppLinkName(appid);
		String scripttype 		= request.getParameter("scripttype");
		String inputStr 		= request.getParameter("script");
		String zc_sharedBy 		= (String) request.getAttribute("sharedBy"); 
		String loginZuid        = (String) request.getAttribute("loginUser");
		int optionalLng = request.getParameter("language") != null ? Integer.parseInt(request.getParameter("language")) : 0;
		int optionalCreateOption = request.getParameter("createoption") != null ? Integer.parseInt(request.getParameter("createoption")) : 0;
		String ipAddress = request.getRemoteAddr();
		String statusmessage 	= "";
		String strValidMessage 	= "";
		String status = "success";
		int errLineNO = -1;
		String nameSpace = "";
		CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
		JSONObject jsonResp = new JSONObject();
		try {
			if (inputStr != null) {
				String postedData = request.getParameter("script");
				try {
					// A validation failure does not stop processing; the posted script stays in
					// inputStr unchanged.
					inputStr = AppScriptUtil.getValidString(request, postedData);
				}
				catch (Exception ex) {
					strValidMessage  = "<br>" + ex.getMessage();
				}
			}
			if (scripttype.equalsIgnoreCase("workflowadd") || scripttype.equalsIgnoreCase("workflowmodify")) {
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScript(inputStr);
				wfBean.setAppLinkName(applicationLink);
				wfBean.setAppID(appid);
				wfBean.setLoginZUID(Long.valueOf(loginZuid));
				wfBean.setOwnerZUID(Long.valueOf(zc_sharedBy));
				wfBean.setLanguage(optionalLng);
				if (scripttype.equalsIgnoreCase("workflowadd")) {
					wfBean.setUpdate(false);
					// The create option is passed on only for a non-zero language with cloud
					// functions enabled, and only when its value is 1.
					if(optionalLng != 0 && AccountProfile.isZCloudFunctionEnabled()) {
						if(optionalCreateOption == 1) {
							wfBean.setCreateOption(optionalCreateOption);
						}
					}
					wfBean.enableCloudCreationNeeded();
					functionid = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
					// A null id means nothing was stored. It is reported as a failure only when a
					// cloud error was recorded; otherwise status stays "success".
					if((functionid != null)){
						AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionid, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
					}
					else if(wfBean.getZCloudError() != null) {
						status = "failure";
						statusmessage = wfBean.getZCloudError();
					}
				}
				else if (scripttype.equalsIgnoreCase("workflowmodify")) {
					Long oldfunctionid  = functionid;
					String accessInfo = "";
					wfBean.setFunctionID(oldfunctionid);
					wfBean.setUpdate(true);
					ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
					// References are looked up only when the signature changed; otherwise
					// accessInfo is sent as an empty string.
					if(wfBean.isFunctionSyntaxChanged()) {
						accessInfo = ReferenceUtil.getFunctionReferences(functionid, request.getLocale(), "parameter change");
					}
					// The id is the same before and after a modify, so it is passed as both the
					// old and the new id.
					AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, oldfunctionid, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), functionid);
					jsonResp.put("accessInfo", accessInfo);
				}
				if(functionid!=null) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
					JSONObject functionDetails = constructFuncDetailObj(app, functionid);
					jsonResp.put("functionDetails",functionDetails);
				}
			}
			else if (scripttype.equalsIgnoreCase("workflowdelete")) {
				String deleteStatus = "";
				String errorMsg = "";
				errorMsg = WorkflowUtil.getFunctionReferenceHtml(appid,functionid);
				// An empty reference text means nothing uses the function. Any other text blocks
				// the delete and is returned as the error message.
				deleteStatus = errorMsg.equals("") ? "validation passed" : errorMsg;
				if(deleteStatus.equals("validation passed")) { 
					if(optionalLng!=0){
						// Functions in a language other than 0 are deleted from the cloud first,
						// and any status other than success replaces "validation passed". The
						// local delete is then skipped, so the function stays in place.
						String cloudDeleteStatus = ZohoCloudProcessor.getInstance().deleteFunction(functionid); 
						if(!cloudDeleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
							deleteStatus = cloudDeleteStatus;
						}
					}
				}
				if(deleteStatus.equals("validation passed")){
					JSONObject moreinfo = new JSONObject();
					if(AppUpdateManager.getInstance(appid).getIsUpdateNeeded()){
						// The function name is read before the delete below, because the row is
						// gone afterwards; the name is what the deleted-component record carries
						// as displayName.
						SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
						query.addSelectColumn(new Column(null,"*"));
						query.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionid, 0));
						DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
						Row row = dobj.getRow("Custom_Workflow");
						if(row!=null){
							String functionName = (String) row.get("FUNCTION_NAME");
							moreinfo.put("displayName", functionName);
						}
					}
					DelugePopulationUtil.deleteFunction(functionid,Long.valueOf(zc_sharedBy),appid);
					if(AppUpdateManager.getInstance(appid).getIsUpdateNeeded()){
						AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION,functionid,PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreinfo.toString());
					}
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appid)) {
						AppUpdateManager.getInstance(appid).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FUNCTION,functionid,null);
					}
				}
				else {
					statusmessage = deleteStatus;
					status = "failure";
				}
			}
			else if (scripttype.equalsIgnoreCase("functionReferenceDetails")){
				statusmessage = WorkflowUtil.getFunctionReferenceHtml(appid, functionid);
			}
		}
		catch (PopulateException pex) {
			pex.printStackTrace();
			statusmessage = pex.getMessage();
			status = "failure";
			errLineNO   = pex.getLineNumber();
		}
		catch (Exception e) {
			e.printStackTrace();
			statusmessage = e.getMessage();
			status = "failure";
			errLineNO   = ConstrainedPopulation.getLineColNO(e);
		}
		catch (Error e) {
			e.printStackTrace();
			statusmessage = e.getMessage();
			status = "failure";
			errLineNO   = ConstrainedPopulation.getLineColNO(e);
		}
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		if (status.equals("success")) {
			// functionid is sent only on success.
			jsonResp.put("functionid", functionid.toString());
		}
		jsonResp.put("errorMessage", statusmessage);
		jsonResp.put("status", status);
		// lineNumber stays -1 unless an exception supplied one.
		jsonResp.put("lineNumber", errLineNO);
		PrintWriter out = response.getWriter();
		out.print(jsonResp);
		out.close();
	}


	/**
	 * Returns the LINK_NAME of every ZC_Event row of the application, read through the cached
	 * persistence; the list is empty when there are none.
	 */
	private List<String> getScheduleNames(ZCApplication app) throws DataAccessException {
		List<String> scheduleNameList = new ArrayList<String>();
		SelectQuery eventQuery = new SelectQueryImpl(new Table("ZC_Event"));
		eventQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("ZC_Event","APPLICATION_ID"),app.getApplicationId(),0);
		eventQuery.setCriteria(cri);
		DataObject eventObj = ZohoCreatorUtil.getCachedPer().get(eventQuery);
		Iterator<Row> eventItr = eventObj.getRows("ZC_Event");
		while(eventItr.hasNext()) {
			Row eventRow = eventItr.next();
			String linkName = (String)eventRow.get("LINK_NAME");
			scheduleNameList.add(linkName);
		}
		return scheduleNameList;
	}

	/*
	 * Writes the date fields of the requested form as JSON
	 */
	public void getDateFieldsInForm() {
		// Any failure, including an unknown form, is only logged, and no response body is written.
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			JSONArray dateFields = getDateFields(form.getFormId());
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(dateFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/*
	 * Writes the event fields of the requested form as JSON
	 */
	public void getEventsFields() {
		try {
			ZCApplication app = getAppInstance();
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			JSONArray eventFields = WorkflowUtil.getEventsFields(form,0);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(eventFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/*
	 * Writes the text fields of the requested form as JSON
	 */
	public void getTextFieldsInForm() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			JSONObject txtFields = Conversion.convertMapToJSON(getTextFields(form.getFormId()));
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(txtFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	private JSONArray getDateFields(Long formId) throws JSONException, DataAccessException {
		JSONArray fieldList = new JSONArray();
		List<Row> dataComps = CommonScheduleUtil.getDateFieldsRowList(formId);
		for (int i=0; i< dataComps.size();i++) {
			Row formCompRow = dataComps.get(i);
			JSONObject dateObj = new JSONObject();
			dateObj.put("type",     (Object) formCompRow.get("COMPONENT_TYPE"));
			dateObj.put("linkname",   (Object) formCompRow.get("LABEL_NAME"));
			dateObj.put("dispname",  (Object) formCompRow.get("DISPLAY_NAME"));
			fieldList.put(dateObj);
		}
		return fieldList;
	}

	private Map getTextFields(Long formId) throws JSONException, DataAccessException {
		Map<String,String> fieldMap = new HashMap<String,String>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria textFieldCriteria = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),1,0);
		textFieldCriteria = textFieldCriteria.and(new Criteria(new Column("Form_Component","FORM_ID"),formId,0));
		textFieldCriteria = textFieldCriteria.and(new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"),0,5));
		query.setCriteria(textFieldCriteria);
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
		Iterator<Row> formCompRows = dob.getRows("Form_Component");
		while (formCompRows.hasNext()) {
			Row formCompRow = formCompRows.next();
			// Keyed by LABEL_NAME, so a repeated label keeps only the last row read. The string
			// concatenation turns a null column into the text "null".
			fieldMap.put(formCompRow.get("LABEL_NAME")+"",formCompRow.get("DISPLAY_NAME")+"");
		}
		return fieldMap;
	}

	private String getLapseTypeString(int lapseType) {
		// 0 gives "none", 1 gives "before", and every other value gives "after".
		return lapseType == 0 ? "none" : lapseType == 1 ? "before" : "after";
	}

	// Splits a "count:unit" string and returns either the count or the unit; whole weeks are folded into "Weeks"
	private String getLapseCntUnit(String str, String type) {
		String[] arr = str.split(":");
		int dueDelay = Integer.parseInt(arr[0]);
		String delayUnit = arr[1].substring(0, 1).toUpperCase() + arr[1].substring(1);
		// Whole weeks are folded only above seven, so "14:days" gives count "2" and unit "Weeks",
		// while "7:days" stays count "7" and unit "Days". The part after the colon must be
		// non-empty and a colon must be present, otherwise an index exception is thrown.
		if (dueDelay > 7 && (dueDelay % 7) == 0) {
			dueDelay = dueDelay / 7;
			delayUnit = "Weeks";
		}
		return "cnt".equals(type) ? "" + dueDelay : delayUnit;
	}

	private Map<String, Object> encodeFieldValues(JSONArray fieldArray, Map<String, Object> valMap) throws Exception{
		// The insertion order follows fieldArray. Every value must be a String, or the cast
		// throws.
		Map<String,Object> encodedValMap = new LinkedHashMap<String,Object>();
		for(int i=0;i<fieldArray.length();i++){
			String fieldName = fieldArray.get(i).toString();
			encodedValMap.put(fieldName,   IAMEncoder.encodeHTML((String) valMap.get(fieldName)));	
		}
		return encodedValMap;
	}

}
