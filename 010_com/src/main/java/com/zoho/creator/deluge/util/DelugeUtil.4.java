package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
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
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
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
 * Builds the detail maps that describe custom functions and schedules for the Deluge editor and
 * runtime: names, parameter types and script content.
 */
public class DelugeUtil {

    private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
    
    public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId, Long currentAppId) throws Exception {
        CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
        return getCustomFunctionDetailsWithScript(customFunction,currentAppId);
    }
    
    public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(CustomFunctionMeta customFunction, Long currentAppId) throws Exception {
        
            Hashtable<String, Object> functionDetails = getCustomFunctionDetails(customFunction, currentAppId);
            if(customFunction.getFunctionLanguage() == CustomFunctionMeta.FunctionLanguage.DELUGE)
            {
                // "WFFILE_ID" is only put for Deluge functions, so reading it outside this branch
                // would throw. The script array holds the display content at 0 and the execute
                // content at 1.
                String[] script = DelugeScriptHandler.getExecuteContent(Long.valueOf(functionDetails.get("WFFILE_ID").toString()));
                functionDetails.put("executeContent", script[1]);
                functionDetails.put("content", script[0]);
            }
            return functionDetails;
       
        
    }
    
    /**
     * A null app ID makes the function's own app the caller, so the name is prefixed with
     * "thisapp".
     */
    public static Hashtable<String, Object> getCustomFunctionDetails(Long functionId) throws Exception {
        return getCustomFunctionDetails(functionId,null);
    }
    
    public static Hashtable<String, Object> getCustomFunctionDetails(Long functionID, Long currentAppId) throws Exception {
        CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionID);
        return getCustomFunctionDetails(customFunction, currentAppId);
    }

    /**
     * Returns an empty map for a null function. The "params" and "paramDetail" keys are present
     * only when the function has a parameter list.
     */
    public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction, Long currentAppId) throws MetaException, DataAccessException {
        Hashtable<String, Object> functionDetail = new Hashtable<>();

        if (customFunction != null) {
            Long appID = customFunction.getApplicationId();

            // With no caller app given, the function's own app counts as the caller, so the name
            // gets the "thisapp" prefix.
            currentAppId = (currentAppId == null) ? appID : currentAppId;
            String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
            // Outside the platform, the link name is turned into its Deluge app name before it is
            // used in the call prefix.
            if (!AuthUtil.isPlatform()) {
                appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
            }
            functionDetail.put("appLinkName", appLinkName);
            String completeFunctionName = "thisapp";
            // The call prefix is "thisapp" when the function lives in the calling app, and the app
            // link name otherwise. For example, function "calc" in namespace "math" of app "sales"
            // is "thisapp.math.calc" inside sales and "sales.math.calc" from another app.
            if (currentAppId != null && !currentAppId.equals(appID)) {
                completeFunctionName = appLinkName;
            }
            functionDetail.put("appID", appID);
            functionDetail.put("appLinkName", appLinkName);
            String path = "";
            if (customFunction.getNameSpace() != null) {
                path = customFunction.getNameSpace().getName();
                completeFunctionName = completeFunctionName + "." + path;
            }
            CustomFunctionMeta.FunctionLanguage language = customFunction.getFunctionLanguage();
            String workflowName = customFunction.getFunctionName();

            if (language == CustomFunctionMeta.FunctionLanguage.DELUGE) {
                functionDetail.put("WFFILE_ID", customFunction.getScriptId());
            }

            completeFunctionName = completeFunctionName + "." + workflowName;
            functionDetail.put("functionID", customFunction.getFunctionId());
            functionDetail.put("functionName", customFunction.getFunctionName());
            functionDetail.put("nameSpace", path);
            functionDetail.put("workflowName", completeFunctionName);
            functionDetail.put("returnType", customFunction.getReturnType().getValue());
            functionDetail.put("language", language.getIntValue());

            if (customFunction.getParameterList() != null) {
                List<Map<String, Object>> paramDetails = new ArrayList<>();
                Hashtable<Integer, String> argTypes = new Hashtable<>();

                List<Parameter> parameterList = customFunction.getParameterList().getAllParameters();
                for (Parameter parameter : parameterList) {
                    Map<String, Object> paramDetail = new HashMap<>();
                    paramDetail.put("paramName", parameter.getName());

                    String typeStr;
                    Parameter.DataType dataType = parameter.getType();
                // A parameter with no data type is bound to a form, so its form link name stands
                // as the type.
                if (dataType != null) {
                    paramDetail.put("paramType", dataType.getValue());
                    typeStr = dataType.getValue();
                } else {
                    paramDetail.put("paramType", parameter.getFormLinkName());
                    typeStr = parameter.getFormLinkName();
                }
                // Type strings that are not Deluge types, such as form link names, fall back to
                // NVIEW. typeStr must not be null here, or toUpperCase throws.
                DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;

                String paramTypeStr = paramType.getTypeAsString();

                    // For a form-bound parameter, argTypes holds the form's link name instead of
                    // the generic type string.
                    if (parameter.getFormId() != null) {
                        Long formID = parameter.getFormId();
                        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
                        paramDetail.put("nviewID", formID);
                        paramTypeStr = form.getLinkName();
                    }
                    // Keys are zero-based positions: the parameter with sequence number 1 goes
                    // under key 0. Two parameters with the same sequence number leave only the
                    // later one.
                    argTypes.put(Integer.valueOf(parameter.getSequenceNumber().intValue()) - 1, paramTypeStr);

                    paramDetails.add(paramDetail);
                }

                functionDetail.put("params", argTypes);
                functionDetail.put("paramDetail", paramDetails);
            }
        }
        return functionDetail;
    }

    /**
     * Builds the same detail map as getCustomFunctionDetails, but from database rows matched by
     * funcCriteria. Platform handlers are read from Service_Handler_Functions through the
     * persistence of sharedBy. Any failure is logged and gives null rather than an exception.
     */
    public static Hashtable<String, Object> getCustomFunctionDetailsWithCriteria(Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler) {
        Hashtable<String, Object> functionDetail = new Hashtable<>();
        try {
            SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
            Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
            if (currentAppID != null) {
                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
            }
            criteria = criteria.and(funcCriteria);
            sq.addSelectColumn(new Column((String) null, "*"));

            Join j1 = null;
            Join j2 = null;
            // JOIN WEBAPPLICATION WITH ITS FUNCTION TABLE (SERVICE HANDLERS OR APPLICATION_FUNCTIONS)
            // JOIN THAT FUNCTION TABLE WITH CUSTOM_WORKFLOW
            if (isPlatformHandler) {
                j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
                j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
            } else {
                j1 = new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
                j2 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
            }

            Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

            //JOIN CUSTOM_WORKFLOW WITH WORKFLOW_FILES     
            Join j4 = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);

            sq.addJoin(j1);
            sq.addJoin(j2);
            sq.addJoin(j3);
            sq.addJoin(j4);
            sq.setCriteria(criteria);

            DataObject dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(sq) : PopulationUtil.getPersistence().get(sq);

            // Only the first matching WebApplication, function and file rows are used. When
            // nothing matches, the map comes back empty, apart from "isHandler".
            if (dataObject.containsTable("WebApplication")) {
                Row applicationRow = dataObject.getRow("WebApplication");
                Long appID = (Long) applicationRow.get("APPLICATION_ID");
                currentAppID = (currentAppID == null) ? appID : currentAppID;
                String appLinkName = (String) applicationRow.get("LINK_NAME");
                if (!AuthUtil.isPlatform()) {
                    appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
                }
                String completeFunctionName = "thisapp";
                if (currentAppID != null && !currentAppID.equals(appID)) {
                    completeFunctionName = appLinkName;
                }
                functionDetail.put("appID", appID);
                functionDetail.put("appLinkName", appLinkName);
                String path = "";
                // The namespace is optional; without a NameSpace row the name has no namespace
                // segment and "nameSpace" stays empty.
                if (dataObject.getRow("NameSpace") != null) {
                    path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
                    completeFunctionName = completeFunctionName + "." + path;
                }
                Row customWorkflow = dataObject.getRow("Custom_Workflow");
                int language = ((Integer) customWorkflow.get("LANGUAGE")).intValue();
                String workflowName = (String) customWorkflow.get("FUNCTION_NAME");

                // language 0 is a Deluge function, which has a workflow file
                if (language == 0) {
                    Row workflowFileRow = dataObject.getRow("Workflow_Files");
                    Long fileID = (Long) workflowFileRow.get("FILE_ID");
                    Long workflowID = (Long) workflowFileRow.get("WORKFLOW_ID");
                    functionDetail.put("fileID", fileID);
                    functionDetail.put("WFFILE_ID", workflowID);
                } else {
                    // Only language 0 has a workflow file, so script loading is switched off for
                    // every other language.
                    needScript = false;
                }
                completeFunctionName = completeFunctionName + "." + workflowName;
                functionDetail.put("functionID", customWorkflow.get("FUNCTION_ID"));
                functionDetail.put("functionName", workflowName);
                functionDetail.put("nameSpace", path);
                functionDetail.put("workflowName", completeFunctionName);
                functionDetail.put("returnType", customWorkflow.get("RETURNTYPE"));
                functionDetail.put("language", Integer.valueOf(language));

                if (customWorkflow.get("PARAM_LIST_ID") != null) {
                    SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
                    paramQry.addSelectColumn(new Column((String) null, "*"));
                    Join paramListJoin = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2);
                    paramQry.addJoin(paramListJoin);
                    paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
                    // Sorting by SEQUENCE_NO keeps paramDetails in declaration order, while
                    // argTypes is keyed by position anyway.
                    paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE.booleanValue()));

                    dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(paramQry) : PopulationUtil.getPersistence().get(paramQry);
                    Iterator<Row> paramsRow = dataObject.getRows("ParameterListValue");
                    Hashtable<Integer, String> argTypes = new Hashtable<>();

                    List<Map<String, Object>> paramDetails = new ArrayList<>();
                    while (paramsRow.hasNext()) {
                        Map<String, Object> paramDetail = new HashMap<>();
                        Row eachParamList = paramsRow.next();
                        // The matching Parameter row is taken from the same joined result by its
                        // PARAM_ID.
                        Row eachParamDetRow = dataObject.getRow("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
                        String paramName = (String) eachParamDetRow.get("PARAM_NAME");
                        String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
                        DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;

                        String paramTypeStr = paramType.getTypeAsString();

                        if (eachParamDetRow.get("NVIEW_ID") != null) {
                            Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
                            ZCForm form = BeanCreationUtil.getForm(formID);
                            paramDetail.put("nviewID", formID);
                            paramTypeStr = form.getLinkName();
                        }
                        // Zero-based keys, as in getCustomFunctionDetails: SEQUENCE_NO 1 maps to
                        // key 0.
                        argTypes.put(Integer.parseInt(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
                        paramDetail.put("paramName", paramName);
                        // paramType keeps the raw stored type string, including form link names,
                        // as the other overload does.
                        paramDetail.put("paramType", typeStr);
                        paramDetails.add(paramDetail);
                    }

                    functionDetail.put("params", argTypes);

                    functionDetail.put("paramDetail", paramDetails);
                }
            }
            if (isPlatformHandler) {
                functionDetail.put("isHandler", true);
            }
            if (needScript) {
                // Script loading reads "WFFILE_ID" and "fileID", which only the language 0 branch
                // puts. If no WebApplication row matched, the map lacks them and this call throws.
                // The general catch below then turns that into a null return.
                getScriptContentOfFile(sharedBy, currentAppID, functionDetail, showHeader);
            }

            return functionDetail;
        } catch (DataAccessException | SQLException exc) {
            LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
            // SQL failures, whether thrown directly or wrapped, are also reported through
            // ErrorConstants before the method falls through to null.
            if (exc instanceof SQLException || exc.getCause() instanceof SQLException) {
                ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
            }
        } catch (Exception ex) {
            // Other failures are logged at INFO without a stack trace and also end in null.
            LOGGER.log(Level.INFO, ex.getMessage());
        }

        return null;
    }

    public static void getScriptContentOfFile(Long sharedBy, Long appID, Hashtable<String, Object> functionDetail, boolean showHeader) throws Exception {
        String content;
        Long workflowID = Long.valueOf(functionDetail.get("WFFILE_ID").toString());
        Long fileID = Long.valueOf(functionDetail.get("fileID").toString());
        // A fileID of 0 means there is no separate file row, so the script is generated from the
        // workflow ID instead. Both keys must already be in the map, or the toString calls above
        // throw.
        if (fileID != 0l) {
            content = FilePopulationUtil.generateFileContent(fileID, sharedBy, Boolean.valueOf(false), false);
        } else {
            content = FilePopulationUtil.generateFileContent(workflowID, sharedBy, Boolean.valueOf(false), false);
        }
        // The execute form is built from the raw generated content before convertContent and
        // swapFields rewrite it. Moving this line below them would feed already-converted text
        // into getExecuteContent.
        functionDetail.put("executeContent", getExecuteContent(content, workflowID));
        content = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content, false), workflowID, appID, false);
        // Without the header, only the body between the first "{" and the last "}" is kept. The
        // cut ends one character before the last "}", so the character just before it is dropped
        // too. For example, "f(){a;\n}" becomes "a;". Content with no "}" at all makes the first
        // substring call throw.
        if (!showHeader) {
            content = content.trim();
            content = content.substring(0, content.lastIndexOf("}") - 1);
            content = content.substring(content.indexOf("{") + 1);
        }
        functionDetail.put("content", content);
    }

    /**
     * The transforms run in a fixed order: convert the content for execution, resolve connections,
     * remove on-premise tags, then replace component names with IDs.
     */
    public static String getExecuteContent(String content, Long workflowID) throws Exception {
        String executeContent = FilePopulationUtil.convertContent(content, true);
        executeContent = FilePopulationUtil.generateConnectionAsString(executeContent, workflowID);
        executeContent = WorkFlowInfoImpl.removeTagsForOnPremise(executeContent);
        executeContent = DelugeScriptHandler.generateCompStrAsID(executeContent, workflowID);
        return executeContent;
    }

    /**
     * Returns the function row with its application and optional namespace rows. Parameter rows
     * are merged in only when the function has a parameter list. Only Application_Functions is
     * joined, so service handler functions are not found here.
     */
    public static DataObject getUserDefinedFunctionDetails(Long functionID) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
        sq.addSelectColumn(new Column((String) null, "*"));

        Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
                new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
        Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"),
                new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
                new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);

        sq.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0));
        Persistence persistence = PopulationUtil.getPersistence();
        DataObject dataObject = persistence.get(sq);
        Row customWorkflow = dataObject.getRow("Custom_Workflow");
        if (customWorkflow != null && customWorkflow.get("PARAM_LIST_ID") != null) {
            Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");
            SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
            paramQry.addSelectColumn(new Column((String) null, "*"));
            Join paramListJoin = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2);
            paramQry.addJoin(paramListJoin);
            paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID, 0));
            paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE.booleanValue()));
            DataObject paramObj = persistence.get(paramQry);
            dataObject.merge(paramObj);
        }
        return dataObject;
    }

    /**
     * Reads a schedule event that must belong to the bean's app and returns its script. A form
     * schedule gets one "this" parameter of type NVIEW bound to the event's form. Unlike the
     * function lookups, its argTypes holds DelugeType values, keyed at 1.
     */
    public static Hashtable<String, Object> getScheduleDetailsFromFile(DelugeAppBean appBean, Long eventID, boolean isFormSchedule) throws Exception {
        Long appID = appBean.getAppID();
        Long ownerZUID = appBean.getOwnerZUID();
        Hashtable<String, Object> scheduleDetail = new Hashtable<>();
        SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
        sq.addSelectColumn(new Column((String) null, "*"));
        Criteria cr = ZCCriteria.get(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
        cr = cr.and(ZCCriteria.get(new Column("ZC_Event", "APPLICATION_ID"), appID, 0));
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
        if (isFormSchedule) {
            List<Map<String, Object>> paramDetails = new ArrayList<>();
            Hashtable<Integer, DataTypes.DelugeType> argTypes = new Hashtable<>();
            Map<String, Object> paramDetail = new HashMap<>();

            // Expects the event to exist in this app with a form row. A missing row makes the next
            // line throw.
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
            argTypes.put(1, paramType);
            scheduleDetail.put("params", argTypes);
            scheduleDetail.put("paramDetail", paramDetails);
        } else {
            Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
            fileID = (Long) customWFRow.get("FILE_ID");
        }
        // Every schedule that is not tied to a form counts as custom.
        scheduleDetail.put("isCustom", !isFormSchedule);

        scheduleDetail.put("eventID", eventID);
        scheduleDetail.put("fileID", fileID);

        scheduleDetail.put("content", FilePopulationUtil.generateScript(fileID, ownerZUID, appID));
        return scheduleDetail;
    }
}
