/*
 * Sends a form submission's values to the external service module bound to the form, as a new
 * record on add and as an update otherwise. The caller's admin and developer flags come first,
 * from AuthUtil's per-thread variables when present and from the base context otherwise, and they
 * pick which form components are read. Each matching component's value is converted by component
 * type into a JSON object keyed by its space-replaced label. That object goes either straight to a
 * ModuleManager or, as the query payload, to TaskExecutor, depending on the connector's deployment
 * type. The outcome is written to the record's result object.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormIntegrationDataPush implements Filter {

	private static Logger logger = Logger.getLogger(FormIntegrationDataPush.class.getName());
	
	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) chainContext;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		// Both flags start false, so with no per-thread variables the values come only from the
		// base context.
		boolean isDeveloper = false , isAdmin=false;
		if(AuthUtil.variables != null && AuthUtil.variables.get() != null) {
			isDeveloper = AuthUtil.variables.get().isDeveloper();
			// In org scope, being the app owner counts as admin; in other scopes the admin flag is
			// used directly.
			if(AuthUtil.variables.get().getScope().isOrg()) {
				isAdmin = AuthUtil.variables.get().isAppOwner();
			} else {
				isAdmin = AuthUtil.variables.get().isAdmin();
			}
		}
		else {
			BaseContext baseContext = mainContext.getBaseContext();
			isAdmin = baseContext.isAdminLogin();
			isDeveloper = baseContext.isApplicationDeveloper(mainContext.getApplicationId());
		}
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		ZCForm tpForm = mainContext.getForm();
		Map valtable = formRecordContext.getValueTable();
		Map mulValtable = formRecordContext.getMultiValueTable();
		JSONObject paramObj = new JSONObject();
		ZCDataSource datasource = ZCDataSource.getInstance(tpForm.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(mainContext.getApplicationId());
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, tpForm));
		moduleQuery.setContext(12);
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, tpForm));
		moduleQuery.setDatasource(datasource);
		if (mainContext.isUpdate()) {
			// Only updates carry the record link id, and the cast requires it to be a String here.
			moduleQuery.setRecordLinkId((String) formRecordContext.getRecordLinkId());
		}
		try {
			Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), tpForm.getFormId(), 0)
					.and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(0), 5))
					.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(35), 1));
			// Users who are neither admin nor developer get a different visibility condition, so
			// they can get a different set of components.
			if (!isAdmin && !isDeveloper) {
				cr = cr.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), Integer.valueOf(1), 0));
			} else {
				cr = cr.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), Integer.valueOf(3), 1));
			}
			Iterator its = formDetailsDO.getRows("Form_Component", cr);
			while(its.hasNext()) {
				Row fcRow = (Row) its.next();
				String labelName = (String)fcRow.get("LABEL_NAME");
				// The space-replaced label is both the JSON key and the key for both value tables.
				labelName = AppCreatorUtil.replaceSpace(labelName);
				int compType = (Integer)fcRow.get("COMPONENT_TYPE");
				String value = "";
				Object tempValue = valtable.get(labelName);
				
				switch (compType) {
					case 13: 
						String values[] = (String[])mulValtable.get(labelName);
						// Multiple values are joined with commas, so {"A","B"} becomes "A,B". A
						// missing array gives null, and org.json's put with a null value leaves
						// the key out of the payload.
						value = values == null ? null : String.join(",", values);
						break;
					case 9: 
						// Only the exact string "zc_checked" gives "true"; null or any other value
						// gives "false".
						value = "zc_checked".equals(tempValue) ? "true" : "false";
						break;	
					case 21:
					    // This type keeps its value under a prefixed key, so label "Site" is read
					    // from "zcurl-Site".
					    value = (String)valtable.get("zcurl-"+labelName);
					    break;
					case 29: 
						// The "-Select-" placeholder is sent as an empty string, so the key stays
						// in the payload.
						value = "-Select-".equals(tempValue) ? "" : (String)tempValue;
						break;
					default:
						// A value that is not a String throws ClassCastException here, which the
						// catch below turns into a skipped push.
						value = (String)tempValue;
						break;
				}
				paramObj.put(labelName, value);
			}
		}
		catch (Exception dae) {
			// Any failure while collecting values is recorded on the push result and the push
			// is skipped.
			logger.log(Level.SEVERE, dae.getMessage(), dae);
			// String.valueOf stores "null" when the exception has no message.
			formRecordContext.getRecordContextResult().getIntegrationFormPushResults().setErrorMsg(String.valueOf(dae.getMessage()));
			return false;
		}
		logger.log(Level.INFO, "Executing integration data push   :::   params object   :::   " + paramObj.toString());
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		try {
			IntegResponseInfo apiResponse;
			ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
			if(mainContext.isAdd()) {
				// Deployment types are compared by their integer values. Code-based connectors
				// take the JSON directly, while the others read it from the query payload set just
				// before.
				if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
					apiResponse = moduleManager.addRecord(paramObj);
				}
				else {
					moduleQuery.setPayload(paramObj);
					apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.CREATE, moduleQuery);
				}
			}
			else {
				if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
					apiResponse = moduleManager.updateRecord(paramObj);
				}
				else {
					moduleQuery.setPayload(paramObj);
					apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.UPDATE, moduleQuery);
				}
			}
			ZCConnection connection = datasource.getConnection();
			// Any status other than SUCCESS is treated as a failure, and the response message is
			// recorded as the error.
			if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				recordContextResult.getIntegrationFormPushResults().setStatusMsg(apiResponse.getResponseStatus().getStatus());
				logger.log(Level.INFO, "Successfully pushed data to {0}", new Object[]{ connection.getConnector().getDisplayName() });
			}
			else {
				recordContextResult.getIntegrationFormPushResults().setErrorMsg(apiResponse.getMessage());
				logger.log(Level.SEVERE, "Failed to push data to {0}  :::  {1}", new Object[]{ connection.getConnector().getDisplayName(), apiResponse.getMessage() });
			}
		} catch (ResourceException resourceExp) {
			String message = resourceExp.getErrorResponse();
			JSONArray msgList = new JSONArray();
			msgList.put(new JSONArray().put(message));
			recordContextResult.getOnValidateResults().setAlertMessage(msgList);
			recordContextResult.getOnValidateResults().setScriptCancelSubmit(true);
			recordContextResult.getOnValidateResults().setErrorMsg(message);
			recordContextResult.getOnValidateResults().setStatus(false);
		}
		// Whatever the outcome, false is returned so the chain goes on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// Returning false tells Commons Chain that any exception passed in was not handled here.
		return false;
	}
}
