/*
 * Collects which pages of the required applications depend on items that live in other
 * applications, and records each dependency into a caller-supplied map and list. process picks the
 * query families to run from the account population type. The C4 path uses one query over workflow
 * pages and the functions they call. The C5 path runs four queries (page components, form
 * components, functions and panel presets) built on a shared base of joins, columns and criteria.
 * Every query is read by insertPageDependencies, which relies on a fixed column order: dependent
 * app id, prerequisite app id, dependent page name, then item-specific names.
 */
package com.zoho.creator.dmo.interAppDependency;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.interAppDependency.pageDependency.FormComponentDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PageDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PageDependencyElement;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PageFunctionDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PanelPresetDependency;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InterAppPageDependencies
{
  /**
   * App ids whose pages are searched for dependencies; its values are passed as an array to every
   * query's first criteria condition.
   */
  private final List<Long> requiredAppIds;
  
  /**
   * Keyed by dependent app id; entries are created lazily in insertPageDependencies and filled
   * across all queries of a run.
   */
  private final Map<Long, DependentApp> appIdVsDependentApp;
  
  /**
   * One pair (dependent app id, prerequisite app id) is appended per result row, so the same pair
   * can appear many times.
   */
  private final List<Pair<Long, Long>> pageDependencyPairs;
  
  /**
   * Keeps the caller's references as they are, so the map and list must be mutable and the caller
   * reads results from them after process returns.
   */
  public InterAppPageDependencies(List<Long> requiredAppIds, Map<Long, DependentApp> appIdVsDependentApp, List<Pair<Long, Long>> pageDependencyPairs)
  {
    this.requiredAppIds = requiredAppIds;
    this.appIdVsDependentApp = appIdVsDependentApp;
    this.pageDependencyPairs = pageDependencyPairs;
  } 
  
  /**
   * Only adds to the shared collections and never clears them, so calling process twice appends
   * the same rows again. A null type throws NullPointerException at the switch rather than
   * reaching the default.
   */
  public void process(AccountBackupRestoreEnums.AccountPopulationType accountPopulationType) throws ZCLSQLException, DataValidationException
  {
    switch(accountPopulationType)
    {
      // Nothing is collected for this type; the collections are left as passed.
      case OLD_POPULATION :
      {
        break;
      }
      case NEW_POPULATION_C4 : 
      {
        fillC4PageDependencies();
        break;
      }
      case NEW_POPULATION_C5 : 
      {
        fillC5PageDependencies();
        break;
      }
      // C4 runs first, then C5; both write into the same map and list, so results of the two
      // families are merged per dependent app.
      case NEW_POPULATION_C4_C5 : 
      {
        fillC4PageDependencies();
        fillC5PageDependencies();
        break;
      }
      
      // Reached for any enum constant not listed above.
      default: throw new DataValidationException("Invalid Population Type: " + accountPopulationType.name());
    }
    
  }

  /**
   * The four queries run one after another and all add to the same structures; an exception in one
   * leaves rows from the earlier ones already recorded.
   */
  private void fillC5PageDependencies() throws ZCLSQLException, DataValidationException
  {
    fillPageComponentDependencies();
    
    fillFormFieldDependencies();
    
    fillFunctionalDependencies();
    
    fillPanelPresetDependencies();
  }
  
  /**
   * Finds pages that embed a page component of another application; the prerequisite component's
   * name becomes column 4.
   */
  private void fillPageComponentDependencies() throws ZCLSQLException, DataValidationException
  {
    Table pageCompInZcPageTable = Table.getTable("Page_Comp_In_ZCPage");
    Table preReqPageComponentTable = Table.getTable("Page_Component", "Pre_Req_Page_Component");
    
    Table preReqWebApplicationTable = Table.getTable("WebApplication", "Pre_Req_WebApplication");
    
    SelectQuery selectQuery = constructC5BaseSelectQuery(pageCompInZcPageTable);
    
    // The embedded component is joined under the Pre_Req_Page_Component alias so it does not clash
    // with the Dependant_Page_Component alias already used by the base query.
    Join join = new Join(pageCompInZcPageTable, preReqPageComponentTable, new String[] {"PAGE_COMPONENT_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    join = new Join(preReqPageComponentTable, preReqWebApplicationTable, new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    // Adds columns 1 to 3 and must run before the item-specific columns so their positions stay 4
    // and up.
    addC5BaseSelectColumns(selectQuery, preReqPageComponentTable.getTableAlias());
    
    Column pageCompName = Column.getColumn("Pre_Req_Page_Component", "COMPONENT_NAME");
    selectQuery.addSelectColumn(pageCompName);
    
    selectQuery.setCriteria(constructC5BaseCriteria(preReqPageComponentTable.getTableAlias()));
    
    insertPageDependencies(selectQuery, PageDependencyElement.PageDependencyType.PAGE_COMPONENT);
  }
  
  /**
   * Finds pages that embed a form component whose form belongs to another application.
   */
  private void fillFormFieldDependencies() throws ZCLSQLException, DataValidationException
  {
    Table formCompInZcPageTable = Table.getTable("Form_Comp_In_ZCPage");
    Table preReqPageComponentTable = Table.getTable("Page_Component", "Pre_Req_Page_Component");
    
    Table formComponentTable = Table.getTable("Form_Component");
    
    Table preReqWebApplicationTable = Table.getTable("WebApplication", "Pre_Req_WebApplication");
    
    SelectQuery selectQuery = constructC5BaseSelectQuery(formCompInZcPageTable);
    
    Join join = new Join(formCompInZcPageTable, formComponentTable, new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    // The form's FORM_ID is matched to a page component id, so the form itself is looked up as a
    // page component, and its APPLICATION_ID gives the prerequisite app.
    join = new Join(formComponentTable,preReqPageComponentTable, new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    join = new Join(preReqPageComponentTable, preReqWebApplicationTable, new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    addC5BaseSelectColumns(selectQuery, preReqPageComponentTable.getTableAlias());
    
    Column formCompName = Column.getColumn("Pre_Req_Page_Component", "COMPONENT_NAME");
    selectQuery.addSelectColumn(formCompName);
    
    Column formName = Column.getColumn(formComponentTable.getTableName(), "LABEL_NAME");
    selectQuery.addSelectColumn(formName);
    
    selectQuery.setCriteria(constructC5BaseCriteria(preReqPageComponentTable.getTableAlias()));
    
    insertPageDependencies(selectQuery, PageDependencyElement.PageDependencyType.FORM_COMPONENT);
  }
  
  /**
   * Finds pages that call a function defined in another application; the function's name comes
   * from Custom_Workflow as column 4.
   */
  private void fillFunctionalDependencies() throws ZCLSQLException, DataValidationException
  {
    Table functionInZcPageTable = Table.getTable("Function_In_ZCPage");
    Table preReqApplicationFunctionTable = Table.getTable("Application_Functions", "Pre_Req_Application_Functions");
    
    Table customWorkflowTable = Table.getTable("Custom_Workflow");
    
    SelectQuery selectQuery = constructC5BaseSelectQuery(functionInZcPageTable);
    
    Join join = new Join(functionInZcPageTable, preReqApplicationFunctionTable, new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    // Inner join, so functions without a Custom_Workflow row produce no dependency.
    join = new Join(preReqApplicationFunctionTable, customWorkflowTable, new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    addC5BaseSelectColumns(selectQuery, preReqApplicationFunctionTable.getTableAlias());
    
    Column functionName = Column.getColumn("Custom_Workflow", "FUNCTION_NAME");
    selectQuery.addSelectColumn(functionName);
    
    selectQuery.setCriteria(constructC5BaseCriteria(preReqApplicationFunctionTable.getTableAlias()));
    
    insertPageDependencies(selectQuery, PageDependencyElement.PageDependencyType.FUNCTION);
  }
  
  /**
   * Finds pages that use a panel preset, taking the prerequisite app id from the preset row itself
   * and its LINK_NAME as column 4.
   */
  private void fillPanelPresetDependencies() throws ZCLSQLException, DataValidationException
  {
    Table panelPresetInZCPageTable = Table.getTable("Panel_Preset_In_ZCPage");
    Table pagePanelPresetTable = Table.getTable("Page_Panel_Preset");
    
    SelectQuery selectQuery = constructC5BaseSelectQuery(panelPresetInZCPageTable);
    
    // Only one join is needed here because the preset table carries its own APPLICATION_ID for the
    // prerequisite side.
    Join join = new Join(panelPresetInZCPageTable, pagePanelPresetTable, new String[] {"PRESET_ID"}, new String[] {"PRESET_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    addC5BaseSelectColumns(selectQuery, pagePanelPresetTable.getTableAlias());
    
    Column presetName = Column.getColumn(pagePanelPresetTable.getTableName(), "LINK_NAME");
    selectQuery.addSelectColumn(presetName);
    
    selectQuery.setCriteria(constructC5BaseCriteria(pagePanelPresetTable.getTableAlias()));
    
    insertPageDependencies(selectQuery, PageDependencyElement.PageDependencyType.PANEL_PRESET);
  }
  
  /**
   * Turns each row of a query into a pair plus a typed dependency object under dependent app then
   * prerequisite app. For example, a PAGE_COMPONENT row (10, 20, "home", "orders") appends pair
   * (10, 20), creates the entry for 10 if absent, and adds a page component dependency ("home",
   * "orders") to app 20's page dependency.
   */
  private void insertPageDependencies(SelectQuery selectQuery, PageDependencyElement.PageDependencyType dependencyType) throws ZCLSQLException, DataValidationException
  {
    // try-with-resources closes the data set even when a cast or the default case throws mid-loop.
    try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
    {
      while(dataSet.next()) 
      {
        // Column positions are 1-based and fixed by the select order: 1 is the dependent app id, 2
        // the prerequisite app id.
        Long depAppId = (Long) dataSet.getValue(1);
        Long preReqAppId = (Long) dataSet.getValue(2);
        pageDependencyPairs.add(new Pair<Long, Long>(depAppId, preReqAppId));
        // Creates the entry on first sight of an app id so later rows and later queries reuse it.
        DependentApp dependentApp = appIdVsDependentApp.get(depAppId);
        if(Objects.isNull(dependentApp))
        {
          dependentApp = new DependentApp();
          appIdVsDependentApp.put(depAppId, dependentApp);
        }
        // The prerequisite app and its page dependency are looked up for every row, so many rows
        // for the same pair share one page dependency.
        PreRequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(preReqAppId);
        PageDependency pageDependency = prerequisiteApp.getPageDependency();
        switch(dependencyType)
        {
          case PANEL_PRESET : 
          {
            PanelPresetDependency panelPreset = constructPanelPresetDependency(dataSet);
            pageDependency.addPanelPresetDependency(panelPreset);
            break;
          }
          case PAGE_COMPONENT : 
          {
            PageComponentDependency pageComponent = constructPageComponentDependency(dataSet);
            pageDependency.addPageComponentDependency(pageComponent);
            break;
          }
          case FUNCTION : 
          {
            PageFunctionDependency function = constructFunctionDependency(dataSet);
            pageDependency.addPageFunctionDependency(function);
            break;
          }
          case FORM_COMPONENT : 
          {
            FormComponentDependency formComponent = constructFormComponentDependency(dataSet);
            pageDependency.addFormComponentDependency(formComponent);
            break;
          }
          
          // Reached only for a type without a case here; the pair above has already been added for
          // that row.
          default : throw new DataValidationException("Invalid Dependency Type: " + dependencyType);
        }
      }
    }
  }
  
  /**
   * Shared starting point for all C5 queries: the base table's ZCPAGES_ID is matched to a page
   * component, which is the dependent page, then to its application. The aliases
   * Dependant_Page_Component and Dependant_WebApplication are referred to by name in
   * addC5BaseSelectColumns and constructC5BaseCriteria, so renaming them here breaks both.
   */
  private SelectQuery constructC5BaseSelectQuery(Table baseTable)
  {
    Table dependantPageComponentTable = Table.getTable("Page_Component", "Dependant_Page_Component");
    Table dependentWebApplicationTable = Table.getTable("WebApplication", "Dependant_WebApplication");
    
    SelectQuery selectQuery = new SelectQueryImpl(baseTable);
    
    Join join = new Join(baseTable, dependantPageComponentTable, new String[] {"ZCPAGES_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    join = new Join(dependantPageComponentTable, dependentWebApplicationTable, new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    return selectQuery;
  }
  
  /**
   * Adds columns 1 to 3 in the order insertPageDependencies and the construct methods read them;
   * preReqTableName must be the alias or name of the table holding the prerequisite
   * APPLICATION_ID.
   */
  private void addC5BaseSelectColumns(SelectQuery selectQuery, String preReqTableName)
  {
    Column depAppId = Column.getColumn("Dependant_WebApplication", "APPLICATION_ID");
    selectQuery.addSelectColumn(depAppId);
    
    // Column 2 is taken from the prerequisite-side table, not from a WebApplication row, so each
    // caller chooses where the prerequisite app id comes from.
    Column preReqAppId = Column.getColumn(preReqTableName, "APPLICATION_ID");
    selectQuery.addSelectColumn(preReqAppId);
    
    Column depPageName = Column.getColumn("Dependant_Page_Component", "COMPONENT_NAME");
    selectQuery.addSelectColumn(depPageName);
  }
  
  /**
   * Combines a condition tying the dependent page's application to requiredAppIds with a second
   * condition comparing the dependent and prerequisite application ids.
   */
  private Criteria constructC5BaseCriteria(String preReqTableName)
  {
    Column depAppIdColumn = Column.getColumn("Dependant_Page_Component", "APPLICATION_ID");
    Column preReqAppIdColumn = Column.getColumn(preReqTableName, "APPLICATION_ID");
    
    // An empty requiredAppIds yields an empty array here; the resulting rows depend on how
    // ZCCriteria handles that.
    Criteria criteria = ZCCriteria.get(depAppIdColumn, requiredAppIds.toArray(), 8);
    criteria = criteria.and(ZCCriteria.get(depAppIdColumn, preReqAppIdColumn, 1));
    
    return criteria;
  }
  
  /**
   * Finds workflow pages whose file uses a function, recording the page's application as dependent
   * and the function's application as prerequisite; rows are handled as FUNCTION dependencies.
   */
  private void fillC4PageDependencies() throws ZCLSQLException, DataValidationException
  {
    Table workflowPageTable = Table.getTable("Workflow_Page");
    Table pageComponentTable = Table.getTable("Page_Component");
    Table workflowInFunctionTable = Table.getTable("Workflow_In_Function");
    Table applicationFunctionTable = Table.getTable("Application_Functions");
    Table customWorkflowTable = Table.getTable("Custom_Workflow");
    
    SelectQuery selectQuery = new SelectQueryImpl(workflowPageTable);
    
    // A workflow page is also a page component, joined by id, which gives the dependent app id and
    // page name.
    Join join = new Join(workflowPageTable, pageComponentTable, new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    // Pages are tied to functions through a shared FILE_ID, so one page yields a row for every
    // function linked to its file.
    join = new Join(workflowPageTable, workflowInFunctionTable, new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    join = new Join(workflowInFunctionTable, applicationFunctionTable, new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    join = new Join(applicationFunctionTable, customWorkflowTable, new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, Join.INNER_JOIN);
    selectQuery.addJoin(join);
    
    Column depAppIdColumn = Column.getColumn("Page_Component", "APPLICATION_ID");
    Column depPageNameColumn = Column.getColumn("Page_Component", "COMPONENT_NAME");
    Column preReqAppId = Column.getColumn("Application_Functions", "APPLICATION_ID");
    Column functionName = Column.getColumn("Custom_Workflow", "FUNCTION_NAME");
    
    // Column order must match what insertPageDependencies reads: app ids first, then names
    selectQuery.addSelectColumn(depAppIdColumn);
    selectQuery.addSelectColumn(preReqAppId);
    selectQuery.addSelectColumn(depPageNameColumn);
    selectQuery.addSelectColumn(functionName);
    
    // No alias was given to Application_Functions here, so this refers to the same column as
    // preReqAppId above.
    Column preReqAppIdColumn = Column.getColumn(applicationFunctionTable.getTableAlias(), "APPLICATION_ID");
    
    // Same two conditions as constructC5BaseCriteria, but built on the unaliased Page_Component
    // columns used in this query.
    Criteria criteria = ZCCriteria.get(depAppIdColumn, requiredAppIds.toArray(), 8);
    criteria = criteria.and(ZCCriteria.get(depAppIdColumn, preReqAppIdColumn, 1));
    
    selectQuery.setCriteria(criteria);
    
    // Columns 3 and 4 are the page name and function name, matching what
    // constructFunctionDependency reads.
    insertPageDependencies(selectQuery, PageDependencyElement.PageDependencyType.FUNCTION);
  }
  
  /**
   * Reads column 3 as the dependent page name and column 4 as the prerequisite page component
   * name; throws ClassCastException if either is not a String.
   */
  private PageComponentDependency constructPageComponentDependency(ZCDataSet dataSet) throws ZCLSQLException
  {
    String depPageName = (String) dataSet.getValue(3);
    String pageName = (String) dataSet.getValue(4);
    
    return new PageComponentDependency(depPageName, pageName);
  }
  
  /**
   * Reads columns 3 to 5, the three string columns fillFormFieldDependencies places after the
   * shared app id columns.
   */
  private FormComponentDependency constructFormComponentDependency(ZCDataSet dataSet) throws ZCLSQLException
  {
    String depPageName = (String) dataSet.getValue(3);
    String formName = (String) dataSet.getValue(4);
    String formCompName = (String) dataSet.getValue(5);
    
    return new FormComponentDependency(depPageName, formName, formCompName);
  }
  
  /**
   * Used by both the C4 and the C5 function queries, which both put the dependent page name at 3
   * and the function name at 4.
   */
  private PageFunctionDependency constructFunctionDependency(ZCDataSet dataSet) throws ZCLSQLException
  {
    String depPageName = (String) dataSet.getValue(3);
    String functionName = (String) dataSet.getValue(4);
    
    return new PageFunctionDependency(depPageName, functionName);
  }
  
  /**
   * Column 4 is the preset's LINK_NAME from fillPanelPresetDependencies.
   */
  private PanelPresetDependency constructPanelPresetDependency(ZCDataSet dataSet) throws ZCLSQLException
  {
    String depPageName = (String) dataSet.getValue(3);
    String panelPresetName = (String) dataSet.getValue(4);
    
    return new PanelPresetDependency(depPageName, panelPresetName);
  }
  
  
}
