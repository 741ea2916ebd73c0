package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Routines that look up user-defined function details and their parameters,
 * load script content, and build base criteria for forms and CPA usage.
 */
public class DelugeUtil {

  protected static Logger logger;

  /**
   * To get Function Details from File
   * 
   * @param sharedBy
   * @param appID
   * @param functionName - userFriendly function name(Deluge code)
   * @param nameSpace - an empty namespace is treated as null
   * @return function details, or null on error
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(final Long sharedBy, final Long appID, String functionName, String nameSpace)
  {
    Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
    // An empty namespace becomes null, so "" and null look up the same function.
    nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
    funcCri = funcCri.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
    return getUserDefinedFunctionDetailsFromFile(sharedBy, appID, funcCri);
  }

  /**
   * This method returns the Function details value, including the script, for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @param showHeader - whether the script content keeps its header.
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserFunctionDetailsFromFileOptHdr(
      final Long sharedBy, final Long functionID, final boolean showHeader)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, true, showHeader);
  }

  /**
   * This method returns the Function details value for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, false);
  }

  /**
   * This method returns the Function details value for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @param needScript - if need getScript.
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID, boolean needScript)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, needScript, true);
  }

  /**
   * Looks up the function by its ID. The script is always requested here, whatever needScript says.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID, boolean needScript, boolean showHeader)
  {
    Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
    return getUserDefinedFunctionDetailsFromFile(sharedBy, null, funcCri, true, showHeader);
  }

  /**
   * This method returns the Function details value based on crietria paased
   *
   * @param sharedBy
   * @param currentAppID - currentAppID to decide  on appLInkName to append
   * @param funcCriteria - FUNCTION_NAME,FUNCTION_DISPLAY_NAME or any other Custom_Workflow table details.
   * @return details as Hashtable
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, false);
  }

  /**
   * This method returns the Function details value based on crietria paased
   *
   * @param sharedBy
   * @param currentAppID - currentAppID to decide on appLInkName to append
   * @param funcCriteria - FUNCTION_NAME,FUNCTION_DISPLAY_NAME or any other Custom_Workflow table details.
   * @param needScript - if need getScript.
   * @return details as Hashtable
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria, boolean needScript)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, true);
  }

  /**
   * Same as the lookup by criteria, with the given header option, for application functions.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, showHeader, false);
  }

  /**
   * Looks up the function matching the criteria, either among application functions or,
   * when isPlatformHandler is set, among service handler functions.
   *
   * @return details as Hashtable, or null on error
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler)
  {
    Hashtable<String, Object> functionDetail = new Hashtable<String, Object>();
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
      // The app filter, the optional app ID and the caller's criteria are all ANDed, so the
      // caller's criteria can only narrow the search.
      Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
      if(currentAppID != null){
        crit = crit.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
      }
      crit = crit.and(funcCriteria);
      sq.addSelectColumn(new Column(null, "*"));
      Join j1;
      Join j2;
      if (isPlatformHandler) {
        j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
        j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
      }
      else {
        j1 = new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
        j2 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
      }

      Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);

      // A workflow's file row is matched by its FILE_ID against Workflow_Files.WORKFLOW_ID.
      Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
      sq.addJoin(j1);
      sq.addJoin(j2);
      sq.addJoin(j3);
      sq.addJoin(workflowJoin);
      
      sq.setCriteria(crit);
      // Service handler functions are read through the persistence of sharedBy; application
      // functions use the default persistence.
      DataObject dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(sq) : PopulationUtil.getPersistence().get(sq);
      // Only the first row of each table is read, so criteria matching several functions yield
      // just one.
      if(dataObject.containsTable("WebApplication")){
        Row applicationRow = dataObject.getRow("WebApplication");
        Long appID = (Long) applicationRow.get("APPLICATION_ID");
        // With no app ID given, the app of the matched row counts as current, so its functions are
        // always prefixed with "thisapp".
        currentAppID = currentAppID == null ? appID : currentAppID;
        String appLinkName = (String) applicationRow.get("LINK_NAME");
        if(!AuthUtil.isPlatform()){
          appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
        }
        // The qualified name is "thisapp" for a function of the current app, or the app's
        // (converted) link name when it belongs to another app. Function "calc" in namespace
        // "math" gives "thisapp.math.calc", or "sales.math.calc" from an app linked as "sales".
        String completeFunctionName = "thisapp";
        if(currentAppID != null && !currentAppID.equals(appID)){
          completeFunctionName = appLinkName;
        }
        functionDetail.put("appID", appID);
        functionDetail.put("appLinkName", appLinkName);
        String path = "";
        // Without a namespace, "nameSpace" stays "" and the qualified name has no namespace
        // segment.
        if(dataObject.getRow("NameSpace") != null){
          path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
          completeFunctionName += "." + path;
        }
        Row customWorkflow = dataObject.getRow("Custom_Workflow");
        int language = (Integer) customWorkflow.get("LANGUAGE");
        String workflowName = (String) customWorkflow.get("FUNCTION_NAME");
        // Only language 0 functions are read from a workflow file, so only they get "fileID" and
        // "WFFILE_ID". For any other language the script load is switched off, because
        // getScriptContentOfFile needs both keys.
        if(language == 0){
          Row workflowFileRow = dataObject.getRow("Workflow_Files");
          Long fileID = (Long) workflowFileRow.get("FILE_ID");
          Long workflowID = (Long) workflowFileRow.get("WORKFLOW_ID");
          functionDetail.put("fileID", fileID);
          functionDetail.put("WFFILE_ID", workflowID);
        }else{
          needScript = false;
        }
        completeFunctionName += "." + workflowName;
        functionDetail.put("functionID", customWorkflow.get("FUNCTION_ID"));
        functionDetail.put("functionName", workflowName);
        functionDetail.put("nameSpace", path);
        functionDetail.put("workflowName", completeFunctionName);
        functionDetail.put("returnType", customWorkflow.get("RETURNTYPE"));
        functionDetail.put("language", language);

        if(customWorkflow.get("PARAM_LIST_ID") != null){
          //To get the Parameter details only if there is any parameters.
          SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
          paramQry.addSelectColumn(new Column(null, "*"));
          paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
          paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
          paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));

          dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(paramQry) : PopulationUtil.getPersistence().get(paramQry);
          Iterator<Row> paramsRow = dataObject.getRows("ParameterListValue");
          Hashtable<Integer, String> argTypes = new Hashtable<Integer, String>();
          List<Map<String,Object>> paramDetails = new ArrayList<Map<String,Object>>();
          while(paramsRow.hasNext()){
            Map<String,Object> paramDetail = new HashMap<String,Object>();
            Row eachParamList = paramsRow.next();
            Row eachParamDetRow = dataObject.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
            String paramName = (String) eachParamDetRow.get("PARAM_NAME");

            String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
            // A type name that is not a known Deluge type is treated as a form reference (NVIEW).
            // A null PARAM_TYPE throws here, and the caller's catch then returns null.
            DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase())?DataTypes.DelugeType.fromStringType(typeStr):DataTypes.DelugeType.NVIEW;
            String paramTypeStr=paramType.getTypeAsString();
            // For a form-typed parameter, argTypes holds the form's link name rather than the type
            // name, while "paramType" below keeps the raw stored type.
            if(eachParamDetRow.get("NVIEW_ID") != null){
              Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
              ZCForm form = BeanCreationUtil.getForm(formID);
              paramDetail.put("nviewID", formID);
              paramTypeStr=form.getLinkName();
            }
            // SEQUENCE_NO starts at 1, but the argument types are keyed from 0, so sequence 1 is
            // stored under key 0.
            argTypes.put(Integer.valueOf(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
            paramDetail.put("paramName", paramName);
            paramDetail.put("paramType", typeStr);
            paramDetails.add(paramDetail);
          }
          functionDetail.put("params", argTypes);
          functionDetail.put("paramDetail", paramDetails);
        }
      }
      // This flag is set even when no function matched.
      if(isPlatformHandler)
      {  
        functionDetail.put("isHandler", true);
      }
      // If no function matched, functionDetail has no file IDs. Loading the script then fails, and
      // the method returns null rather than an empty table.
      if(needScript){
        getScriptContentOfFile(sharedBy, currentAppID, functionDetail,showHeader);
      }
    } catch (DataAccessException | SQLException exc){
      logger.log(Level.SEVERE, exc.getMessage(), exc);
      // Only an SQL cause is reported through ErrorConstants.fileError. Every data access failure
      // returns null.
      if((exc instanceof SQLException) || (exc.getCause() instanceof SQLException))
      {
        ErrorConstants.fileError(104, "sqlErrorCause", "sqlException",-1);
      }
      return null;
    } catch (Exception ex) {
      // Any other failure is logged at INFO without its stack trace and also returns null.
      logger.log(Level.INFO, ex.getMessage());
      return null;
    }
    return functionDetail;
  }

  /**
   * Loads the script of the function into functionDetail, as "executeContent" and "content".
   * 
   * @param sharedBy
   * @param appID
   * @param functionDetail
   * @param showHeader - if false, only the body between the outer braces is kept in "content"
   * @throws Exception
   */
  public static void getScriptContentOfFile(Long sharedBy, Long appID,final Hashtable<String,Object> functionDetail,boolean showHeader)throws Exception
  {
    String nameSpace = (String) functionDetail.get("nameSpace");
    Long workflowID = Long.valueOf(functionDetail.get("WFFILE_ID").toString());
    Long fileID = Long.valueOf(functionDetail.get("fileID").toString());
    String content = null;
    // A file ID of 0 means there is no separate file, so the content is generated from the
    // workflow ID instead.
    if(fileID != 0L){
      content = FilePopulationUtil.generateFileContent(fileID, sharedBy, Boolean.FALSE, false);
    }else{
      content = FilePopulationUtil.generateFileContent(workflowID, sharedBy, Boolean.FALSE, false);
    }
    // The executable form is built from the raw content before convertContent and swapFields
    // change it, so this line must stay ahead of them.
    functionDetail.put("executeContent", getExecuteContent(content, workflowID));
    content = FilePopulationUtil.convertContent(content, false);
    content = FilePopulationUtil.swapFields(content, workflowID, appID, sharedBy, false);
    if(!showHeader)
    {
      // Keeps only the body: everything from the last '}' on is cut, along with the one character
      // before it, then everything up to the first '{'. "f() {\n a=1;\n}" becomes "\n a=1;".
      // Content without braces throws StringIndexOutOfBoundsException.
      content = content.trim();
      content = content.substring(0,content.lastIndexOf("}")-1);
      content = content.substring(content.indexOf("{")+1);
    }
    functionDetail.put("content", content);
  }
  
