/*
 * Wires the application-builder service into the platform lifecycle. The create step loads the
 * security configuration, subscribes two listeners to the "DataModelTopic" messaging topic (a
 * cache listener with no filter and the inner data-model listener behind a table filter), and
 * registers a metadata change tracker. The start step builds cache pools, optional REST, canvas
 * and layout configuration, the async executor, temp directory, URL lists and encryption-agent
 * settings. The inner listener turns add, update and delete OperationInfo messages into
 * table-generation and reports calls, chosen by the table names each operation touched.
 */
package com.adventnet.appcreator.service;

import com.adventnet.appcreator.cache.message.CacheMessageListener;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.populate.WelNotificationException;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.zoho.canvas.common.CanvasConfig;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheInitializer;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.search.metadatachangetracker.MetaDataChangeTracker;
import com.zoho.iam.rest.ICRESTConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorService implements Service{
    /**
     * Null until create runs; create assigns it and subscribes it together with the filter below.
     */
    private MessageListener messageListener = null;
    /**
     * Receives the table list built in create and is passed only to the data-model subscription,
     * not to the cache listener.
     */
    private DataObjectFilter filter = null;
    /**
     * The synchronized wrapper guards single calls, but getUserTableFilterList hands out this same
     * object, so callers that iterate it must synchronize on the list themselves.
     */
    private List userTableList = Collections.synchronizedList(new ArrayList());
    private static Logger logger = Logger.getLogger(AppCreatorService.class.getName());

    @Override
    public void create(DataObject serviceDO) throws Exception {
        messageListener = new DataModelMessageListener();
        filter = new DataObjectFilter();
        List<String> tableList = new ArrayList<String>();
        // The properties file is read from the web-inf home and the private key from the config
        // directory, and both go to SecurityUtil in one call.
        String conFile = ConfigUtil.getWebinfHome()+File.separator+"security-properties.xml";
        String privateFile = ConfigUtil.getConfigDirPath()+File.separator+"security-privatekey.xml";
        String[] securityFiles = {conFile, privateFile};
        // Security configuration is initialised before any subscription is made.
        SecurityUtil.initSecurityConfiguration(securityFiles);
        // Table names handed to the filter for the data-model subscription; Form_Date_Field is
        // added twice.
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
        filter.setTableList(tableList);
        // The cache listener is subscribed with a null filter, while the data-model listener on
        // the next line gets the table filter.
        Messenger.subscribe("DataModelTopic",
                new CacheMessageListener(), true, null);
        Messenger.subscribe("DataModelTopic", messageListener, true, filter);
        DataAccess.registerForMetaDataChanges(new MetaDataChangeTracker());
        addUserFormListener();
        // ServiceConfigSupplier is initialised last, after all subscriptions and the metadata
        // tracker registration.
        ServiceConfigSupplier.initialize();
    }
    
    @Override
    public void start() {
            try{
                // Any exception in this outer block, including one from REST configuration, is
                // logged and rethrown as a RuntimeException, so start stops there and none of the
                // later steps run.
                CacheInitializer cacheInitializer = AbstractCacheFactory.getInstance().getCacheInitializerInstance();
                cacheInitializer.createCachePools();
                //ICREST configuration is initialized only when the feature is enabled.
                if(ZohoCreatorUtil.IS_C6_ENABLED_FOR_OP){
                    String filePath = ConfigUtil.getConfigDirPath() + "/appcreator/resources.yml";

                    // When resources.yml is missing, REST configuration is skipped without any log
                    // entry.
                    if(isExists(filePath)) {
                        ICRESTConfiguration.initRESTConfig(filePath);
                        logger.log(Level.SEVERE,"ICREST Configuration Initialized");
                    }
                }
                // Canvas handler loading has its own catch, so a bad CanvasHandler.xml is logged
                // and start still goes on.
                try{
                    CanvasConfig.populateHandlerInfo(ConfigUtil.getContextHome()+"/conf/appcreator/","CanvasHandler.xml");
                }
                catch (Exception e){
                    logger.log(Level.SEVERE, "EXCEPTION - CanvasConfig ", e);
                }

            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception during CachePools Creation ",e);
                throw new RuntimeException(e);
            }
            //Make runPhantomJS.sh executable for everyone
        File runPhantomJSFile=new File(ConfigUtil.getConfigDirPath()+"/appcreator/bin/runPhantomJS.sh");
        // Passing false for ownerOnly grants execute permission to all users; the boolean result
        // is ignored, so a failed permission change is not reported.
        runPhantomJSFile.setExecutable(true,false);

        // Not wrapped in a try, so an exception here ends start, unlike the guarded steps that
        // follow.
        AppScriptUtil.createStaticXSSUtilObject();
        try{
        	com.zoho.creator.asynctask.AsyncTaskExecutor.init();
        }
        catch(Exception e){
        	logger.log(Level.SEVERE, "Exception", e);
        }
        try{
        	// Code that reads java.io.tmpdir after this point gets the custom directory; if the
        	// lookup throws, the previous value is kept and only a log entry is written.
        	String temppath = PropertiesUtil.DeprecatedProperties.getCustomDirPath();
			System.setProperty("java.io.tmpdir", temppath);
        }
        catch(Exception io){
        	logger.log(Level.SEVERE, "Exception", io);
        }
          try {
            LayoutUtil.parse(ConfigUtil.getConfigDirPath()+File.separator+"appcreator"+File.separator);
        } catch (Exception ee) {
            logger.log(Level.SEVERE, "LayoutUtil parse failed", ee);
        }
        // The onMessage body is empty, so messages on "startupNotification" are received and
        // dropped.
        MessageListener listener = new MessageListener(){
            public void onMessage(Object object) {
            
            }
        
        };
        try{
        	Messenger.subscribe("startupNotification", listener, true, null);
        }
        catch(Exception ee){
            logger.log(Level.SEVERE, "Exception", ee);
		}
        // addAll copies the fetched URLs into the shared SpaceUtil collections; the unmodifiable
        // wrapper only serves as the source of that copy.
        SpaceUtil.SPACE_CREATION_URI.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("spacecreationurls")));
        SpaceUtil.SKIP_URLS.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("skipurls")));
        AccessStatUtil.registerStatsTimerEvent();
        try {
            // The master interface class is given by name; an EARException is logged with its
            // description and start continues.
            com.zoho.ear.agent.kmsagent.util.KMSAgentConfiguration.setKMSMasterInterfaceClass("com.zoho.creator.ear.MasterInterfaceImpl");
        } catch (com.zoho.ear.common.util.EARException e) {
            logger.log(Level.SEVERE, "Error in initializing EAR :: {0}", e.getErrorDescription());
        }
        // Runs last, after every earlier step has either succeeded or been logged.
        CGCacheBookKeeper.loadMetaFactoryMap();
    }
    
    @Override
    public void stop() {
    }
    
    @Override
    public void destroy() {
    
    }
    
    /**
     * An inner, non-static class, so each instance is tied to the AppCreatorService that created
     * it in create.
     */
    class DataModelMessageListener implements MessageListener {
        
        @Override
        public void onMessage(Object msg) {
            try {
                // Messages that are not OperationInfo are ignored without logging.
                if (!(msg instanceof OperationInfo)) {
                    return;
                }
                OperationInfo opInfo = (OperationInfo) msg;
                DataObject dob = opInfo.getDataObject();
                // 1 = add
                if(opInfo.getOperation() == 1){
                    if(opInfo.getTableNames().contains("WebApplication")){
                        return;
                    }
                    if(opInfo.getTableNames().contains("Page_Component") && (Boolean)AppScriptUtil.isScriptImport.get()) {
                        TableGenerationUtil.addTable(dob,false);
                    }
                    if (opInfo.getTableNames().contains("Form_Component")) {
                        
                        // On a script import the new component is checked for abuse with code 4,
                        // then its column is added through a fresh DataObject; a file import skips
                        // the else branch entirely.
                        if((Boolean) AppScriptUtil.isScriptImport.get()){
                            HashMap paramHash = new HashMap();
                            paramHash.put("dobj", dob);
                            AppCreatorUtil.checkAbuseContent(4, paramHash);
                            DataObject toUpd = AppCreatorUtil.getPersistence().constructDataObject();
                            TableGenerationUtil.addColumn(dob, toUpd, true, true);
                         }else if(!AppScriptUtil.ISFILEIMPORT.get().booleanValue()){
                            // Matches the added Form_Component row by both its label and its
                            // sequence number; addColumn runs only when such a row exists in the
                            // message's DataObject.
                            Criteria paymentCri = ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_ZC_PAYMENT, 0).and(ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"),-7,0));
                            if(dob.getRow("Form_Component",paymentCri)!= null){
                               TableGenerationUtil.addColumn(dob);
                            }
                            Criteria cr = new Criteria(new Column("Form","FORM_ID"), dob.getFirstValue("Form_Component","FORM_ID"), 0);
                            DataObject fmObject = AppCreatorUtil.getCachedPer().get("Form", cr);
                            // Component types 12 and 13 update the form's NView only when the
                            // cached form's FORM_TYPE is at most 1; for example FORM_TYPE 1 with
                            // type 13 updates, while FORM_TYPE 2 does not.
                            int type = (int)dob.getFirstValue("Form_Component","COMPONENT_TYPE");
                            if(((int)fmObject.getFirstValue("Form","FORM_TYPE")) <= 1 && (type== 13 || type== 12)){
                                NViewUtil.updateFormNView((Long)dob.getFirstValue("Form_Component","FORM_ID"),(Long)dob.getFirstValue("Form_Component","FORM_COMPONENT_ID"));
                            }
                         }
                     }
                    // dob is null-checked only here; the earlier add branches call methods on it
                    // directly.
                    if (dob!= null && opInfo.getTableNames().contains("AppCreator_Views")) {
                        TableGenerationUtil.addViewLinkId((Long)dob.getFirstValue("AppCreator_Views","VIEW_ID"));
                    }
                    if (opInfo.getTableNames().contains("Form_Select_Fields")) {
                        ReportsUtil.changeColumn(opInfo);
                    }
                    if (opInfo.getTableNames().contains("View_To_BaseCriteria")) {
                        ReportsUtil.addCriteriaColumns(opInfo);
                    }
                    // Handled by the same method as View_To_BaseCriteria, so an operation touching
                    // both tables calls addCriteriaColumns twice.
                    if (opInfo.getTableNames().contains("View_To_BaseCriteria_Workflow")) {
                        ReportsUtil.addCriteriaColumns(opInfo);
                    }
                    // Adding a report refreshes the total report count; deleting and updating
                    // reports refresh it as well.
                    if (opInfo.getTableNames().contains("AppCreator_Reports")) {
                        ReportsUtil.updateTotalRepCount();
                    }
                }
                // 3 = delete
                if(opInfo.getOperation() == 3){
                    // Each independent check below runs its own handler, so one delete can trigger
                    // several cleanups.
                    if(opInfo.getTableNames().contains("View_Component")) {
                        TableGenerationUtil.deleteViewComp(opInfo);
                    }
                    if(opInfo.getTableNames().contains("SubView_Components")) {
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
                    // Only one branch of this chain runs: a delete that covers both Page_Component
                    // and Form goes to deleteForm, so any Form_Component or Form_Select rows in it
                    // are not passed to deleteColumn or deleteRelTable.
                    if(opInfo.getTableNames().contains("Page_Component") && opInfo.getTableNames().contains("Form")) {
                        TableGenerationUtil.deleteForm(opInfo);
                        
                    }
                    else if(opInfo.getTableNames().contains("Form_Component")) {
                        TableGenerationUtil.deleteColumn(opInfo);
                        
                    }
                    else if(opInfo.getTableNames().contains("Form_Select")) {
                        TableGenerationUtil.deleteRelTable(opInfo);
                    }
                    // Returning here keeps a delete from also reaching the update checks.
                    return;
                }
                
                // 2 = update
                if(opInfo.getOperation() == 2){
                    
                    // A rename is checked for abuse with code 3 before renameTable is called.
                    if(opInfo.getTableNames().contains("Page_Component")){     // For table and report names
                        HashMap paramHash = new HashMap();
                        paramHash.put("dobj", dob);
                        AppCreatorUtil.checkAbuseContent(3, paramHash);
                        ReportsUtil.renameTable(opInfo);
                    }
                    if(opInfo.getTableNames().contains("View_Component")){     // For column names
                        ReportsUtil.renameColumn(opInfo);
                    }
                    if(opInfo.getTableNames().contains("AppCreator_Reports")){ 
                        ReportsUtil.updateTotalRepCount();
                    } 
                    // WebApplication takes precedence: when it is present, a change to
                    // Form_Component, Form_Select_Option or Form_Script_Field in the same
                    // operation does not reach changeColumnType.
                    if(opInfo.getTableNames().contains("WebApplication")) {
                        ReportsUtil.renameDataBase(opInfo);
                    } 
                    else if(opInfo.getTableNames().contains("Form_Component") ||
                            opInfo.getTableNames().contains("Form_Select_Option") || opInfo.getTableNames().contains("Form_Script_Field")){       //For update changes
                        ReportsUtil.changeColumnType(opInfo);
                    }
                    return;
                }
            } catch (Exception e) {
                // Every failure is logged and rethrown as WelNotificationException, so it reaches
                // whoever delivered the message instead of being swallowed.
                logger.log(Level.SEVERE, "Exception occured in the Notification", e);
                throw new WelNotificationException(e.getMessage(),e);
            }
        }
    }
    
    private void addUserFormListener() throws Exception {
    
    }
    
    public void addTableToUserFilter(String tableName, String columnName, String parentTableName, boolean isRelationShipTable) {
    
    }
    
    public void removeTableFromUserFilter(String tableName, String columnName, boolean isRelationShipTable) throws DataAccessException {
    
    }
    
    /**
     * Returns the live shared list itself, so changes made by a caller are seen by every other
     * holder.
     */
    public List getUserTableFilterList() {
    
        return userTableList;
    }

 /**
  * Returns true for any existing path, a directory as well as a file.
  */
 public static boolean isExists(String path){

        File f = new File(path);
        return f.exists();
    }

}
