/*
 * Loads stored Deluge scripts by ID and prepares them in one of two forms: an executable form
 * wrapped in DelugeExecuteScript, or a readable rendered form wrapped in DelugeRenderScript.
 * Script text comes from the Workflow_Files CONTENT column or, when that row carries a nonzero
 * FILE_ID, from a versioned file read through CreatorFileAPI. The execute path strips input
 * prefixes and rewrites connection and component markers using the script's ScriptMeta. The render
 * path rewrites ZC_INPUT and ZC_CRI_INPUT to input. It then feeds each (id, kind, name) triple to
 * WorkFlowInfoImpl.getIdReplacedScript, taking names either from mapping tables keyed by the
 * script ID or from the ID lists gathered in a WorkFlowSymbolTable. Each step returns a new
 * string, and the class keeps no state beyond its logger.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.ipaas.creatorutil.InvokeActionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Static helpers only. Each public loader reads text first, runs a chain of string rewrites, and
 * wraps the final text; none of them caches anything between calls.
 */
public class DelugeScriptHandler {

  private static final Logger LOGGER = Logger.getLogger(DelugeScriptHandler.class.getName());

  /**
   * Guard shared by the ID-based loaders. A zero ID is logged at SEVERE and reported as true, so
   * the caller returns null instead of querying. The log text names getStoredScript whichever
   * loader called it.
   */
  private static boolean isScripIDZero(Long scriptID){
    if (scriptID == 0) {

      LOGGER.log(Level.SEVERE, "Script ID value is zero in getStoredScript");

      return true;
    }
    return false;
  }

  /**
   * Execute path: fetch the raw stored text, then run executeScriptProcess so input prefixes,
   * connection markers and quoted component markers take their executable form. Returns null for
   * ID 0 rather than an empty script.
   */
  public static DelugeExecuteScript getExecuteScript(Long scriptID) throws Exception {
    if(isScripIDZero(scriptID)){
      return null;
    }
    String script = getStoredScript(scriptID);
    script = executeScriptProcess(script, scriptID);
    return new DelugeExecuteScript(script);
  }

  @Deprecated
  public static DelugeExecuteScript getDelugeExecuteScriptInstance(String script) {
    return new DelugeExecuteScript(script);
  }

  @Deprecated
  public static DelugeExecuteScript getExecuteScriptForCriteria(Long scriptID) throws Exception {
    if(isScripIDZero(scriptID)){
      return null;
    }
    String script = getStoredScript(scriptID);
    script = executeScriptProcessForCriteria(script, scriptID);
    return new DelugeExecuteScript(script);
  }

  /**
   * Render path for display. appID decides which called functions are named thisapp and which get
   * another application's name. The file lookups all use scriptID as their key.
   */
  public static DelugeRenderScript getRenderScript(Long scriptID, Long appID) throws Exception {
    if(isScripIDZero(scriptID)){
      return null;
    }
    String script = getStoredScript(scriptID);
    script = renderScriptProcess(script, scriptID, appID, false);
    return new DelugeRenderScript(script);
  }

  /**
   * Same as getRenderScript except for the true flag. With that flag, functions owned by another
   * application are named through DSUtil.getDependentEnvironmentTag instead of their application
   * link name.
   */
  public static DelugeRenderScript getRenderScriptForADLMPatchDSExport(Long scriptID, Long appID) throws Exception {
    if(isScripIDZero(scriptID)){
      return null;
    }
    String script = getStoredScript(scriptID);
    script = renderScriptProcess(script, scriptID, appID, true);
    return new DelugeRenderScript(script);
  }

  /**
   * Takes its text from the symbol table's buffer and its ID lists from the same symbol table, so
   * no Workflow_Files row and no per-file mapping table is read.
   */
  public static DelugeRenderScript getRenderScriptFromWorkflowSymbolTable(WorkFlowSymbolTable wfSymTable, Long appID) throws Exception {
    String script = wfSymTable.getStringBuffer().toString();
    script = renderScriptProcessForWorkflowSymbolTable(script, appID, wfSymTable);
    return new DelugeRenderScript(script);
  }

  /**
   * Returns one exact stored version as raw text, with no prefix or ID rewriting. The owner ZUID
   * picks which file-store instance to connect to.
   */
  public static DelugeRenderScript getRenderedScriptFromVersion(Long zfsFileID, Long ownerZUID, Double version) throws Exception
    {
    CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
    InputStream inputStream = null;

    String script;
    try {
      // If getFile throws, inputStream is still null when the finally block hands it to
      // closeResource.
      inputStream = fileAPI.getFile(zfsFileID.longValue(), version.doubleValue());
      script = ScriptDraftUtil.getFileContent(inputStream);
    } finally {
      AppCreatorUtil.closeResource(new Closeable[] { inputStream });
    }
    return new DelugeRenderScript(script);
  }

  @Deprecated
  private static DelugeRenderScript getZFSScriptForVersionComparison(Long zfsFileID, Long ownerZUID, Long appID, WorkFlowSymbolTable wfSymTable, Double version) throws Exception
  {
    CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
    InputStream inputStream = null;
    try {
      inputStream = fileAPI.getFile(zfsFileID.longValue(), version.doubleValue());
      String script = ScriptDraftUtil.getFileContent(inputStream);
      script = renderScriptProcessForWorkflowSymbolTable(script, appID, wfSymTable);
      return new DelugeRenderScript(script);
    } finally {
      AppCreatorUtil.closeResource(new Closeable[] { inputStream });
    }
  }

  /**
   * Reads the Workflow_Files row whose WORKFLOW_ID equals the given ID. A nonzero FILE_ID sends
   * the read to the file store. Otherwise the CONTENT column is returned as is. Any exception
   * inside the try is logged together with the ID and rethrown unchanged.
   */
  private static String getStoredScript(Long scriptID) throws Exception {
    // Sits outside the try, so a null ID fails with NullPointerException before any query and
    // without the SEVERE log lines below.
    Objects.requireNonNull(scriptID);
    try {
      SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
      workflowFiles.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
      workflowFiles.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
      workflowFiles.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
      workflowFiles.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptID, 0));
      DataObject workflowObj = DataAccess.get(workflowFiles);
      // Only the first Workflow_Files row in the result is read.
      Row workflowFile = workflowObj.getRow("Workflow_Files");
      // FILE_ID is unboxed to a primitive; the value 0 marks a script whose text is kept in
      // CONTENT rather than in the file store.
      long zfsFileID = ((Long)workflowFile.get("FILE_ID")).longValue();
      if (zfsFileID != 0L) {
        return getIntermediateZFSScript(Long.valueOf(zfsFileID));
      }