  /**
   * Converts the stored script content into its executable form.
   * 
   * @param content
   * @param workflowID
   * @return the executable content
   * @throws Exception
   */
  public static String getExecuteContent(String content, Long workflowID)throws Exception
  {
    String executeContent = FilePopulationUtil.convertContent(content, true);
    executeContent = FilePopulationUtil.generateConnectionAsString(executeContent, workflowID);
    executeContent = WorkFlowInfoImpl.removeTagsForOnPremise(executeContent);
    executeContent = FilePopulationUtil.generateCompStrAsID(executeContent, workflowID);
    return executeContent;
  }
  
  /**
   * Returns the function row with its app and namespace rows. Parameter rows, sorted by
   * SEQUENCE_NO, are merged in only when the function was found and has a parameter list.
   */
  public static DataObject getUserDefinedFunctionDetails(Long functionID)
      throws DataAccessException {
    SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
        new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
    Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"),
        new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
    Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
        new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.addJoin(j3);
    sq.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID,
        0));
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.get(sq);
    Row customWorkflow = dataObject.getRow("Custom_Workflow");
    if (customWorkflow != null) {
      if (customWorkflow.get("PARAM_LIST_ID") != null) {
        Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");
        SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
        paramQry.addSelectColumn(new Column(null, "*"));
        paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"),
            new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
        paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"),
            paramListID, 0));
        paramQry
            .addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
        DataObject paramObj = pers.get(paramQry);
        dataObject.merge(paramObj);
      }
    }
    return dataObject;
  }
  
  /**
   * This method will parse the criteria string and will convert into criteria object by accessing each column.
   * @param criteriaString the criteria to parse
   * @param form the form the criteria applies to
   * @return corresponding criteria object that should be used in query to evaluate, or null on error.
   */
  public static Criteria getBaseCriteria(String criteriaString,ZCForm form)
  {
    // Starts as null so the finally block can still run when building the referencer fails.
    ExecutionReferencer referencer=null;
    try {
      String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
      ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy,form.getApplication());
      FormBean formBean = appBean.getFormBean(form.getFormLinkName());
      List<Long> usedAppVarIds = new ArrayList<Long>();

      // This fills usedAppVarIds with the app variables the criteria uses, which the variable
      // store below is built from, so it must run first.
      criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);
      Hashtable workflowTempHash =  ViewUtil.getWorkflowTempHash(form.getApplication());
      HashMap<String, Object> systemProps=ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
      referencer = ExecutionUtil.getReferencerBasedApp(sharedBy,form.getApplication().getApplicationLinkName(),systemProps);
      VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds,Boolean.TRUE);
      // The referencer needs the variable store before the expression is evaluated, or the app
      // variables in the criteria cannot be resolved.
      referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
      EvalExpression evalExpr = EvalExpression.getInstance(referencer);
      Criteria cri = evalExpr.getCriteria(form.getFormLinkName(), criteriaString);
      return cri;
    }
    catch (Exception e) {
      // On failure the error is logged and null is returned; nothing is rethrown.
      logger.log(Level.SEVERE,e.getMessage(),e);
    }
    finally{
	    try {
		    // Dependencies are closed whether parsing worked or not, and a failure to close is
		    // only logged.
		    ExecutionUtil.closeDependencies(referencer);
		  }
		  catch (Exception e) {
			logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[] {DelugeUtil.class.getName(), e.getMessage()});
		  }
    }
    return null;
  }

  /**
   * Any failure yields null; no exception reaches the caller.
   */
  public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form)
  {
    try {
      return  getBaseCriteriaForCPA(criteriaString,form,false,false);
    }
    catch (Exception exception) {
      return null;
    }
  }

  public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form, boolean needTothrowExc) throws Exception
  {
	  return  getBaseCriteriaForCPA(criteriaString,form,needTothrowExc,false);
  }

  /**
   * This method will parse the criteria string and will convert it into criteria and join details.
   * @param criteriaString the criteria to parse
   * @param form the form the criteria applies to
   * @param needTothrowExc if true, errors are rethrown instead of returning null
   * @param isFormBasedRecordsFetch if true, the form is resolved by its ID instead of its link name
   * @return criteria and join details that should be used in query to evaluate.
   */
  public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form,boolean needTothrowExc,boolean isFormBasedRecordsFetch) throws Exception
  {
    ExecutionReferencer referencer=null;
    try {
      String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
      ZCApplication app = form.getApplicationMeta();
      ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy,app);
      FormBean formBean = isFormBasedRecordsFetch ? appBean.getFormBean(form.getFormId()) : appBean.getFormBean(form.getFormLinkName());
      List<Long> usedAppVarIds = new ArrayList<Long>();

      criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);
      Hashtable workflowTempHash=ViewUtil.getWorkflowTempHash(app);
      HashMap<String, Object> systemProps=ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
      referencer = ExecutionUtil.getReferencerBasedApp(sharedBy,app.getApplicationLinkName(),systemProps);
      VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds,Boolean.TRUE);
      referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
      EvalExpression evalExpr = EvalExpression.getInstance(referencer);
      HashMap<String,Object> returnVal = null;
      
	  // For a form-based fetch, the form is resolved through its NView by form ID rather than by
	  // link name.
	  if(isFormBasedRecordsFetch)
	  {
		  NView refNView = ((DelugeAppBean)appBean).getNView(form.getFormId());
		  returnVal=evalExpr.getCriteriaAndJoinDetails(refNView,criteriaString,true);
	  }
	  else
	  {
		  returnVal=evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(), criteriaString, true);
	  }
      CPAImplUtil.logCPACriteriaUsage(returnVal);
      return returnVal;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,e.getMessage(),e);
      // Errors are rethrown only on request; otherwise null is returned after logging.
      if(needTothrowExc)
      {
        throw e;
      }
    }
    finally{
    	// Unlike getBaseCriteria, a failure while closing is not caught here and reaches the
    	// caller even when the criteria were built.
    	ExecutionUtil.closeDependencies(referencer);
    }
    return null;
  }
  
}
