/*
 * Runs a page action backed by a custom workflow file and returns a JSON answer for the page.
 * prepareArgVals finds the file for the configured function id, turns it into script text and
 * builds a typed argument list from workflowTempHash in parameter sequence order. execute sets up
 * the Deluge execution environment, runs that script with those arguments and packs the outcome
 * into JSON. The context in pageWfBean and the hash in workflowTempHash are fields set on this
 * object; prepareArgVals fills the hash and then reads it. getProperDataTypeValue reads the app's
 * date format from pageWfBean.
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

public class FileWorkFlowExecutor extends PageActionExecutor
{
	private static Logger logger = Logger.getLogger(FileWorkFlowExecutor.class.getName());
	
	/**
	 * Stores the page workflow context that every later method reads the app, page and date format
	 * from.
	 */
	public FileWorkFlowExecutor(PageWorkFlowContext pageWfBean){
		this.pageWfBean = pageWfBean;
	}
	@Override
	public JSONObject execute() throws Exception{
		Resultant resultant = null;
		// Starts false, so a failure before the admin check is reported with the non-owner form of
		// the error message.
		Boolean isAppOwner = Boolean.FALSE;
		JSONObject resultJson = new JSONObject();
		String errorMsg = "";
		JSONArray resultantArray = null;
		
		try {
		    DelugeAppBean symTable =  (DelugeAppBean)BeanCreationUtil.getAppBean(AuthUtil.getScopeId().toString(),pageWfBean.getApp().getApplicationLinkName());
		    Variables variables = AuthUtil.variables.get();
		    MetaManagerBeanImpl.getInstance();
		    // Builds the Deluge system properties from the app owner, the login, the scope, the
		    // super admin email, the app link name and the caller's IP address.
		    HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(symTable.getOwnerZUID(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getApplication().getAppLinkName(), variables.getIPAddress());
			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			DelugeImpl external = DelugeImpl.getInstance(sysProp);
			new ClientInterfaceImpl(pageWfBean.getApp().getApplicationId(), null, AuthUtil.getScopeId());
			RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(AuthUtil.getScopeId().toString(), symTable);
			ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZUID());
			MickyImpl qryInterface = new MickyImpl();
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null,
					external, clientinterface, qryInterface);
			Map<String, Object> resultMap = new Hashtable<String, Object>();
			resultMap = prepareArgVals();
			String script = (String) resultMap.get("script");
			List argVals = (List) resultMap.get("args");
			// Arguments are positional, so their order must follow the parameter order built in
			// prepareArgVals.
			resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, argVals);
			// Synchronization and response building both run before the failure check, so they
			// happen even when the script failed.
			ExecutionUtil.doAllSyncronization(resultant);
			resultantArray = ExecutionUtil.getResponse(resultant, null, null, null, null, resultant.getSystemProps().getActionType(), false, false, true);
			isAppOwner = BasicExecutionUtil.isAdminUser(resultant.getSystemProps(), pageWfBean.getApp().getApplicationId());
			// Rethrown into the catch below so an ExecutionException gets a detailed message,
			// shaped by the isAppOwner value computed just above.
			if(resultant.isFailure()) {
				throw resultant.getExecException();
			}
			resultJson.put("successMsg", resultMap.get("successMsg"));
		} catch (Exception e) {
			logger.log(Level.INFO,e.getLocalizedMessage(),e);
			// Any other exception type yields only the generic "Execution failed" text.
			errorMsg = (e instanceof ExecutionException) ? ErrorUtil.generateErrorMessage((ExecutionException) e, isAppOwner, "Execution failed") : "Execution failed";
		}
		// Builds the client task JavaScript inside a doaction function even after a failure;
		// resultant is still null if the failure came before executeCustomWorkflow returned.
		String generatedJS = "function doaction(recType) \n {\n";
		generatedJS = generatedJS + DelugeExecution.getClientTaskJS(resultant, null);
        generatedJS = generatedJS + "\n}";

        resultJson.put("generatedJS", generatedJS);
        String infoMsg = "";
		if (resultant != null)
		{
			// Default role for a non-owner who has no MyUsers row.
			int role = Integer.parseInt("4");
			if(!isAppOwner)
			{
			      // Looks up the current login's MyUsers row by ZUID through cached persistence to
			      // read its role.
			      Criteria roleCrit = new Criteria(new Column("MyUsers", "ZUID"),  AuthUtil.variables.get().getLogin().getLoginZuid(), 0);
			      SelectQuery query = QueryConstructor.get("MyUsers",roleCrit );
			      DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
			      Row myUsersRow = varDO.getRow("MyUsers");
			      if(myUsersRow != null)
                        {
			    	    role=(int) myUsersRow.get("ROLE"); 
			    	}
			}
			// An owner gets info messages, and so does a non-owner whose ROLE is 1. A non-owner
			// with ROLE 4, or with no MyUsers row, keeps infoMsg empty.
			if (isAppOwner || role == Integer.parseInt("1"))
			{
			    infoMsg = ErrorUtil.generateMessage(resultant, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(AuthUtil.variables.get().getRequest()), "zc.viewlive.infomsg"));
			    if(resultant.getLoggers() != null)
				{
			    	// Debug logger output goes in with resultantArray, the array returned under
			    	// "result".
			    	ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getDebugLoggers(),0,resultant.getRunTimeApp().getAppID());
				}
			}
		}
		resultJson.put("infoMsg",infoMsg);
		resultJson.put("errorMsg",errorMsg);
		resultJson.put("result", resultantArray);
	    return resultJson;
	}
	
	/**
	 * Returns a map with the keys successMsg, script and args, and as a side effect replaces the
	 * workflowTempHash field.
	 */
	public Map<String,Object> prepareArgVals() throws Exception{
		pageWfBean.getApp().getZCPage(pageWfBean.getPageLinkName());
		Map<String, Object> argumentMap = getPageArguments();
		JSONObject configJson = (JSONObject) argumentMap.get("configJSON");
		Long workFlowID = (Long) argumentMap.get("workFlowId");
		String successmsg = (String) argumentMap.get("successMsg");
		// Starts from the admin and login details, then copies in the page's workFlowHash, so a
		// page value replaces a detail that has the same key.
		workflowTempHash = getWorkFlowTemplateHash();
		workflowTempHash.putAll((Map) argumentMap.get("workFlowHash"));
		
		SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
		query.addSelectColumn(new Column("Custom_Workflow", "*"));
		// The functionId from the page configuration selects the Custom_Workflow row.
		Criteria cri = new Criteria(new Column("Custom_Workflow","FUNCTION_ID"), configJson.get("functionId"),0);
		query.setCriteria(cri);
		// Links Custom_Workflow.FILE_ID to Workflow_Files.WORKFLOW_ID.
		Join join = new Join("Custom_Workflow", "Workflow_Files",
				new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" },
				2);
		query.addJoin(join);
		query.addSelectColumn(new Column("Workflow_Files", "*"));
		DataObject fileDobj = AppCreatorUtil.getCachedPer().get(query);
		// Uses the first Workflow_Files row. If its FILE_ID is 0, the same row's WORKFLOW_ID is
		// used instead, so FILE_ID 0 with WORKFLOW_ID 57 loads file 57.
		String fileId = fileDobj.getFirstRow("Workflow_Files").get("FILE_ID").toString();
		if (fileId.equals("0"))
		{
			fileId = fileDobj.getFirstRow("Workflow_Files").get("WORKFLOW_ID").toString();
		}
		String script = FilePopulationUtil.generateFileContent(Long.parseLong(fileId), AuthUtil.getScopeId(), true,
				true);
		List args = new ArrayList();
		
		// With an empty hash, no parameters are read and the script runs with an empty argument
		// list.
		if(workflowTempHash.size() > 0)
		{
			// Reads the function's parameters through ParameterListValue, sorted by SEQUENCE_NO
			// ascending, so args follows the declared parameter order.
			query = new SelectQueryImpl(new Table("Custom_Workflow"));
			query.addSelectColumn(new Column("Parameter", "*"));
			query.setCriteria(
					new Criteria(new Column("Custom_Workflow","FUNCTION_ID"), configJson.get("functionId"),0));
			join = new Join("Custom_Workflow", "ParameterListValue",
							new String[] { "PARAM_LIST_ID" },
							new String[] { "PARAM_LIST_ID" }, 1);
			query.addJoin(join);
			join = new Join("ParameterListValue", "Parameter",
							new String[] {"PARAM_ID" },
							new String[] { "PARAM_ID" }, 2);
			query.addJoin(join);
			query.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"), Boolean.TRUE.booleanValue()));
			DataObject dao = AppCreatorUtil.getPersistence().get(query);
			Iterator paramRow = dao.getRows("Parameter");
			while (paramRow.hasNext())
			{
				Row param = (Row) paramRow.next();
				String paramName = param.get("PARAM_NAME").toString();
				String paramType = param.get("PARAM_TYPE").toString();
				// A parameter missing from the hash is passed on as null.
				Object paramValue = workflowTempHash.get(paramName);
				// A non-null value is turned into its string form before typing; for example
				// Integer 5 for a BIGINT parameter becomes "5" and then Long 5.
				Object typeCastedArg = getProperDataTypeValue(paramName,paramValue == null ? null : paramValue+"",paramType);
				args.add(typeCastedArg);
			}
		}
		Map<String,Object> resultMap = new Hashtable<String, Object>();
		resultMap.put("successMsg", successmsg);
		resultMap.put("script", script);
		resultMap.put("args", args);
		return resultMap;
	}
	/**
	 * Returns a new Hashtable holding the scope name as admin display, the super admin email, the
	 * login name and email, and the IP address.
	 */
	public Hashtable getWorkFlowTemplateHash() throws Exception
	{
		String adminUserDisp = AuthUtil.variables.get().getScope().getScopeName();
		MetaManagerBeanImpl.getInstance().getAccount();
		Hashtable workflowTempHash = new Hashtable();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getIPAddress());
		return workflowTempHash;
	}
	/**
	 * Converts a string to the Java type named by datatype and throws an Exception naming the
	 * variable when it cannot be parsed. BIGINT, DECIMAL, TIMESTAMP and DATE give null for a null
	 * or blank value. A type that matches no branch also gives null.
	 */
	public Object getProperDataTypeValue(String name,String value,String datatype) throws Exception
	{
		if (datatype.equals("STRING"))
		{
			return value;
		}
		if (datatype.equals("BIGINT"))
		{
			if ((value != null) && (!value.trim().equals("")))
			{
				Long longVal = null;
				try
				{
					// "42" gives 42L; "4.2" or "abc" makes valueOf throw, which becomes the
					// type-mismatch error.
					longVal = Long.valueOf(value);
					return longVal;
				}
				catch (Exception e)
				{
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
		}
		else if (datatype.equals("DECIMAL"))
		{
			if ((value != null) && (!value.trim().equals("")))
			{
				Double doubleVal = null;
				try
				{
					// "3.5" gives 3.5; a non-numeric string becomes the type-mismatch error.
					doubleVal = Double.valueOf(value);
					return doubleVal;
				}
				catch (Exception e)
				{
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
		}
		else if ((datatype.equals("TIMESTAMP")) || (datatype.equals("DATE")))
		{
			if ((value != null) && (!value.trim().equals("")))
			{
				Timestamp time = null;
				try
				{
					String dateFormat = pageWfBean.getApp().getDateFormat();
					time = DateTimeUtil.getDateObject(value,dateFormat);
					// A value without a colon is taken as a date only. A value with a colon is
					// parsed again to keep the time part.
					if(value.indexOf(":") == -1)
					{
						return time;
					}
					time = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
					return time;
				}
				catch (Exception e)
				{
					throw new Exception("Value given for the variable '" + name + "' does not match it's type");
				}
			}
			return null;
		}
		else if (datatype.equals("BOOLEAN"))
		{
			Boolean bool = null;
			try
			{
				// Boolean.valueOf does not throw: "true" in any case gives TRUE, and any other
				// string or null gives FALSE.
				bool = Boolean.valueOf(value);
				return bool;
			}
			catch (Exception e)
			{
				throw new Exception("Value given for the variable '" + name + "' does not match it's type");
			}
		}
		else if (datatype.toUpperCase().contains("LIST"))
		{
			try
			{
				List listValue = Arrays.asList(value.split(","));
				return listValue;
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:" + name + "\n " + IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		return null;
	}
}
