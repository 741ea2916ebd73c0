package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.AccountProfile;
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

/**
 * Helper methods for building Deluge-related data: custom action functions, parameter metadata,
 * function validation, initial script values and related-list function lists.
 */
public class DelugeUtil {
  protected static Logger logger;

  /**
   * True only for the added-user and modified-user system columns.
   */
  public static boolean isExcludedInTable(String tableColumn){
    return tableColumn.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || tableColumn.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
  }

  public static boolean isRelComponent(DelugeFormComponentBean  formField){
    // Lookups and subforms always count as related components, while select components count only
    // when they are not inline.
    return formField.isLookup() || formField.isSubForm() || (formField.isSelectComponent() && !formField.isInlineComponent());
  }

  public static boolean isSystemField(DelugeFormComponentBean  formField){
    String columnName = formField.getColumnName();
    return columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
  }

  /**
   * Builds a table describing the custom action's function: its name, namespace path, owning
   * application when it differs, and an argument label list ordered by sequence id. The table
   * stays empty when the action has no custom workflow id.
   */
  public static Hashtable getCustomActionFunctions(ZCView view, Long applicationID, Long functionId) throws Exception{
    View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
    Hashtable functionHash = new Hashtable();
    List argList = null;
    if(viewFunction.getCustomWfId() != null){
      Long functionID = viewFunction.getCustomWfId();
      DataObject functionDet = getUserDefinedFunctionDetails(functionID);
      Row appRow = functionDet.getRow("WebApplication");
      Long appID = (Long)appRow.get("APPLICATION_ID");
      // The owning application's name and link name are added only when the function belongs to an
      // application other than the one given.
      if(!applicationID.equals(appID)){
        functionHash.put("applicationName",appRow.get("APPLICATION_NAME"));
        functionHash.put("applicationLinkName",appRow.get("LINK_NAME"));
      }
      Row customWorkflow = functionDet.getRow("Custom_Workflow");
      functionHash.put("functionname",customWorkflow.get("FUNCTION_NAME"));
      if(customWorkflow.get("NAMESPACE_ID")!=null){
        Row nameSpaceRow = functionDet.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),customWorkflow.get("NAMESPACE_ID"),0));
        functionHash.put("path",nameSpaceRow.get("NAMESPACE"));
      }

      Persistence persistence = AppCreatorUtil.getPersistence();
      SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
      Criteria cr1 = new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0);
      query.setCriteria(cr1);

      String[] baseCols = {"FUNCTION_ID"};
      String[] refCols = {"FUNCTION_ID"};
      Join join = new Join("View_Function","View_Fn_Seq_Config", baseCols, refCols, 1);
      query.addJoin(join);

      String[] baseCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
      String[] refCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
      Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols1, refCols1, 1);
      query.addJoin(join1);

      String[] baseCols2 = {"FORM_COMPONENT_ID"};
      String[] refCols2 = {"FORM_COMPONENT_ID"};
      Join join2 = new Join("Fn_Seq_Component_Config","Form_Component", baseCols2, refCols2, 1);
      query.addJoin(join2);

      query.addSelectColumn(new Column("View_Function","*"));
      query.addSelectColumn(new Column("View_Fn_Seq_Config","*"));
      query.addSelectColumn(new Column("Fn_Seq_Component_Config","*"));
      query.addSelectColumn(new Column("Form_Component","*"));
      DataObject dataObject = persistence.get(query);
      Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
      argList = new ArrayList();
      while(itr1.hasNext()){
        Row argRow = itr1.next();
        Criteria cr3 = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),argRow.get("FUNCTION_ID"),0);
        cr3 = cr3.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),0));
        Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config",cr3);
        cr3 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),0);
        Row formCompRow = dataObject.getRow("Form_Component",cr3);
        int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
        // Sequence ids here are zero-based but SEQUENCE_NO is one-based. For example, SEQUENCE_ID
        // 0 matches SEQUENCE_NO 1 and SEQUENCE_ID 2 matches SEQUENCE_NO 3.
        Criteria cr4 = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),(Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1),0);
        Row paramListRow = functionDet.getRow("ParameterListValue",cr4);
        String variableType = "";
        String formcompname="";
        boolean isNviewParam=false;
        if(paramListRow!=null){
          Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
          variableType = (String)paramRow.get("PARAM_TYPE");
          if(paramRow.get("NVIEW_ID")!=null){
            isNviewParam=true;
          }
        }
        // "null" is stored as text, not as a null reference, when the sequence has no form
        // component.
        if(formCompRow==null){
          formcompname="null";
        }
        else if(isNviewParam){
          formcompname=variableType;
        }
        else{
          formcompname=formCompRow.get("LABEL_NAME").toString();
        }
        // ArrayList.add(index, value) inserts at seqid and shifts later entries right. It throws
        // IndexOutOfBoundsException unless seqid is no greater than the list's current size, so
        // sequence ids must start at 0 and leave no gaps among the rows seen so far.
        argList.add(seqid,formcompname);
      }
      functionHash.put("arglist",argList);
    }
    return functionHash;
  }

  public static boolean isArgumentPresent(Long workflowID) throws DataAccessException {
    Criteria cr = new Criteria(new Column("Workflow_Page","FILE_ID"),workflowID,0);
    DataObject dataObject	=	PopulationUtil.getPersistence().get("Workflow_Page",cr);
    // Returns true only when the Workflow_Page row for this file references a parameter list.
    return(dataObject.getRow("Workflow_Page").get("PARAM_LIST_ID") == null ? false : true);
  }

  /**
   * Loads the page together with its parameter list, list values and parameter definitions in one
   * query.
   */
  public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException {
    SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"), workflowID, 0));
    sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
    sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
    sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
    return PopulationUtil.getPersistence().get(sq);
  }

  public static void zcloudFunctionMetaValidation(String namespace,String functionName,String returnType,List<Map<String,String>> paramInfo,boolean isUpdate) throws Exception{
    if(!isUpdate && !AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)){
      throw new Exception("zcloudFunctionNotEnabled");
    }
    // Any non-null namespace is rejected, so these functions may only live in the default
    // namespace.
    if(namespace!=null){
      throw new Exception("Invalid_Namespace");
    }
    // The COLLECTION return type is enforced only on create. On update this check, like the
    // feature check above, is skipped.
    if(!isUpdate && (returnType==null || !returnType.equalsIgnoreCase(DataTypes.DelugeType.COLLECTION.getTypeAsString()))){
      throw new Exception("Invalid_Return_Type");
    }
    // A name must start with a letter or underscore and be 1 to 50 characters long. For example,
    // "_calc2" passes, while "2calc" and "my-func" fail. A null functionName makes Pattern.matches
    // throw NullPointerException.
    String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,49}$";
    boolean isValidfunctionName = java.util.regex.Pattern.matches(regex,functionName);
    if(!isValidfunctionName){
      throw new Exception("Invalid_Function_Name");
    }
    int paramCount=0;
    for(int index=0;index<paramInfo.size();index++){
      paramCount++;
      Map<String,String> paramMap=paramInfo.get(index);
      if(!java.util.regex.Pattern.matches(regex,paramMap.get("paramName"))){
        throw new Exception("Invalid_Param_Name");
      }
      if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
        throw new Exception("Invalid_Param_Type");
      }
    }
    // The limit is checked only after every parameter has passed its name and type checks. A bad
    // name or type therefore takes priority over the count, and 21 valid parameters fail here
    // while 20 pass.
    if(paramCount>20){
      throw new Exception("Param_Count_Exceeded");
    }
  }




  public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
    // Uniqueness is checked before the namespace format, so a name clash is reported even when the
    // namespace is also malformed.
    if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
      throw new Exception("Duplicate_Function_Name");
    }
    boolean isValidNamespace=true;
    // A null namespace skips the format check. Otherwise it must start with a letter or underscore
    // and be 1 to 80 characters long.
    if(newNamespace != null){
      String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,79}$";
      isValidNamespace = java.util.regex.Pattern.matches(regex,newNamespace);
    }

    if(!isValidNamespace){
      throw new Exception("Invalid_Namespace");
    }
  }

  /**
   * Counts Custom_Workflow rows in the application whose namespace and name equal the given ones,
   * with functionId also part of the filter. A name is unique only when that count is 0. Any
   * failure is logged and reported as not unique, so a database error surfaces to callers as
   * Duplicate_Function_Name.
   */
  public static boolean isUniqueFunctionName(String functionName,String nameSpace,Long applicationId,Long functionId) throws SQLException {
    boolean isUnique = false;
    int noOfFunctions = 0;
    Connection con = null;
    DataSet ds = null;
    RelationalAPI relapi = RelationalAPI.getInstance();
    SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
    Column countCol = new Column("Custom_Workflow","FUNCTION_ID").count();
    countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
    wfQuery.addSelectColumn(countCol);
    wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
    wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));
    Criteria crit = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),applicationId,0);
    crit = crit.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE"),nameSpace,0));
    crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_NAME"),functionName,0));
    crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"),functionId,1));
    wfQuery.setCriteria(crit);
    try{
      con = relapi.getConnection();
      ds = relapi.executeQuery(wfQuery, con);
      if(ds.next()){
        noOfFunctions = (int)ds.getValue("UNIQUE_FUNCTION_COUNT");
      }
      isUnique = noOfFunctions <= 0;
    }
    catch(Exception e){
      logger.log(Level.SEVERE, "Error in function name validation",e);
      isUnique = false;
    }
    finally{
      if(con != null){con.close();}
      if(ds != null){ds.close();}
    }
    return isUnique;
  }

  public static  HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app){
    // The time zone falls back to the default when there is no sharer or when IAM returns no zone
    // for them.
    String userTimeZone = null;
    if(sharedByZUID!=null){
      userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID+"");
    }
    if(userTimeZone==null){
      userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
    }
    // The current instant is shifted from the default zone into the sharer's zone before
    // formatting. As a result, "now" shows the sharer's wall-clock time as day, short month name,
    // four-digit year and 24-hour time.
    Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),
        DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
    // SimpleDateFormat is not thread-safe, so a new instance is created on every call rather than
    // shared.
    SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    HashMap<String, Object> hashMap = new HashMap<String,Object>();
    hashMap.put("sharedByDisp",sharedByDisp);
    hashMap.put("sharedBy",sharedByZUID);
    hashMap.put("now", ss.format(currentTime));
    // Exposes the FreeMarker static models so templates can call static methods.
    hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    hashMap.put("app", app);
    hashMap.put("tab", "\t");
    return hashMap;
  }

  public static String getAppContent(Long sharedByZUID, String sharedByDisp,Long loginUserZUID,ZCApplication app) throws Exception {
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,app);
    values.put("version", "1.0");
    values.put("isDefinition", false);
    // Sign-in and theme values are added after the defaults, so any key they share overrides the
    // earlier value.
    values.putAll(GenerateScript.getSignInProperty(app.getApplicationId()));
    values.putAll(CustomThemeUtil.getCustomThemeData(app,sharedByZUID,loginUserZUID));
    String content = DelugeScriptUtil.getAppDefinitionStr(values);
    return content;
  }

  public static String getFormContent(Long sharedByZUID, String sharedByDisp,ZCForm form) throws Exception {
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,form.getApplication());
    values.put("form", form);
    values.put("isDefinition", true);
    String content = DelugeScriptUtil.getFormDefinitionStr(values);
    return content;
  }

  public static String getReportContent(Long sharedByZUID, String sharedByDisp,ZCView view) throws Exception {
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,view.getApplication());
    values.put("view", view);
    values.put("isDefinition", true);
    String content = DelugeScriptUtil.getViewDefinitionStr(values);
    return content;
  }
  public static List getRelatedListFunction(long sharedBy,long appID) throws Exception{
    DataObject dataObject = getFunctionsBasedOnNameSpace(sharedBy, appID, null);
    String execType=null;
    String formCompName=null;
    List functionList = new ArrayList();
    // Functions without a namespace are added first, then those of each namespace in the order the
    // NameSpace rows are returned.
    Iterator<Row> defaultNameSpaceItra = dataObject.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
    customFunction(defaultNameSpaceItra, dataObject,sharedBy,appID,null,functionList);
    Iterator<Row> nameSpaceitr = dataObject.getRows("NameSpace");
    while (nameSpaceitr.hasNext())
    {
      Row row = nameSpaceitr.next();
      String nameSpace = (String)row.get("NAMESPACE");
      Iterator<Row> itr=null;
      if(nameSpace!=null&&!nameSpace.isEmpty()&&!nameSpace.equals("null"))
      {
        Long nameSpaceId = (Long)row.get("NAMESPACE_ID");
        Row nameSpaceRow = dataObject.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceId,0));
        itr = dataObject.getRows("Custom_Workflow",nameSpaceRow);
      }
      customFunction(itr, dataObject,sharedBy,appID,nameSpace,functionList);
    }
    return functionList;
  }

  public static  void customFunction(Iterator<Row> itr,DataObject dataObject,Long sharedBy,Long appID,String nameSpace,List functionList) throws Exception {
    while(itr.hasNext()){
      Row functionRow = itr.next();
      String functionName = (String)functionRow.get("FUNCTION_NAME");
      Row wflowFileRow = dataObject.getRow("Workflow_Files",functionRow);
      boolean haveFunction = true;
      String returnType = (String)functionRow.get("RETURNTYPE");
      Boolean isListFunction = false;
      // Only functions returning MAP are listed, and other rows are skipped. RETURNTYPE must be
      // non-null or equals throws NullPointerException.
      if(returnType.equals("MAP")){
        isListFunction=true;
      }
      if(isListFunction){
        Hashtable<String, Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy,appID,functionName,nameSpace);
        List<Map<String,Object>> paramDetail=(List)functionDet.get("paramDetail");
        List variableList = new ArrayList();
        if(paramDetail!=null){
          for(int argInd=0;argInd<paramDetail.size();argInd++){
            Map<String,Object> eachParam = paramDetail.get(argInd);
            String paramType = (String)eachParam.get("paramType");
            String dataType=paramType;
            // A parameter with a form view id gets the form's link name as its type and dataType
            // NVIEW. Other parameters keep their type string, mapped through the reverse datatype
            // conversion.
            if(eachParam.containsKey("nviewID")){
              Long formID = (Long)eachParam.get("nviewID");
              ZCForm form = BeanCreationUtil.getFormDetails(""+sharedBy,appID,formID);
              paramType=form.getFormLinkName();
              dataType="NVIEW";
            }
            HashMap<String, Object> variableMap = new HashMap<String,Object>();
            variableMap.put("name", eachParam.get("paramName"));
            variableMap.put("type", dataType.equals("NVIEW")?paramType:CommonUtil.getVariableDatatypeInReverse(false,paramType));
            // seqid is the zero-based position in paramDetail.
            variableMap.put("seqid", argInd);
            variableMap.put("dataType",dataType);
            variableList.add(variableMap);
          }
        }
        Long fileID = (Long) functionRow.get("FILE_ID");
        Long workflowID=(Long) functionRow.get("FUNCTION_ID");
        String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
        HashMap functionMap = new HashMap();
        functionMap.put("functionId",workflowID);
        functionMap.put("functionName",functionName);
        functionMap.put("functionReturnType",returnType);
        functionMap.put("functionArugument",variableList);
        functionMap.put("functionNameSpace",nameSpace);
        functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,sharedBy,false));
        functionList.add(functionMap);
      }
    }
  }

  public static DataObject getFunctionsBasedOnNameSpaceForRl(Long sharedBy,Long appID,Long workflowId)throws DataAccessException
  {
    Persistence pers =PopulationUtil.getPersistence();
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]
        {
            "FUNCTION_ID"
        }, new String[]
        {
            "FUNCTION_ID"
        }, 2);
    sq.addJoin(j1);

    // Passing a workflowId narrows the result to that single function. Passing null returns every
    // function of the application.
    if(workflowId!=null)
    {
      crit=crit.and(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),workflowId,0));
    }
    Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]
        {
            "NAMESPACE_ID"
        }, new String[]
        {
            "NAMESPACE_ID"
        }, 1);
    sq.addJoin(j2);
    sq.setCriteria(crit);
    DataObject dataObject = pers.get(sq);
    Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
    List<Long> paramListID = new ArrayList();
    while(customWorkflows.hasNext()){
      Row customWorkflow = customWorkflows.next();
      if (customWorkflow.get("PARAM_LIST_ID") != null) {
        paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
      }
    }
    // The parameter query runs only when at least one function has a parameter list, which avoids
    // querying with an empty id list. Its rows are sorted by SEQUENCE_NO ascending and merged into
    // the same DataObject, so callers read functions and parameters from one object.
    if(paramListID.size() > 0){
      SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
      paramQry.addSelectColumn(new Column(null, "*"));
      paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] {"PARAM_ID"},new String[] {"PARAM_ID"}, 2));
      paramQry.setCriteria(new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"), paramListID.toArray(), 8));
      paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"),true));
      DataObject paramObj = pers.get(paramQry);
      dataObject.merge(paramObj);
    }
    return dataObject;
  }
}
