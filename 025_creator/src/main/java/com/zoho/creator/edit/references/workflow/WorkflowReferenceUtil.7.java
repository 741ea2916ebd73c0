package com.zoho.creator.edit.references.workflow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

public class WorkflowReferenceUtil {
  protected static Logger LOGGER;

  // Records dependencies from the apps owning the given criteria workflows to the apps whose functions those workflows call.
  public static void getDepAppRefForCriteria(Map<Long, Set<Long>> dependentAppIDsMap,
      Map<Long, Long> criteriaIDMap) throws Exception {

    // An empty map skips the query entirely, so no criteria is ever built from an empty key array
    // and nothing is added to dependentAppIDsMap.
    if (criteriaIDMap.size() > 0) {
      final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
      wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
      wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
      wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
      wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
      wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
      wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
      wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));

      wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));

      // Limits rows to the workflows named by the map's keys, so every workflowID read below comes
      // from that key set and maps back to the app that owns it.
      final Criteria wfcri = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"),
              criteriaIDMap.keySet().toArray(), 8);

      wfQuery.setCriteria(wfcri);

      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
        while (dataSet.next()) {

          // Column 1 is Application_Functions.APPLICATION_ID, the app that owns the called
          // function. It must stay the first select column.
          final Long refFunAppId = (Long) dataSet.getValue(1);
          // Reads the last selected column, Workflow_Files.WORKFLOW_ID. Adding a select column
          // after it would silently change this value.
          final Long workflowID = (Long) dataSet.getValue(dataSet.getColumnCount());
          final Long baseAppID = criteriaIDMap.get(workflowID);

          // References within the same app are not dependencies, so only cross-app pairs are
          // recorded.
          if (!baseAppID.equals(refFunAppId)) {
            LOGGER.log(Level.INFO,
                    "ADLM App Criteria reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                    new Object[] {baseAppID, refFunAppId});
            ADLMDependencyUtil.addOrUpdateDependentApps(baseAppID, refFunAppId, dependentAppIDsMap);
          }
        }
      } catch (Exception e) {
        // The try-with-resources block closes the data set before the exception leaves this
        // method.
        throw (e);
      }
    }
  }

  // Records dependencies from apps whose workflows call functions of another app.
  public static void get_Workflow_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));

    wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));

    wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));

    wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));   //---- calling app id


    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));

    wfQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    wfQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    // Compares the called function's app with the calling workflow's app. The operator code
    // decides which pairs reach the loop.
    final Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("App_Workflows", "APPLICATION_ID"), 1);

    wfQuery.setCriteria(wfcri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
      while (dataSet.next()) {

        // The last select column is App_Workflows.APPLICATION_ID. Select columns must not be
        // reordered or appended after it.
        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        final Long refFunAppId = (Long) dataSet.getValue(1);

        LOGGER.log(Level.INFO,
                "ADLM Function in Workflow reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});

        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } 
    
    catch (Exception e) {
      throw (e);
    }
  }

  /**
   * Same shape as get_Workflow_Function_Deps, but it reaches the workflow file through
   * Custom_Workflow instead of Workflow_In_Function.
   */
  public static void get_View_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    final SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
    selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    selectQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    selectQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));

    selectQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));

    selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));   //---- calling app id


    selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    selectQuery.addJoin(Custom_Workflow.getReversedFileIdJoin(2));

    selectQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    selectQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    selectQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    final Criteria cri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("App_Workflows", "APPLICATION_ID"), 1);

    selectQuery.setCriteria(cri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (dataSet.next()) {

        final Long refFunAppId = (Long) dataSet.getValue(1);
        // The last select column is App_Workflows.APPLICATION_ID, the calling app. Column 1 is the
        // function's app.
        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        LOGGER.log(Level.INFO,
                "ADLM View in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } 
    catch(Exception e){
      throw(e);
    }
  }

  /**
   * Function-to-function references: the called function's file link is followed to the function
   * defined in the calling file, then to that function's app.
   */
  public static void get_Function_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));

    wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

    wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias", "FUNCTION_ID"));

    wfQuery.addSelectColumn(new Column("Application_Functions_Alias", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions_Alias", "APPLICATION_ID"));   // app id

    
    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
    // The alias copies are needed because Custom_Workflow and Application_Functions appear twice.
    // The unaliased copies describe the called function, and the alias copies describe the calling
    // function.
    wfQuery.addJoin(Custom_Workflow.getFileIdJoin(2, "Workflow_Files", "Custom_Workflow_Alias"));
    wfQuery.addJoin(Application_Functions.getFunctionIdJoin(2, "Custom_Workflow_Alias", "Application_Functions_Alias"));

    // Compares the called function's app with the calling function's app. The operator code
    // decides which pairs are kept.
    final Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("Application_Functions_Alias", "APPLICATION_ID"), 1);

    wfQuery.setCriteria(wfcri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {

      while (dataSet.next()) {

        // The last select column is Application_Functions_Alias.APPLICATION_ID, the calling
        // function's app.
        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        final Long refFunAppId = (Long) dataSet.getValue(1);
        LOGGER.log(Level.INFO,
                "ADLM Function in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } catch (Exception e) {
      throw (e);
    }
  }

  /**
   * Appends one entry per matching view action to the caller-owned references list. The list is
   * never cleared here.
   */
  public static void getStatefulReportWorkflowReferences(String appLinkName, ZCWorkflows workflow, List<HashMap<String, Object>> references) throws Exception {
    SelectQuery selectQuery = getStatefulReportWorkflowReferencesQuery(workflow);
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> viewRows = dataObject.getRows("View_Actions");
    while (viewRows.hasNext()) {
      Row viewRow = viewRows.next();
      String actionItemName = (String) viewRow.get("ACTION_NAME");
      // The Page_Component row is located through its link to this view action row in the same
      // DataObject.
      Row pageCompRow = dataObject.getRow("Page_Component", viewRow);
      String viewName = (String) pageCompRow.get("DISPLAY_NAME");
      Iterator<Row> templateConfigRows = dataObject.getRows("Template_Config_Actions", viewRow);
      JSONArray menuNamesList = new JSONArray();
      while (templateConfigRows.hasNext()) {
        Row templateConfigRow = templateConfigRows.next();
        menuNamesList.put(templateConfigRow.get("ACTION_NAME"));
      }
      HashMap<String, Object> referencesMap = new HashMap<>();
      referencesMap.put("app_link_name", appLinkName);
      referencesMap.put("view_name", viewName);
      referencesMap.put("custom_action_name", actionItemName);
      // The menu_names_list key is set only when at least one Template_Config_Actions row is
      // linked. Readers must treat the key as optional.
      if (menuNamesList.length() > 0) {
        referencesMap.put("menu_names_list", menuNamesList);
      }
      references.add(referencesMap);
    }
    // The size check covers the whole list, so entries the caller added before this call also
    // trigger the log.
    if(references.size()!= 0) {
      LOGGER.log(Level.SEVERE,"View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
    }
  }
  /**
   * Selects the view actions whose ACTION_ID and Page_Component APPLICATION_ID are given by the
   * workflow's id and app id. Each view action is joined to its menu entries and its page
   * component.
   */
  public static SelectQuery getStatefulReportWorkflowReferencesQuery(ZCWorkflows workflow) {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Actions"));
    selectQuery.addSelectColumn(Column.getColumn("View_Actions", "ACTION_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("Template_Config_Actions", "ACTION_NAME"));
    selectQuery .addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[]{"VIEW_ACTION_ID"}, new String[] {"VIEW_ACTION_ID"}, 1));
    // View_Actions.VIEW_ID is matched against Page_Component.PAGE_COMPONENT_ID, not against a
    // VIEW_ID column.
    selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
    Criteria cri = ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
    cri = cri.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), workflow.getAppId(), 0));
    selectQuery.setCriteria(cri);
    return selectQuery;
  }

  public static DataObject getWorkflowsByType(Long appId, int workflowType) throws Exception {
    SelectQuery workflowQuery = getAppWorkflowQuery();
    addWebApplicationJoinAndColumns(workflowQuery);
    addAppWorkflowEventsJoinAndColumns(workflowQuery);
    // Both the app filter and the type filter apply, so only workflows of that type in that app
    // are returned.
    Criteria criteria = applyAppCriteria(appId).and(applyCriteriaToFilterWorkflowsByType(workflowType));
    workflowQuery.setCriteria(criteria);
    return ZohoCreatorUtil.getPersistence().get(workflowQuery);
  }

  private static boolean isDeletedApp(Row appRow){
    // This compares the raw STATUS value with the boxed int from the enum. A value of a different
    // boxed type never matches.
    return appRow.get("STATUS").equals(DataModelConstants.WebApplicationStatus.DELETED.getIntValue());
  }

  private static ResourceBundle getresourceBundle() {
    // Messages are localised to the current request's locale.
    HttpServletRequest req = CreatorIAMUtil.getCurrentRequest();
    ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", AppCreatorUtil.getLocale(req));
    return resourceBundle;
  }

  /**
   * Only codes 1, 2, 3, 4 and 7 have labels. Any other code yields an empty string, and a null
   * code throws NullPointerException when switch unboxes it.
   */
  private static String getWorkflowEventType(Integer event) {
    ResourceBundle resourceBundle = getresourceBundle();
    switch (event) {
      case 1:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.created", null);
    
      case 2:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.edited", null);
    
      case 3:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.deleted", null);
    
      case 4:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.createdoredited", null);

      case 7:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflowbuilder.buttonaction", null);

      default:
        return "";
    }
  }

  /**
   * Codes 1 to 8 map to labels. Other codes give an empty string, and a null code throws
   * NullPointerException on unboxing.
   */
  private static String getWorkflowSubEventType(Integer subEvent) {
    ResourceBundle resourceBundle = getresourceBundle();
    switch (subEvent) {
      case 1:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.triggerworflow.fieldrules", null) ;
    
      case 2:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onload", null)  ;
    
      case 3:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onvalidate", null);
    
      case 4:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onsuccesst", null) ;
    
      case 5:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onuserinput.field", null) ;
    
      case 6:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onupdate.field", null) ;
    
      case 7:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onaddrow.row", null) ;
    
      case 8:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.ondeleterow.row", null) ;
    
      default:
        return "";
    }
  }

}
