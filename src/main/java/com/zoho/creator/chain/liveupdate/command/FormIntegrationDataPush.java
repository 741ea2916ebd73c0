/*
 * Pushes a submitted form record to the external data source bound to the form, as a filter in an
 * Apache Commons Chain. It works out the user's admin and developer roles and uses them to pick
 * which form component rows to read. Each row's value becomes a JSON property, with date,
 * multi-select, link and choice values turned into plain strings. That JSON is sent as a create or
 * update call, and the outcome is written into the record context result. It returns false on
 * every path, so the chain goes on to the next command whether or not the push worked.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormIntegrationDataPush implements Filter{

	/**
	 * One static logger for all instances; it logs entry, the full payload and each push outcome.
	 */
	private static Logger logger = Logger.getLogger(FormIntegrationDataPush.class.getName());

	/**
	 * Needs a FormRecordContext whose main LiveUpdateContext tells whether the record is being
	 * added or updated; any other context type fails at the cast.
	 */
	public boolean execute(Context context) throws Exception {
		String errorMsg;
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext)context;
		LiveUpdateContext luc = formRecordContext.getMainContext();
		boolean isDeveloper = false;
		boolean isAdmin = false;
		// Roles come from the per-request auth holder when it is set, and from the live-update
		// base context otherwise.
		if(AuthUtil.variables != null && AuthUtil.variables.get()!=null ) {
			isDeveloper = AuthUtil.variables.get().isDeveloper();
			// In an org scope the admin flag is app ownership rather than the plain admin role.
			if(AuthUtil.variables.get().getScope().isOrg()) {
				isAdmin = AuthUtil.variables.get().isAppOwner();
			} else {
				isAdmin = AuthUtil.variables.get().isAdmin();
			}
		} else {
			BaseContext bctx = luc.getBaseContext();
			isAdmin = bctx.isAdminLogin();
			isDeveloper = bctx.isApplicationDeveloper(luc.getApplicationId());
		}
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		ZCForm form = luc.getForm();
		Map valueTable = formRecordContext.getValueTable();
		Map multiValueTable = formRecordContext.getMultiValueTable();
		JSONObject paramObj = new JSONObject();
		// This one data source serves the module query and both executor paths, and later supplies
		// the connector name for logging.
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(luc.getApplicationId());
		JSONObject componentDetailsJson = ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form);
		// The display name is HTML-encoded before it goes into the query's component details.
		componentDetailsJson.put("formDisplayName", IAMEncoder.encodeHTML(componentDetailsJson.getString("formDisplayName")));
		moduleQuery.setComponentDetails(componentDetailsJson);
		moduleQuery.setContext(12);
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, form));
		moduleQuery.setDatasource(datasource);
		moduleQuery.transformResponse(false);
		// Only updates carry the record link id; the add path never sets it.
		if(luc.isUpdate()) {
		    moduleQuery.setRecordLinkId((String)formRecordContext.getRecordLinkId());
        }
		try {
			Criteria criteria = new Criteria(new Column("Form_Component", "FORM_ID"), form.getFormId(), 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(0), 5)).and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(35), 1));
			// Users who are neither admin nor developer see only rows with visibility 1, while
			// admins and developers see every row except those with visibility 3.
			if (!isAdmin && !isDeveloper) {
				criteria = criteria.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), Integer.valueOf(1), 0));
			} else {
				criteria = criteria.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), Integer.valueOf(3), 1));
			}
			// Rows are read from the form-details DataObject already on the context, not fetched
			// again here.
			Iterator iterator = formDetailsDO.getRows("Form_Component", criteria);
			while (iterator.hasNext()) {
				Row fcRow = (Row) iterator.next();
				String labelName = (String) fcRow.get("LABEL_NAME");
                // The space-replaced label is the key for the value lookups and for the JSON
                // property.
                labelName = AppCreatorUtil.replaceSpace(labelName);
				int compType = (int) fcRow.get("COMPONENT_TYPE");
                String value = "";
                Object tempValue = valueTable.get(labelName);
				switch (compType){
					// date and time fields, formatted with the application's settings
					case 10:
                    case 11:
                    case 22:{
                        ZCApplication app  = form.getApplication();
                        ZCFormField field = form.getFormField(labelName);
						// A null timestamp becomes an empty string, so the field is still sent,
						// but cleared.
						value = tempValue != null ? DateTimeUtil.convertTimestampToAppDateTimeFormat(tempValue, compType, app.getDateFormat(),
								app.is24HourFormat(), field.isShowSecondsEnabled()) : "";
						break;
                    }
					// multi-select field, values joined by commas
					case 13:{
					    String[] values = (String[]) multiValueTable.get(labelName);
					    // Values ["a","b"] give "a,b"; a missing array stays null.
					    value = values == null ? null : String.join(",", values);
                        break;
                    }
                    // link field, only the URL part is pushed
                    case 21: {
                        java.util.Hashtable val = AppCreatorUtil.parseUrlString((String)valueTable.get(labelName));
                        // The URL is parsed from the raw value-table string, and only its "url"
                        // entry is kept.
                        value = (String)val.get("url");
                        break;
                    }
                    // single-choice field, the placeholder option counts as empty
                    case 29:{
                        value = (String)tempValue;
                        value = "-Select-".equals(tempValue) ? "" : value;
                        break;
                    }
					default:
						// Any other value is turned into text, so an Integer 5 is sent as "5".
						value = tempValue == null ? null : String.valueOf(tempValue);
						break;
				}
				// With org.json, putting null removes the key, so null values are left out of the
				// payload, while "" is sent as an empty value.
				paramObj.put(labelName,value);
			}
		} catch (Exception e) {
			// Any failure while building the payload skips the push entirely and leaves the
			// message on the integration push result.
			logger.log(Level.INFO,e.getMessage(), e);
			formRecordContext.getRecordContextResult().getIntegrationFormPushResults().setErrorMsg(String.valueOf(e.getMessage()));
			return false;
		}
		logger.log(Level.INFO,"Executing integration data push   :::   params object   :::   "+paramObj.toString());
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		try{
			IntegResponseInfo apiResponse;
			if(luc.isAdd()) {
                // Flow-proxied connectors get the payload straight through DataSourceAdapter;
                // other connectors take it from the query before the CREATE task runs.
                if(datasource.getConnector().isFlowProxied()){
                    apiResponse = new DataSourceAdapter(moduleQuery).addRecord(paramObj);
                } else {
                    moduleQuery.setPayload(paramObj);
                    apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.CREATE, moduleQuery);
                }

            }
			else{
                // Updates always go through the UPDATE task, whatever the connector type.
                moduleQuery.setPayload(paramObj);
			    apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.UPDATE, moduleQuery);
            }
            ZCConnection connection = datasource.getConnection();
			// A success status goes into the status message, and anything else puts the response
			// message in the error message, so the form submission itself still goes ahead.
			if (apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                recordContextResult.getIntegrationFormPushResults().setStatusMsg(apiResponse.getResponseStatus().getStatus());
                logger.log(Level.INFO,"Successfully pushed data to {0}",new Object[]{connection.getConnector().getDisplayName()});
            }
			else{
                recordContextResult.getIntegrationFormPushResults().setErrorMsg(apiResponse.getMessage());
                logger.log(Level.SEVERE,"Failed to push data to {0}  :::  {1}",new Object[]{connection.getConnector().getDisplayName(),apiResponse.getMessage()});
            }
		} catch (ResourceException resourceExp) {
            // A ResourceException is turned into a failed on-validate result: its error response
            // is shown as an alert wrapped in a nested array, and the submit is cancelled.
            errorMsg = resourceExp.getErrorResponse();
            JSONArray msgList = new JSONArray();
            msgList.put(new JSONArray().put(errorMsg));
            recordContextResult.getOnValidateResults().setAlertMessage(msgList);
            recordContextResult.getOnValidateResults().setScriptCancelSubmit(true);
            recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
            recordContextResult.getOnValidateResults().setStatus(false);
        }
		// Other exceptions from the push leave this method, and the chain passes them to
		// postprocess.
		return false;
	}

	/**
	 * Returning false marks any exception as unhandled, so the chain rethrows it after the filters
	 * have run.
	 */
	public boolean postprocess(Context context, Exception e) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
