/*
 * Static helpers for the service platform layer: they run Deluge functions for a request, read
 * handler-function metadata, convert request values into function argument types, and classify the
 * current space, host or login user. executeScript ties several of them together. It loads
 * function details, either from getServiceHandlerFunctionDetailsFromFile for handler scripts or
 * from DelugeUtil otherwise. It then builds the argument list through fillParamDetail and
 * getProperDataTypeValue and passes both to DelugeExecution. The account checks take the current
 * space id, developer scope or servlet request from AppCreatorUtil, AuthUtil and SecurityUtil
 * rather than from arguments. Many methods log and swallow exceptions, returning false, null, an
 * empty string or an empty map, and the class holds no state beyond its logger.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.action.ServiceAction;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.verticals.constants.SolutionConstants;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PlatformUtil
{
	private static final Logger LOGGER = Logger.getLogger(PlatformUtil.class.getName());
	
	/**
	 * Records a handler function as a package component of the application during import. A
	 * function not yet among the app's unique components gets a new Unique_Components row marked
	 * Released and a Package_Components row with status ADDED, both written in one add call. A
	 * function that already exists only has its TYPE and MODIFIED_DATE refreshed, and no package
	 * row is touched.
	 */
	public static void updateHandlerForDSimport(Long appId, PackageConstants.PackageComponentType componentType, Long packageId, Long loginUserId, long handlerFunctionId) throws Exception
	{
		DataObject dobj = DataAccess.constructDataObject();
		ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);

		boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(handlerFunctionId, componentType.getIntValue());

		if (!hasUniqueComponent)
		{
			Row uniqueComponentRow = new Row("Unique_Components");
			uniqueComponentRow.set("COMPONENT_ID", handlerFunctionId);
			uniqueComponentRow.set("TYPE", componentType.getIntValue());
			uniqueComponentRow.set("APPLICATION_ID", appId);
			uniqueComponentRow.set("STATUS", "Released");
			uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
			uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));

			dobj.addRow(uniqueComponentRow);

			Row packageComponentRow = new Row("Package_Components");
			packageComponentRow.set("PACKAGE_ID", packageId);
			// The package row takes UNIQUE_COMPONENT_ID from the unique-component row built just
			// above, before either is stored, which is why both rows go into the same DataObject
			// and a single add call.
			packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
			packageComponentRow.set("ADDED_BY", loginUserId);
			packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));

			dobj.addRow(packageComponentRow);

			ZohoCreatorUtil.getPersistence().add(dobj);
		}
		else
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
			// The existing row is found by the handler function id; its status, added date and
			// package link are left as they are.
			updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), handlerFunctionId, 0));

			updateQuery.setUpdateColumn("TYPE", componentType.getIntValue());
			updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));

			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}

	}

	/**
	 * Runs a function on behalf of the request user. The result map holds the Deluge Resultant
	 * under "Resultant" and the loaded details under "FunctionDetails". sharedBy is the owner zuid
	 * as a decimal string and is parsed several times, and zuid must be non-null. Any failure,
	 * such as a non-numeric sharedBy or missing function details, is logged and yields an empty
	 * map, so callers must test for the keys instead of catching exceptions.
	 */
	public static HashMap<String, Object> executeScript(HttpServletRequest request, Long currentAppID, Long workflowIDParam, String sharedBy, Long zuid, String adminMail, String loginMail, HashMap<String, Object> paramValueMap,Boolean isHandlerScript,Boolean isExecuteCustomFunction) throws Exception
	{
		HashMap<String, Object> response = new HashMap<String, Object>();
		
		try 
		{
			response = new HashMap<String, Object>();
			String loginZUID = zuid.toString();
			CreatorIAMUtil.getUserByZuid(zuid); 
			String adminUserName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
			String loginUserName = AuthUtil.variables.get().getLogin().getLoginName();
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			ZCApplication zcapp = zcBean.getApplication(currentAppID);
			// The application link name is published to FunctionBeanConfig before execution and is
			// not reset by this method.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcapp.getApplicationLinkName());
			// Bookings mode is on when the owner space is a bookings client or the current space
			// is the bookings developer; here it only changes how MAP parameters are converted in
			// fillParamDetail.
			boolean isBookings = PlatformUtil.isBookingsClient(Long.parseLong(sharedBy)) || PlatformUtil.isBookingsDeveloperScope();
			LOGGER.log(Level.SEVERE,"[ZCP]EXECUTE SCRIPT - IS BOOKINGS :: {0}", isBookings);
			
			// System properties carry the owner and login identities, the app link name and the
			// caller's remote address into the execution.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginZUID), adminUserName, adminMail, loginUserName,loginMail, zcapp.getApplicationLinkName(), request.getRemoteAddr());	
			Hashtable<String,Object> funcDet=null;
			// Handler scripts are looked up through Service_Handler_Functions with script content
			// included; both other cases load the function by id through DelugeUtil. If the
			// handler lookup fails it returns null, and the later funcDet.get call then ends in
			// the catch below.
			if(isHandlerScript){
				Criteria funcCri = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), workflowIDParam, 0);
				funcDet = getServiceHandlerFunctionDetailsFromFile(Long.valueOf(sharedBy), currentAppID, funcCri, true, false);
			}
			else if(isExecuteCustomFunction){
				funcDet = DelugeUtil.getCustomFunctionDetailsWithScript(workflowIDParam);
			}
			else {
				funcDet = DelugeUtil.getCustomFunctionDetailsWithScript(workflowIDParam);
			}
			
			
			LOGGER.log(Level.INFO, "funcDet ==  {0}", funcDet);
			String returnType = (String)funcDet.get("returnType");
			List<Map<String, Object>> params =(List<Map<String, Object>>)funcDet.get("paramDetail");
			List<Object> detail = new ArrayList<Object>();
			// For direct custom-function calls, values are taken in paramValueMap's own iteration
			// order rather than the declared parameter order, and without type conversion; a plain
			// HashMap does not keep insertion order.
			if(isExecuteCustomFunction)
			{
				for (Iterator iterator = paramValueMap.keySet().iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					detail.add(paramValueMap.get(key));
				}
			}
			else 
			{
				// Otherwise each declared parameter is read from the request or paramValueMap and
				// converted by its declared type with the application's date format; passing FALSE
				// means the keys carry the args- prefix.
				detail = (List<Object>) PlatformUtil.fillParamDetail(request, params, zcapp.getDateFormat(), paramValueMap, Boolean.FALSE, isBookings);
			}
			LOGGER.log(Level.INFO, "systemProps ==  {0}", systemProps);
			LOGGER.log(Level.INFO, "detail ==  {0}", detail);
			
			// The Resultant is stored even when it reports a failure; only exceptions leave the
			// map empty.
			Resultant resultant = DelugeExecution.executeCustomFunctionWithFunctionDetail(workflowIDParam, funcDet , Long.valueOf(sharedBy) , zcapp, systemProps , detail );
			response.put("Resultant", resultant);
			response.put("FunctionDetails", funcDet);
			
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return response;
	}
	
	/**
	 * Loads a handler function's metadata and its ordered parameters into a Hashtable flagged
	 * isHandler, reading from WebApplication, Service_Handler_Functions, Custom_Workflow,
	 * NameSpace and Workflow_Files. With currentAppID null the search is not limited to one app.
	 * If nothing matches, the table holds only isHandler plus whatever script loading adds; any
	 * exception returns null instead.
	 */
	public static Hashtable<String, Object> getServiceHandlerFunctionDetailsFromFile(Long sharedBy,Long currentAppID,Criteria funcCriteria,boolean needScript,boolean showHeader)
    {
        Hashtable<String, Object> functionDetail=new Hashtable<String, Object>();
        functionDetail.put("isHandler",true);
		try {
				SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
				// Starts from the platform's basic exclusion criteria for applications, then
				// narrows by app id when one is given and by the caller's function criteria.
				Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
				if(currentAppID != null)
				{
					crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
				}
				crit = crit.and(funcCriteria);
				// Selecting all columns of all joined tables lets each table's row be read from
				// the one DataObject below.
				sq.addSelectColumn(new Column(null, "*"));
                
				Join j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
				Join j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
				Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1); 
				Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				sq.addJoin(j1);
				sq.addJoin(j2);
				sq.addJoin(j3);
				sq.addJoin(workflowJoin);
				sq.setCriteria(crit);
				// Reads through the owner's persistence for sharedBy, not the login user's.
				DataObject dataObject = PopulationUtil.getPersistence(sharedBy).get(sq);
				if (dataObject.containsTable("WebApplication"))
                {
					// Only the first WebApplication row is used; with several matches the rest are
					// ignored.
					Row applicationRow = dataObject.getRow("WebApplication");
					Long appID = (Long) applicationRow.get("APPLICATION_ID");
					// When no app id was passed, the found app becomes the current one, so the
					// name prefix below stays thisapp.
					currentAppID = currentAppID == null ? appID : currentAppID;
                    String appLinkName = (String) applicationRow.get("LINK_NAME");
					String completeFunctionName = "thisapp";
					// Functions of another app are addressed by that app's link name instead of
					// thisapp. For app link name crm, namespace util and function send, a call
					// from a different app gives crm.util.send, a call from the same app gives
					// thisapp.util.send, and with no namespace row it gives thisapp.send.
					if(currentAppID != null && !currentAppID.equals(appID))
					{
						completeFunctionName = appLinkName;
					}
                    functionDetail.put("appID", appID);
                    functionDetail.put("appLinkName", appLinkName);

                    String path = "";
                    
                    if (dataObject.getRow("NameSpace") != null) 
                    {
                    	path = (String)dataObject.getRow("NameSpace").get("NAMESPACE");
                    	completeFunctionName = completeFunctionName + "." + path; 
                    }
                    Row customWorkflow = dataObject.getRow("Custom_Workflow");
                    Row workflowFileRow = dataObject.getRow("Workflow_Files");
                    String workflowName = (String) customWorkflow.get("FUNCTION_NAME");
                    // fileID and WFFILE_ID both come from the Workflow_Files row, which the join
                    // reaches by matching its WORKFLOW_ID to Custom_Workflow's FILE_ID.
                    Long fileID = (Long) workflowFileRow.get("FILE_ID");
                    Long workflowID = (Long) workflowFileRow.get("WORKFLOW_ID");
                    completeFunctionName = completeFunctionName + "." + workflowName;
                    functionDetail.put("functionID", (Long) customWorkflow.get("FUNCTION_ID"));
                    functionDetail.put("functionName", workflowName);
                    functionDetail.put("nameSpace", path);
                    functionDetail.put("fileID", fileID);
                    functionDetail.put("WFFILE_ID", workflowID);
                    functionDetail.put("workflowName", completeFunctionName);
                    functionDetail.put("returnType", (String) customWorkflow.get("RETURNTYPE"));
                    
                    // Parameters are loaded only when the function has a parameter list; otherwise
                    // params and paramDetail are absent and callers get null for them.
                    if (customWorkflow.get("PARAM_LIST_ID") != null) 
                    {
                        SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
                        paramQry.addSelectColumn(new Column(null, "*"));
                        paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2));
                        paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
                        // Sorting by SEQUENCE_NO keeps paramDetails in declared order, and
                        // fillParamDetail walks that list to build positional arguments.
                        paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
                        dataObject = PopulationUtil.getPersistence(sharedBy).get(paramQry);
                        Iterator<Row> paramsRow = dataObject.getRows("ParameterListValue");
                        Hashtable<Integer, String> argTypes = new Hashtable<Integer, String>();
                        List<Map<String, Object>> paramDetails = new ArrayList<Map<String, Object>>();
                        while (paramsRow.hasNext()) 
                        {
                            Map<String, Object> paramDetail = new HashMap<String, Object>();
                            Row eachParamList = paramsRow.next();
                            // Each list entry finds its Parameter row by PARAM_ID inside the same
                            // joined DataObject.
                            Row eachParamDetRow = dataObject.getRow("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
                            String paramName = (String) eachParamDetRow.get("PARAM_NAME");
                            String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
                            // Type names that are not Deluge types are treated as NVIEW
                            // parameters.
                            DataTypes.DelugeType paramType = OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;
                            String paramTypeStr = paramType.getTypeAsString();
                            
                            // For form-bound parameters the argument type becomes the form's link
                            // name, and the form id is kept as nviewID, which fillParamDetail
                            // later uses to force NVIEW conversion; paramType keeps the raw stored
                            // type string.
                            if (eachParamDetRow.get("NVIEW_ID") != null) 
                            {
                                Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
                                ZCForm form = BeanCreationUtil.getForm(formID);
                                paramDetail.put("nviewID",formID);
                                paramTypeStr = form.getLinkName();
                            }
                            // SEQUENCE_NO is one-based, so sequence 1 lands at index 0 of
                            // argTypes.
                            argTypes.put(Integer.valueOf(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
                            paramDetail.put("paramName",paramName);
                            paramDetail.put("paramType",typeStr);
                            paramDetails.add(paramDetail);
                        }
                        functionDetail.put("params", argTypes);
                        functionDetail.put("paramDetail",paramDetails);
                    }
                }
				// Script content is added by DelugeUtil using the possibly updated currentAppID;
				// this step runs even when no row matched.
				if(needScript){
					 DelugeUtil.getScriptContentOfFile(sharedBy, currentAppID, functionDetail, showHeader);
				}
				return functionDetail;
            } 
		catch (Exception ex)
		{
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
	}
	
	/**
	 * Builds the positional argument list for a function from its parameter details. Each value is
	 * looked up first as a request parameter and then in paramValueMap. When neither has it, the
	 * parameter is skipped unless isApiFunction is true, in which case a null goes through
	 * conversion. A skipped parameter shortens the list, so later values move one position
	 * forward.
	 */
	private static Object fillParamDetail(HttpServletRequest request,List<Map<String, Object>> params,String dateFormat,Map<String, Object> paramValueMap,boolean isApiFunction,boolean isZohoBookings) throws Exception
	{
		List<Object> argVals = new ArrayList<Object>();
		if(params != null)
		{
			for(int argInd=0;argInd<params.size();argInd++)
			{
				Map<String, Object> paramDetail=params.get(argInd);
				String type=(String)paramDetail.get("paramType");
				String formName=(String)paramDetail.get("nviewName");
				String paramName=(String)paramDetail.get("paramName");
				// In non-API mode keys carry the args- prefix. A parameter named this becomes
				// this-<nviewName>, which only happens in API mode because the prefix is added
				// first. For example, paramName count gives key args-count, or count for an API
				// call.
				paramName = isApiFunction? paramName : "args-"+paramName;
				String key=paramName.equals("this")?paramName+"-"+formName:paramName;
				Object value=request.getParameter(key);						
				
				if(value == null && paramValueMap != null)
				{
					value=paramValueMap.get(key);
				}
				LOGGER.log(Level.INFO, "[FILLPARAMDETAIL] - key - {0}, value - {1}", new Object[]{key, value});
				// Operator precedence reads this as (isApiFunction && value == null) || value !=
				// null, so any non-null value passes and a null passes only for API calls.
				if(isApiFunction && value == null || value != null)
				{	
					if(paramDetail.containsKey("nviewID") && paramDetail.get("nviewID")!=null)
					{
						// A stored form id overrides the declared type, so such parameters are
						// always converted as NVIEW.
						type = "NVIEW";
					}
					// Outside bookings, MAP parameters skip conversion and take the value stored
					// in paramValueMap under the same key, as is.
					if(isZohoBookings || !type.equals("MAP"))
					{
						Object properValue=getProperDataTypeValue(key,value,type,dateFormat,paramDetail.get("nviewID"));
						LOGGER.log(Level.INFO, "[FILLPARAMDETAIL] - getProperDataTypeValue - {0}", new Object[]{properValue});
						argVals.add(properValue);
					}
					else 
					{
						argVals.add(paramValueMap.get(key));
					}
				}							
			}
		}
		return argVals;
	}

	/**
	 * Converts one raw value into the Java form expected for a declared parameter type. STRING,
	 * BIGINT, DECIMAL, TIMESTAMP, DATE, BOOLEAN and NVIEW must match exactly, while LIST and MAP
	 * match as case-insensitive substrings, with LIST tested first. Blank input for numeric, date
	 * and NVIEW types returns null, and so does any unrecognised type. Parse failures become an
	 * Exception that names the variable.
	 */
	public static Object getProperDataTypeValue(String name,Object value,String datatype,String dateFormat,Object nViewId) throws Exception
	{
		
		String stringValue=null;
		if(value != null)
		{
			stringValue= value.toString();
		}
		// The text form is returned unchanged, null included.
		if(datatype.equals("STRING"))
		{
			return stringValue;
		}
		else if(datatype.equals("BIGINT"))
		{
			// Whitespace-only input returns null. "42" gives 42L, while "4.2" or " 42" fails
			// Long.valueOf and raises the type-mismatch message.
			if(stringValue != null && !stringValue.trim().equals("") )
			{
				Long longVal=null;
				try{
					longVal=Long.valueOf(stringValue);
					return longVal;
				}
				catch(Exception e)
			    {
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
			    }
			}
		}
		else if(datatype.equals("DECIMAL"))
		{
			// Double.valueOf accepts forms such as "4.2" or "1e3" (1000.0); text such as "abc"
			// raises the type-mismatch message.
			if(stringValue != null && !stringValue.trim().equals("") )
			{
				Double doubleVal=null;
				try{
					 doubleVal=Double.valueOf(stringValue);
					return doubleVal;
					}
				catch(Exception e)
			    {
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
			    }
			}
			
		}
		else if(datatype.equals("TIMESTAMP") || datatype.equals("DATE"))
		{
			// The value is parsed as a date with dateFormat, and when it contains a colon it is
			// parsed again as a date-time that replaces the first result. Both parses sit in one
			// try, so a failure in either raises the type-mismatch message.
			if(stringValue != null && !stringValue.trim().equals("") )
			{
				Timestamp time=null;
				try{
					time=(Timestamp)DateTimeUtil.getDateObject(stringValue, dateFormat);
					if(stringValue.indexOf(":") != -1){
						time = (Timestamp)DateTimeUtil.getDateAndTimeObject(stringValue, dateFormat);
					}
					return time;
					}
				catch(Exception e)
			    {
					throw new Exception("Value given for the variable '"+name+"' does not match it's type");
			    }
			}
		}
		else if(datatype.equals("BOOLEAN"))
		{
			// Boolean.valueOf never throws: only a case-insensitive true gives TRUE, while null,
			// blank or other text such as yes gives FALSE.
			Boolean bool=null;
			try{
				bool=Boolean.valueOf(stringValue);
				return bool;
				}
			catch(Exception e)
		    {
				throw new Exception("Value given for the variable '"+name+"' does not match it's type");
		    }
		}
		else if(datatype.toUpperCase().contains("LIST"))
		{
			try{
				// Splitting keeps the spaces, so "a, b" gives "a" and " b"; a null value fails and
				// is rethrown with the variable name.
				List listValue = stringToList(stringValue);
				return listValue;
				}
			catch(Exception e)
		    {
              LOGGER.log(Level.SEVERE, "Exception", e);
			  // The cause's message is HTML-encoded before it goes into the new exception text.
			  throw new Exception("Error setting value for the variable:"+name +"\n "+IAMEncoder.encodeHTML(e.getMessage()));
		    }
			
		}
		else if(datatype.toUpperCase().contains("MAP"))
		{
			try
			{
				// A value already held as a Map, for example from paramValueMap, is returned
				// directly; only text is parsed as JSON.
				if(value instanceof Map)
				{
					return (HashMap)value;
				}
				HashMap mapValue = stringToMap(stringValue);
				return mapValue;
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM UTIL - ERROR -> MAP :: {0}",stringValue);
				throw new Exception("Error setting value for the variable:"+name +"\n "+IAMEncoder.encodeHTML(e.getMessage()));
			 }
		}
		else if(datatype.equals("NVIEW"))	
		{
			if(stringValue != null && !stringValue.trim().equals(""))
			{
				try
				{
					
					// Accepts comma-separated, digit-only ids, each trimmed first: "12, 34" gives
					// 12 and 34, while "12,x" or a negative id raises the exception. The ids are
					// then looked up against form nViewId, and the PKs of that lookup are
					// returned.
					String[] recIds = stringValue.split(",");
					Long[] recordIds=new Long[recIds.length];
					for(int i=0; i<recIds.length;i++)
					{
						if(recIds[i].trim().matches("\\d+"))
						{
							recordIds[i]=Long.parseLong(recIds[i].trim());
						}
						else 
						{
							throw new Exception("Error setting value for the variable:"+name); 
						}
					}
					return ExecutionUtil.getEntitySetBasedRecordLinkID(Long.valueOf(nViewId.toString()), recordIds).getPKs();
				}
				catch(Exception e)
				{
				  LOGGER.log(Level.SEVERE, "Exception", e);
				  throw new Exception("Error setting value for the variable:"+name +"\n "+IAMEncoder.encodeHTML(e.getMessage()));
				}
			}
		}
			// Reached for unrecognised types and for blank input to BIGINT, DECIMAL, date and
			// NVIEW types.
			return null;
	}
	
	/**
	 * The list is fixed-size, so add or remove throws UnsupportedOperationException. String.split
	 * drops trailing empty entries, so "a,b,," gives two elements, and a null value throws.
	 */
	public static List stringToList(String value) throws Exception {
		return Arrays.asList(value.split(","));
	}
	
	/**
	 * Parses a JSON object into a map whose values are all strings. For {"a":1,"b":{"c":2}}, a
	 * maps to "1" and b to the text {"c":2}, so nested objects are not turned into maps. Text that
	 * is not a JSON object makes JSONObject throw.
	 */
	public static HashMap stringToMap(String strValue) throws Exception
	{
		HashMap returnMap = new HashMap();
		
		JSONObject jsonobject = new JSONObject(strValue);
		
		Iterator<String> iterator =  jsonobject.keys();
		
		while (iterator.hasNext()) {
			
			String key = iterator.next();
			String value = jsonobject.get(key).toString();
			returnMap.put(key, value);
		}
		return returnMap;
	}

	/** Changes old email in the connectInvokeUrl function to new email id.
	 * 
	 * @param oldEmail - old emailid 
	 * @param newEmail - Required new emailid
	 * @throws Exception
	 */
	public static void changeEmailInConnectInvokeUrl(String oldEmail, String newEmail,String clientScope, Long appId) throws Exception
	{
		try
		{
			// Needs a current servlet request, for its remote address, and a login user;
			// clientScope is the owning zuid as a decimal string.
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientScope);
			ZCApplication zcapp = zcBean.getApplication(appId);
			CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
			Custom_Workflow cusWorkflowRow = (Custom_Workflow)zcapp.getFunctionRow("ConnectInvokeUrl","Connection");
			Hashtable<String, Object> functionDetails = DelugeUtil.getCustomFunctionDetailsWithScript(cusWorkflowRow.getFunctionId());
			// The stored script is rendered from its content before editing. The replacement is
			// literal rather than a pattern and hits every occurrence of oldEmail anywhere in the
			// script.
			String oldContent = DelugeScriptHandler.getRenderScriptFromContent((String)functionDetails.get("content"),Long.valueOf(functionDetails.get("appID").toString()),Long.valueOf(functionDetails.get("WFFILE_ID").toString()),true);
			String newContent = oldContent.replace(oldEmail, newEmail);
			// The edited script is written back as an update of the same function id for the same
			// app and owner, and only after that is the function marked modified for package
			// updates.
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setScript(newContent);
			wfBean.setAppLinkName(zcapp.getApplicationLinkName());
			wfBean.setAppID(appId); 
			wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			wfBean.setOwnerZUID(Long.parseLong(clientScope));
			Long functionid = cusWorkflowRow.getFunctionId();
			wfBean.setFunctionID(functionid);
			wfBean.setUpdate(true);
			ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionid, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), cusWorkflowRow.getFunctionId());	
		}
		catch(Exception e)
		{
			// Failures are only logged, so callers cannot tell whether the script changed.
			LOGGER.log(Level.SEVERE, "Error in changeEmailInConnectInvokeUrl", e);
		}
	}
	
	public static boolean isZohoBookingsService()
	{
		try
		{
			// The bookings developer space is found through the custom domain bookings plus the
			// platform's suffix domain; an unknown domain or user ends in the catch and gives
			// false.
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
			Long bookingsDevScope = zcuser.getSpaceId();

			// A match on either the current space or the current developer scope is enough.
			if(AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope) || AuthUtil.getDeveloperScopeId().equals(bookingsDevScope))
			{

				return true;
			}
			else
			{

				return false;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occured in isZohobookingsService check", e);
		}
		return false;
	}
	public static boolean isBookingsDeveloperScope() throws Exception
	{
		// Unlike isZohoBookingsService, this checks only the current space, returns false
		// explicitly for an unknown domain, and lets other lookup exceptions reach the caller.
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
		if(zidDetails==null)
		{
			return false;
		}
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
		Long bookingsDevScope = zcuser.getSpaceId();
		return AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope);
	}
	
	// currently Payroll & Procurement is in creator platform
	public static boolean isCreatorSolutionsDeveloperAccount()
	{
		try
		{
			// Uses the current space; a failure while reading it is logged and gives false.
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isCreatorSolutionsDeveloperAccount(spaceId);
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Exception in isCreatorSolutionsDeveloperAccount\n",exp);
		}
		return false;
	}

	public static boolean isCreatorSolutionsDeveloperAccount(Long spaceId)
	{
		try 
		{
			if(spaceId == null)
			{
				return false;
			}
			// The space matches when it equals the developer scope behind either the procurement
			// or the payroll host under the customer portal domain pattern; Objects.equals lets a
			// null lookup result fail to match without throwing.
			String rootDomain = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
			return (Objects.equals(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("procurement"+rootDomain),spaceId) || Objects.equals(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("payroll"+rootDomain),spaceId));
		} 
		catch (Exception exp) 
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Exception in isCreatorSolutionsDeveloperAccount\n",exp);
		}
		return false;
	}
	
	// if needed, use DevZoneWorkspaceUtil.isDevZoneAccount
	@Deprecated
	public static boolean isPlatformDeveloperAccount(Long spaceId) throws Exception
	{
		// This and the deprecated wrappers below only forward to DevZoneWorkspaceUtil with the
		// same arguments.
		return DevZoneWorkspaceUtil.isDevZoneAccount(spaceId);
	}
	// if needed, use DevZoneWorkspaceUtil.isC5DevZoneAccount
	@Deprecated
	public static boolean isC5DeveloperZoneAccount()
	{
		return DevZoneWorkspaceUtil.isC5DevZoneAccount();
	}
	// if needed, use DevZoneWorkspaceUtil.isC5DevZoneAccount
	@Deprecated
	public static boolean isC5DeveloperZoneAccount(Long spaceId)
	{
		return DevZoneWorkspaceUtil.isC5DevZoneAccount(spaceId);
	}
	// if needed, use DevZoneWorkspaceUtil.isC6DevZoneAccount
	@Deprecated
	public static boolean isC6DeveloperZoneAccount(Long spaceId)
	{
		return DevZoneWorkspaceUtil.isC6DevZoneAccount(spaceId);
	}
	// if needed, use DevZoneWorkspaceUtil.isC6DevZoneAccount
	@Deprecated
	public static boolean isC6DeveloperZoneAccount()
	{
		return DevZoneWorkspaceUtil.isC6DevZoneAccount();
	}
	// if needed, use DevZoneWorkspaceUtil.isExtensionAccount
	@Deprecated
	public static boolean isExtensionAccount(Long spaceId) throws Exception
	{
		return DevZoneWorkspaceUtil.isExtensionAccount(spaceId);
	}
	// if needed, use DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount
	@Deprecated
	public static boolean isDevZoneOrExtensionAccount(Long spaceId)
	{
		return DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount(spaceId);
	}
	// if needed, use DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount
	@Deprecated
	public static boolean isDevZoneOrExtensionAccount()
	{
		return DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount();
	}
	
	public static boolean isC5DevZoneOrExtensionAccount(Long spaceId)
	{
		try
		{
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			// The space id is mapped to a creator user id and then to its ZIDDetails to reach the
			// Spaceids entity.
			Long creatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
			ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(creatorUserId);
			if(zidDetails==null)
			{
				return false;
			}
			Spaceids spaceids = zidDetails.getSpaceidsEntity();
			// A match is either version CREATOR_5 with type 8, or type 14 with any version;
			// Objects.equals keeps a null version or type from throwing.
			boolean isC5DevZoneAccount = Objects.equals(spaceids.getVersion(), OrgConstants.Version.CREATOR_5.getVersionNumber()) && Objects.equals(spaceids.getType(), 8);
			boolean isExtensionAccount = Objects.equals(spaceids.getType(), 14);

			return isC5DevZoneAccount || isExtensionAccount;
		}
		catch (Exception exp)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Exception in isC5DevZoneOrExtensionAccount\n",exp);
		}
		return false;
	}

	public static boolean isC5DevZoneOrExtensionAccount()
	{
		try
		{
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isC5DevZoneOrExtensionAccount(spaceId);
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Exception in isC5DevZoneOrExtensionAccount\n",exp);
		}
		return false;
	}

	
	public static boolean isPlatformClientAccount(Long spaceId) throws Exception
	{
		// Accepts space types 10, 11 and 12. isPlatformClient accepts 10, 11, 15 and 16, so type
		// 12 passes only this check and types 15 and 16 only the other.
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return spaceType == 10 || spaceType == 11 || spaceType == 12;
	}

	public static boolean isPlatformClient(Long spaceId) throws Exception
	{
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return spaceType == 10 || spaceType == 11 || spaceType == 15 || spaceType == 16;
	}
	
	/**
	 * Type 12 is also the type that getSubdomainBySpaceType maps to bookings.
	 */
	public static boolean isBookingsClient(Long spaceId) throws Exception
	{
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return spaceType == 12;
	}

	/**
	 * isBookingsClient for the current space; a failed lookup gives false.
	 */
	public static boolean isBookingsClient()
	{
		try
		{
			return isBookingsClient(AppCreatorUtil.getZohoSpaceId());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in isBookingsClient check", e);
		}
		return false;
	}

	@Deprecated
	public static boolean isPlatformOrBookingsClient(Long spaceId) throws Exception
	{
		// The space type is read here and again inside isBookingsClient; the result is true for
		// type 10 or 12.
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		return spaceType == 10 || isBookingsClient(spaceId);
	}

	// if needed, use DevZoneWorkspaceUtil.isCreatorSolutionsClient
	@Deprecated
	public static boolean isCreatorSolutionsClient(Long spaceId) throws Exception
	{
		return DevZoneWorkspaceUtil.isCreatorSolutionsClient(spaceId);
	}

	/**
	 * True for the bookings developer (space or developer scope) or a bookings client portal host.
	 */
	public static boolean isBookingsDeveloperOrClient()
	{
		return isZohoBookingsService() || isZohoBookingsClient();
	}

	public static boolean isZohoBookingsClient()
	{
		try
		{
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The host of the current request is treated as a custom portal domain. An unknown
			// host gives false, and a known one matches only when its type is 12.
			ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(request.getServerName());
			if(zidDetailsForPortalDomain ==null)
			{
				return false;
			}
			return zidDetailsForPortalDomain.getType().intValue() == 12;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occured in isZohoBookingsClient ", e);
		}
		return false;
	}

	public static boolean isInternalEmailAccount()
	{
		try
		{
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			// Checks the text after the first @ up to any further @, so a@b@c checks b; an address
			// without @ fails on the index and ends as false.
			if(! ServiceConstants.ZOHO_INTERNAL_EMAIL_DOMAINS.contains(loginUserEmail.split("@")[1]))
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] VALIDATE LOGIN EMAILID IN UPGRADE PRODUCTION - ERROR :: ",e);
		}
		return false;
	}
	
	public static String getServerName(HttpServletRequest request)
	{
		String serverName = request.getServerName();
		String requestURL = request.getRequestURI();
		PropertiesUtil.ZCProperties.get("setup");
		
		// The host is rewritten only when it contains the apis marker and the request URI mentions
		// bookings; the result is then the bookings host under the creator suffix domain, and all
		// other hosts are returned unchanged.
		if(serverName.contains("zohoapis") && requestURL.contains("bookings"))
		{
			serverName = "bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}
		
		return serverName;
	}
	
	public static boolean domainCheck(String url) throws Exception
	{
		 // The url's host must equal a platform url joined with the creator suffix domain exactly,
		 // case included. A malformed url throws URISyntaxException, and a url without a host
		 // gives a null host and false.
		 URI uri = new URI(url);
		 String domain = uri.getHost();
		 
		 
		 ArrayList<String> platformUrls = ServiceAction.getPlatformUrls();
		 
		 for (String mainUrl : platformUrls)
		 {
			 if((mainUrl+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).equals(domain))
				{
					return true;
				 }
		 }
		 
		return false;
	}
	
	/**
	 * Verifies whether the setup is dev, local or uk
	 * 
	 * @return boolean true if setup is dev, local or uk, else false
	 */
	public static boolean isTestFeaturesEnabledForSetup()
	{
		String setup = DataModelConstants.ZC_SETUPNAME;
		if("dev".equals(setup) || "local".equals(setup) || "uk".equals(setup))
		{
			return true;
		}

		return false;
	}
	
	public static boolean isSolutionEnabledForDeveloper(String serverName)
	{
		// Uses the first dot-separated label of the host, so a.b.c yields a. The result is true
		// when feature 705 is enabled, when that label equals either configured platform
		// subdomain, or on the dev setup.
		String serverSubDomain = serverName.split("\\.")[0];
		return FeatureUtil.isFeatureEnabled(705) || serverSubDomain.equals(ServiceConstants.PRE_CREATOR_PLATFORM_DOMAIN) || serverSubDomain.equals(ServiceConstants.CREATOR_PLATFORM_STAGE_DOMAIN) || DataModelConstants.ZC_SETUPNAME.equals("dev");
	}

	public static String getDeveloperDomainUrl(String setup){

		// Trace of the nested choice: an empty or null setup, or any value other than cn, au, eu
		// or in, gives the .com developer host. eu and in replace com after the base name, and cn
		// and au are appended after .com.
		return  StringUtils.isNotEmpty(setup)?!setup.equals("cn") && !setup.equals("au")?!setup.equals("eu") && !setup.equals("in")?"developer.zoho.com":"developer.zoho."+setup:"developer.zoho.com."+setup:"developer.zoho.com";
	}

	public static String getRedirectionUrl(HttpServletRequest request, String serverName, String setup) {
		String developerHomeURL = getDeveloperDomainUrl(setup);
		// An empty setup gives an empty domainURL and so the request's own server. A setup
		// containing local gives the developer host under the creator suffix. Otherwise production
		// uses getDeveloperDomainUrl and other environments keep serverName. The request scheme is
		// always put in front.
		String domainURL = StringUtils.isNotEmpty(setup)?setup.contains("local")?"developer"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):PropertiesUtil.SASProperties.isProduction() ? developerHomeURL : serverName : "";
		return StringUtils.isNotEmpty(domainURL) ? request.getScheme() + "://" + domainURL : request.getScheme() + "://" + serverName;
	}

	public static String getServernameBySpaceType(int spaceType)
	{
		// Only types 12, 15 and 16 have a host: 12 goes under the creator suffix domain, 15 and 16
		// under the customer portal pattern, and every other type returns null.
		String subdomain = getSubdomainBySpaceType(spaceType);
		switch (spaceType)
		{
			case 12:
				return subdomain + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
			case 15:
				return subdomain + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
			case 16:
				return subdomain + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		}
		return null;
	}

	public static String getSubdomainBySpaceType(int spaceType)
	{
		switch (spaceType) {
			case 12:
				return "bookings";

			case 15:
				return "payroll";

			case 16:
				return "procurement";
		}
		return null;
	}
	
	public static boolean isZohoServiceRequest(String serverName)
	{
		// matches requires the whole server name to fit one of the three patterns, not just a part
		// of it.
		if( SolutionConstants.BOOKINGS_DOMAIN_PATTERN.matcher(serverName).matches() || SolutionConstants.PAYROLL_DOMAIN_PATTERN.matcher(serverName).matches() || SolutionConstants.PROCUREMENT_DOMAIN_PATTERN.matcher(serverName).matches() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Builds the portal invite mail for a bookings client as a TemplateMessage. The invite
	 * template supplies subject and message, and the service's branding row supplies sender and
	 * reply-to. A bookings service function supplies extra placeholder values. Without a
	 * Customer_Portals row for appLinkName nothing is built and null is returned.
	 */
	public static TemplateMessageProto.TemplateMessage getEmailTemplateForBookings(ZCService zcservice, String sharedBy, String domainName, String appLinkName, String applicationName, String administrator, Long clientZAID, String emailId, String userName, HttpServletRequest request) throws Exception
	{
		String templateType = ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue();
		JSONObject contentJson = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType), zcservice, sharedBy).generateContentJSON(false);
		SelectQuery serviceBrandingQuery = new SelectQueryImpl(new Table("Service_Branding"));
		serviceBrandingQuery.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
		serviceBrandingQuery.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));
		serviceBrandingQuery.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0));
		DataObject serviceBrandingObject = ZohoCreatorUtil.getPersistence(sharedBy).get(serviceBrandingQuery);
		Row serviceBrandingRow = serviceBrandingObject.getRow("Service_Branding");
		// Requires a Service_Branding row with an email for the service; that address is used as
		// both sender and reply-to.
		String notificationEmail = serviceBrandingRow.get("EMAIL_ID").toString();
		contentJson.put("sender", notificationEmail);
		contentJson.put("replyto",notificationEmail);
		// Link-field placeholders in the message are replaced before the value substitution below;
		// the subject does not go through this step.
		String portalTemplatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(contentJson.get("message").toString())).toString();
		DataObject dataObject = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
		Row customerPortalRow = dataObject.getRow("Customer_Portals");
		if(customerPortalRow!=null){
		
			LOGGER.log(Level.INFO,"Inside portal invite check row exists...");
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			// call bookings function for replace json
			HashMap<String, Object> funParams = new HashMap<>();
			funParams.put("emailId", emailId);
			ZCApplication clientApp = mmbi.getApplication(appLinkName);
			LOGGER.log(Level.SEVERE,"PlatformUtil :: getEmailTemplateForBookings clientScopeID:::{0}--clientApp:::{1}--funParams ::: {2}", new Object[]{AuthUtil.getScopeId(),clientApp,funParams});
			// Runs the bookings app function GET_CUSTOMER_INVITE_DETAILS in the current scope with
			// the invitee email; its return value is read as a map of placeholder keys to values.
			Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS", AuthUtil.getScopeId(), clientApp, "GET_CUSTOMER_INVITE_DETAILS", funParams);
			Map<String, Object> replaceJson = (Map<String, Object>) result.getResult().getReturnValue();
			LOGGER.log(Level.SEVERE,"replaceJson {0} status {1} ", new Object[]{replaceJson,result.isFailure()});
			ZCAccount account = mmbi.getAccount();
			String domain_Name = customerPortalRow.get("DOMAIN") != null ?
					ClientPortalUtil.getSubDomainFromServerName(customerPortalRow.get("DOMAIN").toString()) :
					account.getClientSubDomain();
			Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, domainName, appLinkName, applicationName, administrator, emailId, userName);
			for(String eachKey : replaceJson.keySet()){
				// substring(2, length-1) drops the first two characters and the last one, so a key
				// ${name} becomes name, and a key shorter than three characters throws. Values
				// from the service overwrite same-named values from getFieldValueMap.
				valuesMap.put(eachKey.substring(2,eachKey.length()-1), replaceJson.get(eachKey));
			}
			// Subject and message are both filled from the same valuesMap through
			// ContentGenerationUtil.
			String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, contentJson.get("subject").toString());
			LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...valuesMap : {0} ,portalTemplatemessage : {1},  ", new Object[]{valuesMap,portalTemplatemessage});
			String portalMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, portalTemplatemessage);
			contentJson.put("subject", subject);
			contentJson.put("message", portalMessage);

			LOGGER.log(Level.SEVERE,"Before zoho mail trigger for portal...clientZAID : {0} , emailId : {1,e},contentJson : {2,e} ", new Object[]{clientZAID,emailId,contentJson});
			TemplateMessageProto.TemplateMessage tm =  TemplateMessageProto.TemplateMessage.newBuilder()
					.setFrom(contentJson.getString("sender"))
					.setReplyto(contentJson.getString("replyto"))
					.setSubject(contentJson.getString("subject"))
					.setMessage(contentJson.getString("message"))
					.build();
			return tm;
			}
		return null;
	}
	/**
	 * Reads the ADDITIONAL_ATTRIBUTES field of the first record in the BUSINESS_INFO form of the
	 * app with link name bookings. No record, an empty record slot, a null value and any exception
	 * all give an empty string, so callers cannot tell a blank field from a failure.
	 */
	public static String getBookingsAttributes()
    {
    	try
    	{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    		ZCForm form = mmb.getApplication("bookings").getForm("BUSINESS_INFO");
			Long formCompId = form.getFormField("ADDITIONAL_ATTRIBUTES").getFormComponentId();
			RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formCompId}));
			// Only the first record from the set is read.
			RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.ONE);
			Iterator<Optional<Record>> itr = recSet.getRecords();
			if(!itr.hasNext())
			{
				return "";
			}
			Optional<Record> optionalRecord = itr.next();
			if(!optionalRecord.isPresent())
			{
				return "";
			}
			Record record = optionalRecord.get();
			Object val = record.getValue(formCompId);
			if(val ==  null)
			{
				return "";
			}
			return String.valueOf(val);
        }
    	catch(Exception ex)
        {
    		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
        }
        return "";
	}
	/**
	 * Answers with the ember dashboard page in a failure state carrying the restriction message,
	 * built on the developer app's custom layout properties. devSpaceId must parse as a long, and
	 * the JSON is handed over as the CLIENT_JSON request attribute. As with any servlet forward,
	 * the response must not be committed yet.
	 */
	public static void orgCreationRestriction( HttpServletRequest request, String devSpaceId, Long devAppId, HttpServletResponse response) throws Exception 
	{
		JSONObject emberClient=ServiceCreatorUtils.getCustomLayoutProperties(Long.valueOf(devSpaceId),devAppId);
		emberClient.put("status", "failure");
		emberClient.put("message", "ZOHOCORP_RESTRICT");
		emberClient.put("serverurl", request.getServerName());
		request.setAttribute("CLIENT_JSON", emberClient);
		// The dispatcher comes from the session's servlet context, and getSession creates a
		// session when none exists.
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/emberdashboard.jsp");
		disp.forward(request, response);
	}
	/**
	 * Loads a custom function's details through the owner's ZohoCreatorBeanST bean and marks them
	 * isHandler, the same flag getServiceHandlerFunctionDetailsFromFile sets.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long sharedBy,Long functionID,Long currentAppID) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy.toString());
		CustomFunctionMeta customFunction = zohoCreatorBean.getCustomFunctionMeta(functionID);
		Hashtable<String, Object> functionDetail = DelugeUtil.getCustomFunctionDetailsWithScript(customFunction,currentAppID);
		functionDetail.put("isHandler",true);
		return functionDetail;
	}
	
}
