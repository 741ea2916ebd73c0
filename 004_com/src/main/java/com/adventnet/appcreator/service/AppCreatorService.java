/*
 * Wires the application builder into the framework's service lifecycle. create() loads the
 * security configuration and subscribes a cache listener and a table-filtered data-model listener
 * to "DataModelTopic". It also registers two metadata-change listeners. start() then builds cache
 * pools, secondary security rules, layouts, URL lists, the stats timer and encryption-agent
 * settings. DataModelMessageListener turns each insert, update or delete OperationInfo into calls
 * on the table-generation, report and script-draft helpers, chosen by the tables the operation
 * touched. MDCListener invalidates the user-data cache segment when an altered table is a user
 * table.
 */
package com.adventnet.appcreator.service;

import com.adventnet.appcreator.cache.message.CacheMessageListener;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.populate.WelNotificationException;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.MetaDataChangeEvent;
import com.adventnet.db.persistence.metadata.MetaDataChangeListener;
import com.adventnet.db.persistence.metadata.MetaDataPreChangeEvent;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.RuleSetParser;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheInitializer;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.search.metadatachangetracker.MetaDataChangeTracker;
import com.zoho.ear.agent.kmsagent.util.KMSAgentConfiguration;
import com.zoho.ear.common.util.AgentConfiguration;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.dbencryptagent.DBEncryptAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.InvalidTransactionException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class AppCreatorService implements Service{

  /**
   * Created in create() and subscribed there with the table filter, so data-model notifications
   * only arrive after create() has run.
   */
  private MessageListener messageListener = null;
  /**
   * Holds the table list built in create(); it is passed as the filter of the second
   * "DataModelTopic" subscription.
   */
  private DataObjectFilter filter = null;
  /*List to hold the user tables*/
  private List userTableList = Collections.synchronizedList(new ArrayList());
  /**
   * Static so the inner listener classes can log through AppCreatorService.logger as well.
   */
  private static Logger logger = Logger.getLogger(AppCreatorService.class.getName());

  /**
   * The steps run in a fixed order: security configuration is loaded, then the filter's table list
   * is filled, and only then are the listeners subscribed. Subscribing earlier would attach the
   * filter before its table list is set.
   */
  public void create( DataObject serviceDO) throws Exception
  {
    this.messageListener = new DataModelMessageListener();
    this.filter = new DataObjectFilter();
    List<String> tableList = new ArrayList<String>();
    String SECURITY_CONTEXT = ConfigUtil.getContextHome();
    // Two files feed the security setup: the properties file under WEB-INF and the private-key
    // file under the context's conf directory.
    String SECURITY_FILES[] = {ConfigUtil.getWebinfHome() + "/security-properties.xml" , SECURITY_CONTEXT + "/conf/security-privatekey.xml"};
    SecurityUtil.initSecurityConfiguration(SECURITY_FILES);

    BusinessUtil.getRebrandValForKey("earrefreshtoken");

    // A failure here is only logged, so create() goes on and the listeners are still subscribed.
    try {
      DBEncryptAgent.setEAROrgIdInterface("com.adventnet.appcreator.util.OrgIdImpl");
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Cannot set EAR Org Id Interface :" + e.getMessage(), e);
    }

    // Each name added here goes into the filter used at the DataModelTopic subscription below. A
    // table whose notifications the listener must handle needs to be listed here.
    tableList.add("Application_Page");
    tableList.add("Form_Component");
    tableList.add("Page_Component");
    tableList.add("Form_Text_Field");
    tableList.add("Form_Script_Field");
    tableList.add("Form_Check_Box");
    tableList.add("Form_Text_Area");
    tableList.add("Form_Select");
    tableList.add("Form_Select_Criteria");
    tableList.add("Form_Select_Option");
    tableList.add("Form_Select_Fields");
    tableList.add("Form_Number_Field");
    tableList.add("Form_Date_Field");
    tableList.add("Plain_Text");
    tableList.add("Form_Simple_Field");
    tableList.add("Form_Password_Field");
    tableList.add("Form_Date_Field");
    tableList.add("Form_Email_Field");
    tableList.add("Form_Currency");
    tableList.add("Form_Phone_Number");
    tableList.add("Form_Percentage");
    tableList.add("Form_Single_Select");
    tableList.add("Form_Multi_Select");
    tableList.add("FormCompAction");
    tableList.add("SubFormComp_CompAction");
    tableList.add("FormAction");
    tableList.add("Form_Button_WFlow");
    tableList.add("AppCreator_Views");
    tableList.add("SubView_Components");
    tableList.add("View_Component");
    tableList.add("View_Template_Config");
    tableList.add("View_To_Criteria");
    tableList.add("View_To_BaseCriteria");
    tableList.add("View_To_BaseCriteria_Workflow");
    tableList.add("ZCUsage_Properties");
    tableList.add("My_Shared_Components");
    tableList.add("AppCreator_Reports");
    tableList.add("View_Function");
    tableList.add("View_Sorting");
    tableList.add("User_View_Comps");
    tableList.add("Sort_Columns");
    tableList.add("Linked_View_Components");
    tableList.add("View_Column_Width_Config");
    tableList.add("ZRTable_Select_Columns");
    tableList.add("Application_Workflows");
    tableList.add("Profile_Comp_Custom_Perm");

    this.filter.setTableList(tableList);

    // The cache listener is subscribed without a filter, unlike the data-model listener on the
    // next line, which gets the table filter.
    Messenger.subscribe("DataModelTopic",new CacheMessageListener(),true,null);
    Messenger.subscribe("DataModelTopic", this.messageListener,true,this.filter);
    // Both listeners are called on schema changes; MDCListener handles cache invalidation for
    // altered user tables.
    DataAccess.registerForMetaDataChanges(new MDCListener());
    DataAccess.registerForMetaDataChanges(new MetaDataChangeTracker());
    this.addUserFormListener();
  }

  /**
   * Parses the WEB-INF security properties and the config-directory private-key file into one
   * fresh SecurityFilterProperties. It publishes that object under "secondary-filter-instance".
   * Any parse failure is wrapped in a RuntimeException, so start() stops at this step.
   */
  private static void initSecurityPrivateKey() {
    logger.log(Level.INFO,"Initializing Security Private Key");
    String security_properties_file = ConfigUtil.getWebinfHome()+File.separator+"security-properties.xml";
    String security_private_key_file = ConfigUtil.getConfigDirPath()+File.separator+"security-privatekey.xml";
    //retreive securityproperties file
    try {
      SecurityFilterProperties scp = new SecurityFilterProperties();
      RuleSetParser.initSecurityRules(scp,new File(security_properties_file));
      RuleSetParser.initSecurityRules(scp,new File(security_private_key_file));

      SecurityFilterProperties.FILTER_INSTANCES.put("secondary-filter-instance", scp);
    }
    catch(Exception e) {
      logger.log( Level.SEVERE, "Exception while initializing Security Private Key: ", e);
      throw new RuntimeException("Error Initializing Security Private Key",e);
    }
  }

  /**
   * Only the cache-pool and private-key steps stop start() on failure. The temp-dir, layout,
   * startup-subscription and encryption-agent steps catch their exceptions and just log them. The
   * remaining calls have no local handler and propagate whatever they throw.
   */
  public void start(){
    try{

      // Cache pools come first; if creating them fails, the exception is rethrown and none of the
      // later steps run.
      CacheInitializer cacheInitializer = AbstractCacheFactory.getInstance().getCacheInitializerInstance();
      cacheInitializer.createCachePools();
    }catch(Exception e){
      logger.log( Level.SEVERE, "Exception during CachePools Creation ", e);
      throw new RuntimeException(e);
    }
    initSecurityPrivateKey();
    
    File runPhantomJSFile=new File(ConfigUtil.getConfigDirPath()+"/"+"appcreator"+"/"+"bin"+"/"+"runPhantomJS.sh");
    // The ownerOnly argument of false sets the execute bit for every user, not just the file
    // owner.
    runPhantomJSFile.setExecutable(true, false);
    AppScriptUtil.createStaticXSSUtilObject();
    try{ 
      String temppath = PropertiesUtil.DeprecatedProperties.getCustomDirPath();
      // Points the JVM-wide java.io.tmpdir at the custom directory. If the path cannot be read,
      // the error is logged and the previous tmpdir stays.
      System.setProperty("java.io.tmpdir", temppath);
    }
    catch(Exception io){
    	logger.log( Level.SEVERE, "Exception", io);
    }

    try{
      // Layout definitions are read from the appcreator folder under the config directory; a parse
      // error is logged and startup continues.
      LayoutUtil.parse(ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator);
    }
    catch(Exception ee){
    	logger.log( Level.SEVERE,"LayoutUtil parse failed", ee);

    }

    MessageListener listener = new MessageListener()
    {
		@Override
		public void onMessage(Object object) {
		}
    };

    try
    {
    	// The listener subscribed here ignores every message; a failed subscription is logged and
    	// does not stop startup.
    	Messenger.subscribe( "startupNotification", listener,true,null);
    }
    catch(Exception ee){
    	logger.log( Level.SEVERE, "Exception", ee);
    }
    // Each list is read by its key and appended with addAll to the matching static collection in
    // SpaceUtil.
    SpaceUtil.REDIRECT_URLS.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("redirecturls")));
    SpaceUtil.SPACE_CREATION_URI.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("spacecreationurls")));
    SpaceUtil.SKIP_URLS.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("skipurls")));
    
    AccessStatUtil.registerStatsTimerEvent();
    
    try {
      // Sets the KMS master-interface class and standalone mode, then disables org id on the
      // encrypt agent. An EARException is logged by its description only and startup continues.
      KMSAgentConfiguration.setKMSMasterInterfaceClass("com.zoho.creator.ear.MasterInterfaceImpl");
      AgentConfiguration.setStandAloneMode(true);
      DBEncryptAgent.disableOrgID();    
    }catch(EARException e) {
      logger.log(Level.SEVERE,"Error in initializing EAR :: {0}",e.getErrorDescription());
    }
    CGCacheBookKeeper.loadMetaFactoryMap();
  }
  public void stop(){}  
  public void destroy(){}

  /**
   * Only metaDataChanged does any work; preMetaDataChange leaves the pre-change event alone.
   */
  class MDCListener implements MetaDataChangeListener{
    public void preMetaDataChange(MetaDataPreChangeEvent paramMetaDataPreChangeEvent){
    }
    public void metaDataChanged(MetaDataChangeEvent paramMetaDataChangeEvent){
      try{
        // During a script import the check is skipped, so altering tables in an import never
        // invalidates the cache segment.
        if(!(((Boolean)AppScriptUtil.isScriptImport.get()).booleanValue())){
          // operation type 2: alter table
          if(paramMetaDataChangeEvent.getOperationType() == 2){
            java.lang.Object oprObject=paramMetaDataChangeEvent.getObject();
            if(oprObject instanceof AlterTableQuery){
              Set<String> tableList=new HashSet<String>();
              // The single altered table is wrapped in a set because CCDIUtil.containsUserTables
              // takes a set of names.
              tableList.add(((AlterTableQuery)oprObject).getTableName());
              if(CCDIUtil.containsUserTables(tableList)){
                CCDIUtil.invalidate("CreatorUserData");
              }
            }
          }
        }
      }
      catch(Exception e){
    	// Errors are logged and swallowed, so a failed invalidation does not surface to the code
    	// that made the metadata change.
    	logger.log( Level.SEVERE, "Error While invalidating \"CreatorUserData\" Redis cache segment.", e);
      }  
    }

  }
  /**
   * Operation codes handled: 1 insert, 3 delete, 2 update, checked in that order as independent if
   * blocks. Within each block most table checks are separate ifs, so one operation touching
   * several tables can trigger several handlers.
   */
  class DataModelMessageListener implements MessageListener{	  
    public void onMessage(Object msg){
      try{
        // Messages other than OperationInfo are dropped without logging.
        if(!(msg instanceof OperationInfo)){
          return;
        }
        OperationInfo opInfo = (OperationInfo)msg;
        DataObject dob = opInfo.getDataObject();
        
        //Insert Operation
        if(opInfo.getOperation() == 1 ){
          // The return ends processing of the whole message, so no other insert handler below runs
          // for an operation that includes WebApplication.
          if(opInfo.getTableNames().contains("WebApplication")){ /* No Need to perform Add table for load installation. */
            return;
          }
          
          if(opInfo.getTableNames().contains("Page_Component")){
            // Page_Component inserts only create a table here while a script import is in
            // progress.
            if(((Boolean)AppScriptUtil.isScriptImport.get()).booleanValue()){
              TableGenerationUtil.addTable(dob, false);
            }
          }
          if(opInfo.getTableNames().contains("Form_Component")){
            // For a script import, the component data is first passed to the abuse check with code
            // 4. The new columns are then added into a freshly built DataObject.
            if(((Boolean)AppScriptUtil.isScriptImport.get()).booleanValue()){
              HashMap paramHash = new HashMap();
              paramHash.put("dobj", dob);
              AppCreatorUtil.checkAbuseContent(4, paramHash);
              DataObject toUpd = AppCreatorUtil.getPersistence().constructDataObject();
              TableGenerationUtil.addColumn(dob,toUpd,true,true);
            }
            else if(!(AppScriptUtil.ISFILEIMPORT.get()).booleanValue()){
              // Matches the payment component: label LABEL_ZC_PAYMENT and sequence number -7, both
              // with comparator 0. addColumn runs only when such a row is in the inserted data.
              Criteria paymentCri = ZCCriteria.get(Column.getColumn("Form_Component","LABEL_NAME"), DataModelConstants.LABEL_ZC_PAYMENT, 0).and(ZCCriteria.get(Column.getColumn("Form_Component","SEQUENCE_NUMBER"), Integer.valueOf(-7), 0));
              if(dob.getRow("Form_Component",paymentCri) != null){
                TableGenerationUtil.addColumn(dob);
              }          
              Criteria cr = new Criteria(new Column("Form","FORM_ID"),dob.getFirstValue("Form_Component","FORM_ID"),0);
              DataObject fmObject = AppCreatorUtil.getCachedPer().get("Form",cr);
              int type = ((Integer)dob.getFirstValue("Form_Component","COMPONENT_TYPE")).intValue();
              // Example: a form with FORM_TYPE 1 receiving a component of type 13 updates the
              // form's NView; FORM_TYPE 2, or component type 5, skips it.
              if( ((Integer)fmObject.getFirstValue("Form","FORM_TYPE")).intValue() <= 1 && ( type == 13 || type == 12)){
                NViewUtil.updateFormNView((Long)dob.getFirstValue("Form_Component","FORM_ID"),(Long)dob.getFirstValue("Form_Component","FORM_COMPONENT_ID"));
              }
            }
          }
          // Unlike the other branches, this one checks dob for null before reading VIEW_ID.
          if((dob != null) && (opInfo.getTableNames().contains("AppCreator_Views"))){
            TableGenerationUtil.addViewLinkId((Long)dob.getFirstValue("AppCreator_Views", "VIEW_ID"));
          }
          if(opInfo.getTableNames().contains("Form_Select_Fields")){
            ReportsUtil.changeColumn(opInfo);
          }

          // Inserts into View_To_BaseCriteria and into View_To_BaseCriteria_Workflow both go
          // through addCriteriaColumns.
          if(opInfo.getTableNames().contains("View_To_BaseCriteria")){
            ReportsUtil.addCriteriaColumns(opInfo);
          }
          if(opInfo.getTableNames().contains("View_To_BaseCriteria_Workflow")){
            ReportsUtil.addCriteriaColumns(opInfo);
          }
          // The report total is refreshed after a report insert, as it also is after report
          // deletes and updates.
          if(opInfo.getTableNames().contains("AppCreator_Reports")){
            ReportsUtil.updateTotalRepCount();
          }
        }


        //Delete Operation
        if(opInfo.getOperation() == 3 ){
          if(opInfo.getTableNames().contains("View_Component")){
            TableGenerationUtil.deleteViewComp(opInfo);
          }
          if(opInfo.getTableNames().contains("SubView_Components")){
            TableGenerationUtil.deleteViewComp(opInfo);
          }
          if(opInfo.getTableNames().contains("View_Template_Config")){
            ReportBuilderUtil.deleteLayoutTemplateRow(opInfo);
          }
          if(opInfo.getTableNames().contains("ZCApp_Vs_ReportsDB")){
            ReportsUtil.deleteDataBase(opInfo);
          }
          if(opInfo.getTableNames().contains("ZCComp_Vs_ReportsTable")){
            ReportsUtil.deleteTable(opInfo);
          }
          if(opInfo.getTableNames().contains("ZRTable_Columns")){
            ReportsUtil.deleteColumns(opInfo);
          }
          if(opInfo.getTableNames().contains("AppCreator_Reports")){
            ReportsUtil.deleteReport(opInfo);
            ReportsUtil.updateTotalRepCount();
          }

          //Deleting the Workflow Scripts
          if( (opInfo.getTableNames().contains("ZC_Custom_Event")) || (opInfo.getTableNames().contains("ZC_Form_Event")) || (opInfo.getTableNames().contains("Application_Workflows")) ||
              (opInfo.getTableNames().contains("SubFormComp_CompAction")) || (opInfo.getTableNames().contains("Form_Script_Field")) || (opInfo.getTableNames().contains("FormCompAction"))||
              (opInfo.getTableNames().contains("FormAction")) || (opInfo.getTableNames().contains("Form_Button_WFlow"))){
            if(opInfo.getTableNames().contains("WebApplication") || opInfo.getTableNames().contains("Form") || opInfo.getTableNames().contains("Form_Component") || opInfo.getTableNames().contains("Form_Button")){
            	ScriptDraftUtil.deleteFilesFromZFS(opInfo);
            }
            else{
              ScriptDraftUtil.moveFileToTrash(opInfo);
            }
          }



          // Workflow cleanup is skipped whenever Workflow_Templates rows are part of the same
          // delete.
          if(((opInfo.getTableNames().contains("SubFormComp_CompAction")) || (opInfo.getTableNames().contains("Form_Script_Field")) || (opInfo.getTableNames().contains("FormCompAction"))||
            (opInfo.getTableNames().contains("FormAction")) || (opInfo.getTableNames().contains("Form_Button_WFlow"))) && !(opInfo.getTableNames().contains("Workflow_Templates"))){
            TableGenerationUtil.cleanUpWorkflowStuffs(opInfo);
          }

          // Only the first matching branch runs. For example, a delete touching Page_Component,
          // Form and Form_Component calls deleteForm but never deleteColumn.
          if((opInfo.getTableNames().contains("Page_Component")) && (opInfo.getTableNames().contains("Form"))){
            TableGenerationUtil.deleteForm(opInfo);
          }
          else if(opInfo.getTableNames().contains("Form_Component")){
            TableGenerationUtil.deleteColumn(opInfo);
          }
          else if(opInfo.getTableNames().contains("Form_Select")){
            TableGenerationUtil.deleteRelTable(opInfo);
          }
          else if(opInfo.getTableNames().contains("View_To_BaseCriteria") || opInfo.getTableNames().contains("Form_Select_Criteria")|| (opInfo.getTableNames().contains("Profile_Comp_Custom_Perm"))){
            TableGenerationUtil.deleteExpressions(opInfo);
          }
          
          // The caller's transaction is suspended so the workflow caches are dropped outside it,
          // and it is resumed in the finally block. A failure to suspend throws before the inner
          // try, so resume is never attempted with a null manager.
          if((opInfo.getTableNames().contains("Application_Page")) || (opInfo.getTableNames().contains("Page_Component"))){/*deleteWorkflowCache on table deletion*/
            TransactionManager transactionManager = null;
            Transaction trans = null;
            try{
              transactionManager = DataAccess.getTransactionManager();
              trans = transactionManager.suspend();
            }
            catch (SystemException its) {
              throw new WelNotificationException(its.getMessage(),its);
            }
            catch (Exception it) {
              throw new WelNotificationException(it.getMessage(), it);
            }
            try {
                // The cast requires the notification's DataObject to be a WritableDataObject; any
                // other type ends in a WelNotificationException from the catch below.
                WritableDataObject writeDO = (WritableDataObject) dob;
                Map<String, List<ActionInfo>> actionsMap = writeDO.getActionsFor("delete");
				if (actionsMap != null) {
					List<ActionInfo> appactions = actionsMap.get("Application_Page");
                    if (appactions != null) {
                      for (int i = 0; i < appactions.size(); i++) {
						ActionInfo appactionInfo = appactions.get(i);
						// Each delete action carries the removed row's values; PAGE_ID selects
						// which SharePageImpl_Task cache entries to drop.
						Long pageValue = (Long) appactionInfo.getValue().get("PAGE_ID");
						AppScriptUtil.dropRelatedWorkflowCache("SharePageImpl_Task",
								"PAGE_ID", pageValue);
                      }
                    }
					List<ActionInfo> pcactions = actionsMap.get("Page_Component");
                    if (pcactions != null) {
                      for (int i = 0; i < pcactions.size(); i++) {
						ActionInfo pcactionInfo = pcactions.get(i);
						// The same pattern applies to page components, keyed by PAGE_COMPONENT_ID
						// against SharePageCompImpl_Task.
						Long pageCompValue = (Long) pcactionInfo.getValue()
								.get("PAGE_COMPONENT_ID");
						AppScriptUtil.dropRelatedWorkflowCache("SharePageCompImpl_Task",
								"PAGE_COMPONENT_ID", pageCompValue);
                      }
                    }
                  }
               }
            catch(Exception di){
              throw new WelNotificationException(di.getMessage(),di);
            }
            finally{
              try {
                transactionManager.resume(trans);
              }
              catch (InvalidTransactionException it) {
                throw new WelNotificationException(it.getMessage(), it);
              }
              catch (SystemException its) {
                throw new WelNotificationException(its.getMessage(),its);
              }
            }
          }
        }


        //Update Operation
        if(opInfo.getOperation() == 2 ){
          if(opInfo.getTableNames().contains("Page_Component")){
            HashMap paramHash = new HashMap();
            paramHash.put("dobj", dob);
            // Renamed page components pass the abuse check with code 3 before the reports table is
            // renamed.
            AppCreatorUtil.checkAbuseContent(3, paramHash);
            ReportsUtil.renameTable(opInfo);
          }

          if(opInfo.getTableNames().contains("View_Component")){
            ReportsUtil.renameColumn(opInfo);
          }

          if(opInfo.getTableNames().contains("AppCreator_Reports")){
			ReportsUtil.updateTotalRepCount();
          }           

          // Because of the else-if, an update touching WebApplication renames the database and
          // skips changeColumnType even if component tables changed too.
          if(opInfo.getTableNames().contains("WebApplication")){           
            ReportsUtil.renameDataBase(opInfo);
          }
          else if(opInfo.getTableNames().contains("Form_Component") || opInfo.getTableNames().contains("Form_Select_Option") || opInfo.getTableNames().contains("Form_Script_Field")){         
            ReportsUtil.changeColumnType(opInfo);
          }

        }
      }
      catch(Exception e){
        AppCreatorService.logger.log(Level.SEVERE, "Exception occured in the Notification", e);
        throw new WelNotificationException(e.getMessage(),e);
      }

    }
  }
  private void addUserFormListener() throws Exception
  {
  }


  public void addTableToUserFilter( String tableName, String columnName,String parentTableName, boolean isRelationShipTable){
    
  }

  public void removeTableFromUserFilter( String tableName, String columnName, boolean isRelationShipTable) throws DataAccessException
  {
    
  }

  /**
   * Returns the shared synchronized list itself, not a copy; callers see and can change its
   * contents and must synchronize on it while iterating.
   */
  public List getUserTableFilterList()
  {
    return this.userTableList;
  }
/**
 * Returns true for any existing file or directory at the path, false otherwise.
 */
public static boolean isExists(String path)
{
		File f = new File(path);
		return f.exists();
}
}
