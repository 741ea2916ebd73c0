package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.DataTypes;

import freemarker.ext.beans.BeansWrapper;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

@SuppressWarnings(value = { "unchecked", "rawtypes" })
public class DelugeUtil {
	
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

    public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException
    {
        SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));

        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"), workflowID, 0));

        sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
        return PopulationUtil.getPersistence().get(sq);
    }

    public static void zcloudFunctionMetaValidation(String namespace,String functionName,String returnType,List<Map<String,String>> paramInfo,boolean isUpdate) throws Exception{
    	// The feature check and the return-type check apply only on create. Updates skip both.
    	if(!isUpdate && !SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)){
    		throw new Exception("zcloudFunctionNotEnabled");
    	}
    	// Any non-null namespace is rejected, even an empty one.
    	if(namespace != null){
    		throw new Exception("Invalid_Namespace");
    	}
		if(!isUpdate && (returnType == null || !returnType.equalsIgnoreCase(DataTypes.DelugeType.COLLECTION.getTypeAsString()))){
    		throw new Exception("Invalid_Return_Type");
    	}
 
		// The name must start with a letter or underscore and be at most 50 characters long, one
		// plus up to 49. "_a1" passes, while "1abc" fails and so does any 51-character name.
		String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,49}$";

		// A null functionName throws NullPointerException here.
		boolean isValidfunctionName = Pattern.matches(regex, functionName);
		if(!isValidfunctionName){
			throw new Exception("Invalid_Function_Name");
		}
		// The count is checked only after the loop, so a bad name or type anywhere in the list is
		// reported before the count. For example, 21 valid entries give Param_Count_Exceeded, but
		// 21 entries with one bad name give Invalid_Param_Name. A null paramInfo throws
		// NullPointerException.
		int paramCount = 0;
		for(Map<String,String> paramMap: paramInfo){	
			paramCount++;
			// Pattern.matches throws NullPointerException on a null paramName rather than
			// reporting Invalid_Param_Name.
			if(!Pattern.matches(regex, paramMap.get("paramName"))){
				throw new Exception("Invalid_Param_Name");
			}
			// The constant is on the left, so a null paramType yields Invalid_Param_Type rather
			// than NullPointerException. Case is ignored.
			if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
				throw new Exception("Invalid_Param_Type");
			}
		}	
		if(paramCount > 20){
			throw new Exception("Param_Count_Exceeded");
		}
   }
	// Uniqueness is checked before the namespace format, so a duplicate name is reported ahead of
	// a bad namespace.
	public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
		if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
			throw new Exception("Duplicate_Function_Name");
		}
		boolean isValidNamespace = true;
		// A null namespace skips the format check and is accepted.
		if(newNamespace != null) {
			//validating the namespace Name
			isValidNamespace = Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]{0,79}$", newNamespace);
		}
		if(!isValidNamespace){
			throw new Exception("Invalid_Namespace");
		}
	}
	public static boolean isUniqueFunctionName(String functionName, String nameSpace, Long applicationId, Long functionId) throws SQLException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		Column countCol = new Column("Custom_Workflow", "FUNCTION_ID").count();
		countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
		wfQuery.addSelectColumn(countCol);
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
				new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" },
				1));

		wfQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
				new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" },
				1));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,
				0));
		criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,
				1));
		wfQuery.setCriteria(criteria);
		DataSet ds = null;
		Connection con = null;
		boolean isUnique;
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(wfQuery, con);
			int noOfFunctions = 0;
			if (ds.next()) {
				noOfFunctions = (Integer) ds.getValue("UNIQUE_FUNCTION_COUNT");
			}
			//If the count is equal to zero then return true other wise return false.
			isUnique = (noOfFunctions <= 0);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in function name validation", e);
			isUnique=false;
			return isUnique;
		}
		finally {
			if(con != null){
				con.close();
			}
			if(ds != null){
				ds.close();
			}
		}
		return isUnique;
	}
	
    public static HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app) 
    {
        String userTimeZone = null;

        // The lookup runs only when a ZUID is given. A missing ZUID or a null lookup result both
        // fall back to the default zone.
        if(sharedByZUID != null)
            userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID + "");

        if(userTimeZone == null)
            userTimeZone = DataModelConstants.DEFAULTTIMEZONE;

        // The current time is shifted from the default zone into the user's zone before
        // formatting.
        Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // month abbreviation follows the JVM default locale.
        SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("sharedByDisp", sharedByDisp);
        hashMap.put("sharedBy", sharedByZUID);
        hashMap.put("now", ss.format(currentTime));
        hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
        hashMap.put("app", app);
        hashMap.put("tab", "\t");
        return hashMap;
    }

    public static String getAppContent(Long sharedByZUID, String sharedByDisp, Long loginUserZUID, ZCApplication app) throws Exception
    {
        HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, app);
        values.put("version", "1.0");
        values.put("isDefinition", false);
        values.put("timeFormat", app.is24HourFormat());
        
        values.putAll(GenerateScript.getSignInProperty(app.getApplicationId()));
        values.putAll(CustomThemeUtil.getCustomThemeData(app, sharedByZUID, loginUserZUID));
        

        String content = DelugeScriptUtil.getAppDefinitionStr(values);
        return content;
    }
    public static String getFormContent(Long sharedByZUID, String sharedByDisp, ZCForm form) throws Exception
    {
        HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, form.getApplication());
        values.put("form", form);
        values.put("isDefinition", true);
        String content = DelugeScriptUtil.getFormDefinitionStr(values);
        return content;
    }
    public static String getReportContent(Long sharedByZUID, String sharedByDisp, ZCView view) throws Exception
    {
        HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, view.getApplication());
        values.put("view", view);
        values.put("isDefinition", true);
        String content = DelugeScriptUtil.getViewDefinitionStr(values);
        return content;
    }
    // Functions whose NAMESPACE_ID is null come first, then each namespace in row order. Only
    // functions returning MAP are added, through customFunction.
    public static List getRelatedListFunction(long sharedBy,long appID) throws Exception {
    	DataObject dataObject =getFunctionsBasedOnNameSpace(appID, null);
        List functionList=new ArrayList();
    	Iterator<Row> defaultNameSpaceItra=dataObject.getRows("Custom_Workflow",ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
        customFunction(defaultNameSpaceItra, sharedBy, appID, null, functionList);
    	
    	Iterator<Row> nameSpaceitr=dataObject.getRows("NameSpace");
    	while(nameSpaceitr.hasNext()) {
    		Row row=nameSpaceitr.next();
    		String nameSpace=(String)row.get("NAMESPACE");
    		Iterator<Row> itr = null;
    		// A namespace that is null, empty or the literal text "null" is skipped, and so are
    		// its functions.
    		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")) {
    			Long nameSpaceId=(Long)row.get("NAMESPACE_ID");
    			Row nameSpaceRow=dataObject.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0));
    			itr=dataObject.getRows("Custom_Workflow", nameSpaceRow);
    			customFunction(itr, sharedBy, appID, nameSpace, functionList);
    		}
    	}
		return functionList;
	}
    public static void customFunction(Iterator<Row> itr,Long sharedBy,Long appID,String nameSpace,List functionList) throws Exception {
    	while(itr.hasNext()) {
    		Row functionRow=itr.next();
    		String functionName=(String)functionRow.get("FUNCTION_NAME");
    		String returnType=(String) functionRow.get("RETURNTYPE");
    		// A null RETURNTYPE throws NullPointerException here.
    		if(returnType.equals("MAP")) {
    			Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName,nameSpace);
                List<Map<String,Object>> paramDetail=(List<Map<String,Object>>)functionDet.get("paramDetail"); 
                List variableList=new ArrayList();
                if(paramDetail != null) {
                    for(int argInd=0; argInd < paramDetail.size(); argInd++)
                    {
                        Map<String,Object> eachParam=paramDetail.get(argInd);
                        String paramType=(String)eachParam.get("paramType");
                        String dataType=paramType;
                    	// A parameter carrying nviewID is typed by its form link name and marked
                    	// NVIEW. Other parameters go through the reverse datatype mapping. seqid
                    	// is the parameter's index in paramDetail.
                    	if(eachParam.containsKey("nviewID")){
    						Long formID=(Long)eachParam.get("nviewID");
    						ZCForm form=BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
    						paramType=form.getFormLinkName();
    						dataType="NVIEW";				
    					}
                        HashMap<String,Object> variableMap =new HashMap<String, Object>();
            			variableMap.put("name", eachParam.get("paramName"));
            			variableMap.put("type", (dataType.equals("NVIEW")) ? paramType: CommonUtil.getVariableDatatypeInReverse(false, paramType));
            			variableMap.put("seqid", (int)argInd);
            			variableMap.put("dataType", dataType);
            			variableList.add(variableMap);
                    }	
                }
                
                Long fileID=(Long)functionRow.get("FILE_ID");
                Long workflowID=(Long)functionRow.get("FUNCTION_ID");
                String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
                HashMap functionMap=new HashMap();
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,false));
                functionList.add(functionMap);
    		}
    	}
    }
    public static DataObject getFunctionsBasedOnNameSpaceForRl(Long appID,Long workflowId) throws DataAccessException
	{
		Persistence pers = PopulationUtil.getPersistence();

		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria=ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);

		sq.addSelectColumn(new Column(null, "*"));


		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2);
		sq.addJoin(j1);
		// With a null workflowId, every function of the application is returned.
		if(workflowId != null) {
			criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),workflowId,0));
		}

		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);

		sq.setCriteria(criteria);
		DataObject dataObject= pers.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while (customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if (customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long) customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		// Parameters are loaded only when some function has a parameter list, so no query runs
		// with an empty list of ids. Rows are sorted by SEQUENCE_NO and merged into the same
		// DataObject.
		if (!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"),true));
			DataObject paramObj = pers.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
    public static HashMap getRelatedListFunction(Long sharedBy,long appID,long workflowID) throws Exception {
    	// A null sharedBy falls back to the space id before it is used to load forms and file
    	// content.
    	sharedBy = (sharedBy == null) ? AppCreatorUtil.getZohoSpaceId() : sharedBy;
    	
    	DataObject dataObject =getFunctionsBasedOnNameSpaceForRl(appID, workflowID);
    	Iterator<Row> customWorkflowItra=dataObject.getRows("Custom_Workflow");
    	HashMap functionMap=new HashMap();
    	// Each MAP-returning row overwrites the same keys, so the map holds the last one. It stays
    	// empty when no row returns MAP. functionId is always the argument, not the row's value.
    	while(customWorkflowItra.hasNext()) {
    		Row functionRow=customWorkflowItra.next();
    		String functionName=(String)functionRow.get("FUNCTION_NAME");
    		String nameSpace=null;
    		if(functionRow.get("NAMESPACE_ID") != null) {
				Row nameSpaceRow=dataObject.getRow("NameSpace", functionRow);
				nameSpace=(String)nameSpaceRow.get("NAMESPACE");
			}
    		String returnType=(String) functionRow.get("RETURNTYPE");
    		if(returnType.equals("MAP")) {
    			Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName,nameSpace);
                List<Map<String,Object>> paramDetail=(List<Map<String,Object>>)functionDet.get("paramDetail"); 
                List variableList=new ArrayList();
                if(paramDetail != null) {
                    for(int argInd=0; argInd < paramDetail.size(); argInd++)
                    {
                        Map<String,Object> eachParam=paramDetail.get(argInd);
                        String paramType=(String)eachParam.get("paramType");
                        String dataType=paramType;
                    	if(eachParam.containsKey("nviewID")){
    						Long formID=(Long)eachParam.get("nviewID");
    						ZCForm form=BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
    						paramType=form.getFormLinkName();
    						dataType="NVIEW";				
    					}
                        HashMap<String,Object> variableMap =new HashMap<String, Object>();
            			variableMap.put("name", eachParam.get("paramName"));
            			variableMap.put("type", (dataType.equals("NVIEW")) ? paramType: CommonUtil.getVariableDatatypeInReverse(false, paramType));
            			variableMap.put("seqid", (int)argInd);
            			variableMap.put("dataType", dataType);
            			variableList.add(variableMap);
                    }	
                }
                Long fileID=(Long)functionRow.get("FILE_ID");
                String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,false));
    		}
    	}
		return functionMap;
	}
    
    // For process type 16 the caller's workflowTemplateVars map is used directly, so the admin and
    // login details set below are written into the caller's own map. Every other type gets a fresh
    // map holding only the field values and the record id.
    public static void executeOnCommit(App_Workflow_Actions wfAction,FormRecordContext formRecordContext,List wfInstanceList,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash,Hashtable workflowTemplateVars) throws Exception{
    	Hashtable workflowTempHash=new Hashtable();
    	LiveUpdateContext mainContext=formRecordContext.getMainContext();
    	Long pk=formRecordContext.getRecordPKId();
    	String adminUserDisp=mainContext.getSharedByDisp();
    	String adminMailID=mainContext.getAdminUserMailId();
    	String loginUserDisp=mainContext.getLoginUserName();
    	String loginMailID=mainContext.getLoginUserMailId();
    	String ipAddress=mainContext.getIpAddress();
    	String adminUserZuid=mainContext.getSharedBy();
    	int customProcessType=wfAction.getCustomProcessType();
    	DataObject formDetailsDO=formRecordContext.getFormDetailsDO();
    	DataObject toaddObject=formRecordContext.getGlobalDO();
    	DataObject resultantObject=formRecordContext.getRecordContextValObj().getResultantObject();
    	clientObject.setActionScriptType(customProcessType);
    	// This is set on the caller's map before the branch, so both paths see it.
    	workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
    	if(customProcessType != 16){
    		String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject,pk);
    		workflowTempHash.put(DataModelConstants.FIELD_VALUES,fieldValues);
    		workflowTempHash.put("this",pk);
    	}else{
    		workflowTempHash=workflowTemplateVars;
    	}
    	Long workflowID=wfAction.getWorkflowTemplateId();
    	ExecuteWorkFlow exec = new ExecuteWorkFlow();
    	AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
        try
        {
            exec.start("appcreatorgen",  workflowID, workflowTempHash, clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
            // An existing generatedJs is replaced only when the JS buffer and the new message are
            // both non-empty. When there is no entry yet, any non-empty message is stored. An
            // entry is never cleared here.
            if(customProcessType != 16){
            	String message = exec.getMessage().getGeneratedJS();
            	if (workflowReturnHash.get("generatedJs") != null) {
            		String jsBufferStr = exec.getMessage().getJSBufferString();
            		if (!jsBufferStr.isEmpty() && message != null && !message.isEmpty()) {
            			workflowReturnHash.put("generatedJs", message);
            		}
            	} else if (message != null && !message.isEmpty()) {
            		workflowReturnHash.put("generatedJs", message);
            	}
      
            }
        }
        catch (WorkEngineException te)
        {
            LOGGER.log( Level.INFO,":::: APP SCRIPT UTIL -- STACK TRACE :::: ", te);
            throw te;
        }
        catch (Exception e)
        {
           LOGGER.log( Level.SEVERE,"Exception", e);
        }
        finally{
        	wfInstanceList.add(exec.getMessage().getPrintLogMap());                 
        	wfInstanceList.add(0L);
        	wfInstanceList.add(customProcessType);
        }
    }
   
}