      return (String)workflowFile.get("CONTENT");
    }
    catch (Exception e)
    {
      // The ID is logged on its own line before the stack trace, so the failing script can be
      // found. Rethrowing keeps the original exception type for callers.
      LOGGER.log(Level.SEVERE, "Script ID value in getStoredScript == {0} ", new Object[] { scriptID });
      LOGGER.log(Level.SEVERE, "Error occurred in stored script fetch ", e);
      throw e;
    }
  }

  /**
   * Order of the execute rewrites: drop "ZC_INPUT." (so ZC_INPUT.Name becomes Name), put quoted
   * connection names in place of connection markers, pass the text through removeTagsForOnPremise,
   * then unquote common-component and module markers.
   */
  private static String executeScriptProcess(String script, Long scriptID) throws Exception {
    // Literal String.replace; every occurrence is removed, including inside string literals of the
    // script.
    script = script.replace("ZC_INPUT.", "");
    script = generateConnectionAsString(script, scriptID);
    script = WorkFlowInfoImpl.removeTagsForOnPremise(script);
    script = generateCompStrAsID(script, scriptID);
    return script;
  }

  /**
   * Runs the full execute chain first, so the criteria prefix is the only thing left to remove
   * afterwards.
   */
  private static String executeScriptProcessForCriteria(String script, Long scriptID) throws Exception {
    script = executeScriptProcess(script, scriptID);
    return script.replaceAll("ZC_CRI_INPUT.", "");
  }

  /**
   * Without the trailing dot, ZC_INPUT.Name becomes input.Name, keeping the prefix visible for
   * display. Neither marker contains the other, so the order of the two replaces does not change
   * the result.
   */
  private static String renderScriptProcess(String script, Long scriptID, Long appID, boolean isADLMPatchDSExport) throws Exception {
    script = script.replace("ZC_INPUT", "input");
    script = script.replace("ZC_CRI_INPUT", "input");
    return swapFieldsForDBScript(script, appID, scriptID, isADLMPatchDSExport);
  }

  /**
   * Same two input rewrites as renderScriptProcess; only the source of the ID-to-name data
   * differs.
   */
  private static String renderScriptProcessForWorkflowSymbolTable(String script, Long appID, WorkFlowSymbolTable wfSymTable) throws Exception {
    script = script.replace("ZC_INPUT", "input");
    script = script.replace("ZC_CRI_INPUT", "input");
    return swapFieldsForWorkFlowSymbolTable(script, appID, wfSymTable);
  }

  @Deprecated
  private static String getIntermediateZFSScript(Long zfsFileID) throws Exception
  {
    CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(AppCreatorUtil.getZohoSpaceId())));
    List<FileVersionInfo> fileVersions = fileAPI.getAllFileVersions(zfsFileID);
    // The version comes back as a string and is parsed to a Double; for example "3.0" gives 3.0.
    Double version = fileVersions != null ? Double.valueOf(((FileVersionInfo)fileVersions.get(0)).getVersion()) : Double.valueOf(1.0D);
    InputStream inputStream = null;
    try {
      inputStream = fileAPI.getFile(zfsFileID.longValue(), version.doubleValue());
      return ScriptDraftUtil.getFileContent(inputStream);
    } finally {
      AppCreatorUtil.closeResource(new Closeable[] { inputStream });
    }
  }

  /**
   * For each connection ID recorded in the script's ScriptMeta, the text built by
   * WorkFlowInfoImpl.getStringForId(id, "connection") is replaced by the connection name in double
   * quotes. For example, a connection named my_conn is written into the script as the string
   * literal "my_conn".
   */
  private static String generateConnectionAsString(String script, Long workflowID)
    throws Exception
  {
    Map<Long,String> connectionsInScript = MetaManagerBeanImpl.getInstance().getScriptMeta(workflowID).getConnectionsInScript();
    // A raw Iterator, so each entry is cast by hand to Long key and String value.
    Iterator connectionInScript = connectionsInScript.entrySet().iterator();

    while (connectionInScript.hasNext()) {
      Map.Entry entry = (Map.Entry)connectionInScript.next();
      Long connectionID = (Long)entry.getKey();
      String connectionName = "\"" + (String)entry.getValue() + "\"";
      script = script.replace(WorkFlowInfoImpl.getStringForId(connectionID, "connection"), connectionName);
    }
    return script;
  }

  /**
   * Unquotes ID markers. For common component 42, the quoted token "-|-42-|-" (with its double
   * quotes) becomes the bare -|-42-|-. Only IDs listed in the script's ScriptMeta are touched, so
   * a quoted marker for any other ID stays quoted.
   */
  public static String generateCompStrAsID(String script, Long scriptID)
    throws Exception
  {
    ScriptMeta scriptMeta = MetaManagerBeanImpl.getInstance().getScriptMeta(scriptID);
    Set<Long> commonCompIDs = scriptMeta.getCommonComponentIdsInScript();
    Iterator commonCompIDIterator = commonCompIDs.iterator();
    while (commonCompIDIterator.hasNext()) {
      Long commonCompID = (Long)commonCompIDIterator.next();
      String compIDStr = "\"-|-" + commonCompID + "-|-\"";
      script = script.replace(compIDStr, "-|-" + commonCompID + "-|-");
    }
    // Module IDs get the same unquoting as common components; the loop variable is named formID,
    // but it iterates over the module ID set.
    Set<Long> moduleIDs = scriptMeta.getModuleIdsInScript();
    Iterator moduleIDIterator = moduleIDs.iterator();
    while (moduleIDIterator.hasNext()) {
      Long formID = (Long)moduleIDIterator.next();
      String formIDStr = "\"-|-" + formID + "-|-\"";
      script = script.replace(formIDStr, "-|-" + formID + "-|-");
    }
    return script;
  }

  /**
   * Parses a criteria expression with the form's application bean, validates it against the form
   * into a symbol table, and generates the stored criteria string. Any application-variable IDs
   * the criteria used are appended to usedAppVarIds. That list must be mutable and non-null
   * whenever the criteria references such variables, and IDs already in it may be added again.
   */
  public static String convertToDelugeCriteriaString(String criteria, FormBean formBean, List<Long> usedAppVarIds) throws Exception {
    DelugeAppBean appBean = (DelugeAppBean)formBean.getAppBean();
    TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), appBean);
    CommonTree workflowTree = treeWalker.parseCriteria(criteria);
    // formBean is cast to DelugeFormBean here and again in generateCriteria; any other FormBean
    // subtype fails with ClassCastException.
    WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(appBean, -2).validateCriteria(workflowTree, (DelugeFormBean)formBean);
    String workflowString = FilePopulation.getInstance(appBean).generateCriteria(wfSymTable, workflowTree, (DelugeFormBean)formBean);
    // The "specialVariable" list is the same kind that the swap methods name as thisapp.variables
    // entries.
    List<Long> appVarIds = (List)wfSymTable.getUsedIds().get("specialVariable");
    if (appVarIds != null) {
      usedAppVarIds.addAll(appVarIds);
    }
    return workflowString;
  }

  /**
   * Form components mapped to the file: the mapping table is joined to Form_Component, so rows are
   * read back under Form_Component. SEQUENCE_NUMBER and LABEL_NAME are selected so that
   * FormUtil.getLabelNameFromRow has the row data it reads.
   */
  private static SelectQuery getFormComponentsQuery(Long fileID) {
    SelectQuery formComps = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
    formComps.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    formComps.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
    formComps.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
    formComps.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[] { "MODULE_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
    formComps.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
    return formComps;
  }
  /**
   * Modules mapped to the file, joined to Page_Component; COMPONENT_NAME supplies the display name
   * used with kind "form".
   */
  private static SelectQuery getFormsQuery(Long fileID) {
    SelectQuery forms = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
    forms.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    forms.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    forms.addJoin(new Join("Workflow_In_File_Module", "Page_Component", new String[] { "MODULE_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    forms.setCriteria(ZCCriteria.get(new Column("Workflow_In_File_Module", "FILE_ID"), fileID, 0));
    return forms;
  }

  /**
   * Functions called by the file. Custom_Workflow gives name and namespace ID, and
   * Application_Functions gives the owning application. NameSpace is joined with a different join
   * type from the other two, and the swap loop checks NAMESPACE_ID for null before it looks up a
   * namespace row.
   */
  private static SelectQuery getUsedFunctionQuery(Long fileID) {
    SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Workflow_In_Function"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
    usedFuncQry.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    usedFuncQry.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
    usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
    usedFuncQry.addJoin(new Join("Workflow_In_Function", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
    usedFuncQry.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
    usedFuncQry.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
    usedFuncQry.setCriteria(ZCCriteria.get(new Column("Workflow_In_Function", "FILE_ID"), fileID, 0));
    return usedFuncQry;
  }
  /**
   * Application variables referenced by the workflow, joined to their group so GROUP_NAME is
   * available. The filter column is WORKFLOW_ID, compared with the ID passed in.
   */
  private static SelectQuery getAppVariableQuery(Long fileID) {
    SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable_References"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable_References", "VARIABLE_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_GROUP_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));
    appVarQry.addJoin(new Join("App_Variable_References", "App_Variable", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
    appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, 2));
    appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), fileID, 0));
    return appVarQry;
  }

  /**
   * Integration task IDs recorded for the workflow; only INTEGRATION_TASK_ID is read afterwards,
   * and its name comes from FunctionsConfig rather than a table.
   */
  private static SelectQuery getIntegrationTasksQuery(Long fileID) {
    SelectQuery integrationTasksQuery = new SelectQueryImpl(new Table("Workflow_Integration_Tasks"));
    integrationTasksQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
    integrationTasksQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
    integrationTasksQuery.addJoin(new Join("Workflow_Integration_Tasks", "Workflow_Files", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
    integrationTasksQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"), fileID, 0));
    return integrationTasksQuery;
  }

  /**
   * Service-domain IDs recorded for the workflow; names come from
   * FunctionsConfig.getInvokeAPIServiceName, not from this query.
   */
  private static SelectQuery getInvokeAPITasksQuery(Long fileID) {
    SelectQuery invokeAPITasksQuery = new SelectQueryImpl(new Table("InvokeAPI_Service_Domains_In_Workflow"));
    invokeAPITasksQuery.addSelectColumn(new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID"));
    invokeAPITasksQuery.addSelectColumn(new Column("InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID"));
    invokeAPITasksQuery.addJoin(new Join("InvokeAPI_Service_Domains_In_Workflow", "Workflow_Files", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
    invokeAPITasksQuery.setCriteria(new Criteria(new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID"), fileID, 0));
    return invokeAPITasksQuery;
  }

  /**
   * One query for five reference kinds: the common-component mapping is joined on COMMON_COMP_ID
   * to templates, pages, blueprints, blueprint stages and transitions. Stages additionally join
   * Form_Picklist_Option through PICKLIST_ID, because a stage's display name is an option value.
   * The caller reads each table's rows separately from the single result.
   */
  private static SelectQuery getOtherCompsQuery(Long fileID) {
    SelectQuery otherCompsQry = new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
    otherCompsQry.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
    otherCompsQry.addSelectColumn(new Column("Template_Config", "LINK_NAME"));
    otherCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
    otherCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));
    otherCompsQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
    otherCompsQry.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
    otherCompsQry.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
    otherCompsQry.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
    otherCompsQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
    otherCompsQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
    otherCompsQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
    otherCompsQry.addSelectColumn(new Column("Transition", "LINK_NAME"));
    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Template_Config", new String[] { "COMMON_COMP_ID" }, new String[] { "TEMPLATE_ID" }, 1));
    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Application_Page", new String[] { "COMMON_COMP_ID" }, new String[] { "PAGE_ID" }, 1));
    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint", new String[] { "COMMON_COMP_ID" }, new String[] { "BLUEPRINT_ID" }, 1));
    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Blueprint_Stage", new String[] { "COMMON_COMP_ID" }, new String[] { "STAGE_ID" }, 1));
    otherCompsQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[] { "PICKLIST_ID" }, new String[] { "OPTION_ID" }, 1));
    otherCompsQry.addJoin(new Join("WF_In_File_CommonComps", "Transition", new String[] { "COMMON_COMP_ID" }, new String[] { "TRANSITION_ID" }, 1));
    otherCompsQry.setCriteria(ZCCriteria.get(new Column("WF_In_File_CommonComps", "FILE_ID"), fileID, 0));
    return otherCompsQry;
  }

  /**
   * Page parameters used by the file, named by PARAM_NAME for kind "pageVariable".
   */
  private static SelectQuery getPageParamQuery(Long fileID) {
    SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params_In_WF"));
    pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
    pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
    pageParamQry.addJoin(new Join("Page_Params_In_WF", "Page_Params", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
    pageParamQry.setCriteria(ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), fileID, 0));
    return pageParamQry;
  }

  /**
   * Connections recorded for the workflow, filtered through Connections_In_Workflows; LINK_NAME
   * becomes the quoted connection name.
   */
  private static SelectQuery getConnectionDetailsQuery(Long fileID) {
    SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
    conDetailsQuery.addJoin(new Join("Connection_Details", "Connections_In_Workflows", new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 1));
    conDetailsQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), fileID, 0));
    return conDetailsQuery;
  }

  /**
   * Only IDs are selected; the replacement text for each connected action is built by
   * InvokeActionUtil.
   */
  private static SelectQuery getInvokeActionQuery(Long fileID) {
    SelectQuery invokeActionQuery = new SelectQueryImpl(new Table("Connected_Action_In_Workflows"));
    invokeActionQuery.addSelectColumn(new Column("Connected_Action_In_Workflows", "CONNECTED_ACTION_ID"));
    invokeActionQuery.addSelectColumn(new Column("Connected_Action_In_Workflows", "WORKFLOW_ID"));
    invokeActionQuery.setCriteria(ZCCriteria.get(new Column("Connected_Action_In_Workflows", "WORKFLOW_ID"), fileID, 0));
    return invokeActionQuery;
  }

  /**
   * Runs one query per reference kind for this file ID and threads the script through
   * getIdReplacedScript once per row. The kinds, in order, are: formcomponent, form, function,
   * specialVariable, IntegrationFunction (tasks, then service domains), template, section,
   * workflow, stage, transition, pageVariable, batchVariable, connection, InvokeAction. Each call
   * gets the text left by the previous one.
   */
  private static String swapFieldsForDBScript(String script, Long appId, Long fileID, boolean isADLMPatchDSExport) throws Exception {
    DataObject dataObject = DataAccess.get(getFormComponentsQuery(fileID));
    Iterator<Row> workflowFormComps = dataObject.getRows("Form_Component");
    while (workflowFormComps.hasNext()) {
      Row formCompRow = workflowFormComps.next();
      Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
      String labelName = FormUtil.getLabelNameFromRow(formCompRow);
      // The display name for a component comes from getLabelNameFromRow on the whole row, not from
      // LABEL_NAME alone.
      script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
    }

    dataObject = DataAccess.get(getFormsQuery(fileID));
    Iterator<Row> workflowForms = dataObject.getRows("Page_Component");
    while (workflowForms.hasNext()) {
      Row pageCompRow = workflowForms.next();
      Long formID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
      String labelName = (String)pageCompRow.get("COMPONENT_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
    }

    // Functions need two related rows besides Custom_Workflow, both fetched from this same
    // DataObject rather than by new queries.
    dataObject = DataAccess.get(getUsedFunctionQuery(fileID));
    Iterator<Row> functions = dataObject.getRows("Custom_Workflow");
    while (functions.hasNext()) {
      String completeFuncName = "";
      Row customWorkflow = functions.next();
      Long functionID = (Long)customWorkflow.get("FUNCTION_ID");
      // Picks the Application_Functions row with the same FUNCTION_ID from the rows already
      // loaded; its APPLICATION_ID decides the application prefix.
      Row appFuncRow = dataObject.getRow("Application_Functions", ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionID, 0));
      Long functionAppId = (Long)appFuncRow.get("APPLICATION_ID");
      // The bean is looked up on every function row; only the cross-application, non-export branch
      // uses it.
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
      String appName;
      // Prefix choice: a function of this application gets "thisapp". In export mode another
      // application gets its environment tag. Otherwise it gets its link name, swapped for the
      // production link name when the new sandbox feature is on and the app is not production,
      // then hyphens become underscores. For example, "sales-app" becomes "sales_app".
      if (appId.equals(functionAppId))
        appName = "thisapp";
      else if (isADLMPatchDSExport)
        appName = DSUtil.getDependentEnvironmentTag(functionAppId);
      else {
        appName = zohoCreatorBean.getApplicationLinkName(functionAppId);
        if ((FeatureStatusUtil.isNewSandboxEnabled()) && (!EnvironmentUtil.isProductionApp(functionAppId))) {
          appName = EnvironmentUtil.getProductionAppLinkName(appName);
        }
        appName = getDelugeAppName(appName);
      }

      // A namespace is optional. When present, it is inserted between the application name and the
      // function name.
      if (customWorkflow.get("NAMESPACE_ID") != null) {
        Long nameSpaceID = (Long)customWorkflow.get("NAMESPACE_ID");
        Row nameSpaceRow = dataObject.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0));
        String nameSpace = (String)nameSpaceRow.get("NAMESPACE");
        completeFuncName = appName + "." + nameSpace;
      }
      String functionName = (String)customWorkflow.get("FUNCTION_NAME");
      // Example: application thisapp, namespace util and function calc give "thisapp.util.calc";
      // with no namespace the result is "thisapp.calc".
      completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName;
      script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
    }

    dataObject = DataAccess.get(getAppVariableQuery(fileID));
    Iterator<Row> appVars = dataObject.getRows("App_Variable");
    while(appVars.hasNext()){
      Row appVar = appVars.next();
      // The group row is matched by VARIABLE_GROUP_ID within the rows already loaded by the joined
      // query.
      Row groupRow = dataObject.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), appVar.get("VARIABLE_GROUP_ID"), 0));
      String groupName = groupRow.getString("GROUP_NAME");
      Long varId = appVar.getLong("VARIABLE_ID");
      String varName = appVar.getString("VARIABLE_NAME");
      // Variables in the "$default" group omit the group. For example, rate in $default gives
      // "thisapp.variables.rate", while rate in group tax gives "thisapp.variables.tax.rate".
      String completeVarName = "thisapp.variables."+(groupName.equals("$default") ? varName : groupName + "." + varName);
      script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
    }

    dataObject = DataAccess.get(getIntegrationTasksQuery(fileID));
    Iterator<Row> integrationTasks = dataObject.getRows("Workflow_Integration_Tasks");
    while(integrationTasks.hasNext()){
      Row integrationRow = integrationTasks.next();
      // INTEGRATION_TASK_ID is stored as an Integer; it is widened to long for the ID argument,
      // and the display text is the full name FunctionsConfig returns for that task.
      int integration_task_id = ((Integer)integrationRow.get("INTEGRATION_TASK_ID")).intValue();
      String integration_task_name = FunctionsConfig.getFunction(Integer.valueOf(integration_task_id)).getFullName();
      script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
    }

    dataObject = DataAccess.get(getInvokeAPITasksQuery(fileID));
    Iterator<Row> invokeAPITasks = dataObject.getRows("InvokeAPI_Service_Domains_In_Workflow");
    while(invokeAPITasks.hasNext()){
      Row invokeAPIRow = invokeAPITasks.next();
      // Service-domain IDs are passed under the same "IntegrationFunction" kind as the integration
      // tasks above, with the name from getInvokeAPIServiceName.
      Long invokeAPI_task_id = (Long)invokeAPIRow.get("SERVICE_DOMAIN_ID");
      String invokeAPI_task_name = FunctionsConfig.getInvokeAPIServiceName(invokeAPI_task_id);
      script = WorkFlowInfoImpl.getIdReplacedScript(script, invokeAPI_task_id.longValue(), "IntegrationFunction", invokeAPI_task_name);
    }

    // This single result feeds the next five loops, one per joined table.
    dataObject = DataAccess.get(getOtherCompsQuery(fileID));
    Iterator<Row> rsRows = dataObject.getRows("Template_Config");
    while (rsRows.hasNext()) {
      Row rsRow = rsRows.next();
      Long templateID = (Long)rsRow.get("TEMPLATE_ID");
      String templateName = (String)rsRow.get("LINK_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
    }
    // Application pages go in under kind "section" with PAGE_LINK_NAME as the name.
    Iterator<Row> pageRows = dataObject.getRows("Application_Page");
    while (pageRows.hasNext()) {
      Row pageRow = pageRows.next();
      Long pageID = (Long)pageRow.get("PAGE_ID");
      String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageLinkName);
    }

    // Blueprints go in under kind "workflow".
    Iterator<Row> blueprintWfRows = dataObject.getRows("Blueprint");
    while (blueprintWfRows.hasNext()) {
      Row blueprintWfRow = (Row)blueprintWfRows.next();
      Long workflowID = (Long)blueprintWfRow.get("BLUEPRINT_ID");
      String workflowName = (String)blueprintWfRow.get("LINK_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, workflowID, "workflow", workflowName);
    }
    Iterator<Row> stageRows = dataObject.getRows("Blueprint_Stage");
    while (stageRows.hasNext()) {
      Row stageRow = stageRows.next();
      // getRow with the stage row returns the picklist option joined to that stage; OPTION_VALUE,
      // not a link name, becomes the stage name.
      Row optionRow = dataObject.getRow("Form_Picklist_Option", stageRow);
      Long stageID = (Long)stageRow.get("STAGE_ID");
      String stageLinkName = (String)optionRow.get("OPTION_VALUE");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageLinkName);
    }
    Iterator<Row> transitionRows = dataObject.getRows("Transition");
    while (transitionRows.hasNext()) {
      Row transitionRow = transitionRows.next();
      Long transitionID = (Long)transitionRow.get("TRANSITION_ID");
      String transitionName = (String)transitionRow.get("LINK_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
    }

    // Page parameters go in under kind "pageVariable".
    dataObject = DataAccess.get(getPageParamQuery(fileID));
    Iterator<Row> pageParamsRows = dataObject.getRows("Page_Params");
    while (pageParamsRows.hasNext()) {
      Row pageParamsRow = pageParamsRows.next();
      Long paramId = (Long)pageParamsRow.get("PARAM_ID");
      String paramName = (String)pageParamsRow.get("PARAM_NAME");
      script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable", paramName);
    }
    // Batch variable names come from BatchProcessUtil as an ID-to-name map rather than from a
    // query built here.
    Map<Long,String> batchVars = BatchProcessUtil.getReferredBatchVariables(fileID);
    for(Long varId:batchVars.keySet())
    {
      script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
    }
    
    dataObject = DataAccess.get(getConnectionDetailsQuery(fileID));
    Iterator<Row> conDetailsComps = dataObject.getRows("Connection_Details");
    while (conDetailsComps.hasNext()) {
      Row connectionDetailRow = conDetailsComps.next();
      Long connectionID = (Long)connectionDetailRow.get("CONNECTION_ID");
      // Wrapped in double quotes so the name lands as a string literal, as in
      // generateConnectionAsString on the execute path.
      String connectionName = "\"" + connectionDetailRow.get("LINK_NAME")+ "\"";
      script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
    }
    
    // Runs last; the text for each connected action comes entirely from
    // InvokeActionUtil.getInvokeActionString.
    dataObject = DataAccess.get(getInvokeActionQuery(fileID));
    Iterator<Row> connectedActionRows = dataObject.getRows("Connected_Action_In_Workflows");
    while(connectedActionRows.hasNext()){
        Row connectedActionRow = connectedActionRows.next();
        Long connectedActionId = connectedActionRow.getLong("CONNECTED_ACTION_ID");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, connectedActionId, "InvokeAction", InvokeActionUtil.getInvokeActionString(connectedActionId));
    }
    return script;
  }

  /**
   * Turns an application link name into the identifier form used in script calls; only hyphens
   * change, for example "my-app-2" becomes "my_app_2".
   */
  private static String getDelugeAppName(String name) {
    return name.replace("-", "_");
  }

  /**
   * The List overloads below select straight from the name tables by an ID list, with no per-file
   * mapping table. Each converts the list with toArray for a multi-value criterion, so the list
   * must not be null.
   */
  private static SelectQuery getFormComponentsQuery(List<Long> formCompIdList) {
    SelectQuery formComps = new SelectQueryImpl(new Table("Form_Component"));
    formComps.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    formComps.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
    formComps.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
    formComps.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIdList.toArray(), 8));
    return formComps;
  }

  /**
   * The caller passes form, view and report IDs merged into one list, since all of them are
   * Page_Component rows.
   */
  private static SelectQuery getFormsQuery(List<Long> pageIDList) {
    SelectQuery forms = new SelectQueryImpl(new Table("Page_Component"));
    forms.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    forms.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    forms.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageIDList.toArray(), 8));
    return forms;
  }

  /**
   * Starts from Application_Functions so the owning application is in every row. Custom_Workflow
   * and NameSpace are joined so that name and namespace are read from the same result.
   */
  private static SelectQuery getUsedFunctionQuery(List<Long> functionIDList) {
    SelectQuery usedFuncQry = new SelectQueryImpl(new Table("Application_Functions"));
    usedFuncQry.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    usedFuncQry.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
    usedFuncQry.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
    usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
    usedFuncQry.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
    usedFuncQry.setCriteria(ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionIDList.toArray(), 8));
    usedFuncQry.addJoin(new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
    usedFuncQry.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
    return usedFuncQry;
  }

  /**
   * Templates by ID, named by LINK_NAME for kind "template".
   */
  private static SelectQuery getRecSummaryCompsQuery(List<Long> recordSummaryTemplatesIDList) {
    SelectQuery recSummaryCompsQry = new SelectQueryImpl(new Table("Template_Config"));
    recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
    recSummaryCompsQry.addSelectColumn(new Column("Template_Config", "LINK_NAME"));
    recSummaryCompsQry.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"), recordSummaryTemplatesIDList.toArray(), 8));
    return recSummaryCompsQry;
  }

  /**
   * Connections by ID; unlike the file-based version, no workflow mapping table is involved.
   */
  private static SelectQuery getConnectionDetailsQuery(List<Long> connectionsIDList) {
    SelectQuery conDetailsQuery = new SelectQueryImpl(new Table("Connection_Details"));
    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
    conDetailsQuery.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
    conDetailsQuery.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionsIDList.toArray(), 8));
    return conDetailsQuery;
  }

  /**
   * Application pages by ID, used for kind "section".
   */
  private static SelectQuery getSectionCompsQuery(List<Long> sectionIDList) {
    SelectQuery sectionCompsQry = new SelectQueryImpl(new Table("Application_Page"));
    sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
    sectionCompsQry.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));
    sectionCompsQry.setCriteria(ZCCriteria.get(new Column("Application_Page", "PAGE_ID"), sectionIDList.toArray(), 8));
    return sectionCompsQry;
  }

  /**
   * Blueprints by ID, used for kind "workflow".
   */
  private static SelectQuery getBlueprintWfQuery(List<Long> blueprintWFList) {
    SelectQuery blueprintWfQry = new SelectQueryImpl(new Table("Blueprint"));
    blueprintWfQry.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
    blueprintWfQry.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
    blueprintWfQry.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintWFList.toArray(), 8));
    return blueprintWfQry;
  }

  /**
   * Stages joined to their picklist option, because the stage name shown is the option's
   * OPTION_VALUE.
   */
  private static SelectQuery getStageQuery(List<Long> stageIDList) {
    SelectQuery stageQry = new SelectQueryImpl(new Table("Blueprint_Stage"));
    stageQry.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[] { "PICKLIST_ID" }, new String[] { "OPTION_ID" }, 2));
    stageQry.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
    stageQry.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
    stageQry.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
    stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
    stageQry.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
    stageQry.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "STAGE_ID"), stageIDList.toArray(), 8));
    return stageQry;
  }

  /**
   * Transitions by ID, named by LINK_NAME.
   */
  private static SelectQuery getTransitionQuery(List<Long> transitionIDList) {
    SelectQuery transitionQry = new SelectQueryImpl(new Table("Transition"));
    transitionQry.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
    transitionQry.addSelectColumn(new Column("Transition", "LINK_NAME"));
    transitionQry.setCriteria(ZCCriteria.get(new Column("Transition", "TRANSITION_ID"), transitionIDList.toArray(), 8));
    return transitionQry;
  }

  /**
   * Page parameters by ID, named by PARAM_NAME.
   */
  private static SelectQuery getPageParamQuery(List<Long> pageVariableIDList) {
    SelectQuery pageParamQry = new SelectQueryImpl(new Table("Page_Params"));
    pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
    pageParamQry.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
    pageParamQry.setCriteria(ZCCriteria.get(new Column("Page_Params", "PARAM_ID"), pageVariableIDList.toArray(), 8));
    return pageParamQry;
  }

  /**
   * Application variables by ID, joined to their group so the group name can be put into the full
   * variable name.
   */
  private static SelectQuery getAppVarQuery(List<Long> appVariableIDList)
  {
    SelectQuery appVarQry = new SelectQueryImpl(new Table("App_Variable"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable","VARIABLE_GROUP_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "VARIABLE_GROUP_ID"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable_Group", "GROUP_NAME"));
    appVarQry.addSelectColumn(Column.getColumn("App_Variable", "VARIABLE_NAME"));
    appVarQry.addJoin(new Join("App_Variable", "App_Variable_Group", new String[] { "VARIABLE_GROUP_ID" }, new String[] { "VARIABLE_GROUP_ID" }, 2));
    appVarQry.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), appVariableIDList.toArray(), 8));
    return appVarQry;
  }

  /**
   * Symbol-table version of swapFieldsForDBScript: each kind is handled only when the symbol table
   * has a list for it, and names are looked up by those IDs. The order is: formcomponent,
   * invokeapi, zia, form (forms, views and reports together), function, IntegrationFunction,
   * template, connection, InvokeAction, section, workflow, stage, transition, pageVariable,
   * specialVariable, batchVariable. Each getIdReplacedScript call gets the text left by the
   * previous one.
   */
  private static String swapFieldsForWorkFlowSymbolTable(String script, Long appId, WorkFlowSymbolTable wfSymTable) throws Exception {
    HashMap<String, List<Long>> usedIds = wfSymTable.getUsedIds();
    // Any of these lists may be null when the script never used that kind; every later block
    // checks before querying.
    List<Long> formIDList = (List)usedIds.get("form");
    List<Long> viewIDList = (List)usedIds.get("view");
    List<Long> reportIDList = (List)usedIds.get("report");

    List<Long> formCompIdList = (List)usedIds.get("formcomponent");
    List<Long> functionIDList = (List)usedIds.get("function");
    List<Long> integrationTaskIDList = (List)usedIds.get("IntegrationFunction");
    List<Long> recordSummaryTemplatesIDList = (List)usedIds.get("template");
    List<Long> connectionsIDList = (List)usedIds.get("connection");
    List<Long> connectedActionIds = (List) wfSymTable.getUsedIds().get("InvokeAction");
    List<Long> sectionIDList = (List)usedIds.get("section");
    List<Long> blueprintWFList = (List)usedIds.get("workflow");
    List<Long> stageIDList = (List)usedIds.get("stage");
    List<Long> transitionIDList = (List)usedIds.get("transition");
    List<Long> pageVariableIDList = (List)usedIds.get("pageVariable");
    List<Long> appVariableIDList = (List)usedIds.get("specialVariable");
    List<Long> batchVarIds = (List)usedIds.get("batchVariable");
    // Invoke-API service IDs are stored under the key "<SERVICENAME>".
    List<Long> invokeAPIIDList = (List) wfSymTable.getUsedIds().get("<SERVICENAME>");
    List<Long> ziaIDList = (List) wfSymTable.getUsedIds().get("zia");

    // Forms, views and reports are merged because all three are Page_Component rows and all are
    // passed under kind "form". For example, form IDs [1] and report IDs [5] give one query for
    // [1, 5].
    List<Long> pageIDList = new ArrayList();
    if (formIDList != null) {
      pageIDList.addAll(formIDList);
    }
    if (viewIDList != null) {
      pageIDList.addAll(viewIDList);
    }
    if (reportIDList != null) {
      pageIDList.addAll(reportIDList);
    }

    if (formCompIdList != null) {
      DataObject dataObject = DataAccess.get(getFormComponentsQuery(formCompIdList));
      Iterator<Row> workflowFormComps = dataObject.getRows("Form_Component");
      while (workflowFormComps.hasNext()) {
        Row formCompRow = (Row)workflowFormComps.next();
        Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
        String labelName = FormUtil.getLabelNameFromRow(formCompRow);
        script = WorkFlowInfoImpl.getIdReplacedScript(script, formCompID, "formcomponent", labelName);
      }
    }
    if(invokeAPIIDList != null){
      Iterator<Long> invokeAPITasks = invokeAPIIDList.iterator();
      while (invokeAPITasks.hasNext()) {
        // Each element is re-parsed through its string form into a Long before the name lookup.
        Long invokeAPI_task_id = Long.valueOf(invokeAPITasks.next().toString());
        String invokeAPI_task_name = FunctionsConfig.getInvokeAPIServiceName(invokeAPI_task_id);
        script = WorkFlowInfoImpl.getIdReplacedScript(script, invokeAPI_task_id.longValue(), "invokeapi", invokeAPI_task_name);
      }
    }

    // Zia IDs are resolved with the same getInvokeAPIServiceName call, but are passed under the
    // kind "zia".
    if(ziaIDList != null){
      Iterator<Long> ziaTasks = ziaIDList.iterator();
      while (ziaTasks.hasNext()) {
        Long zia_task_id = Long.valueOf(ziaTasks.next().toString());
        String zia_task_name = FunctionsConfig.getInvokeAPIServiceName(zia_task_id);
        script = WorkFlowInfoImpl.getIdReplacedScript(script, zia_task_id.longValue(), "zia", zia_task_name);
      }
    }
    // The merged list always exists, so emptiness rather than null decides whether to query.
    if (!pageIDList.isEmpty()) {
      DataObject dataObject = DataAccess.get(getFormsQuery(pageIDList));
      Iterator<Row> workflowForms = dataObject.getRows("Page_Component");
      while (workflowForms.hasNext()) {
        Row pageCompRow = (Row)workflowForms.next();
        Long formID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
        String labelName = (String)pageCompRow.get("COMPONENT_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, formID, "form", labelName);
      }
    }
    if (functionIDList != null) {
      DataObject dataObject = DataAccess.get(getUsedFunctionQuery(functionIDList));
      Iterator<Row> functions = dataObject.getRows("Custom_Workflow");
      while (functions.hasNext()) {
        String completeFuncName;
        Row customWorkflow = (Row)functions.next();
        // The owning-application row may be missing from this result; appName then stays
        // "thisapp".
        Row appFuncRow = dataObject.getRow("Application_Functions", ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), customWorkflow.get("FUNCTION_ID"), 0));
        completeFuncName = "";

        String appName = "thisapp";

        if (appFuncRow != null) {
          Long functionAppID = (Long)appFuncRow.get("APPLICATION_ID");
          if (appId.equals(functionAppID)) {
            appName = "thisapp";
          } else {
            // Unlike the file-based path, the application name here comes from
            // MetaManagerBeanImpl, and the production-name swap depends on
            // EnvironmentUtil.isEnvironmentsEnabled.
            appName = MetaManagerBeanImpl.getInstance().getApplication(functionAppID).getApplicationLinkName();
            if ((EnvironmentUtil.isEnvironmentsEnabled()) && (!EnvironmentUtil.isProductionApp(functionAppID))) {
              appName = EnvironmentUtil.getProductionAppLinkName(appName);
            }
            appName = getDelugeAppName(appName);
          }
        }
        Long functionID = (Long)customWorkflow.get("FUNCTION_ID");
        if (customWorkflow.get("NAMESPACE_ID") != null) {
          // The namespace row is found through its relation to this Custom_Workflow row, not by
          // building a criterion.
          Row nameSpaceRow = dataObject.getRow("NameSpace", customWorkflow);
          String nameSpace = (String)nameSpaceRow.get("NAMESPACE");
          completeFuncName = appName + "." + nameSpace;
        }
        String functionName = (String)customWorkflow.get("FUNCTION_NAME");
        completeFuncName = completeFuncName.isEmpty() ? appName + "." + functionName : completeFuncName + "." + functionName;
        script = WorkFlowInfoImpl.getIdReplacedScript(script, functionID, "function", completeFuncName);
      }
    }

    if (integrationTaskIDList != null) {
      for (Long aLong : integrationTaskIDList) {
        // The ID is narrowed to int through its string form; a value outside int range throws
        // NumberFormatException.
        int integration_task_id = Integer.parseInt(aLong.toString());
        String integration_task_name = FunctionsConfig.getFunction(Integer.valueOf(integration_task_id)).getFullName();
        script = WorkFlowInfoImpl.getIdReplacedScript(script, (long) integration_task_id, "IntegrationFunction", integration_task_name);
      }

    }

    if (recordSummaryTemplatesIDList != null) {
      DataObject dataObject = DataAccess.get(getRecSummaryCompsQuery(recordSummaryTemplatesIDList));
      Iterator<Row> recSummaryTemplateComps = dataObject.getRows("Template_Config");
      while (recSummaryTemplateComps.hasNext()) {
        Row recSummaryTemplateRow = recSummaryTemplateComps.next();
        Long templateID = (Long)recSummaryTemplateRow.get("TEMPLATE_ID");
        String templateName = (String)recSummaryTemplateRow.get("LINK_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, templateID, "template", templateName);
      }
    }

    // Connections and connected actions skip empty lists as well as null ones; the other kinds
    // check only for null.
    if ((connectionsIDList != null) && (!connectionsIDList.isEmpty())) {
      DataObject dataObject = DataAccess.get(getConnectionDetailsQuery(connectionsIDList));
      Iterator<Row> conDetailsComps = dataObject.getRows("Connection_Details");
      while (conDetailsComps.hasNext()) {
        Row connectionDetailRow = conDetailsComps.next();
        Long connectionID = (Long)connectionDetailRow.get("CONNECTION_ID");
        String connectionName = "\"" + connectionDetailRow.get("LINK_NAME")+ "\"";
        script = WorkFlowInfoImpl.getIdReplacedScript(script, connectionID, "connection", connectionName);
      }
    }

    // The IDs are first matched against Connected_Service_Action, so only actions that have a row
    // there reach getIdReplacedScript.
    if ((connectedActionIds != null) && (!connectedActionIds.isEmpty())) {
      SelectQuery connectedActionQuery = new SelectQueryImpl(new Table("Connected_Service_Action"));
      connectedActionQuery.addSelectColumn(new Column("Connected_Service_Action", "CONNECTED_ACTION_ID"));
      connectedActionQuery.setCriteria(ZCCriteria.get(new Column("Connected_Service_Action", "CONNECTED_ACTION_ID"),
          connectedActionIds.toArray(), 8));
        DataObject dataObject = DataAccess.get(connectedActionQuery);
        Iterator<Row> connectedActionRows = dataObject.getRows("Connected_Service_Action");
        while(connectedActionRows.hasNext()){
          Row connectedActionRow = connectedActionRows.next();
          Long connectedActionId = connectedActionRow.getLong("CONNECTED_ACTION_ID");
          script = WorkFlowInfoImpl.getIdReplacedScript(script, connectedActionId, "InvokeAction", InvokeActionUtil.getInvokeActionString(connectedActionId));
        }
    }

    if (sectionIDList != null) {
      DataObject dataObject = DataAccess.get(getSectionCompsQuery(sectionIDList));
      Iterator<Row> sectionComps = dataObject.getRows("Application_Page");
      while (sectionComps.hasNext()) {
        Row pageRow = sectionComps.next();
        Long pageID = (Long)pageRow.get("PAGE_ID");
        String pageName = (String)pageRow.get("PAGE_LINK_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, pageID, "section", pageName);
      }
    }

    if (blueprintWFList != null) {
      DataObject dataObject = DataAccess.get(getBlueprintWfQuery(blueprintWFList));
      Iterator<Row> blueprintWfs = dataObject.getRows("Blueprint");
      while (blueprintWfs.hasNext()) {
        Row blueprintWfRow = blueprintWfs.next();
        Long blueprintWfID = (Long)blueprintWfRow.get("BLUEPRINT_ID");
        String blueprintName = (String)blueprintWfRow.get("LINK_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, blueprintWfID, "workflow", blueprintName);
      }
    }

    // As in the file-based path, a stage's name is the OPTION_VALUE of its joined picklist option.
    if (stageIDList != null) {
      DataObject dataObject = DataAccess.get(getStageQuery(stageIDList));
      Iterator<Row> stageRows = dataObject.getRows("Blueprint_Stage");
      while (stageRows.hasNext()) {
        Row stageRow = stageRows.next();
        Row optionRow = dataObject.getRow("Form_Picklist_Option", stageRow);
        Long stageID = (Long)stageRow.get("STAGE_ID");
        String stageName = (String)optionRow.get("OPTION_VALUE");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, stageID, "stage", stageName);
      }
    }

    if (transitionIDList != null) {
      DataObject dataObject = DataAccess.get(getTransitionQuery(transitionIDList));
      Iterator<Row> transitionRows = dataObject.getRows("Transition");
      while (transitionRows.hasNext()) {
        Row transitionRow = transitionRows.next();
        Long transitionID = (Long)transitionRow.get("TRANSITION_ID");
        String transitionName = (String)transitionRow.get("LINK_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, transitionID, "transition", transitionName);
      }
    }

    if (pageVariableIDList != null) {
      DataObject dataObject = DataAccess.get(getPageParamQuery(pageVariableIDList));
      Iterator<Row> pageParamsRows = dataObject.getRows("Page_Params");
      while (pageParamsRows.hasNext()) {
        Row pageParamsRow = pageParamsRows.next();
        Long paramId = (Long)pageParamsRow.get("PARAM_ID");
        String paramName = (String)pageParamsRow.get("PARAM_NAME");
        script = WorkFlowInfoImpl.getIdReplacedScript(script, paramId, "pageVariable", paramName);
      }
    }
    
    if (appVariableIDList != null) {
      DataObject dataObject = DataAccess.get(getAppVarQuery(appVariableIDList));
      Iterator<Row> appVars = dataObject.getRows("App_Variable");
      while(appVars.hasNext()){
        Row appVar = appVars.next();
        Long groupId = appVar.getLong("VARIABLE_GROUP_ID");
        // The group row is matched by VARIABLE_GROUP_ID among the rows already loaded by the
        // joined query.
        Row groupRow = dataObject.getRow("App_Variable_Group", ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0));
        String groupName = groupRow.getString("GROUP_NAME");
        Long varId = appVar.getLong("VARIABLE_ID");
        String varName = appVar.getString("VARIABLE_NAME");
        // Same naming rule as the file-based path: "$default" group variables omit the group
        // segment.
        String completeVarName = "thisapp.variables."+(groupName.equals("$default") ? varName : groupName + "." + varName);
        script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "specialVariable", completeVarName);
      }
    }
    
    if(batchVarIds != null)
    {
      // The ID-list overload of getReferredBatchVariables returns an ID-to-name map like the
      // file-based one.
      Map<Long,String> batchVars = BatchProcessUtil.getReferredBatchVariables(batchVarIds);
      for(Long varId:batchVars.keySet())
      {
        script = WorkFlowInfoImpl.getIdReplacedScript(script, varId, "batchVariable", batchVars.get(varId));
      }
    }

    return script;
  }

  @Deprecated
  public static DelugeRenderScript getPreviousScriptForZFSStorage(Long fileID, Long ownerZUID, Long appid, WorkFlowSymbolTable wfSymTable)
    throws Exception
  {
    Long zfsFileId = DelugeScriptIDHandler.getFileID(fileID);
    if ((zfsFileId == null) || (zfsFileId.longValue() == 0L)) {
      LOGGER.log(Level.SEVERE, "ZFS File ID :: {0} --- WorkFlowSymbolTable wfID is null", new Object[] { zfsFileId });
      return null;
    }

    CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
    List<FileVersionInfo> versionsList = fileAPI.getAllFileVersions(zfsFileId);
    double version = 1.0D;
    if (versionsList != null) {
      // With versions listed as ["3.0", "2.0"], index 1 is chosen, so version 2.0 is read; with
      // just ["1.0"], version 1.0 is read.
      FileVersionInfo fileDetails = versionsList.size() > 1 ? (FileVersionInfo)versionsList.get(1) : (FileVersionInfo)versionsList.get(0);
      version = Double.parseDouble(fileDetails.getVersion());
    }
    return getZFSScriptForVersionComparison(zfsFileId, ownerZUID, appid, wfSymTable, Double.valueOf(version));
  }

  /**
   * Same version choice as getPreviousScriptForZFSStorage when a nonzero store file ID exists. A
   * null ID is logged and returns null. A zero ID means the text is kept in the Workflow_Files
   * row, so the stored script is rendered through the ID-based path using the symbol table's
   * workflow ID.
   */
  public static DelugeRenderScript getPreviousScript(Long fileID, Long ownerZUID, Long appid, WorkFlowSymbolTable wfSymTable) throws Exception {
    Long zfsFileId = DelugeScriptIDHandler.getFileID(fileID);
    if ((zfsFileId != null) && (zfsFileId.longValue() != 0L)) {
      CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerZUID)));
      List<FileVersionInfo> versionsList = fileAPI.getAllFileVersions(zfsFileId);
      double version = 1.0D;
      if (versionsList != null) {
        FileVersionInfo fileDetails = versionsList.size() > 1 ? (FileVersionInfo)versionsList.get(1) : (FileVersionInfo)versionsList.get(0);
        version = Double.parseDouble(fileDetails.getVersion());
      }
      return getZFSScriptForVersionComparison(zfsFileId, ownerZUID, appid, wfSymTable, Double.valueOf(version));
    }
    if (zfsFileId == null) {
      LOGGER.log(Level.SEVERE, "ZFS File ID is null in getPreviousScript class");
      return null;
    }
    // Renders from mapping tables keyed by the workflow ID, not from the symbol table's ID lists.
    return getRenderScript((Long)wfSymTable.getWorkFlowID(), appid);
  }

  /**
   * Renders the script and indents every line after the first by tab, leaving the first line for
   * the caller to place. Blank or null text gives "". Example with tab "\t": "a\nb\n" becomes
   * "a\n\tb\n\t", and the trailing tab is then cut, giving "a\n\tb\n".
   */
  public static String generateScriptForDef(Long scriptID, Long appid, String tab, boolean isADLMPatchDSExport) throws Exception {
    String str = isADLMPatchDSExport ? getRenderScriptForADLMPatchDSExport(scriptID, appid).getScript() : getRenderScript(scriptID, appid).getScript();
    if ((str == null) || (str.trim().equals(""))) {
      return "";
    }

    String newStr = str.replaceAll("\n", new StringBuilder().append("\n").append(tab).toString());
    // Only when the original ends in a newline does the replaced text end in a bare tab, which is
    // removed so the next caller line is not indented.
    if (str.lastIndexOf("\n") == str.length() - 1) {
      newStr = newStr.substring(0, newStr.length() - tab.length());
    }
    return newStr;
  }

  public static String getFormulaString(Long scriptID, Long appid) throws Exception
  {
    String formulaString = getRenderScript(scriptID, appid).getScript();

    // Keeps the text after the first "=" and drops the last two characters. Example: "f=a+b;\n"
    // has "=" at index 1, so substring(2, 5) gives "a+b".
    int assignStartInd = formulaString.indexOf("=");
    formulaString = formulaString.substring(assignStartInd + 1, formulaString.length() - 2);
    return formulaString;
  }

  /**
   * Rewrites the stored text so every literal occurrence of formCompName becomes the marker
   * getStringForId builds for formComponentID with kind "formcomponent", then saves it through
   * FilePopulation. Input prefixes are stripped first, as on the execute path.
   */
  public static void updateFileContent(String formCompName, String formComponentID, Long fileID, Long ownerZUID)
    throws Exception
  {
    String script = getStoredScript(fileID);
    script = script.replace("ZC_INPUT.", "");
    script = script.replaceAll("ZC_CRI_INPUT.", "");
    // formComponentID must hold a decimal long; other text throws NumberFormatException before
    // anything is saved.
    script = script.replace(formCompName, WorkFlowInfoImpl.getStringForId(Long.valueOf(Long.parseLong(formComponentID)), "formcomponent"));
    FilePopulation.getInstance(ownerZUID).updateScriptToWorkflowFiles(script, fileID);
  }

	public static String getRenderScriptFromContent(String content, Long appID, Long workflowID, boolean showHeader) throws Exception {
		// Converts the content and maps IDs to names through FilePopulationUtil, using workflowID
		// and appID, before any trimming.
		content = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content, false), workflowID, appID, false);
		if (!showHeader) {
			content = content.trim();
			// Cuts from the last "}" and one character before it, then keeps what follows the
			// first "{". Example: "f()\n{\nx;\n}" has its last "}" at 9, so substring(0, 8) gives
			// "f()\n{\nx;"; the "{" at 4 then leaves "\nx;".
			content = content.substring(0, content.lastIndexOf("}") - 1);
			content = content.substring(content.indexOf("{") + 1);
		}
		return content;
	}
}
