/*
 * Runs a page action's custom Deluge function and packs its outcome into one JSON object for the
 * client. execute first calls prepareArgVals. That method finds the function's stored file, builds
 * the script text, and turns the page and login values into typed arguments, using
 * getWorkFlowTemplateHash and getProperDataTypeValue. execute then builds an execution referencer
 * from the app bean and system properties, runs the script, and closes the referencer. Last, it
 * adds the generated client JS, messages, logs and the response array. The inherited pageWfBean
 * field supplies the app and page, and prepareArgVals replaces the inherited workflowTempHash on
 * every call.
 */
package com.zoho.creator.live.pages.workflow;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.live.action.PageWorkFlowContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileWorkFlowExecutor extends PageActionExecutor {

	private static Logger logger = Logger.getLogger(FileWorkFlowExecutor.class.getName());
	/**
	 * Keeps the page workflow context; later calls read its app (date format, application id) and
	 * page link name.
	 */
	public FileWorkFlowExecutor(PageWorkFlowContext pageWfBean) {

		this.pageWfBean=pageWfBean;
	}



	/**
	 * Failures during preparation or execution are caught and reported through errorMsg rather
	 * than thrown, so the caller still gets generatedJS and the other keys. Only the role lookup
	 * after the try block can throw out.
	 */
	@Override
	public JSONObject execute() throws  Exception{
		Resultant resultant=null;
		ExecutionReferencer referencer = null;
		Boolean isAppOwner = Boolean.FALSE;
		JSONObject resultJson = new JSONObject();
		String errorMsg = "";
		JSONArray resultantArray = null;
		try {
			// This has to run first, because its functionAppLinkName selects the app bean that
			// every later object is built from.
			Map<String,Object> resultMap=prepareArgVals();
			DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(AuthUtil.getScopeId().toString(), resultMap.get("functionAppLinkName").toString());
			Variables var = (Variables) AuthUtil.variables.get();
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(symTable.getOwnerZUID(), var.getLogin().getLoginZuid(),
					var.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), var.getLogin().getLoginName(),
					var.getLogin().getLoginEmail(), var.getApplication().getAppLinkName(), var.getIPAddress());

			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			DelugeImpl external=DelugeImpl.getInstance(sysProp);
			RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(AuthUtil.getScopeId().toString(), symTable);

			ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID());
			MickyImpl qryInterface = new MickyImpl();
			
			String script=(String)resultMap.get("script");
			List argVals=(List)resultMap.get("args");
			
			DataSource datasource= new DataSourceImpl(symTable, external);
			external.setDataSource(datasource);
			// The referencer ties the app bean, runtime app, data source, client, query and
			// connection interfaces together. The finally block closes it whether the run succeeds
			// or fails.
			referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
			resultant =ExecutionUtil.executeCustomWorkflow(referencer, script, argVals);
			ExecutionUtil.doAllSyncronization(resultant);
			// The response is collected before the failure check, so the result array is still
			// returned when the script fails.
			resultantArray = ExecutionUtil.getResponse(resultant, null,null,null,null,resultant.getSystemProps().getActionType(),false,false,true);
			// This is set before a failure is thrown, so the catch block can tailor the error
			// detail to owners. It stays FALSE if an exception comes earlier.
			isAppOwner = BasicExecutionUtil.isAdminUser(resultant.getSystemProps(),pageWfBean.getApp().getApplicationId());
			if(resultant.isFailure()){
				// Rethrowing sends script failures through the same catch as other errors;
				// successMsg is added only when the script succeeds.
				throw resultant.getExecException();
			}else {
				resultJson.put("successMsg", resultMap.get("successMsg"));
			}
		}catch (Exception e) {
			logger.log(Level.INFO, e.getLocalizedMessage(), e);
			// Only ExecutionException gets a generated message, whose detail depends on
			// isAppOwner; any other exception becomes the plain "Execution failed".
			errorMsg=(e instanceof ExecutionException) ? ErrorUtil.generateErrorMessage((ExecutionException) e,isAppOwner,"Execution failed") : "Execution failed";
		}finally{
			
			ExecutionUtil.closeDependencies(referencer);
		}
			
		// The JS is built even when resultant is still null because execution never started.
		String generatedJS = "function doaction(recType) \n {\n" + DelugeExecution.getClientTaskJS(resultant, null) + "\n}";
		resultJson.put("generatedJS", generatedJS);
		String infoMsg="";
		if(resultant!=null){
			// The role defaults to 4. It stays 4 for app owners and for users with no MyUsers row.
			int role = Integer.parseInt("4");//NO I18N
			if(!isAppOwner) {
				Criteria roleCrit=new Criteria(new Column("MyUsers","ZUID"),((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),0);
				SelectQuery query = QueryConstructor.get("MyUsers", roleCrit);
				DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
				Row myUsersRow = varDO.getRow("MyUsers");
				if(myUsersRow!=null) {
					role = (Integer) myUsersRow.get("ROLE");
				}
			}
			// Only owners or users whose ROLE is 1 get info messages and logger output. For
			// example, a non-owner with no MyUsers row keeps role 4, so infoMsg stays empty.
			if(isAppOwner || role==Integer.parseInt("1")){
				infoMsg = ErrorUtil.generateMessage(resultant,AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(((Variables) AuthUtil.variables.get()).getRequest()), "zc.viewlive.infomsg"));
				if(resultant.getLoggers()!=null){
					// Logger entries are appended into the same resultantArray that is returned
					// under "result".
					ClientTaskJSONConstructor.getJSONArray(resultantArray,resultant.getLoggers(),0,resultant.getRunTimeApp().getAppID());
				}
			}
		}
		resultJson.put("infoMsg", infoMsg);
		resultJson.put("errorMsg", errorMsg);
		resultJson.put("result", resultantArray); //No I18N
		return resultJson;
	}

	public Map<String,Object>  prepareArgVals() throws  Exception{
		pageWfBean.getApp().getZCPage(pageWfBean.getPageLinkName());


		Map<String, Object> argumentMap = getPageArguments();
		JSONObject configJson = (JSONObject) argumentMap.get("configJSON");
		Long workFlowID = (Long) argumentMap.get("workFlowId");
		String successmsg = (String) argumentMap.get("successMsg");
		// The hash starts with admin and login details; putAll then lets the page's workFlowHash
		// overwrite any key with the same name.
		workflowTempHash = getWorkFlowTemplateHash();
		workflowTempHash.putAll((Map) argumentMap.get("workFlowHash"));
		SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
		query.addSelectColumn(new Column("Custom_Workflow", "*"));
		Criteria cri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), configJson.get("functionId"), 0);
		query.setCriteria(cri);
		// The join links each Custom_Workflow FILE_ID to a Workflow_Files WORKFLOW_ID.
		Join j = new Join("Custom_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2);

		query.addJoin(j);
		query.addSelectColumn(new Column("Workflow_Files", "*"));

		DataObject fileDobj = AppCreatorUtil.getCachedPer().get(query);
		// getFirstRow assumes the function has at least one matching Workflow_Files row.
		String fileId = fileDobj.getFirstRow("Workflow_Files").get("FILE_ID").toString(); //NO I18N
		// A FILE_ID of "0" is treated as unset, so the row's WORKFLOW_ID is used as the file id
		// instead.
		if(fileId.equals("0")) {
			fileId = fileDobj.getFirstRow("Workflow_Files").get("WORKFLOW_ID").toString(); //NO I18N
		}

		String script = FilePopulationUtil.generateFileContent(Long.parseLong(fileId), AuthUtil.getScopeId(), true, true);

		List args = new ArrayList();
		// Parameters are looked up only when the hash has entries; otherwise the script runs with
		// an empty argument list.
		if (workflowTempHash.size() > 0) {
			query = new SelectQueryImpl(new Table("Custom_Workflow"));
			query.addSelectColumn(new Column("Parameter", "*"));
			query.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), configJson.get("functionId"), 0));
			j = new Join("Custom_Workflow", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1);
			query.addJoin(j);
			j = new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2);
			query.addJoin(j);
			// Sorting by SEQUENCE_NO ascending keeps args in the function's declared parameter
			// order, since arguments are passed by position.
			query.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));

			// Unlike the file lookup above, this query goes through getPersistence rather than the
			// cached accessor.
			DataObject dao = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> paramRow = dao.getRows("Parameter");

			while (paramRow.hasNext()) {

				Row param = paramRow.next();
				String paramName = param.get("PARAM_NAME").toString();
				String paramType = param.get("PARAM_TYPE").toString();
				// A parameter missing from the hash is passed on as null.
				Object paramValue = workflowTempHash.get(paramName);
				// Each value is turned into a string before conversion; for example, a Long 5
				// becomes "5" and returns as Long 5 for a BIGINT parameter.
				Object typeCastedArg = getProperDataTypeValue(paramName, paramValue == null ? null : paramValue+"", paramType);
				args.add(typeCastedArg);

			}

		}
		
		// A Hashtable rejects null values, so none of the four values put here may be null.
		Map<String,Object> resultMap=new Hashtable<>();
		resultMap.put("successMsg", successmsg);
		resultMap.put("script", script);
		resultMap.put("args", args);
		resultMap.put("functionAppLinkName", argumentMap.get("functionAppLinkName"));
		
		return resultMap;
		

	}
	
	/**
	 * Builds a fresh hash holding admin and login details, with the scope name as the admin
	 * display value; prepareArgVals merges page values into it.
	 */
	public Hashtable getWorkFlowTemplateHash() throws Exception {
		String adminUserDisp = ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
		MetaManagerBeanImpl.getInstance().getAccount();
		Hashtable workflowTempHash = new Hashtable();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginName(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(), ((Variables) AuthUtil.variables.get()).getIPAddress());
		return workflowTempHash;
	}
	@SuppressWarnings("unchecked")
	public Object getProperDataTypeValue(String name, String value, String datatype) throws Exception {
		// STRING values pass through unchanged, including null.
		if (datatype.equals("STRING")) { //No I18N
			return value;
		} else if (datatype.equals("BIGINT")) { //No I18N
			if (value != null && !value.trim().equals("")) {
				Long longVal = null;
				try {
					longVal = Long.valueOf(value);
					return longVal;
				} catch (Exception e) {
					// For example, "42" becomes Long 42, but "abc" fails and the error names the
					// variable.
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
		} else if (datatype.equals("DECIMAL")) { //No I18N
			if (value != null && !value.trim().equals("")) {
				Double doubleVal = null;
				try {
					doubleVal = Double.valueOf(value);
					return doubleVal;
				} catch (Exception e) {
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
		} else if (datatype.equals("TIMESTAMP") || datatype.equals("DATE")) {
			if (value != null && !value.trim().equals("")) {
				Timestamp time = null;
				try {
					String dateFormat = pageWfBean.getApp().getDateFormat();
					time = DateTimeUtil.getDateObject(value, dateFormat);
					// Values without a colon are treated as date only; a value such as one with
					// hours and minutes is parsed again as date and time in the app's date format.
					if (value.indexOf(":") == -1) {
						return time;
					} else {
						time = DateTimeUtil.getDateAndTimeObject(value, dateFormat);
						return time;
					}
				} catch (Exception e) {
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
		}else if (datatype.equals("BOOLEAN")) { //No I18N
			Boolean bool = null;
			try {
				// Boolean.valueOf does not throw: "true" in any case gives true, while "yes" or
				// null give false.
				bool = Boolean.valueOf(value);
				return bool;
			} catch (Exception e) {
				throw new Exception("Value given for the variable '" + name + "' does not match it's type");
			}
		} else if (datatype.toUpperCase().contains("LIST")) { //No I18N
			try {
				// The string is split on commas, so "a,b" gives [a, b] with no trimming. A null
				// value throws inside the try and is reported with an HTML-encoded message.
				List listValue = (List) Arrays.asList(value.split(","));
				return listValue;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:" + name + "\n " + IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		return null;
	}
}
