package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read custom function, schedule and namespace metadata for Deluge apps and
 * return it as string-keyed Hashtables or maps for callers to render or run.
 */
public class DelugeUtil {
  /**
   * This must be filled before getActionTypeStr is called; an action type with no entry yields
   * null.
   */
  public static Map<Integer, String> eventDisplayNameHash;

  /**
   * To get Function Details.
   *
   * @param customFunction Function instance
   * @param currentAppId Form referring App ID
   * @return Function Details
   */
  public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction ,
                                                                   Long currentAppId) throws MetaException, DataAccessException {
    Hashtable<String, Object> functionDetail = new Hashtable<>();
    Long appID = customFunction.getApplicationId();
    // A null caller app counts as the function's own app, so the name gets the "thisapp" prefix.
    currentAppId = (currentAppId == null) ? appID : currentAppId;
    String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
    // Off the platform, the Deluge form of the link name replaces the stored one, both in
    // "appLinkName" and as the cross-app prefix.
    if(!AuthUtil.isPlatform()){
      appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
    }
    functionDetail.put("appLinkName",appLinkName);
    // Calls within the same app use the "thisapp" prefix; calls from another app use the owning
    // app's link name. For namespace "util" and function "sum", this gives "thisapp.util.sum", or
    // "crm.util.sum" when called from another app whose owner link name is "crm".
    String completeFunctionName = "thisapp";
    if(currentAppId != null && !currentAppId.equals(appID)) {
      completeFunctionName = appLinkName;
    }
    functionDetail.put("appID",appID);
    functionDetail.put("appLinkName",appLinkName);
    String path = "";
    if (customFunction.getNameSpace() != null) {
     path = customFunction.getNameSpace().getName();
     completeFunctionName = completeFunctionName + "." + path;
    }
    CustomFunctionMeta.FunctionLanguage language = customFunction.getFunctionLanguage();
    String workflowName = customFunction.getFunctionName();
    // WFFILE_ID is present only for Deluge functions; callers must not expect it for other
    // languages.
    if (language == CustomFunctionMeta.FunctionLanguage.DELUGE) {
      functionDetail.put("WFFILE_ID", customFunction.getScriptId());
    }
    completeFunctionName = completeFunctionName + "." + workflowName;
    functionDetail.put("functionID",customFunction.getFunctionId());
    functionDetail.put("functionName",customFunction.getFunctionName());
    functionDetail.put("nameSpace",path);
    functionDetail.put("workflowName",completeFunctionName);
    functionDetail.put("returnType",customFunction.getReturnType().getValue());
    functionDetail.put("language" , language.getIntValue());
    // Without a parameter list, the "params" and "paramDetail" keys are left out entirely rather
    // than set to empty values.
    if (customFunction.getParameterList() != null) {
      List<Map<String, Object>> paramDetails = new ArrayList<>();
      Hashtable<Integer, String> argTypes = new Hashtable<>();
      List<Parameter> parameterList = customFunction.getParameterList().getAllParameters();
      for (Parameter parameter : parameterList) {
        Map<String, Object> paramDetail = new HashMap<>();
        paramDetail.put("paramName", parameter.getName());
        Parameter.DataType dataType = parameter.getType();
        String typeStr;
        if(dataType != null) {
          paramDetail.put("paramType", dataType.getValue());
          typeStr = dataType.getValue();
        }
        else {
          paramDetail.put("paramType", parameter.getFormLinkName());
          typeStr = parameter.getFormLinkName();
        }
        // The type is checked in upper case. Anything that is not a Deluge type, such as a form
        // link name, falls back to NVIEW.
        DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;
        String paramTypeStr = paramType.getTypeAsString();
        // A form-bound parameter takes the form's link name as its argument type, whatever the
        // type string said.
        if (parameter.getFormId() != null) {
          Long formID = parameter.getFormId();
          ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
          paramDetail.put("nviewID", formID);
          paramTypeStr = form.getLinkName();
        }
        // Parameter sequence numbers start at 1 but argTypes is keyed from 0, so sequence 1
        // becomes key 0 and sequence 3 becomes key 2. Two parameters with the same sequence number
        // leave only the later one in argTypes, though both stay in paramDetails.
        argTypes.put(parameter.getSequenceNumber().intValue() - 1, paramTypeStr);
        paramDetails.add(paramDetail);
      }
      functionDetail.put("params",argTypes);
      functionDetail.put("paramDetail",paramDetails);
    }
    return functionDetail;
  }

  public static String removeHeader (String script) {
    script = script.trim();
    // The script must contain a "}" after its first character, or substring throws. The cut also
    // drops the character just before the last "}". For example, "f(){ a; }" becomes "f(){ a;"
    // here and " a;" after the next line.
    script = script.substring(0,script.lastIndexOf("}")-1);
    return script.substring(script.indexOf("{")+1);
  }

  /**
   * To get user defined function details.
   *
   * @param functionID WorkFlow ID to get content
   * @return the function's rows, merged with its parameter rows when it has a parameter list
   * @throws DataAccessException if an error occured in db
   */
  public static DataObject getUserDefinedFunctionDetails(Long functionID) throws DataAccessException {

    SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
    sq.addSelectColumn(new Column(null, "*"));

    Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
    Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
    Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.addJoin(j3);

    sq.setCriteria(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"), functionID, 0));

    Persistence persistence = PopulationUtil.getPersistence();
    DataObject dataObject = persistence.get(sq);

    // There is no workflow row when the function ID does not exist; the result is then returned
    // without parameter rows.
    Row customWorkflow = dataObject.getRow("Custom_Workflow");

    if(customWorkflow != null){

      if(customWorkflow.get("PARAM_LIST_ID") != null){

        Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");

        SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
        paramQry.addSelectColumn(new Column(null, "*"));

        paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"},new String[]{"PARAM_ID"}, 2));
        paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID, 0));
        // Ascending SEQUENCE_NO keeps the parameter rows in declaration order, which the syntax
        // string built from them depends on.
        paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));

        DataObject paramObj = persistence.get(paramQry);
        dataObject.merge(paramObj);
      }
    }

    return dataObject;
  }

  public static Hashtable<String, Object> getScheduleDetailsFromFile(ZCDelugeApp appBean,
                                                                     Long eventID,
                                                                     boolean isFormSchedule) throws Exception {
    Long appID = appBean.getAppID();
    Long ownerZUID = appBean.getOwnerZUID();
    Hashtable<String, Object> scheduleDetail = new Hashtable<>();
    SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
    sq.addSelectColumn(new Column(null,"*"));
    Criteria cr = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventID, 0);
    // Matching on the application as well keeps an event ID from another app from being read.
    cr = cr.and(ZCCriteria.get(new Column("ZC_Event","APPLICATION_ID"), appID, 0));
    sq.setCriteria(cr);
    if (isFormSchedule) {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Form_Event"), new Table("Form_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    } else {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Custom_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Custom_Event"), new Table("Custom_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    DataObject dataObject = PopulationUtil.getPersistence().get(sq);
    Long fileID;
    // This branch assumes the event exists in this app and has its form event and workflow rows;
    // getRow returning null here would throw.
    if (isFormSchedule) {
      List<Map<String, Object>> paramDetails = new ArrayList<>();
      Hashtable<Integer, DataTypes.DelugeType> argTypes = new Hashtable<>();
      Map<String, Object> paramDetail = new HashMap<>();
      Row formEventRow = dataObject.getRow("ZC_Form_Event");
      Long formID = (Long) formEventRow.get("FORM_ID");
      DataTypes.DelugeType paramType = DataTypes.DelugeType.fromStringType("NVIEW");
      ZCForm currentForm = BeanCreationUtil.getFormDetails(ownerZUID.toString(), appID, formID);
      Row formWFRow = dataObject.getRow("Form_Event_Workflow");
      fileID = (Long) formWFRow.get("FILE_ID");
      paramDetail.put("nviewID", formID);
      paramDetail.put("nviewName", currentForm.getFormLinkName());
      paramDetail.put("paramName", "this");
      paramDetail.put("paramType", "NVIEW");
      paramDetails.add(paramDetail);
      // A form schedule has exactly one argument, the record "this", of type NVIEW, stored under
      // key 1.
      argTypes.put(1, paramType);
      scheduleDetail.put("params",argTypes);
      scheduleDetail.put("paramDetail",paramDetails);
    } else {
      Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
      fileID = (Long) customWFRow.get("FILE_ID");
    }
    scheduleDetail.put("isCustom", !isFormSchedule);
    scheduleDetail.put("eventID", eventID);
    scheduleDetail.put("fileID", fileID);
    scheduleDetail.put("content", DelugeScriptHandler.getRenderScript(fileID, appID).getScript());
    return scheduleDetail;
  }

  /**
   * To get Application Function Details.
   *
   * @param applicationId,zuid
   * @return Function Details
   */
  public static Hashtable<String, Object> getFunctionDetails(Long applicationId,Long zuid) throws DataAccessException,
                                                                                                  JSONException {
    Hashtable<String, Object> details = new Hashtable<>();
    List<String> nameSpaces = new ArrayList<>();
    boolean hasFuncInDefault = false;
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));

    Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new
            String[]{"FUNCTION_ID"}, 1);
    Join join2 = new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new
            String[]{"NAMESPACE_ID"}, 1);
    sq.addJoin(join1);
    sq.addJoin(join2);
    sq.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
    // Sorting by namespace then function name fixes the group order of the LinkedHashMap below,
    // which keeps the order in which namespaces are first met.
    sq.addSortColumn(new SortColumn("NameSpace", "NAMESPACE", true));
    sq.addSortColumn(new SortColumn("Custom_Workflow", "FUNCTION_NAME", true));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);

    Iterator<Row> customFunctions = dataObject.getRows("Custom_Workflow");
    LinkedHashMap<String, Object> finalFuncDetails = new LinkedHashMap<>();

    while (customFunctions.hasNext()) {
      Row customWorkFlowRow = customFunctions.next();
      JSONObject function = new JSONObject();
      Long functionId = (Long) customWorkFlowRow.get("FUNCTION_ID");
      // This runs one more query per function to fetch its ordered parameter rows.
      DataObject funcDataObj = getUserDefinedFunctionDetails(functionId);
      Iterator<Row> parameters = funcDataObj.getRows("Parameter");
      String returnType = (String) customWorkFlowRow.get("RETURNTYPE");
      String visibleRtnType = CommonUtil.getVariableDatatypeInReverse(returnType);

      // Functions without a namespace go under "Default", which is never added to nameSpaces and
      // is reported through hasFuncInDefault instead.
      String nameSpaceName = "Default";
      String functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
      // LANGUAGE is unboxed, so a null value in that column throws here.
      int language = (Integer) customWorkFlowRow.get("LANGUAGE");
      function.put("language", language);
      function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
      StringBuilder syntax;
      if (customWorkFlowRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceId = (Long) customWorkFlowRow.get("NAMESPACE_ID");
        Criteria criteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
        nameSpaceName = (String) nameSpaceRow.get("NAMESPACE");
        syntax = new StringBuilder(nameSpaceName + "." + functionName);
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", functionId + "");
        function.put("nameSpaceID", nameSpaceId + "");
      } else {
        syntax = new StringBuilder(functionName);
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", functionId + "");
        function.put("nameSpaceID", (Object) null);
      }

      // funcUrlVal is taken before "(" is appended, so it holds only the qualified name, for
      // example "util.sum".
      function.put("funcUrlVal", syntax.toString());
      syntax.append("(");
      while (parameters.hasNext()) {
        Row paRow = parameters.next();
        String paramName = (String) paRow.get("PARAM_NAME");
        String paramType = (String) paRow.get("PARAM_TYPE");
        // Form-bound parameters keep the stored form type; only plain types are turned into their
        // visible names.
        if (paRow.get("NVIEW_ID") == null) {
          paramType = CommonUtil.getVariableDatatypeInReverse(paramType);
        }
        syntax.append(paramType).append(" ").append(paramName).append(",");
      }
      // This drops the trailing comma, so "util.sum(int a,int b," becomes "util.sum(int a,int b)";
      // with no parameters the result is "util.sum()".
      syntax = new StringBuilder(syntax.toString().replaceAll(",$", ""));
      syntax.append(")");
      function.put("syntax", syntax.toString());
      List<Object> functions = new ArrayList<>();
      // An existing group list is reused, so functions in the same namespace collect in sort
      // order.
      if (finalFuncDetails.containsKey(nameSpaceName)) {
        functions = (List<Object>) finalFuncDetails.get(nameSpaceName);
      }
      if(!nameSpaces.contains(nameSpaceName) && !"Default".equals(nameSpaceName)){
        nameSpaces.add(nameSpaceName);
      }
      functions.add(function);
      finalFuncDetails.put(nameSpaceName, functions);
    }
    if (finalFuncDetails.containsKey("Default")) {
      hasFuncInDefault = true;
    }
    details.put("finalFuncDetails", finalFuncDetails);
    details.put("nameSpaces", nameSpaces);
    details.put("hasFuncInDefault", hasFuncInDefault);
    return details;
  }

  /**
   * To get Function Details grouped by namespace.
   *
   * @param appID Application ID
   * @param zuid Owner ZUID
   * @return Function Details
   */
  public static Hashtable<String, Object> getAppFunctionDetails(Long appID, Long zuid) throws DataAccessException {
    Hashtable<String, Object> mainHash = new Hashtable<>();
    // The TreeMaps order functions by ID and namespaces by name. workflowHash holds every
    // function, whether or not it has a namespace.
    SortedMap<Long, Object> workflowHash = new TreeMap<>();
    SortedMap<String, Object> nameSpaceHash = new TreeMap<>();
    SortedMap<Long, Object> wfHash = new TreeMap<>();

    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));

    Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[]{"FUNCTION_ID"},
                       new String[]{"FUNCTION_ID"}, 1);
    Join j2 = new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"},
                       new String[]{"NAMESPACE_ID"}, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);

    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);

    Iterator<Row> appFunctions = dataObject.getRows("Application_Functions");
    List<String> addedNameSpace = new ArrayList<>();
    while (appFunctions.hasNext()) {
      Row appFunction = appFunctions.next();
      Long functionID = (Long) appFunction.get("FUNCTION_ID");

      Hashtable<String, Object> functionDetail = new Hashtable<>();
      Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
      Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
      int language = (Integer) funcDetRow.get("LANGUAGE");

      if (funcDetRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceID = (Long) funcDetRow.get("NAMESPACE_ID");
        Criteria cr2 = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", cr2);
        String nameSpace = (String) nameSpaceRow.get("NAMESPACE");
        String functionName = (String) funcDetRow.get("FUNCTION_NAME");
        Long functionid = (Long) funcDetRow.get("FUNCTION_ID");

        functionDetail.put("nameSpaceID", nameSpaceID);
        functionDetail.put("nameSpace", nameSpace);
        functionDetail.put("functionID", functionid);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionid, functionDetail);
        SortedMap<Long, Object> nspaceWFHash;
        // The first function in a namespace starts a new map; later ones add to the map already
        // stored under that name.
        if (!addedNameSpace.contains(nameSpace)) {
          addedNameSpace.add(nameSpace);
          nspaceWFHash = new TreeMap<>();
        } else {
          nspaceWFHash = (TreeMap<Long, Object>) nameSpaceHash.get(nameSpace);
        }
        nspaceWFHash.put(functionid, functionDetail);
        nameSpaceHash.put(nameSpace, nspaceWFHash);
        functionDetail = new Hashtable<>();
      } else {
        String functionName = (String) funcDetRow.get("FUNCTION_NAME");

        functionDetail.put("functionID", functionID);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionID, functionDetail);
        wfHash.put(functionID, functionDetail);
        // All functions without a namespace share wfHash under "Default Namespace", which sorts by
        // name among the real namespaces.
        nameSpaceHash.put("Default Namespace", wfHash);
      }
    }

    mainHash.put("workflows", workflowHash);
    mainHash.put("namespaces", nameSpaceHash);
    return mainHash;
  }

  /**
   * To get the actionTypeStr.
   *
   * @param actionType action type value.
   * @return actionTypeStr.
   */
  public static String getActionTypeStr(int actionType) {
    return eventDisplayNameHash.get(actionType);
  }

  /**
   * Single-field variant of {@link #getReferredFieldsInFormula(Set)}.
   */
  public static Set<Long> getReferredFieldsInFormula(Long fieldId) {
    // Set.of rejects a null element, so a null fieldId throws NullPointerException.
    return getReferredFieldsInFormula(Set.of(fieldId));
  }

  // True when one of the field's target formula fields belongs to the same form as the updated field.
  public static boolean isFormulaCalculationNeeded(Long updatedFieldID) throws MetaException, DataAccessException {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCFormField formField = (ZCFormField) mmb.getFormField(updatedFieldID);
    Long formID = formField.getFormId();
    Set<Long> referredFieldsInFormula = formField.getTargetFormulaFields();
    // An empty target set returns false. The first target field found on the same form ends the
    // scan.
    for (Long formulaFieldId : referredFieldsInFormula) {
      Long fileId = mmb.getFormField(formulaFieldId).getForm().getFormId();
      if(Objects.equals(fileId,formID)) {
        return true;
      }
    }
    return false;
  }
}
